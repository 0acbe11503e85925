/*
 * Shows a list of gallery videos, one row per GalleryVideo, with a title and a thumbnail image.
 * The caller owns the list and supplies the click listener. Binding reads the item at the row's
 * position, loads its thumbnail through Glide and attaches a click that reports the position, the
 * video and the tapped view.
 */
package app.gallery.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sk.vidtok.R;

import java.util.ArrayList;

public class GalleryVideoAdapter extends RecyclerView.Adapter<GalleryVideoAdapter.VideoViewHolder>  {

    public ArrayList<GalleryVideo> videos;
    public Context context;
    public OnVideoClickListener listener;

    public GalleryVideoAdapter(Context context, ArrayList<GalleryVideo> videos, OnVideoClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder viewHolder, final int pos) {
        // The video is read by index, so the list must not change size without the adapter being
        // notified.
        final GalleryVideo video = videos.get(pos);
        viewHolder.titleText.setText(video.title);
        // Glide loads the thumbnail off the main thread and sets it on the ImageView when ready;
        // the request is tied to the adapter's context.
        Glide.with(context).load(video.thumbUrl).into(viewHolder.thumbImage);
        viewHolder.bindClick(pos,video,listener);
    }


    @Override
    public GalleryVideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout's root parameters are dropped, so they are supplied
        // explicitly: full width, height fitted to the content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_galleryvideo_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;

        public TextView titleText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.thumb_image);
            titleText = itemView.findViewById(R.id.view_txt);

        }
        /**
         * Click Handler
         */
        public void bindClick(final int position, final GalleryVideo video, final OnVideoClickListener listener) {
            // The listener is called on each tap with the position and video captured at bind
            // time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoClick(position, video, view);
                }
            });
        }

    }

    /**
     * Video Click Interface
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position, GalleryVideo video, View view);
    }
}
