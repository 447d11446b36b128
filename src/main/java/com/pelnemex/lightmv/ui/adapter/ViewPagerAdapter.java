/*
 * Pages a fixed list of ready-made views: each page's key is the view itself, added to the pager
 * when instantiated and removed when destroyed. Saving and restoring state do nothing.
 */
package com.pelnemex.lightmv.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

     @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view object, so an identity comparison identifies it.
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // The returned view is the key that isViewFromObject later compares against the page's
        // view.
        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void finishUpdate(View container) {

    }

}
