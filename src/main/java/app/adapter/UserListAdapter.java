/*
 * Lists user search results with an avatar, a display name, the user name and a line giving
 * follower and video counts. onBindViewHolder fills each row from the VideoItem2 at its position
 * and chooses between the name and the user name. Each holder reports row taps through an optional
 * OnItemClickListener, with the position read at tap time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem2;
import app.util.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.sk.vidtok.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder>{

    public ArrayList<VideoItem2> items;
    public Context context;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    public OnItemClickListener listener;
    public UserListAdapter(Context context, ArrayList<VideoItem2> items){
        this.context = context;
        this.items = items;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Define views and ViewHolder
        public CircleImageView avatar;
        public TextView nameText, likesText, totalLikesText;
        public UserViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_user);
            nameText = view.findViewById(R.id.txtUserNameAcc);
            likesText = view.findViewById(R.id.txtLikes);
            totalLikesText = view.findViewById(R.id.txtTotalVideoLikes);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the position at tap time, which can be NO_POSITION while the row is
                // being removed.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and inflate view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_users, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Bind data to views
        VideoItem2 item = items.get(position);

        if(item.name != null) {
            // An empty name falls back to the user name, so the user name can then appear in two
            // views.
            if (item.name.contentEquals("")) {
                holder.nameText.setText(item.username);
            } else {
                holder.nameText.setText(item.name);
            }
        } else {
            // A null name falls back the same way, instead of keeping a recycled holder's name.
            holder.nameText.setText(item.username);
        }
        // The view held in likesText receives the user name, not a like count.
        holder.likesText.setText(item.username);
        // Concatenates with no space after the period; for example, follower 12 and totalVideo 3
        // give "12 Followers.3 Videos".
        holder.totalLikesText.setText(item.follower+" Followers."+item.totalVideo+" Videos");
        // An empty avatar URL falls back to the bundled user drawable, so a recycled row does not
        // keep another user's picture.
        if (item.avatarUrl.contentEquals("")) {
            Glide.with(context).load(R.drawable.user).into(holder.avatar);
        } else {
            Glide.with(context).load(item.avatarUrl).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        // Return item count
        return items.size();
    }
}
