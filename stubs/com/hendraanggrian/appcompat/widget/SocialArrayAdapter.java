// Replacement for SocialView's suggestion adapter (com.hendraanggrian.appcompat.widget, not
// served): a plain ArrayAdapter.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SocialArrayAdapter<T> extends ArrayAdapter<T> {

    public SocialArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }
}
