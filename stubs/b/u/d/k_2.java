// Bridge to androidx.recyclerview.widget.PagerSnapHelper.
package b.u.d;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class k_2 extends PagerSnapHelper {

    /** attachToRecyclerView. */
    public void a(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
