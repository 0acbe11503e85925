/*
 * Shows a list of comments in a RecyclerView, one inflated row per Comment, read from the list
 * handed to the constructor. Binding fills the author label, loads the avatar with Glide and
 * attaches a click handler. That handler reports the row's position and Comment to the
 * OnCommentClickListener given at construction. The adapter keeps the caller's list itself, so
 * changes to it show only after the caller notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Comment;

import com.bumptech.glide.Glide;
import com.sk.vidtok.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    public ArrayList<Comment> comments;
    public Context context;
    public OnCommentClickListener listener;

    public CommentAdapter(Context context, ArrayList<Comment> comments, OnCommentClickListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public CommentAdapter.CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root the inflater drops the layout's own width and height, so the next
        // statement sets full width and content height explicitly.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_layout, null);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return new CommentHolder(row);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {

        final Comment item = comments.get(position);

        // Prefers the display name; a null or empty name falls back to the username.
        if (item.name != null && !item.name.contentEquals("")) {
            holder.usernameText.setText(item.name);
        } else {
            holder.usernameText.setText(item.username);
        }

        try {
            if (item.avatar_url != null && !item.avatar_url.contentEquals("")) {
                Glide.with(context).load(item.avatar_url)
                        .into(holder.userPicture);
            } else {
                // The second load replaces the first, so rows without an avatar URL show the
                // bundled user drawable; any exception while loading is swallowed so the message
                // text is still set.
                Glide.with(context).load(item.avatar_url)
                        .load(context.getResources().getDrawable(R.drawable.user))
                        .into(holder.userPicture);
            }
        } catch (Exception e) {
        }
        holder.messageText.setText(item.comment);
        // Each bind installs a fresh handler holding this bind's position and item, so a recycled
        // row reports its current data.
        holder.bindClickListener(position, item, this.listener);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class CommentHolder extends RecyclerView.ViewHolder {

        public TextView usernameText, messageText;
        public ImageView userPicture;

        public CommentHolder(View itemView) {
            super(itemView);
            usernameText = (TextView) itemView.findViewById(R.id.username);
            userPicture = (ImageView) itemView.findViewById(R.id.user_pic);
            messageText = (TextView) itemView.findViewById(R.id.message);
        }

        public void bindClickListener(final int position, final Comment item, final CommentAdapter.OnCommentClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });
        }
    }

    public interface OnCommentClickListener {
        void onItemClick(int position, Comment item, View v);
    }
}
