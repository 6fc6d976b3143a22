/*
 * Builds a header view holding an auto-scrolling image pager with a circle page indicator, for
 * placing above a list. The constructor inflates the layout and wires the pager, ImagePagerAdapter
 * and indicator together, so auto-scroll runs from construction on; setImageData later hands
 * banner items to the adapter, and getView returns the inflated root for a caller to attach.
 */
package com.cn.zenvenia.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.lib.view.AutoScrollViewPager;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.LbtBean;
import com.viewpagerindicator.CirclePageIndicatorB;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页悦想圈广告头部
 */
public class HomeWantHeader
{

    private ImagePagerAdapter adapter;

    public Context context;
    public View headView;
    private AutoScrollViewPager viewPager;
    private PageIndicator mIndicator;

    private LbtBean bean = new LbtBean();
    /**
     * Owned copy of the banners; the adapter is given this same list object, so each setImageData
     * call refills it in place before notifying.
     */
    private List<LbtBean> list = new ArrayList<LbtBean>();

    public HomeWantHeader(Context context)
    {
        this.context = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView()
    {
        // Inflated without a parent, so the caller decides where the header goes.
        headView = LayoutInflater.from(context).inflate(R.layout.home_want_head, null);
        viewPager = (AutoScrollViewPager) headView.findViewById(R.id.viewpager);
        adapter = new ImagePagerAdapter(context);
        viewPager.setAdapter(adapter);
        mIndicator = (CirclePageIndicatorB) headView.findViewById(R.id.indicator);
        mIndicator.setViewPager(viewPager);
        viewPager.setInterval(2000);
        viewPager.startAutoScroll();
    }

    /**
     * 初始化轮播图片
     * 
     */
    public void setImageData(ArrayList<LbtBean> adlist)
    {
        // A null list is ignored and the current banners stay; an empty list clears them.
        if (adlist != null)
        {
            list.clear();
            for (int i = 0; i < adlist.size(); i++)
            {
                list.add(adlist.get(i));
            }
            adapter.setData(list);
        }
    }

    public View getView()
    {
        return headView;
    }

}
