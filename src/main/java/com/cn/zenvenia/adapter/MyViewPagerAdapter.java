package com.cn.zenvenia.adapter;

import android.view.View;

import java.util.List;

import base.ViewPagerAdapter;

/**
 * Pager over a fixed list of ready-made views, without page titles.
 */
public class MyViewPagerAdapter extends ViewPagerAdapter {

	public MyViewPagerAdapter(List<View> views) {
		super(views, null);
	}
}
