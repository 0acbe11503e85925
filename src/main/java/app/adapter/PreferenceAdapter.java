/*
 * Lists content-preference languages with single choice. selectedPosition holds the chosen row, or
 * -1 for none, and a row tap stores its position and rebinds every row. Binding shows the check
 * icon only on the row whose position equals selectedPosition, so at most one row is ticked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ContentPreferenceItem;

import com.sk.vidtok.R;

import java.util.ArrayList;

public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.PreferenceHolder> {

    public ArrayList<ContentPreferenceItem> items;
    /**
     * Starts at -1, which matches no row, so nothing is ticked at first.
     */
    public int selectedPosition = -1;

    public PreferenceAdapter(Context context, ArrayList<ContentPreferenceItem> items) {
        this.items = items;
    }

    @Override
    public PreferenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_add_preference, parent, false);
        return new PreferenceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreferenceHolder holder, final int position) {
        final ContentPreferenceItem item = items.get(position);
        holder.nameText.setText(item.getLanguage());
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The bind-time listener replaces the holder's own empty handler and captures the position
        // of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 0 ticked, tapping row 2 stores 2, and the full rebind hides
                // row 0's icon and shows row 2's.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PreferenceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView checkIcon;
        public TextView nameText;

        public PreferenceHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.imgCheck);
            nameText = itemView.findViewById(R.id.txtPreferenceName);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
