/*
 * Acts as a text view that works as a simple picker. A click builds a new popup list of the option
 * strings. Choosing a row copies that string into the view's text and closes the popup. The
 * options list is read each time a popup is built, so setOptions or edits to options show up on
 * the next click.
 */
package com.sk.vidtok.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class DropDown extends AppCompatTextView implements View.OnClickListener {

    public ArrayList<String> options = new ArrayList<>();

    public DropDown(Context context) {
        super(context);
        setupClickListener();
    }

    public DropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public DropDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClickListener();
    }

    /**
     * Sets up the click listener that will display the popup.
     */
    public final void setupClickListener() {
        setOnClickListener(this);
    }

    public final PopupWindow createPopupWindow(Context context) {
        // A new window is built on each call. It takes the view's current width, so it lines up
        // with the field once layout has run.
        final PopupWindow window = new PopupWindow(context);

        // Setup
        window.setWidth(this.getWidth());
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // ArrayAdapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, options);

        // ListView
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // pos indexes the adapter, which wraps this same options list, so options.get(pos) is the
        // tapped row's string.
        list.setOnItemClickListener((adapterView, v, pos, id) -> {
            // Change the text of the TextView.
            setText(options.get(pos));

            // Close the PopupWindow
            window.dismiss();
        });

        // Show the ListView in the PopupWindow
        window.setFocusable(true);
        // Being focusable lets the popup take key input and close on a touch outside it; its
        // height fits the list rows.
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(list);

        return window;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on this view open a popup, dropped down from the view's bottom-left corner
        // with no offset.
        if (view == this) {
            // Show the popup
            createPopupWindow(view.getContext()).showAsDropDown(view, 0, 0);
        }
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

}
