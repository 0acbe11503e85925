/*
 * Shows a user's own video grid, where each tile has a thumbnail, like and play counts, a private
 * marker and an optional draft tile with a video total. The constructor creates AppPrefs, whose
 * isDraftshow flag decides on each bind whether the first item is drawn as the draft tile in place
 * of its counts. That happens only when the item is also marked isFirst. onBindViewHolder sets
 * every visibility it touches in both branches, so a recycled holder never carries overlays from
 * its previous row. Holders report taps through an optional OnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drafts.DraftRepository;
import app.model.VideoItem2;
import app.util.AppPrefs;
import app.util.NumberFormatter;
import app.util.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.sk.vidtok.R;

import java.util.ArrayList;

public class VideoStoryAdapter extends RecyclerView.Adapter<VideoStoryAdapter.StoryViewHolder> {

    public ArrayList<VideoItem2> items;
    public Context context;
    /**
     * Read on every bind, so a change to the draft flag shows once rows are rebound.
     */
    public AppPrefs prefs;
    public OnItemClickListener listener;

    /**
     * Builds one AppPrefs per adapter rather than one per bind.
     */
    public VideoStoryAdapter(Context context, ArrayList<VideoItem2> items){
        this.context = context;
        this.items = items;
        prefs = new AppPrefs(context);
        new DraftRepository(context);

    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Define views and ViewHolder
        public ImageView thumbnail;
        public TextView likesText;
        public LinearLayout profileCountLayout, shadow;
        public RelativeLayout draftLayout;
        public LinearLayout blackShadowLayout;
        public TextView profileCounterText;
        public TextView lockText;
        public TextView draftTotalText;
        public StoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgVideoIN);
            likesText = view.findViewById(R.id.txtHeartLikes);
            profileCountLayout = view.findViewById(R.id.lnrProfileCnt);
            profileCounterText = view.findViewById(R.id.txtProfileCounter);
            lockText = view.findViewById(R.id.txtLockPrivate);
            shadow = view.findViewById(R.id.lnerShadow);
            draftLayout = view.findViewById(R.id.relDraftShow);
            blackShadowLayout = view.findViewById(R.id.lnrBlackShadows);
            draftTotalText = view.findViewById(R.id.txtDraftTotal);

            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time; with no listener set, taps are ignored.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and inflate view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_image_story, parent, false);
        return new StoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        // Bind data to views
        VideoItem2 item = items.get(position);
        Glide.with(context).load(item.thumbnailUrl).into(holder.thumbnail);

        // An empty value shows 0; otherwise the string must parse as a long before NumberFormatter
        // formats it.
        if (item.likeCount.contentEquals("")) {
            holder.likesText.setText("0");
        } else {
            long likes = Long.parseLong(item.likeCount);
            String likesFormatted = NumberFormatter.format(likes);
            holder.likesText.setText(likesFormatted);
        }

        // Made visible here and set again in each draft branch below, which has the last word for
        // this bind.
        holder.profileCountLayout.setVisibility(View.VISIBLE);

        if (item.playCounter.contentEquals("")) {
            holder.profileCounterText.setText("0");
        } else {
            long profileCount = Long.parseLong(item.playCounter);
            String countFormatted = NumberFormatter.format(profileCount);
            holder.profileCounterText.setText("" + countFormatted);
        }
        // Matches Private exactly, case included; any other value, such as private, hides the lock
        // text and the shadow.
        if (item.viewVideo.contentEquals("Private")) {
            holder.lockText.setVisibility(View.VISIBLE);
            holder.shadow.setVisibility(View.VISIBLE);
        }else {
            holder.lockText.setVisibility(View.GONE);
            holder.shadow.setVisibility(View.GONE);
        }

        // The draft tile needs the flag, isFirst and position 0 together, so an item marked
        // isFirst at position 3 still shows its counts.
        if (prefs.isDraftshow()) {
            if (item.isFirst && position == 0) {
                holder.draftLayout.setVisibility(View.VISIBLE);
                holder.blackShadowLayout.setVisibility(View.VISIBLE);
                holder.likesText.setVisibility(View.GONE);
                // The draft tile hides the likes text and the count layout, leaving only the
                // overlay on the thumbnail.
                holder.profileCountLayout.setVisibility(View.GONE);
            } else {
                holder.profileCountLayout.setVisibility(View.VISIBLE);
                holder.likesText.setVisibility(View.VISIBLE);
                holder.draftLayout.setVisibility(View.GONE);
                holder.blackShadowLayout.setVisibility(View.GONE);
            }
        } else {
            holder.profileCountLayout.setVisibility(View.VISIBLE);
            holder.likesText.setVisibility(View.VISIBLE);
            holder.draftLayout.setVisibility(View.GONE);
            holder.blackShadowLayout.setVisibility(View.GONE);
        }
        int count = 0;

        // Only totals above one are shown: totalCount 4 shows "4 Videos", while 0 or 1 hides the
        // text.
        if(item.totalCount > 1){
            count = item.totalCount;
            holder.draftTotalText.setVisibility(View.VISIBLE);
            holder.draftTotalText.setText(count+" Videos");
        }else{
            // Hidden explicitly because a recycled holder may still show a total from a previous
            // row.
            holder.draftTotalText.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Return item count
        return items.size();
    }
}
