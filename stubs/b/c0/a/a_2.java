// Bridge to androidx.viewpager.widget.PagerAdapter.
package b.c0.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter whose pages are given under the shrunk names: a(ViewGroup, int) instantiateItem,
 * a(ViewGroup, int, Object) destroyItem, a() getCount, a(View, Object) isViewFromObject.
 */
public abstract class a_2 extends PagerAdapter {

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract int a();

    public abstract boolean a(View view, Object object);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }
}
