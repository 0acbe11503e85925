/*
 * Lists sound search results with a name and an author, and forwards taps to a SoundClickListener
 * supplied by the caller. onCreateViewHolder inflates list_item_search_for_sound, and
 * onBindViewHolder calls bind. bind sets the same callback on the row, the done button and the
 * favourite button. The callback tells these apart only through the View it receives.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SoundItem;

import com.sk.vidtok.R;

import java.util.ArrayList;

public class SoundSearchAdapter extends RecyclerView.Adapter<SoundSearchAdapter.SoundViewHolder> {

    public ArrayList<SoundItem> sounds;
    public SoundClickListener listener;

    public SoundSearchAdapter(Context context, ArrayList<SoundItem> sounds, SoundClickListener listener) {
        this.sounds = sounds;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        // Turns off recycling for every bound holder, overriding the true set in the constructor,
        // so this holder is not returned to the recycled pool.
        holder.setIsRecyclable(false);
        
        SoundItem sound = sounds.get(position);

        // Any exception thrown while binding or setting text is caught and dropped, which can
        // leave a row with only some of its views set.
        try{

            holder.bind(position,  sounds.get(position), listener);
            holder.soundNameText.setText(sound.getMusicName());
            holder.descriptionText.setText(sound.getMusicAuthor());
        }catch (Exception e){}
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_for_sound, parent, false);
        return new SoundViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }


    public class SoundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView soundNameText;
        public TextView descriptionText;
        public ImageButton doneButton, favButton;

        public SoundViewHolder(View v) {
            super(v);
            doneButton = v.findViewById(R.id.done);
            favButton = v.findViewById(R.id.fav_btn);
            soundNameText = v.findViewById(R.id.sound_name);
            descriptionText = v.findViewById(R.id.description_txt);
            ImageView soundImageView = v.findViewById(R.id.sound_image);



            itemView.setOnClickListener(this);
            setIsRecyclable(true);
        }

        /**
         * Replaces the itemView listener that the constructor set to this holder, so row taps
         * reach the supplied listener rather than the empty onClick below. The listener must be
         * non-null, because it is called without a check.
         */
        public void bind(final int position, final SoundItem sound, final SoundClickListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, sound);
                }
            });
        }

        @Override
        public void onClick(View view) {

        }

    }



    /**
     * Receives the tapped view, the position captured at bind time and the bound SoundItem.
     */
    public interface SoundClickListener{
        void onItemClick(View view, int position, SoundItem sound);
    }
}
