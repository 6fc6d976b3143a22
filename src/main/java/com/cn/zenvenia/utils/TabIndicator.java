/*
 * Builds a bottom tab bar from a list of Tab beans, one TabView per entry, each given the view id
 * 100000 plus its index so clicks and lookups map back to the index by subtraction. onClick serves
 * both taps and setCurrentTab: tapping the selected tab goes to OnTabViewClickListener, tapping
 * another moves the selection and goes to OnTabClickListener. A tab-switch log entry is then
 * reported and the tapped label made bold. selectedTab drives selection and lastTab drives
 * logging.
 */
package com.cn.zenvenia.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.Tab;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;

import java.util.ArrayList;

/**
 * Description: 底部tab
 *
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener{

	private OnTabClickListener tabClickListener;

	private OnTabViewClickListener tabViewClickListener;

	private LinearLayout tabContainer;

	private LayoutParams tabLayoutParams;

	private int tabCount;

	/**
	 * -1 means nothing is selected yet, so the first selection has no previous tab to clear.
	 */
	private int selectedTab =-1;

	//统计上一次的坐标
	private int lastTab = -1;

	public TabIndicator(Context context) {
		super(context);
		this.init(context);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	/** 设置监听 */
	public void setOnTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	public void setOnTabViewClickListener(OnTabViewClickListener tabViewClickListener) {
		this.tabViewClickListener = tabViewClickListener;
	}

	/**
	 * 添加TAB
	 * @param tabs
	 */
	public void addTabs(ArrayList<Tab> tabs){
		if (!ListUtils.isNotEmpty(tabs)) {
			throw new IllegalArgumentException("the tabs should not be 0");
		}
		tabCount = tabs.size();
		for (int i = 0; i < tabCount; i++) {
			TabView buttom = new TabView(getContext());
			// These ids are how onClick, setCurrentTab and the message methods find a tab; every
			// tab shares the one weighted LayoutParams.
			buttom.setId(100000+i);
			buttom.setOnClickListener(this);
			buttom.bind(tabs.get(i));
			tabContainer.addView(buttom,tabLayoutParams);
		}
	}

	/** 隐藏通知 */
	public void showNewMessage(int index){
		TabView tabView = (TabView) findViewById(100000+index);
		tabView.hideNewMessage();
	}

	/** 显示通知(带动画) */
	public void hideNewMessage(int index){
		TabView tabView = (TabView) findViewById(100000+index);
		tabView.showNewMessageWithAnimation();
	}

	/** 初始化 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_tab_indicator, this);
		tabContainer = (LinearLayout) findViewById(R.id.mTabContainer);
		tabLayoutParams = (LayoutParams) tabContainer.getLayoutParams();
		// Weight 1 on each tab lets them split the container width equally.
		tabLayoutParams.weight=1.0f;
	}

	@Override
	public void onClick(View v) {
		int clickTab = v.getId()-100000;
		// Example: with tab 0 selected, a tap on view 100002 gives clickTab 2, which skips this
		// branch, selects view 100002, clears view 100000 and calls onTabClick with 2.
		if(tabViewClickListener!=null&&selectedTab==clickTab){
			tabViewClickListener.onTabViewClick((TabView)v,clickTab);
		}

		if (tabClickListener!=null&&selectedTab!=clickTab) {
			v.setSelected(true);
			if (selectedTab!=-1) {
				findViewById(100000+selectedTab).setSelected(false);
			}
			tabClickListener.onTabClick((TabView)v,v.getId()-100000);
			// selectedTab moves only when an OnTabClickListener is set, so without one taps never
			// change the selection.
			selectedTab =clickTab;
		}
		
		//统计
				if(lastTab!=-1){
					String fType="";//上一次
					String sType="";//当前
					String fFirstCategory="";//上一个一级分类
					String sFirstCategory="";
					String fSecondCategory="";//上一个二级分类
					String sSecondCategory="";
					
					switch (lastTab) {
					case 0:
						fType = "ml";
						fFirstCategory = "m";
						fSecondCategory = "l";
						break;
					case 1:
						fType = "crh";
						fFirstCategory = "c";
						fSecondCategory = "h";
						break;
					case 2:
						fType = "il";
						fFirstCategory = "i";
						fSecondCategory = "l";
						break;
					case 3:
						fType = "ph";
						fFirstCategory = "p";
						fSecondCategory = "h";
						break;
					}
					
					switch (clickTab) {
					case 0:
						sType = "ml";
						sFirstCategory = "m";
						sSecondCategory = "l";
						break;
					case 1:
						sType = "crh";
						sFirstCategory = "c";
						sSecondCategory = "h";
						break;
					case 2:
						sType = "il";
						sFirstCategory = "i";
						sSecondCategory = "l";
						break;
					case 3:
						sType = "ph";
						sFirstCategory = "p";
						sSecondCategory = "h";
						break;
					}
					if(lastTab!=clickTab){
						LogReporter.report(new LogBean(MyApplication.getContext(), fType, fFirstCategory, fSecondCategory,
								sType, sFirstCategory, sSecondCategory,"",0));//日志
					}
				}
				lastTab = clickTab;

		// Only the tapped tab's label paint is fake-bolded, whether or not the selection changed.
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TabView child = (TabView) tabContainer.getChildAt(i);
			TextPaint paint = child.getmTabLabel().getPaint();
			if (child.getId()-100000==clickTab) {
				paint.setFakeBoldText(true);
			}else {
				paint.setFakeBoldText(false);
			}
		}
	}

	/**
	 * 设置进入查看TAB
	 */
	public void setCurrentTab(int index){
		if (index!=selectedTab) {
			// Going through onClick keeps listener calls, logging and bolding the same as a real
			// tap; the index must belong to an added tab or findViewById returns null.
			onClick(findViewById(100000+index));
		}
	}

	/**
	 * Description: TAB点击监听
	 * 
	 */
	public interface OnTabClickListener {

		public void onTabClick(TabView tabView,int index);
	}

	/**
	 * Description: TAB中的view可以监听到子模块的点击
	 * 
	 */
	public interface OnTabViewClickListener {

		public void onTabViewClick(TabView tabView,int index);
	}


}
