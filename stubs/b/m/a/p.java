// Bridge to androidx.fragment.app.FragmentTransaction (wrapper).
package b.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * The transaction from i_2.a(), handed on to the real one.
 */
public class p {
    final FragmentTransaction transaction;

    p(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** setCustomAnimations(enter, exit, popEnter, popExit). */
    public p a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    /** addToBackStack. */
    public p a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** replace. */
    public p b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** remove. */
    public p c(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** commit. */
    public int a() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss. */
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
