package app.util;

import android.view.View;

/**
 * Row tap in the list and grid adapters; position is the adapter position of the row.
 */
public interface OnItemClickListener {
    /**
     * position is the row index at tap time; implementations look up their row data by it.
     */
    void onItemClick(View view, int position);
}
