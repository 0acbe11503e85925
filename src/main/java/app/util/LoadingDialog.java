package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import com.sk.vidtok.R;

/**
 * show() must come before dismiss(); dismiss() on a never-shown instance throws
 * NullPointerException because dialog is still null.
 */
public class LoadingDialog {
    public Activity activity;
    public Dialog dialog;

    public LoadingDialog(Activity myActivity){
        activity = myActivity;
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        // Each call builds a new dialog; calling show twice loses the reference to the first one.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.laylod);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
