/*
 * Shows a list of filters as circular thumbnails with their names and keeps one row marked with a
 * tick as the current choice. The caller supplies the filter list and a click listener.
 * onCreateViewHolder inflates each row, and onBindViewHolder fills in the name, the tick and a
 * thumbnail chosen from the filter's name. It then wires a click that records the tapped position
 * in selectedPosition, redraws every row and only then passes the filter to the listener.
 */
package app.filter.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.vidtok.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public List<FilterType> filters;
    public OnFilterClickListener listener;
    /**
     * Adapter position of the ticked row; NO_POSITION (-1) matches no row index, so no tick shows
     * until the first tap.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public FilterAdapter(Context context, List<FilterType> filters, OnFilterClickListener listener) {
        this.filters = filters;
        this.listener = listener;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_filter);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder viewHolder, final int pos) {
        // Holders bound here are never returned to the recycler's pool, so a fresh holder is
        // created for each row that needs one instead of a reused view.
        viewHolder.setIsRecyclable(false);
        String name = filters.get(pos).name();
        viewHolder.nameText.setText(name);

        // Exactly one row shows the tick: the one whose position equals selectedPosition, for
        // example row 3 after a tap on row 3, with all others set to GONE.
        if (selectedPosition == pos) {
            viewHolder.tickImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tickImage.setVisibility(View.GONE);
        }

        // Default thumbnail for filters without a dedicated image
        viewHolder.thumbView.setImageResource(R.drawable.contras);

        // The string from name() is matched against the case labels; a name with no label keeps
        // the default thumbnail set above, and CONTRAST, BILATERALBLUR and HIGHLIGHT set that same
        // drawable explicitly.
        switch (name) {
            case "FILTER_GROUP_SAMPLE":
            case "VIGNETTE":
                viewHolder.thumbView.setImageResource(R.drawable.filtergrp);
                break;
            case "ZOOM_BLUR":
            case "BOXBLUR":
                viewHolder.thumbView.setImageResource(R.drawable.zoomblur);
                break;
            case "SEPIA":
            case "MONOCHROME":
                viewHolder.thumbView.setImageResource(R.drawable.sepia);
                break;
            case "CONTRAST":
            case "BILATERALBLUR":
            case "HIGHLIGHT":
                viewHolder.thumbView.setImageResource(R.drawable.contras);
                break;
            case "BULGE_DISTORTION":
            case "LUMINANCE":
            case "GRAYSCALE":
                viewHolder.thumbView.setImageResource(R.drawable.grayscal);
                break;

            case "INVERT":
            case "SOLARIZE":
                viewHolder.thumbView.setImageResource(R.drawable.solarrize);
                break;
            case "VIBRANCE":
                viewHolder.thumbView.setImageResource(R.drawable.vibration);
                break;
            case "WEAKPIXEL":
                viewHolder.thumbView.setImageResource(R.drawable.weak);
                break;
            case "HUE":
                viewHolder.thumbView.setImageResource(R.drawable.hue);
                break;
            case "HAZE":
            case "SHARP":
                viewHolder.thumbView.setImageResource(R.drawable.haze);
                break;
            case "COLORSPACE":
                viewHolder.thumbView.setImageResource(R.drawable.cga);
                break;

            case "EXPOSURE":
                viewHolder.thumbView.setImageResource(R.drawable.expose);
                break;
            case "GAMMA":
                viewHolder.thumbView.setImageResource(R.drawable.gamma);
                break;
            case "GAUSSIAN_FILTER":
                viewHolder.thumbView.setImageResource(R.drawable.glassfil);
                break;
            case "LUMINANCE_THRESHOLD":
                viewHolder.thumbView.setImageResource(R.drawable.luminase);
                break;


        }


        // The click handler is rebound on every bind, so the position and filter it reports are
        // always those of the latest bind.
        viewHolder.bindClick(pos, filters.get(pos), listener);
    }

    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_layout, parent, false);
        // Both dimensions are set to WRAP_CONTENT, so each row takes its content's size rather
        // than any size the inflated layout declares.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView thumbView;

        public TextView nameText;

        public ImageView tickImage;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.filter_txt);
            thumbView = itemView.findViewById(R.id.iv_photo);
            tickImage = itemView.findViewById(R.id.tickImg);

        }

        /**
         * The tapped position is stored first and every row is rebound, so the tick has already
         * moved when the listener runs; for example, tapping row 2 while row 5 is ticked clears
         * row 5 and ticks row 2 before onFilterClick(view, 2, filterType) is called.
         */
        public void bindClick(final int pos, final FilterType filterType, final OnFilterClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = pos;
                    notifyDataSetChanged();
                    listener.onFilterClick(view, pos, filterType);
                }
            });

        }
    }

    /**
     * Receives the tapped row view, its adapter position and the FilterType at that position.
     */
    public interface OnFilterClickListener {

        void onFilterClick(View view, int position, FilterType filterType);
    }
}
