package app.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

    /**
     * A plain alert with one OK button that closes it.
     */
    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, but a positive button still closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
