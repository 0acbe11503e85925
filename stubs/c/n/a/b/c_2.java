// Replacement for SocialView's suggestion adapter (com.hendraanggrian.appcompat.widget, not
// served): a plain ArrayAdapter.
package c.n.a.b;

import android.content.Context;
import android.widget.ArrayAdapter;

public class c_2<T> extends ArrayAdapter<T> {

    public c_2(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }
}
