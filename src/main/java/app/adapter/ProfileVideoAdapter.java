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

/**
 * Profile video grid; it reuses the same item layout as VideoGridAdapter and also shows a
 * per-video counter.
 */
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

    public ProfileVideoAdapter(Context context, ArrayList<VideoItem2> arrayList) {
        this.videos = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ProfileVideoViewHolder profileVideoViewHolder, int i) {
        VideoItem2 videoItem2 = (VideoItem2) this.videos.get(i);

        Picasso.get().load(videoItem2.thumbnailUrl).into(profileVideoViewHolder.thumbnailImage);
        // An empty like count shows "0"; any other non-numeric value throws during binding.
        if (videoItem2.likeCount.contentEquals("")) {
            profileVideoViewHolder.likesText.setText("0");
        } else {
            profileVideoViewHolder.likesText.setText(NumberFormatter.format(Long.parseLong(videoItem2.likeCount)));
        }
        TextView textView = profileVideoViewHolder.counterText;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // An empty, null or non-numeric counter counts as 0. The leading "" append adds nothing to
        // the text.
        long playCount;
        try {
            playCount = Long.parseLong(videoItem2.playCounter);
        } catch (NumberFormatException e) {
            playCount = 0;
        }
        sb.append(NumberFormatter.format(playCount));
        textView.setText(sb.toString());
    }

    @Override
    public ProfileVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProfileVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_image_story, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
