// Replacement for the unserved bottom-sheet dialog library whose shrunk package is c.g.a (most
// likely a rounded bottom sheet dialog): a Material BottomSheetDialog.
package c.g.a;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class b_2 extends BottomSheetDialog {

    public b_2(Context context) {
        super(context);
    }
}
