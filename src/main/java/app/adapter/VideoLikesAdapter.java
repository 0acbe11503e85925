/*
 * Shows a grid of liked videos, each tile a thumbnail with formatted like and play counts.
 * onCreateViewHolder inflates item_video_image_story. onBindViewHolder fills the views from the
 * VideoItem at that position, using Picasso for the image. Each holder reports row taps through an
 * optional OnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;
import app.util.NumberFormatter;
import app.util.OnItemClickListener;

import com.sk.vidtok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoLikesAdapter extends RecyclerView.Adapter<VideoLikesAdapter.LikesViewHolder> {

    public ArrayList<VideoItem> items;

    public OnItemClickListener listener;

    /**
     * Only the list is stored; image loading uses Picasso's shared instance, which needs no
     * context.
     */
    public VideoLikesAdapter(Context context, ArrayList<VideoItem> items){
        this.items = items;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public class LikesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Define views and ViewHolder
        public ImageView thumbnail;
        public TextView likesText, counterText;
        public LikesViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgVideoIN);
            likesText = itemView.findViewById(R.id.txtHeartLikes);
            counterText = itemView.findViewById(R.id.txtProfileCounter);
            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Passes the position read at tap time, so it tracks rows moved since binding.
                // With no listener set, taps do nothing.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public LikesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and inflate view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_image_story, parent, false);
        return new LikesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LikesViewHolder holder, int position) {
        // Bind data to views
        VideoItem item = items.get(position);
        // Called on every bind, so a recycled holder's image request is replaced by the one for
        // the new item.
        Picasso.get().load(item.getThumbnailUrl()).into(holder.thumbnail);

        // An empty value shows 0. Other values must parse as a long; for example, "42" becomes 42
        // before NumberFormatter formats it.
        if (item.getLikes().contentEquals("")){
            holder.likesText.setText("0");
        }else{
            long likes = Long.parseLong(item.getLikes());
            String likesFormatted = NumberFormatter.format(likes);
            holder.likesText.setText(likesFormatted);
        }

        // An empty counter counts as 0, as the likes above do.
        long counter = item.getPlayCounter().contentEquals("") ? 0 : Long.parseLong(item.getPlayCounter());
        // Both counts pass through NumberFormatter, so the two texts use the same display format.
        String counterFormatted = NumberFormatter.format(counter);
        holder.counterText.setText(counterFormatted);



    }

    @Override
    public int getItemCount() {
        // Return item count
        return items.size();
    }
}
