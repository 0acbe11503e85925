package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space, the given dimension in pixels, on every side of each grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int offset;

    public GridSpacingDecoration(Context context, int dimenResId) {
        // The pixel size is rounded from the dimension, e.g. 4dp at density 2 gives 8.
        offset = context.getResources().getDimensionPixelSize(dimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring cells each add the offset, so with offset 8 the gap between cells is 16 but
        // only 8 at the grid edges.
        outRect.set(offset, offset, offset, offset);
    }
}
