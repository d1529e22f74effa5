/*
 * Supplies one ViewPager page per list entry. Each page is a fresh ImageView, filled by the same
 * asset loader the strip uses, added to the container and returned as its own key. destroyItem
 * removes that view again, and isViewFromObject relies on the view being the key.
 */
package Adapter;

import Bean.ThumbnailBean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One page per image, showing it whole.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<ThumbnailBean> arrayList;

    public ViewPagerAdapter(Context context, ArrayList<ThumbnailBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works only because instantiateItem returns the ImageView itself as the page's
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Decodes on every instantiate. The view keeps ImageView's default FIT_CENTER scale type,
        // so the whole image fits inside the page.
        ThumbnailAdapter.setAssetImage(imageView, arrayList.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added, so removing it undoes exactly
        // that add.
        container.removeView((View) object);
    }
}
