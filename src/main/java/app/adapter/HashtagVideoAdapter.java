/*
 * Binds a grid of video thumbnails for one hashtag, each tile showing formatted like and play
 * counts. onCreateViewHolder inflates item_video_image_dash, and the holder looks up its three
 * views once. onBindViewHolder then fills them from the VideoItem at that position. It also wires
 * the thumbnail to open ViewAllVidTokVideoListActivity with the hashtag, the item's user id and
 * the row position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;
import app.util.NumberFormatter;

import com.bumptech.glide.Glide;
import com.sk.vidtok.Activity.ViewAllVidTokVideoListActivity;
import com.sk.vidtok.R;

import java.util.ArrayList;

public class HashtagVideoAdapter extends RecyclerView.Adapter<HashtagVideoAdapter.HashtagViewHolder> {

    /**
     * This list is read by position on every bind and for the count, so changes to it show only
     * after the caller notifies the adapter.
     */
    public ArrayList<VideoItem> items;
    public Context context;
    public String hashtag;
    public HashtagVideoAdapter(Context context, ArrayList<VideoItem> items, String hashtag){
        this.context = context;
        this.items = items;

        this.hashtag = hashtag;
    }
    public class HashtagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Define views and ViewHolder
        public ImageView thumbnail;
        public TextView likesText, counterText;
        public HashtagViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgVideoIN);
            likesText = itemView.findViewById(R.id.txtHeartLikes);
            counterText = itemView.findViewById(R.id.txtProfileCounter);
            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        /**
         * Taps on the row outside the thumbnail do nothing; only the thumbnail listener set in
         * onBindViewHolder navigates.
         */
        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and inflate view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_image_dash, parent, false);
        return new HashtagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HashtagViewHolder holder, int position) {
        // Bind data to views
        VideoItem item = items.get(position);
        Glide.with(context).load(item.getThumbnailUrl()).into(holder.thumbnail);

        // An empty likes string shows 0. Any other value must be a decimal integer string, or
        // Long.parseLong throws and the bind fails.
        if (item.getLikes().contentEquals("")){
            holder.likesText.setText("0");
        }else{
            long likes = Long.parseLong(item.getLikes());
            String likesFormatted = NumberFormatter.format(likes);
            holder.likesText.setText(likesFormatted);
        }
        if (item.getPlayCounter().contentEquals("")){
            holder.counterText.setText("0");
        }else{
            long counter = Long.parseLong(item.getPlayCounter());
            String counterFormatted = NumberFormatter.format(counter);
            holder.counterText.setText(counterFormatted);
        }
        // A new listener replaces the old one on each bind, so a recycled holder opens its current
        // item. It captures the bind-time position, which goes stale if rows move without a
        // rebind.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewAllVidTokVideoListActivity.class);
                intent.putExtra("hashtag", hashtag);
                intent.putExtra("user_id", item.getUserId());
                intent.putExtra("positionbid", position);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Return item count
        return items.size();
    }
}
