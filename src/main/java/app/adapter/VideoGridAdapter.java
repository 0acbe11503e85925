/*
 * Shows video thumbnails in a grid with like counts, and covers private videos with a lock label
 * and a shadow layer. Each bind sets the thumbnail through Picasso and the like count through
 * NumberFormatter, then sets both overlay views from the viewVideo field. Clicks on a cell reach
 * the listener with the position read at click time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.VideoItem2;
import app.util.NumberFormatter;
import app.util.OnItemClickListener;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoGridViewHolder> {
    public OnItemClickListener itemClickListener;
    public ArrayList<VideoItem2> videos;

    public class VideoGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailImage;
        public TextView heartLikesText;
        public TextView lockText;
        public LinearLayout shadowLayout;

        public VideoGridViewHolder(View view) {
            super(view);
            this.thumbnailImage = (ImageView) view.findViewById(R.id.imgVideoIN);
            this.heartLikesText = (TextView) view.findViewById(R.id.txtHeartLikes);
            this.lockText = (TextView) view.findViewById(R.id.txtLockPrivate);
            this.shadowLayout = (LinearLayout) view.findViewById(R.id.lnerShadow);
            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener listener = VideoGridAdapter.this.itemClickListener;
            if (listener != null) {
                // The position is read at click time through getAdapterPosition().
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * The list is stored by reference and read on every bind and count.
     */
    public VideoGridAdapter(Context context, ArrayList<VideoItem2> videos) {
        this.videos = videos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(VideoGridViewHolder holder, int position) {
        VideoItem2 video = this.videos.get(position);
        Picasso.get().load(video.thumbnailUrl).into(holder.thumbnailImage);
        // Empty like text shows "0". Any other value is parsed as a long before formatting, so
        // "42" is formatted from 42.
        if (video.likeCount.contentEquals("")) {
            holder.heartLikesText.setText("0");
        } else {
            holder.heartLikesText.setText(NumberFormatter.format(Long.parseLong(video.likeCount)));
        }
        // Only the exact value "Private" shows the overlay; "private" or any other value hides it.
        // Both outcomes set both views because holders are recycled, so a cell that last showed a
        // private video would otherwise keep its lock on a public one.
        if (video.viewVideo.contentEquals("Private")) {
            holder.lockText.setVisibility(View.VISIBLE);
            holder.shadowLayout.setVisibility(View.VISIBLE);
            // Returning here skips the hide calls below.
            return;
        }
        holder.lockText.setVisibility(View.GONE);
        holder.shadowLayout.setVisibility(View.GONE);
    }

    @Override
    public VideoGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoGridViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_image_story, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
