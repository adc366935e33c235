/*
 * Supplies a ViewPager with one page per string in images: each page is a new ImageView that
 * Picasso fills from images[position], added to the container when the page is instantiated and
 * removed when it is destroyed. The ImageView itself is returned as the page's key, which is why
 * isViewFromObject can compare by identity.
 */
package com.velledex.lawaapp.ImageViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

// The gallery's pages: one ImageView a screenshot.
public class ImageAdapter extends PagerAdapter {
    Context context;
    String[] images;

    public ImageAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Page count follows the array length, so an empty array gives a pager with no pages.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key and the page are the same object, because instantiateItem returns the ImageView
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Picasso loads asynchronously, so the view is added empty and gets its image later.
        Picasso.with(context)
                .load(images[position])
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key passed in is the ImageView from instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }
}
