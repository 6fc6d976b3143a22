/*
 * Builds a four-tab comic home screen and uploads the user's reading data. onCreate reads two
 * SharedPreferences files. If a user is logged in and more than 12 hours have passed since the
 * last successful upload, it posts the changed collection and read-history records as JSON.
 * onCreateView sizes a title strip from the screen width, wires tab clicks and fills a ViewPager.
 * Each page change restyles the tabs, slides an underline, may show a no-content dialog at most
 * once a day on the fourth page, and logs the move. The click listener and the page listener share
 * the isClick flag.
 */
package com.cn.zenvenia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.MyFragmentPagerAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonCollectionBean;
import com.cn.zenvenia.bean.CartoonHistoryBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.UpHistoryRootBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ComicFragment extends Fragment {

	/**
	 * Static, so every instance shares it; initViewPager replaces it with a new list each time a
	 * view is created, and the getter and setter read and write this same static.
	 */
	public static ArrayList<Fragment> fragmentsList;
	private ViewPager mPager;//页卡内容
	private ImageView iv_bottom_line;
	private ImageView tip_nocontent;
	private LinearLayout llayout_title;
	private int currIndex = 0;//当前页卡编号
	public static int tabIndex = 0;
	private Dialog dialog_nocontent;
	private View view;
	Resources resources;
	private TextView th_1, th_2, th_3, th_4;
	public static final int num = 5;
	/**
	 * Pixel width of the default display, set in onCreateView; onPageSelected derives the
	 * underline step from it, so the view must be created before any page change.
	 */
	public static int screenWidth;
	private Fragment home1;
	private Fragment fragBillboard;
	private Fragment fragCategory;
	private Fragment home5;
	private RelativeLayout layout1, layout2, layout3, layout4;
	private SharedPreferences sharefs;
	private SharedPreferences sharefs_nocontent;
	/**
	 * Epoch milliseconds of the last no-content check, loaded in onCreate and used to hold that
	 * check to one per 24 hours.
	 */
	private long nocontent_time;
	/**
	 * Upload timestamps are kept in seconds, not milliseconds, and are compared against
	 * currentTimeMillis() / 1000.
	 */
	private long lastUpdateCollectionTime;
	private long lastUpdateReadTime;
	public static CartoonSetBean cartoonSetBean = new CartoonSetBean();//该部漫画列表
	public static Fragment downloadChapterFragment = null;
	public static MyFragmentPagerAdapter adppter = null;
	private ImageView wolfskin1, wolfskin2, wolfskin3;

	public ArrayList<Fragment> getFragmentsList() {
		return fragmentsList;
	}

	public void setFragmentsList(ArrayList<Fragment> fragmentsList) {
		ComicFragment.fragmentsList = fragmentsList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_comic, container,false);
		resources = getResources();
		WindowManager wm = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		iv_bottom_line = (ImageView) view.findViewById(R.id.iv_bottom_line);
		llayout_title = (LinearLayout) view.findViewById(R.id.llayout_title);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llayout_title
				.getLayoutParams();
		// The title strip is inset by an eighth of the width on each side, leaving three quarters
		// for four tabs of 3/16 each; at 1080 px the margins are 135 and each slot is 202 (integer
		// division of 3240 by 16).
		layoutParams.leftMargin = screenWidth/8;
		layoutParams.rightMargin = screenWidth/8;
		llayout_title.setLayoutParams(layoutParams);
		
		layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
		layout4 = (RelativeLayout) view.findViewById(R.id.layout4);
		wolfskin1 = (ImageView) view.findViewById(R.id.wolfskin1);
		wolfskin2 = (ImageView) view.findViewById(R.id.wolfskin2);
		wolfskin3 = (ImageView) view.findViewById(R.id.wolfskin3);
		// Icon size comes from MyApplication.fitX and is reused below to shrink the tab layouts.
		int wolfslin_width = MyApplication.fitX(20);
		int wolfslin_height = MyApplication.fitX(19);
		int layoutWidth = (screenWidth*3)/16;
		
		RelativeLayout.LayoutParams layoutParamsW1 = (RelativeLayout.LayoutParams) wolfskin1
				.getLayoutParams();
		layoutParamsW1.width = wolfslin_width;
		layoutParamsW1.height = wolfslin_height;
		wolfskin1.setLayoutParams(layoutParamsW1);
		
		RelativeLayout.LayoutParams layoutParamsW2 = (RelativeLayout.LayoutParams) wolfskin2
				.getLayoutParams();
		layoutParamsW2.width = wolfslin_width;
		layoutParamsW2.height = wolfslin_height;
		wolfskin2.setLayoutParams(layoutParamsW2);
		
		RelativeLayout.LayoutParams layoutParamsW3 = (RelativeLayout.LayoutParams) wolfskin3
				.getLayoutParams();
		layoutParamsW3.width = wolfslin_width;
		layoutParamsW3.height = wolfslin_height;
		wolfskin3.setLayoutParams(layoutParamsW3);
		
		RelativeLayout.LayoutParams layoutParams_layout1 = (RelativeLayout.LayoutParams) layout1
				.getLayoutParams();
		// The first tab gives up half an icon width and the others a whole one; for example, with
		// a slot of 202 and an icon width of 20, layout1 is 192 and layouts 2 to 4 are 182.
		layoutParams_layout1.width = layoutWidth - wolfslin_width/2;
		layout1.setLayoutParams(layoutParams_layout1);
		RelativeLayout.LayoutParams layoutParams_layout2 = (RelativeLayout.LayoutParams) layout2
				.getLayoutParams();
		layoutParams_layout2.width = layoutWidth - wolfslin_width;
		layout2.setLayoutParams(layoutParams_layout2);
		RelativeLayout.LayoutParams layoutParams_layout3 = (RelativeLayout.LayoutParams) layout3
				.getLayoutParams();
		layoutParams_layout3.width = layoutWidth - wolfslin_width;
		layout3.setLayoutParams(layoutParams_layout3);
		RelativeLayout.LayoutParams layoutParams_layout4 = (RelativeLayout.LayoutParams) layout4
				.getLayoutParams();
		layoutParams_layout4.width = layoutWidth - wolfslin_width;
		layout4.setLayoutParams(layoutParams_layout4);
		
		// initTextView attaches listeners to layout1 to layout4, so those views must already be
		// found (done above). th_1 is highlighted by hand right after, because the pager starts on
		// page 0.
		initTextView(view);
		initViewPager(view);
		th_1.setTextColor(resources
				.getColor(R.color.frame_color));

		LinearLayout.LayoutParams layoutParamsBottomLine = (LinearLayout.LayoutParams) iv_bottom_line
				.getLayoutParams();
		// The underline is exactly one tab slot wide, so moving it by whole multiples of that slot
		// keeps it under each tab.
		layoutParamsBottomLine.width = (screenWidth*3)/16;
		iv_bottom_line.setLayoutParams(layoutParamsBottomLine);
		
		
		return view;
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(View view) {
		mPager = (ViewPager) view.findViewById(R.id.vPager);
		// The adapter uses the child fragment manager, so the four pages are nested inside this
		// fragment.
		fragmentsList = new ArrayList<Fragment>();
		home1 = new Home_1();
		fragBillboard = new BillBoardListFragment();
		fragCategory = new CategoryListFragment();
		
		home5 = new Home_5();
		// The order of adds fixes page indexes 0 to 3, which must match th_1 to th_4, layout1 to
		// layout4, the page codes in the log, and the position-3 check in onPageSelected.
		fragmentsList.add(home1);
		fragmentsList.add(fragBillboard);
		fragmentsList.add(fragCategory);
		fragmentsList.add(home5);

		adppter = new MyFragmentPagerAdapter(this.getChildFragmentManager(), fragmentsList);
		mPager.setAdapter(adppter);
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0); //显示第一页
	}

	

	/**
	 * 初始化TextView
	 */
	private void initTextView(View view) {
		th_1 = (TextView) view.findViewById(R.id.tablehost_1);
		th_2 = (TextView) view.findViewById(R.id.tablehost_2);
		th_3 = (TextView) view.findViewById(R.id.tablehost_3); 
		th_4 = (TextView) view.findViewById(R.id.tablehost_4);

		// Each listener's index is the page position it selects.
		layout1.setOnClickListener(new MyOnClickListener(0));
		layout2.setOnClickListener(new MyOnClickListener(1));
		layout3.setOnClickListener(new MyOnClickListener(2));
		layout4.setOnClickListener(new MyOnClickListener(3));

	}

	/**
	 * Switches the pager to a fixed page index when its tab is tapped.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The flag is set only when the page will really change, because ViewPager fires no
			// onPageSelected for the current page, and a stale true would label the next swipe as
			// a click.
			isClick = index != mPager.getCurrentItem();
			mPager.setCurrentItem(index);
		}
	};
	
	/**
	 * Set by a tab click and read then cleared in onPageSelected, so only the page change that
	 * follows a click is logged as "click".
	 */
	boolean isClick = false;
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// 每天最多提示一次无内容
			if (position == 3
					&& nocontent_time + 86400000L < System.currentTimeMillis()) {
				// The dialog appears only when downloads, read history and collection are all null
				// or empty; each query is called twice, once for the null test and once for the
				// size.
				if ((MyApplication.getDownloadCartoonSetList() == null || MyApplication
						.getDownloadCartoonSetList().size() == 0)
						&& (InfoDetailBeanController.queryHistory() == null || InfoDetailBeanController
								.queryHistory().size() == 0)
						&& (InfoDetailBeanController.queryCollection() == null || InfoDetailBeanController
								.queryCollection().size() == 0)) {
					dialog_nocontent = new Dialog(
							ComicFragment.this.getActivity(),
							R.style.dialog_hastitle);
					LayoutInflater layoutInflater = LayoutInflater
							.from(ComicFragment.this.getActivity());
					View layout_tip_backtop = layoutInflater.inflate(
							R.layout.layout_tip_backtop, null);
					dialog_nocontent.setContentView(layout_tip_backtop);
					tip_nocontent = (ImageView) layout_tip_backtop
							.findViewById(R.id.tip_topback);
					tip_nocontent.setImageResource(R.drawable.tip_nocontent);
					// Tapping the tip image is the way this dialog is closed.
					tip_nocontent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog_nocontent.dismiss();
						}
					});
					dialog_nocontent.show();
				}
				// The time is stored whether or not the dialog was shown, and committed
				// synchronously, so the once-a-day limit survives restarts.
				nocontent_time = System.currentTimeMillis();
				sharefs_nocontent.edit()
						.putLong("nocontent_time", nocontent_time).commit();
			}

			int scrollOffset = (screenWidth * 3) / 16;
			// Every tab is first reset to tealeaf at 14dip, then the switch raises only the
			// selected one to frame_color at 18dip.
			th_1.setTextColor(resources.getColor(R.color.tealeaf));
			th_2.setTextColor(resources
					.getColor(R.color.tealeaf));
			th_3.setTextColor(resources
					.getColor(R.color.tealeaf));
			th_4.setTextColor(resources
					.getColor(R.color.tealeaf));
			th_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			th_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			th_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			th_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			// Scales to 80% around the view's centre over 150 ms and plays once in reverse, a 300
			// ms pulse; fillAfter is false, so the text ends at full size.
			final Animation anim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setFillAfter(false);
			anim.setDuration(150);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(1);

			switch (position) {
			case 0:
				th_1.setTextColor(resources
						.getColor(R.color.frame_color));
				th_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_1.startAnimation(anim);
				break;
			case 1:
				th_2.setTextColor(resources
						.getColor(R.color.frame_color));
				th_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_2.startAnimation(anim);
				break;
			case 2:
				th_3.setTextColor(resources
						.getColor(R.color.frame_color));
				th_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_3.startAnimation(anim);
				break;
			case 3:
				th_4.setTextColor(resources
						.getColor(R.color.frame_color));
				th_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_4.startAnimation(anim);
				break;
			}
		
		// Slides from the old slot to the new one; from page 0 to page 2 with a 202 px slot it
		// moves from 0 to 404. fillAfter keeps the line there because the view itself never moves,
		// which is why the next animation starts from currIndex times the slot.
		Animation animation = new TranslateAnimation(currIndex * scrollOffset,position* scrollOffset, 0, 0);
		animation.setFillAfter(true);//True:图片停在动画结束位置
		animation.setDuration(300);
		iv_bottom_line.startAnimation(animation);
		
		// Swipes are logged as "move" unless a tab click set isClick.
		String type = "move";
		String from_page="";
		String to_page="";
		if(isClick){
			type = "click";
			isClick = false;
		}
		
		// Positions outside 0 to 3 fall to default and leave the page code as an empty string.
		switch (currIndex) {
		case 0:
			from_page = "crh";
			break;
		case 1:
			from_page = "cbh";
			break;
		case 2:
			from_page = "cch";
			break;
		case 3:
			from_page = "cfh";
			break;
		default:
			break;
		}
		
		switch (position) {
		case 0:
			to_page = "crh";
			break;
		case 1:
			to_page = "cbh";
			break;
		case 2:
			to_page = "cch";
			break;
		case 3:
			to_page = "cfh";
			break;
		default:
			break;
		}
		
		// Records the source and target page codes and whether the switch came from a click or a
		// swipe.
		LogBean logBean =  new LogBean(getActivity(), from_page,
				"c", "h", to_page,
				"c", "h", type, 0);
		LogManager.log(logBean);
		// Updated last so that the underline start and from_page above both use the previous page.
		currIndex = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Serializes the records with Gson and posts them with route parameter r. On success it stores
	 * the current time in seconds, which ends the 12-hour wait. On failure it only logs, so the
	 * stored time stays old and the next onCreate tries again.
	 */
	private void uploadCollectionStatus(ArrayList<CartoonCollectionBean> arrayList) {

		Gson gson = new Gson();
		String postData = gson.toJson(arrayList);

		VolleyStringRequest<UpHistoryRootBean> volleyStringRequest = new VolleyStringRequest<UpHistoryRootBean>();
		volleyStringRequest.put("r",
				"cartoonCollection/synUserCollectionInfo");
		volleyStringRequest.put("postData", postData);
		
		volleyStringRequest.requestPost(this.getActivity(),
				UpHistoryRootBean.class,
				new VolleyCallback<UpHistoryRootBean>(this.getActivity()) {

					@Override
					public void onSuccess(UpHistoryRootBean response) {
						Log.i("detailBeanList333", response.getMessage());
						SharedPreferences.Editor editor = sharefs.edit();
						editor.putLong("lastUpdateCollectionTime", System.currentTimeMillis() / 1000);
						editor.commit();
					}

					@Override
					public void onFailure(VolleyError error) {
						Log.i("detailBeanList444", error.toString());
					}
				});
	
	}
	
	/**
	 * Same flow as uploadCollectionStatus but for read history and its own route. Failures are
	 * ignored, leaving lastUpdateReadTime unchanged so a later onCreate retries.
	 */
	private void uploadHistory(ArrayList<CartoonHistoryBean> arrayList) {

		Gson gson = new Gson();
		String postData = gson.toJson(arrayList);

		VolleyStringRequest<UpHistoryRootBean> volleyStringRequest = new VolleyStringRequest<UpHistoryRootBean>();
		volleyStringRequest.put("r",
				"cartoonReadHistory/synUserReadInfo");
		volleyStringRequest.put("postData", postData);
		
		
		volleyStringRequest.requestPost(this.getActivity(),
				UpHistoryRootBean.class,
				new VolleyCallback<UpHistoryRootBean>(this.getActivity()) {

					@Override
					public void onSuccess(UpHistoryRootBean response) {
						Log.i("detailBeanList666", response.getMessage());
						SharedPreferences.Editor editor = sharefs.edit();
						editor.putLong("lastUpdateReadTime", System.currentTimeMillis() / 1000);
						editor.commit();
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key gives 0, which makes the first no-content check pass right away.
		sharefs_nocontent = getActivity().getSharedPreferences("sharefs_nocontent",Context.MODE_PRIVATE);
		nocontent_time = sharefs_nocontent.getLong("nocontent_time", 0);

		sharefs = getActivity().getSharedPreferences("UpdateCartoonInfoTime",Context.MODE_PRIVATE);
		// Defaults of 0 make the first run after login upload at once, since 0 plus 43200 seconds
		// is long past.
		lastUpdateCollectionTime = sharefs.getLong("lastUpdateCollectionTime",0L);
		lastUpdateReadTime = sharefs.getLong("lastUpdateReadTime", 0L);
		
		// Uploads run only for a logged-in user. 12*60*60 is 43200 seconds: with a last upload at
		// 1,000,000 s, the current second must be past 1,043,200.
		if(MyApplication.getLoginUser() != null){
			if(lastUpdateCollectionTime + (12*60*60) < System.currentTimeMillis() / 1000){
				// The query receives the last upload time in seconds and returns the records to
				// send; a null or empty result skips the request.
				List<InfoDetailBean> detailBeanList = InfoDetailBeanController.queryCollectionNeedUpdate(lastUpdateCollectionTime);
				if(detailBeanList != null && detailBeanList.size() > 0){
					ArrayList<CartoonCollectionBean> arrayList = new ArrayList<CartoonCollectionBean>();
					for (InfoDetailBean infoDetailBean : detailBeanList) {
						CartoonCollectionBean cartoonCollectionBean = new CartoonCollectionBean();
						cartoonCollectionBean.setId(infoDetailBean.getId());
						cartoonCollectionBean.setCollectionStatus(infoDetailBean.getCollectionStatus());
						cartoonCollectionBean.setCollectTime(infoDetailBean.getCollectTime());
						arrayList.add(cartoonCollectionBean);
					}
					uploadCollectionStatus(arrayList);
				}
			}
			if(lastUpdateReadTime + (12*60*60) < System.currentTimeMillis() / 1000){
				List<InfoDetailBean> detailBeanList = InfoDetailBeanController.queryHistoryNeedUpdate(lastUpdateReadTime);
				if(detailBeanList != null && detailBeanList.size() >0){
					ArrayList<CartoonHistoryBean> arrayList = new ArrayList<CartoonHistoryBean>();
					for (InfoDetailBean infoDetailBean : detailBeanList) {
						// Each history entry carries the id narrowed to int, the current chapter
						// and album, and the last read time.
						CartoonHistoryBean cartoonHistoryBean = new CartoonHistoryBean(
								infoDetailBean.getId().intValue(),
								infoDetailBean.getCurrentReadChapterId(),
								infoDetailBean.getCurrentReadAlbumId(),
								infoDetailBean.getLastReadTime());
						arrayList.add(cartoonHistoryBean);
					}
					uploadHistory(arrayList);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
    public void onResume() {
		super.onResume();
    	// onPageStart and onPageEnd use the same page name, so each resume-to-pause span is
    	// tracked as one visit.
    	TCAgent.onPageStart(getActivity(), "漫画首页");
    }

    @Override
    public void onPause() {
    	super.onPause();
    	TCAgent.onPageEnd(getActivity(), "漫画首页");
    }

}
