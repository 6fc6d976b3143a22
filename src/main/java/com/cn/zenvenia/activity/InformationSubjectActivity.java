/*
 * Shows the items of one special, whose id, thumbnail and title arrive as intent extras from
 * InformationSpecialListActivity, in a two-column grid under a cover-image header. initializeView
 * reads the extras and builds the grid, and initializeData shows the cover and calls
 * loadDateFromServer for the first page. Refresh and load-more both go through loadDateFromServer.
 * They share pageNum with its callback, which resets it on a refreshed first page and lowers it
 * after an empty or failed load-more. A shake listener is created on each resume and stopped on
 * each pause, and pending requests for this screen are cancelled in onStop.
 */
package com.cn.zenvenia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.InformationSubjectAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.SubjectDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationSubjectActivity extends BaseTitleActivity
{
	private XRecyclerView information_subject_recycleView;
	private BaseRecycleAdapter<?> baseRecycleAdapter;
	private ScaleInAnimatorAdapter<?> scaleInAnimatorAdapter;
	/**
	 * Shared with InformationSubjectAdapter, so the callback changes this list in place and then
	 * notifies scaleInAnimatorAdapter to redraw.
	 */
	private ArrayList<Object> informationSubjectList = new ArrayList<Object>();

	private ImageView  ri_header_image;

	/**
	 * These three are overwritten from the intent extras in initializeView; id is sent as the
	 * request's id parameter.
	 */
	private String id = "";
	private String thumbnail = "";
	private String title = "";

	/**
	 * One-based page for load-more requests; a refresh always asks for page 1 regardless of this
	 * value.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private ShakeListener mShakeListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// options is an inherited field; the same placeholder drawable covers loading, empty
		// address and failure, and RGB_565 stores two bytes per pixel instead of four for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.jiazaitu)
				.showImageForEmptyUri(R.drawable.jiazaitu)
				.showImageOnFail(R.drawable.jiazaitu)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		LogManager.registerActivity(this);
	}

	public void setContentView()
	{
		setContentView(R.layout.activity_information_suject);
	}

	public void initializeView()
	{
		super.initializeView();

		// The keys read here match the ones InformationSpecialListActivity puts in its bundle.
		Bundle bundle = this.getIntent().getExtras();

		id = bundle.getString("id");
		thumbnail = bundle.getString("thumbnail");
		Log.i("thumbnail", "thumbnail111 = "+thumbnail);
		title = bundle.getString("title");

		setTitle(title);

		information_subject_recycleView = (XRecyclerView) findViewById(R.id.information_subject_recycleView);
		information_subject_recycleView
				.setRefreshProgressStyle(22);
		information_subject_recycleView.setPullRefreshEnabled(true);
		information_subject_recycleView
				.setLoadingMoreProgressStyle(7);
		information_subject_recycleView
				.setLayoutManager(new GridLayoutManager(this, 2));
		baseRecycleAdapter = new InformationSubjectAdapter(this,
				informationSubjectList);
		scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(baseRecycleAdapter,
				information_subject_recycleView);
		information_subject_recycleView.setAdapter(scaleInAnimatorAdapter);
		information_subject_recycleView.setLoadingListener(loadingListener);
		// Inflated without a parent and handed to the XRecyclerView as its header row.
		View headerView =LayoutInflater.from(this).inflate(R.layout.header_subject_gridview,null);
		ri_header_image = (ImageView)headerView.findViewById(R.id.ri_header_image);
		information_subject_recycleView.addHeaderView(headerView);
		ri_header_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Toast.makeText(InformationSubjectActivity.this, "我仅仅是一张封面图哦。", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void initializeData()
	{
		super.initializeData();
		// With no thumbnail, the cover keeps whatever the header layout shows and no image load
		// starts.
		if (!TextUtils.isEmpty(thumbnail))
		{
			imageLoader.displayImage(thumbnail, ri_header_image, options);
		}
		loadDateFromServer(false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh listener is built on every resume, and onPause stops the current one, so only
		// one is active at a time.
		initShakeUtils();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mShakeListener.stop();
	}

	//摇一摇工具类的初始化
	private void initShakeUtils(){
		// Passing the LogBean records that the page was shown, as the existing note says; its
		// string arguments are passed through as they stand.
		LogBean logBean = new LogBean(this,"mtd","m","l","sf","p","l","",0);
		//传递logbean是确认页面的曝光
		mShakeListener = new ShakeListener(this,logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				mShakeListener.doShake(InformationSubjectActivity.this);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels requests in the shared queue tagged with the same string this screen sends as
		// its r parameter, so no callback runs after the screen is hidden.
		MyApplication.getHttpQueues().cancelAll("special/getMessageListBySpecial");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	private void loadDateFromServer(final boolean isLoadMore)
	{
		VolleyRequest<RootListBean<SubjectDetailBean>> volleyRequest = new VolleyRequest<>();
		volleyRequest.put("r","special/getMessageListBySpecial");
		volleyRequest.put("id", id);
		// Load-more sends pageNum, which onLoadMore has already raised; a refresh sends 1, for
		// example pageNum 2 raised to 3 for load-more, then a refresh still asks for page 1.
		volleyRequest.put("page", isLoadMore ? pageNum : 1);
		volleyRequest.put("size", pageSize);
		volleyRequest.requestGet(this, SubjectDetailBean.class, new VolleyCallback<RootListBean<SubjectDetailBean>>(this)
		{
			@Override
			public void onSuccess(RootListBean<SubjectDetailBean> response)
			{
				List<SubjectDetailBean> result = response.getResults();
				if (isLoadMore)
				{
					if (result  != null && result.size() > 0)
					{
						informationSubjectList.addAll(result);
						scaleInAnimatorAdapter.notifyDataSetChanged();
					}
					else
					{
						// An empty page lowers pageNum back, for example from 3 to 2, so the next
						// load-more asks for page 3 again.
						pageNum = pageNum - 1;
						Toast.makeText(InformationSubjectActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
					}
					information_subject_recycleView.loadMoreComplete();
				}
				else
				{
					closeProgress();
					if (result != null && result.size() > 0)
					{
						// A refreshed first page with data resets paging and replaces the whole
						// list; an empty first page keeps the old items.
						pageNum = 1;
						informationSubjectList.clear();
						informationSubjectList.addAll(result);
						scaleInAnimatorAdapter.notifyDataSetChanged();
					}
					information_subject_recycleView.refreshComplete();
				}
			}

			@Override
			public void onFailure(VolleyError error)
			{
				if (isLoadMore)
				{
					// Undoes the increment made in onLoadMore so the failed page is asked for
					// again next time.
					pageNum = pageNum - 1;
					information_subject_recycleView.loadMoreComplete();
				}
				else
				{
					closeProgress();
					information_subject_recycleView.refreshComplete();
				}
			}
		}, true);
	}

	XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener()
	{
		@Override
		public void onRefresh()
		{
			InformationSubjectActivity.this.loadDateFromServer(false);
			LogBean logBean = new LogBean(InformationSubjectActivity.this, "mtd", "m", "l", "mtd", "m", "l", "refresh", 0);
			LogManager.log(logBean);
		}

		@Override
		public void onLoadMore()
		{
			// The page is raised before the request, and the callback lowers it again on an empty
			// page or on failure.
			pageNum = pageNum + 1;
			InformationSubjectActivity.this.loadDateFromServer(true);
			LogBean logBean = new LogBean(InformationSubjectActivity.this, "mtd", "m", "l", "mtd", "m", "l", "more", 0);
			LogManager.log(logBean);
		}
	};

}
