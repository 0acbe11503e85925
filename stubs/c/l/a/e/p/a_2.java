// Bridge to com.google.android.material.bottomsheet.BottomSheetDialog.
package c.l.a.e.p;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class a_2 extends BottomSheetDialog {

    public a_2(Context context) {
        super(context);
    }
}
