/*
 * Shows a non-cancelable, untitled dialog with the laylod layout over an Activity, on a
 * transparent window, until dismiss() is called.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.sk.vidtok.R;

public class LoadingDialog {
    public Activity activity;
    public Dialog dialog;

    public LoadingDialog(Activity activity){
        this.activity = activity;
    }

    public void dismiss(){
        // Requires show() first, because dialog is null until then. After several show() calls,
        // only the last dialog is dismissed.
        dialog.dismiss();
    }

    public void show(){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.laylod);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
