// Bridge to androidx.fragment.app.FragmentStatePagerAdapter.
package b.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * FragmentStatePagerAdapter whose pages are given under the shrunk names: c(int) getItem,
 * a() getCount, a(int) getPageTitle.
 */
public abstract class o extends FragmentStatePagerAdapter {

    public o(i_2 fm) {
        super(fm.manager);
    }

    public abstract Fragment c(int position);

    public abstract int a();

    public CharSequence a(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return c(position);
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }
}
