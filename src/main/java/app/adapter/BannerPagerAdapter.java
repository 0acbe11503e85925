/*
 * Shows a list of banners as swipeable pages, one image per page. The pager calls instantiateItem
 * for a page, which inflates banner_layout, starts a Glide load of that banner's URL and attaches
 * the view. destroyItem detaches that view again, and each page's view also serves as its key
 * object.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sk.vidtok.R;

import java.util.ArrayList;

import app.model.Banner;

public class BannerPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<Banner> images;
    public LayoutInflater inflater;

    public BannerPagerAdapter(Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.images = banners;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated detached and added explicitly below, because the pager expects
        // instantiateItem both to attach the page and to return its key.
        View itemView = this.inflater.inflate(R.layout.banner_layout, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        Glide.with(this.context).load(this.images.get(position).getBannerUrl()).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
