/*
 * Builder gathers its settings through chained setters, each of which stores one field and returns
 * the same Builder, and build turns them into a Dialog made entirely in code with no layout file:
 * a white vertical panel holding the GIF, the title, the message and a row of buttons. Fields that
 * are never set keep Java defaults, so the texts are null and cancelable is false, which means
 * back presses and taps outside are ignored unless setCancelable(true) is called.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The "update available" dialog: an animated GIF, a title, a message, a coloured positive button
 * and, only when negative text is set, a negative button. Either button closes the dialog before
 * its listener runs.
 */
public class UpdateDialogBuilder {

    /**
     * Callback with no arguments, called after the dialog has already been dismissed.
     */
    public interface Listener {
        void onClick();
    }

    public static class Builder {
        public Activity activity;
        public String title;
        public String message;
        public String buttonColor;
        public String positiveText;
        public String negativeText;
        public int gifResource;
        /**
         * False unless set, which makes the dialog close only through its buttons.
         */
        public boolean cancelable;
        public Listener positiveListener;
        public Listener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A colour string such as "#FF4081", as Color.parseColor reads it.
         */
        public Builder setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setGifResource(int gifResource) {
            this.gifResource = gifResource;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnPositiveClick(Listener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setOnNegativeClick(Listener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it at once.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            // Must run before setContentView below, since Android rejects window features
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);

            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Padding and the 400 by 400 image size are raw pixels, not dp, so they look smaller
            // on denser screens.
            layout.setPadding(40, 40, 40, 40);
            layout.setBackgroundColor(Color.WHITE);

            ImageView gifView = new ImageView(activity);
            layout.addView(gifView, new LinearLayout.LayoutParams(400, 400));
            // Glide loads the GIF asynchronously, so the dialog is shown without waiting for the
            // animation.
            Glide.with(activity).asGif().load(gifResource).into(gifView);

            TextView titleText = new TextView(activity);
            titleText.setText(title);
            titleText.setTextColor(Color.BLACK);
            // TextView.setTextSize(float) takes scaled pixels (sp).
            titleText.setTextSize(18);
            titleText.setGravity(Gravity.CENTER);
            layout.addView(titleText);

            TextView messageText = new TextView(activity);
            messageText.setText(message);
            messageText.setTextColor(Color.DKGRAY);
            messageText.setGravity(Gravity.CENTER);
            layout.addView(messageText);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.CENTER);
            layout.addView(buttons);

            // The negative button is added before the positive one, so it sits to its left; with
            // no negative text only the positive button appears.
            if (negativeText != null) {
                Button negativeButton = new Button(activity);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means a listener that finishes the activity or opens
                        // another dialog runs after this dialog has closed.
                        dialog.dismiss();
                        negativeListener.onClick();
                    }
                });
                buttons.addView(negativeButton);
            }

            Button positiveButton = new Button(activity);
            positiveButton.setText(positiveText);
            positiveButton.setTextColor(Color.WHITE);
            // buttonColor must be set before build, because Color.parseColor throws on a null or
            // unrecognised colour string such as "pink-ish".
            positiveButton.setBackgroundColor(Color.parseColor(buttonColor));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // positiveListener must be set before the button is tapped, because it is
                    // called without a null check.
                    positiveListener.onClick();
                }
            });
            buttons.addView(positiveButton);

            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }
}
