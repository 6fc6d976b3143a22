/*
 * Shows the items of one category, taken from the intent id, in a three-column grid loaded page by
 * page from the server, with pull-to-refresh reloading page 1 and scrolling to the end fetching
 * the next page. When opened from the category list the screen slides in from the tapped y
 * position and loads only after that animation ends; leaving plays a slide-and-fade before finish.
 * Refresh and load-more are logged through LogManager, and a shake listener is created on each
 * resume and stopped on pause.
 */
package com.cn.zenvenia.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.CategoryDetailListAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 分类列表中点击某个分类后到显示某个分类下得所有漫画页面
 * 
 */
@SuppressWarnings("rawtypes")
public class CategoryDetailListActivity extends BaseTitleActivity implements View.OnClickListener {

	private LinearLayout layout_root;
	private ImageView generalTitleBackImg;
	private XRecyclerView category_detail_list_recycleView;
	/**
	 * Passed to CategoryDetailListAdapter; refresh replaces its contents and load-more appends,
	 * each followed by a notify call so the grid redraws.
	 */
	private ArrayList<Object> categoryDetailList = new ArrayList<Object>();
	private BaseRecycleAdapter<?> baseRecycleAdapter;
	private ScaleInAnimatorAdapter<?> scaleInAnimatorAdapter;

	private int categoryDetailListId;// 漫画分类详情Id

	/**
	 * Page requested next; onLoadMore raises it before the request and the callbacks lower it
	 * again when that page comes back empty or fails.
	 */
	private int pageNum = 1;// 当前页
	private int pageSize = 12;// 每页显示的条数

	/**
	 * Y position the screen slides in from and back to; defaults to half the screen height.
	 */
	private int clickY;
	private String title;
	private boolean isFromCategoryList;

	/** 摇一摇工具类 */
	private ShakeListener mShakeListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_category_detail_list);
	}

	@Override
	public void initializeView() {
		super.initializeView();

		categoryDetailListId = getIntent().getIntExtra("_id", 0);
		title = getIntent().getStringExtra("_title");
		clickY = getIntent().getIntExtra("clickY", (MyApplication.screenHeight / 2));
		// Defaults to true, so a caller that omits the extra gets the slide-in opening and the
		// animated exit.
		isFromCategoryList = getIntent().getBooleanExtra("isFromCategoryList", true);
		if (isFromCategoryList) {
			setTheme(R.style.AchievementStyle);
		} else {
			setTheme(R.style.AppTheme);
		}
		setTitle(title);

		layout_root = (LinearLayout) findViewById(R.id.layout_root);
		generalTitleBackImg = (ImageView) findViewById(R.id.generalTitleBackImg);
		category_detail_list_recycleView = (XRecyclerView) findViewById(R.id.category_detail_list_recycleView);
		category_detail_list_recycleView.setRefreshProgressStyle(22);
		category_detail_list_recycleView.setPullRefreshEnabled(true);
		category_detail_list_recycleView.setLoadingMoreEnabled(true);
		category_detail_list_recycleView.setLoadingMoreProgressStyle(7);
		category_detail_list_recycleView.setLayoutManager(new GridLayoutManager(this, 3));
		baseRecycleAdapter = new CategoryDetailListAdapter(this, categoryDetailList);
		// The recycler view holds this scale-in wrapper around the adapter, not the adapter
		// itself.
		scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(baseRecycleAdapter, category_detail_list_recycleView);
		category_detail_list_recycleView.setAdapter(scaleInAnimatorAdapter);
		category_detail_list_recycleView.setLoadingListener(loadingListener);

		generalTitleBackImg.setOnClickListener(this);

		// With the slide-in, the first load waits until the animation ends; otherwise it starts
		// right away.
		if (isFromCategoryList) {
			openAnimation();
		} else {
			loadDataFromServer(false);
		}
	}

	/**
	 * 下拉刷新,上滑到底部加载更多监听
	 */
	XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

		@Override
		public void onRefresh() {
			// Refresh always restarts from page 1, so after several load-more steps the list is
			// rebuilt from the first page.
			pageNum = 1;
			loadDataFromServer(false);
			//log
			LogBean logBean = new LogBean(CategoryDetailListActivity.this, "ccl", "c", "l", "ccl", "c", "l", "refresh", categoryDetailListId);
			LogManager.log(logBean);
		}

		@Override
		public void onLoadMore() {
			// Example: with pages 1 to 3 shown, pageNum becomes 4; if page 4 is empty or the
			// request fails it returns to 3, and the next load-more asks for page 4 again.
			pageNum++;
			loadDataFromServer(true);
			LogBean logBean = new LogBean(CategoryDetailListActivity.this, "ccl", "c", "l", "ccl", "c", "l", "more", categoryDetailListId);
			LogManager.log(logBean);
		}
	};

	/**
	 * 打开界面动画
	 */
	private void openAnimation() {
		// Moves the root from clickY pixels below its place up to its place in 300 ms; without
		// fill-after the view simply keeps its layout position when done.
		TranslateAnimation a = new TranslateAnimation(0, 0, clickY, 0);
		a.setDuration(300);
		a.setFillAfter(false);
		a.setRepeatCount(0);
		layout_root.startAnimation(a);

		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				loadDataFromServer(false);
			}
		});
	}

	@Override
	protected void onResume() {
		// A new ShakeListener is created on every resume, so onPause always has one to stop.
		super.onResume();
		//初始化摇一摇mShaker工具类
		initShakeUtils();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//停止摇一摇监听
		mShakeListener.stop();
	}

	/** 初始化shake */
	private void initShakeUtils() {
		LogBean logBean = new LogBean(CategoryDetailListActivity.this, "ccl", "c", "l", "sf", "p", "l", "", 0);
		// The log record built here is handed to the listener for use on shake events.
		mShakeListener = new ShakeListener(CategoryDetailListActivity.this, logBean);
		//摇一摇
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				mShakeListener.doShake(CategoryDetailListActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(CategoryDetailListActivity.this);
		// Cancels queued Volley requests tagged with this route, so list responses stop arriving
		// once the screen is gone. A screen that only stopped keeps them, so its progress dialog,
		// list loading state and pageNum are settled by the callback when it comes back.
		MyApplication.getHttpQueues().cancelAll("cartoonCategory/getCartoonSetListByCategory");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.generalTitleBackImg:
			if (isFromCategoryList) {
				exitAnimation();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 按下键盘上的返回按钮
		// Only the first back-key event is acted on; held-key repeats are ignored, and the method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFromCategoryList) {
				exitAnimation();
			} else {
				finish();
			}
		}
		return false;
	}

	private void exitAnimation() {
		// Cancels any open animation still running before the exit set starts.
		layout_root.clearAnimation();
		TranslateAnimation exitTranslateAnimation = new TranslateAnimation(0, 0, 0, clickY);
		exitTranslateAnimation.setDuration(300);
		// Both parts fill after, so the faded view stays hidden at clickY until finish runs from
		// the listener.
		exitTranslateAnimation.setFillAfter(true);

		AlphaAnimation exitAlphaAnimation = new AlphaAnimation(1, 0);
		exitAlphaAnimation.setDuration(300);
		exitAlphaAnimation.setFillAfter(true);

		// False lets each child animation keep its own interpolator rather than sharing one from
		// the set.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(exitTranslateAnimation);
		animationSet.addAnimation(exitAlphaAnimation);
		layout_root.startAnimation(animationSet);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
	}

	/**
	 * 加载网络数据
	 */
	@SuppressWarnings("unchecked")
	private void loadDataFromServer(final boolean isLoadMore) {
		// A category id of 0, the default when the extra is missing, loads nothing and shows no
		// progress.
		if (categoryDetailListId > 0) {
			// Only a full load shows the progress dialog; load-more relies on the list's own
			// footer indicator.
			if (!isLoadMore) {
				showProgress("");
			}

			VolleyRequest<RootListBean<InfoDetailBean>> volleyRequest = new VolleyRequest<RootListBean<InfoDetailBean>>();
			volleyRequest.put("r", "cartoonCategory/getCartoonSetListByCategory");
			volleyRequest.put("id", categoryDetailListId);
			volleyRequest.put("page", pageNum);
			volleyRequest.put("size", pageSize);
			volleyRequest.requestGet(this, InfoDetailBean.class, new VolleyCallback<RootListBean<InfoDetailBean>>(this) {

				@Override
				public void onSuccess(RootListBean<InfoDetailBean> categoryDetailListResBodyBean) {
					List<InfoDetailBean> result = categoryDetailListResBodyBean.getResults();
					if (isLoadMore) {
						/** 加载更多 */
						if (result != null && result.size() > 0) {
							// Appended after the items already shown; this branch notifies the
							// base adapter rather than the scale-in wrapper.
							categoryDetailList.addAll(result);
							baseRecycleAdapter.notifyDataSetChanged();
						} else {
							pageNum--;
							Toast.makeText(CategoryDetailListActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
						}
						category_detail_list_recycleView.loadMoreComplete();// 完成加载更多
					} else {
						/** 下拉刷新 */
						closeProgress();

						// A null or empty first page leaves the current items on screen instead of
						// clearing them.
						if (result != null && result.size() > 0) {
							categoryDetailList.clear();
							categoryDetailList.addAll(result);
							scaleInAnimatorAdapter.notifyDataSetChanged();
						}
						category_detail_list_recycleView.refreshComplete();//刷新完成
					}
				}

				@Override
				public void onFailure(VolleyError error) {
					// Failure undoes the page step for load-more and ends whichever loading state
					// the request began, closing the dialog only for a full load.
					if (isLoadMore) {
						pageNum--;
						category_detail_list_recycleView.loadMoreComplete();// 完成加载更多
					} else {
						closeProgress();
						category_detail_list_recycleView.refreshComplete();//刷新完成
					}
				}
			}, true);

		}
	}

}
