/*
 * Lays out a tab strip with a sliding cursor above a ViewPager from widgets_slide_tab_vew, sizing
 * the strip from the screen width. onPageScrolled slides the cursor by a fixed step per page, and
 * onPageSelected records the page, restyles the tab labels with TabColors and forwards the index
 * to the PagerSelectedListener. currentPage is shared by both callbacks, so scroll offsets are
 * measured from the last selected page.
 */
package com.cn.zenvenia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

import java.util.ArrayList;

/**
 * @ClassName: SlideTabView
 *
 */
public class SlideTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TextView cursorLabel;

	private ViewPager viewPager;

	private LinearLayout tabContainer;

	private DisplayMetrics metrics;

	private ArrayList<TextView> tabViews = new ArrayList<TextView>();

	private ArrayList<String> tabTitles = new ArrayList<String>();

	private PagerSelectedListener listener;

	/**
	 * onPageScrolled compares the scrolling position against this to tell the swipe direction.
	 */
	private int currentPage;

	private TabColors colors;

	private Context context;

	private FrameLayout tabsLayout;

	public SlideTabView(Context context) {
		super(context);
		init(context);
	}

	public SlideTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widgets_slide_tab_vew, this);
		cursorLabel = (TextView) findViewById(R.id.mHomeTabCursorLabel);
		tabContainer = (LinearLayout) findViewById(R.id.mHomeTabItemContainerLl);
		viewPager = (ViewPager) findViewById(R.id.mHomeViewPager);
		tabsLayout = (FrameLayout) findViewById(R.id.mTabs);
		metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		android.widget.RelativeLayout.LayoutParams  params = (android.widget.RelativeLayout.LayoutParams) tabsLayout.getLayoutParams();
		// On a 1080-pixel screen the tabs frame becomes 360 pixels and the item container below
		// 1080*7/18 = 420; the frame's parent must use RelativeLayout params for the cast.
		params.width = metrics.widthPixels/3;
		tabsLayout.setLayoutParams(params);
		android.widget.LinearLayout.LayoutParams containerParams = (android.widget.LinearLayout.LayoutParams) tabContainer.getLayoutParams();
		containerParams.width = metrics.widthPixels*7/18;
		tabContainer.setLayoutParams(containerParams);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		FrameLayout.LayoutParams cursorParams = (FrameLayout.LayoutParams) cursorLabel.getLayoutParams();
		// 向右边滑动
		if(currentPage==position){
			// Each page step is widthPixels*4/21, with integer division in the first term. With
			// 1080 pixels, currentPage 1 and offset 0.5: 4320/21 = 205 plus 102.857 gives a margin
			// of 307.
			cursorParams.leftMargin = (int) (currentPage*metrics.widthPixels*4/21+metrics.widthPixels*offset*4/21f);
		// 向左边滑动
		} else if(currentPage>position){
			// Toward the previous page the margin backs off by the remaining (1-offset) step: with
			// 1080 pixels, page 1 and offset 0.5, 205 - 102.857 is cast to 102.
			cursorParams.leftMargin =(int) (currentPage*metrics.widthPixels*4/21 -(1-offset)*metrics.widthPixels*4/21f);
		}
		cursorLabel.setLayoutParams(cursorParams);
	}

	@Override
	public void onPageSelected(int position) {
		this.currentPage = position;
		// 高亮
		highlightTab(position);
		if (listener!=null) {
			listener.onPageChanged(position);
		}
	}

	/**
	 * 修改tab的样式
	 * @param position
	 */
	private void highlightTab(int position) {
		for(int i=0;i<tabViews.size();i++){
			TextView textView = tabViews.get(i);
			// Every tab is reset to the normal color and plain typeface first so only one label
			// stays bold; position must index an existing entry of tabViews.
			textView.setTextColor(ContextCompat.getColor(context, colors.normalColor));
			textView.setTypeface(null);
		}
		tabViews.get(position).setTextColor(ContextCompat.getColor(context, colors.selectedColor));
		tabViews.get(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	/**
	 * 获取ViewPager
	 * @return
	 */
	public ViewPager getmHomeViewPager() {
		return viewPager;
	}

	/**
	 * 设置滑动的回调
	 * @param listener
	 */
	public void setOnPagerSelectedListener(PagerSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Description: 滑动回调方法
	 *
	 */
	public interface PagerSelectedListener {
		public void onPageChanged(int position);
	}

	/**
	 * tab的样式
	 *
	 */
	public static class TabColors {
		public int normalColor;
		public int selectedColor;
	}
}
