/*
 * Builds a vertical list of hashtag sections. Each section has a title, a horizontal row of that
 * hashtag's videos served by a new HashtagVideoAdapter, and a view-all link. The link shows only
 * for hashtags with at least three videos. It opens ViralBannerActivity with the hashtag's name,
 * video total, first thumbnail and row position as extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.Activity.ViralBannerActivity;
import com.sk.vidtok.R;

import java.util.ArrayList;

import app.model.Hashtag;
import app.util.OnItemClickListener;

public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder> {
    public Context context;
    public ArrayList<Hashtag> hashtags;
    public OnItemClickListener itemClickListener;

    public class HashtagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public TextView viewAllButton;
        public RecyclerView videoList;

        public HashtagViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.txtnameofhase);
            TextView textView = (TextView) view.findViewById(R.id.txtHashTag);
            this.viewAllButton = (TextView) view.findViewById(R.id.txtViewUser);
            this.videoList = (RecyclerView) view.findViewById(R.id.recyVideoList);
            setIsRecyclable(true);
        }

        @Override
        public void onClick(View view) {
            if (HashtagAdapter.this.itemClickListener != null) {
                HashtagAdapter.this.itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public HashtagAdapter(Context context, ArrayList<Hashtag> hashtags) {
        this.context = context;
        this.hashtags = hashtags;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(HashtagViewHolder holder, final int position) {
        final Hashtag hashtag = this.hashtags.get(position);
        // Only the displayed title drops "#" characters: "#dance" shows as "dance". The nested
        // adapter and the view-all extras still receive the raw name.
        holder.titleText.setText(hashtag.getName().replace("#", ""));
        // Both visibility states are set on every bind because holders are reused. A GONE view
        // receives no clicks, so the handler below runs only for hashtags that had at least three
        // videos when bound, where index 0 exists.
        if (hashtag.getVideos().size() >= 3) {
            holder.viewAllButton.setVisibility(View.VISIBLE);
        } else {
            holder.viewAllButton.setVisibility(View.GONE);
        }
        // A new nested adapter and layout manager are created on each bind, replacing whatever the
        // recycled holder's inner list showed before.
        HashtagVideoAdapter hashtagVideoAdapter = new HashtagVideoAdapter(this.context, hashtag.getVideos(), hashtag.getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        holder.videoList.setLayoutManager(linearLayoutManager);
        holder.videoList.setAdapter(hashtagVideoAdapter);
        holder.videoList.setNestedScrollingEnabled(false);
        holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HashtagAdapter.this.context, ViralBannerActivity.class);
                intent.putExtra("hashtag", hashtag.getName());
                intent.putExtra("totalV", hashtag.getVideoTotal());
                intent.putExtra("thamnailurl", hashtag.getVideos().get(0).getThumbnailUrl());
                // The row position goes out as text, so position 4 becomes "4". It is the position
                // captured when this row was bound.
                intent.putExtra("pos", "" + position);
                HashtagAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HashtagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.hashtags.size();
    }
}
