/*
 * Serves a fixed list of ready-made views to a ViewPager. Each page is added to the pager when it
 * is needed and removed when it is dropped, and the view itself is the page's key object, which is
 * why isViewFromObject compares by identity.
 */
package com.cn.zenvenia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages of the face panel, one grid view per page. */
public class FacePagerAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public FacePagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view can have only one parent, so a page view must not be attached elsewhere when the
        // pager adds it; destroyItem detaches it again so it can be added later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
