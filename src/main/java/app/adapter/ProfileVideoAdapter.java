/*
 * Fills a list of video cells, one per item. Each cell shows the thumbnail loaded by Picasso plus
 * the like count and play counter, both passed through NumberFormatter. Cell clicks go to the
 * listener given to setOnItemClickListener, with the position read at click time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.VideoItem2;
import app.util.NumberFormatter;
import app.util.OnItemClickListener;

public class ProfileVideoAdapter extends RecyclerView.Adapter<ProfileVideoAdapter.ProfileVideoViewHolder> {

    public OnItemClickListener itemClickListener;
    public ArrayList<VideoItem2> videos;

    public class ProfileVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailImage;
        public TextView likesText;
        public TextView counterText;

        public ProfileVideoViewHolder(View view) {
            super(view);
            this.thumbnailImage = (ImageView) view.findViewById(R.id.imgVideoIN);
            this.likesText = (TextView) view.findViewById(R.id.txtHeartLikes);
            this.counterText = (TextView) view.findViewById(R.id.txtProfileCounter);
            // The whole cell is the click target; without this call onClick would not run.
            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener listener = ProfileVideoAdapter.this.itemClickListener;
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Only the list is kept. It is stored by reference, so changes made by the owner show once the
     * owner notifies the adapter.
     */
    public ProfileVideoAdapter(Context context, ArrayList<VideoItem2> videos) {
        this.videos = videos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ProfileVideoViewHolder holder, int position) {
        VideoItem2 video = this.videos.get(position);

        // Picasso replaces any pending load into the same view, so a recycled cell takes the
        // thumbnail of the item it is now bound to.
        Picasso.get().load(video.thumbnailUrl).into(holder.thumbnailImage);
        // An empty like count shows "0" without parsing. Any other value is parsed as a long
        // before formatting, so "1500" is formatted from 1500.
        if (video.likeCount.contentEquals("")) {
            holder.likesText.setText("0");
        } else {
            holder.likesText.setText(NumberFormatter.format(Long.parseLong(video.likeCount)));
        }
        // An empty, null or non-numeric counter counts as 0.
        long playCount;
        try {
            playCount = Long.parseLong(video.playCounter);
        } catch (NumberFormatException e) {
            playCount = 0;
        }
        holder.counterText.setText(NumberFormatter.format(playCount));
    }

    @Override
    public ProfileVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ProfileVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_image_story, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
