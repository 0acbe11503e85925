// Bridge to com.google.android.material.bottomsheet.BottomSheetDialogFragment.
package c.l.a.e.p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * BottomSheetDialogFragment whose view is made by a(LayoutInflater, ViewGroup, Bundle)
 * (onCreateView), with the Fragment calls its subclass makes under the shrunk names.
 */
public abstract class b_2 extends BottomSheetDialogFragment {

    public abstract View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** getContext. */
    public Context r() {
        return getContext();
    }

    /** getActivity. */
    public FragmentActivity k() {
        return getActivity();
    }

    /** dismiss. */
    public void u0() {
        dismiss();
    }

    /** startActivity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** show; the manager is a real one or the b.m.a.i_2 bridge (also a FragmentManager). */
    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
