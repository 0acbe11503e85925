// Bridge to androidx.appcompat.app.AlertDialog (wrapper) and AlertDialog.Builder (c_2.a_2).
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog made by a_2.a(): the Dialog calls the code makes, handed on to the real AlertDialog.
 */
public class c_2 {
    final AlertDialog dialog;

    c_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * AlertDialog.Builder: a(boolean) setCancelable, b(View) setView, b(CharSequence) setTitle,
     * a(CharSequence) setMessage, a(int, listener) setPositiveButton, a() create.
     */
    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2 a(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public a_2 b(View view) {
            setView(view);
            return this;
        }

        public a_2 b(CharSequence title) {
            setTitle(title);
            return this;
        }

        public a_2 a(CharSequence message) {
            setMessage(message);
            return this;
        }

        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        public c_2 a() {
            return new c_2(create());
        }
    }
}
