/*
 * Shows top search results as rows with an avatar, a video thumbnail, the display name twice, the
 * user name and a formatted like count. The caller sets an optional OnItemClickListener, and each
 * holder reports taps on its whole row with the position looked up at tap time. Data comes
 * straight from the public fields of the VideoItem2 at the bound position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem2;
import app.util.NumberFormatter;
import app.util.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.sk.vidtok.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TopSearchAdapter extends RecyclerView.Adapter<TopSearchAdapter.TopSearchViewHolder> {

    public ArrayList<VideoItem2> items;
    public Context context;
    /**
     * May stay null, in which case taps are ignored.
     */
    public OnItemClickListener listener;

    /**
     * The listener is set separately through setOnItemClickListener.
     */
    public TopSearchAdapter(Context context, ArrayList<VideoItem2> items) {
        this.context = context;
        this.items = items;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public class TopSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Define views and ViewHolder
        public CircleImageView avatar;
        public ImageView thumbnail;
        public TextView likesText, nameText, nameTagText, userNameText;
        public TopSearchViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.circleImageView);
            thumbnail = view.findViewById(R.id.topboximg);
            nameText = view.findViewById(R.id.txtSeachName);
            nameTagText = view.findViewById(R.id.txtSeachNameTag);
            likesText = view.findViewById(R.id.totalLike);
            userNameText = view.findViewById(R.id.txtUserNameAcc);
            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition is read at tap time, so the reported index follows inserts
                // and removals made since the bind.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public TopSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and inflate view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_top_search, parent, false);
        return new TopSearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TopSearchViewHolder holder, int position) {
        // Bind data to views
        VideoItem2 item = items.get(position);
        holder.nameText.setText(item.name);
        holder.userNameText.setText(item.username);
        holder.nameTagText.setText(item.name);
        holder.nameText.setText(item.name);
        // The literal string null and the empty string both show 0. Any other value must parse as
        // a long; for example, 2500 becomes 2500 before NumberFormatter formats it.
        if (item.likeCount.contentEquals("null") || item.likeCount.contentEquals("")) {
            holder.likesText.setText("0");
        } else {
            long likes = Long.parseLong(item.likeCount);
            String likesFormatted = NumberFormatter.format(likes);
            holder.likesText.setText(likesFormatted);
        }
        // An empty avatar URL loads the bundled user drawable instead, so a recycled holder never
        // keeps the previous user's picture.
        if (item.avatarUrl.contentEquals("")) {
            Glide.with(context).load(Integer.valueOf(R.drawable.user)).into(holder.avatar);
        } else {
            Glide.with(context).load(item.avatarUrl).into(holder.avatar);
        }
        // The thumbnail URL goes to Glide as it is, with no fallback image.
        Glide.with(context).load(item.thumbnailUrl).into(holder.thumbnail);

    }

    @Override
    public int getItemCount() {
        // Return item count
        return items.size();
    }
}
