/*
 * Lists sound items with a name, an author and a play/pause control, supports text search, and
 * plays one item at a time through a single MediaPlayer held in a static field. The full list is
 * kept in items, and the list on screen is filteredItems, which the search filter replaces.
 * Tapping a row's play/pause area starts that item's URL, or toggles the item already chosen.
 * Tapping elsewhere on the row reports its position to an optional OnItemClickListener. playing
 * and playingPosition record which item the player belongs to, and every start calls
 * notifyDataSetChanged so that only that row shows the pause icon.
 */
package app.sound.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SoundItem;
import app.util.OnItemClickListener;

import com.sk.vidtok.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> implements Filterable {

    public ArrayList<SoundItem> items;
    /**
     * Backing list for what is shown: row counts and positions, including playingPosition, refer
     * to this list rather than items.
     */
    public ArrayList<SoundItem> filteredItems;
    public OnItemClickListener listener;
    public SoundFilter filter = new SoundFilter();
    /**
     * Static, so every adapter instance shares one player, and constructing a new adapter releases
     * and replaces it.
     */
    public static MediaPlayer player;
    public boolean playing = false;
    /**
     * -1 matches no row, so at first every row shows the play icon.
     */
    public int playingPosition = -1;

    public SoundAdapter(Context context, ArrayList<SoundItem> items) {
        this.items = items;
        // Both fields point to the same list until the first filter result replaces filteredItems.
        filteredItems = items;
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SoundAdapter.SoundViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_sound_layout,viewGroup,false);
        return new SoundAdapter.SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SoundAdapter.SoundViewHolder viewHolder, final int position) {
        // Holders bound here never go back to the recycler's pool, so each row's click handler
        // keeps the holder and position it was bound with.
        viewHolder.setIsRecyclable(false);
        final SoundItem item = filteredItems.get(position);
        try {
            viewHolder.nameText.setText(item.getMusicName());
            viewHolder.descriptionText.setText(item.getMusicAuthor());

            // The row at playingPosition shows the pause button and every other row shows play;
            // for example, with playingPosition 2, rows 0, 1 and 3 show play.
            if (position != playingPosition) {
                viewHolder.playButton.setVisibility(View.VISIBLE);
                viewHolder.pauseButton.setVisibility(View.GONE);
            } else {
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.pauseButton.setVisibility(View.VISIBLE);
            }

            // Tapping the current item toggles playback; tapping another item starts it
            viewHolder.playPauseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playingPosition == position) {
                        // Pausing releases the player rather than pausing it, and only this
                        // holder's buttons are swapped, so a later tap on the same row builds a
                        // new player and starts the sound from the beginning.
                        if (playing) {
                            viewHolder.playButton.setVisibility(View.VISIBLE);
                            viewHolder.pauseButton.setVisibility(View.GONE);
                            playing = false;
                            player.release();
                        } else {
                            viewHolder.playButton.setVisibility(View.GONE);
                            viewHolder.pauseButton.setVisibility(View.VISIBLE);
                            playing = true;
                            try {
                                // prepare() is synchronous, so this click handler waits until the
                                // data source is ready before start() runs.
                                player = new MediaPlayer();
                                player.setDataSource(item.getMusicUrl());
                                player.prepare();
                                player.start();
                            } catch (IOException e) {
                            }

                            playingPosition = position;
                            notifyDataSetChanged();
                        }
                    } else {
                        // The old player is released before the new MediaPlayer below replaces
                        // it, whether it is playing, has ended on its own or was never started.
                        if (player != null) {
                            player.release();
                        }
                        viewHolder.playButton.setVisibility(View.GONE);
                        viewHolder.pauseButton.setVisibility(View.VISIBLE);
                        playing = true;
                        try {
                            player = new MediaPlayer();
                            player.setDataSource(item.getMusicUrl());
                            player.prepare();
                            player.start();
                        } catch (IOException e) {
                        }
                        playingPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
        }


    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageButton playButton,pauseButton;
        public TextView nameText,descriptionText;
        public RelativeLayout playPauseLayout;

        public SoundViewHolder(View itemView) {
            super(itemView);
            ImageButton done = itemView.findViewById(R.id.done);
            ImageButton fav = itemView.findViewById(R.id.fav_btn);

            playButton = itemView.findViewById(R.id.play_btn);
            pauseButton = itemView.findViewById(R.id.pause_btn);
            nameText = itemView.findViewById(R.id.sound_name);
            descriptionText = itemView.findViewById(R.id.description_txt);
            ImageView thumbnailView = itemView.findViewById(R.id.sound_image);
            playPauseLayout = itemView.findViewById(R.id.relplaypause);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener!=null){
                // getAdapterPosition() is passed as the clicked item's position.
                listener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class SoundFilter extends Filter {
        public SoundFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case: "Rock" becomes "rock" and matches a name "Hard Rock Anthem"
            // or an author containing "rock"; an empty string is contained in every name, so it
            // matches all items.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Each search scans the full items list, not the current filteredItems, so typing a
            // new query never narrows a previous result.
            final List<SoundItem> list = items;
            int count = list.size();
            final ArrayList<SoundItem> matches = new ArrayList<SoundItem>(count);

            SoundItem sound ;
            for (int i = 0; i < count; i++) {
                sound = list.get(i);
                if (sound.getMusicName().toLowerCase().contains(filterString) || sound.getMusicAuthor().toLowerCase().contains(filterString)) {
                    matches.add(sound);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs performFiltering on a worker thread and delivers this result
            // on the main thread, where the shown list is swapped and every row rebound.
            filteredItems = (ArrayList<SoundItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
