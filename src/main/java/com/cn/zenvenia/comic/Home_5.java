/*
 * Fragment showing three shelves (recently read, collected and downloaded comics), each with a
 * count and a grid of up to three covers. onCreateView inflates the layout. initview binds the
 * views and stretches the three sections to screen width. initdata fills the download shelf from
 * locally kept sets and asks the server for the read and collection shelves, which arrive
 * asynchronously through loadDataFromServer. Tapping a cover opens the comic detail page, while
 * tapping a section or its more link opens the full list activity at a tab index.
 */
package com.cn.zenvenia.comic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.download.DownloadCatoonSetListActivity;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.information.entity.InformationExtraInfoBean;
import com.cn.zenvenia.bean.CartoonSetBean;

import java.util.ArrayList;
import java.util.List;

public class Home_5 extends Fragment implements View.OnClickListener {

	/**
	 * Caps every shelf: bindDownloadData keeps at most this many local items, and
	 * loadDataFromServer asks the server for a page of this size.
	 */
	private static final int DEFAULT_ITEM_NUMS = 3; // 默认每个item的数量
	private GridView gridReadHistory; // 最近阅读
	private GridView gridDownloadHistory; // 最近下载
	private GridView gridCollectionHistory; // 最近收藏
	private TextView collectionTotals; // 收藏总量
	private TextView downloadTotals; // 下载总量
	private TextView readTotals; // 阅读总量
	private LinearLayout readMore; // 阅读更多
	private LinearLayout collectionMore; // 收藏更多
	private LinearLayout downloadMore; // 下载更多
	private LinearLayout download_layout;
	private LinearLayout collect_layout;
	private LinearLayout history_layout;
	private View view;
	/**
	 * Kept as a field because the download grid's click listener reads items from it; each run of
	 * initdata replaces it.
	 */
	private ComicAdapter downloadAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_5, null);
		// Order matters: initview must fill the view fields before initdata and initevent use
		// them.
		initview();
		initdata();
		initevent();
		return view;
	}

	/**
	 * 布局
	 */
	private void initview() {
		gridReadHistory = (GridView) view.findViewById(R.id.Yd_mygrid);
		gridDownloadHistory = (GridView) view.findViewById(R.id.XZ_mygrid);
		gridCollectionHistory = (GridView) view.findViewById(R.id.Sc_mygrid);
		collectionTotals = (TextView) view.findViewById(R.id.SC_nub);
		downloadTotals = (TextView) view.findViewById(R.id.XZ_nub);
		readTotals = (TextView) view.findViewById(R.id.YD_nub);
		readMore = (LinearLayout) view.findViewById(R.id.YD_gengduo);
		collectionMore = (LinearLayout) view.findViewById(R.id.SC_gengduo);
		downloadMore = (LinearLayout) view.findViewById(R.id.XZ_gengduo);
		download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
		collect_layout = (LinearLayout) view.findViewById(R.id.collect_layout);
		history_layout = (LinearLayout) view.findViewById(R.id.history_layout);

		// The casts require each section's parent to be a LinearLayout; the width comes from
		// MyApplication.screenWidth, so each section spans the full screen width.
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) download_layout
				.getLayoutParams();
		param1.width = MyApplication.screenWidth;
		download_layout.setLayoutParams(param1);

		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) collect_layout
				.getLayoutParams();
		param2.width = MyApplication.screenWidth;
		collect_layout.setLayoutParams(param2);

		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) history_layout
				.getLayoutParams();
		param3.width = MyApplication.screenWidth;
		history_layout.setLayoutParams(param3);
	}

	/**
	 * 数据加载
	 */
	@SuppressWarnings("deprecation")
	private void initdata() {
		// Downloads come from local state rather than the server, and the list may be null or
		// empty.
		List<CartoonSetBean> cartoonSetBeanList = MyApplication
				.getDownloadCartoonSetList();
		// A non-empty list shows its size and the grid. An empty or missing list shows 0 and
		// hides the grid.
		if (cartoonSetBeanList != null && !cartoonSetBeanList.isEmpty()) {
			downloadTotals.setText(cartoonSetBeanList.size() + "");
			gridDownloadHistory.setVisibility(View.VISIBLE);
		} else {
			downloadTotals.setText("0");
			gridDownloadHistory.setVisibility(View.GONE);
		}

		// The count above shows the full list size, but the adapter gets at most DEFAULT_ITEM_NUMS
		// items from bindDownloadData; "SD" is passed where the server shelves pass their url.
		downloadAdapter = new ComicAdapter(
				Home_5.this.getActivity(), bindDownloadData(cartoonSetBeanList),
				"SD");
		gridDownloadHistory.setAdapter(downloadAdapter);
		// The tapped item is looked up in downloadAdapter at tap time, so after a resume it comes
		// from the rebuilt adapter.
		gridDownloadHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InforstripsBean inforstripsBean = (InforstripsBean) downloadAdapter
						.getItem(position);

				Intent intent = new Intent(Home_5.this.getActivity(),
						ManhuaDetailed.class); // 启动到漫画详细页面
				Bundle bundle = new Bundle();
				bundle.putInt("ID", inforstripsBean.getId()); // 将点击的条目的id传到下一个界面
				bundle.putSerializable("cartoonBean", inforstripsBean); // 将cartoonBean传到下一个界面
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 默认获取最近3条阅读记录和收藏记录, 下载默认从本地取
		loadDataFromServer(true, "cartoonReadHistory/getUserReadHistoryList");
		// Both requests run independently and may complete in either order; each response only
		// touches its own shelf's views.
		loadDataFromServer(true, "cartoonCollection/getUserCollectionList");
	}

	/**
	 * 事件加载
	 */
	private void initevent() {
		readMore.setOnClickListener(this);
		collectionMore.setOnClickListener(this);
		downloadMore.setOnClickListener(this);
		download_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		history_layout.setOnClickListener(this);
	}

	/**
	 * 绑定下载的数据(得到漫画的封面)
	 * 
	 * @param cartoonSetBeanList
	 * @return
	 */
	private ArrayList<InforstripsBean> bindDownloadData(
			List<CartoonSetBean> cartoonSetBeanList) {
		ArrayList<InforstripsBean> ar = new ArrayList<>();
		// The counter starts at 1, so with five sets the loop adds items while i is 1, 2 and 3,
		// and breaks when the fourth set sees 4; a null list gives an empty result.
		int i = 1;
		if (cartoonSetBeanList == null) {
			return ar;
		}
		for (CartoonSetBean cartoonSetBean : cartoonSetBeanList) {
			if (i++ > DEFAULT_ITEM_NUMS) {
				break;
			}
			InforstripsBean bean = new InforstripsBean(); // 一个漫画一个对象
			bean.initCartoonSetBean(cartoonSetBean);
			// Downloaded sets carry no reading position, so chapter and album ids are fixed at 0.
			bean.setChapterId(0);
			bean.setAlbumId(0);
			ar.add(bean);
		}
		return ar;
	}

	/**
	 * 获取数据
	 * 
	 * @param isRefresh
	 */
	public void loadDataFromServer(final boolean isRefresh, final String url) {
		// Always asks for page 1 with DEFAULT_ITEM_NUMS entries; the url picks the endpoint and
		// later decides which shelf the result fills.
		Request request = new Request(url, Request.RequestMethod.GET);
		request.put("page", 1);
		request.put("size", DEFAULT_ITEM_NUMS);

		request.setCallback(new JsonCallback<ComicRoot>() {
			@Override
			public void onSuccess(ComicRoot result) {
				ArrayList<InforstripsBean> list = new ArrayList<>();
				// The results are used only when the code is 0 and isRefresh is true; otherwise
				// the shelves stay as they were and the error is only printed.
				if (result.getCode() == 0) {
					if (isRefresh) {
						InformationExtraInfoBean extraInfo = result
								.getExtraInfo();
						list = result.getResults();
						if (url.equals("cartoonReadHistory/getUserReadHistoryList")) { // 如果是最近阅读
							// Each response gets a fresh adapter, held in a final local so the
							// click listener reads from the same list the grid shows.
							final ComicAdapter comicAdapter = new ComicAdapter(
									Home_5.this.getActivity(), list, url);
							// The total comes from extraInfo's countTotal, not from the returned
							// items: twelve read comics show 12 with at most three covers.
							readTotals.setText(extraInfo.getCountTotal() + "");
							if (list.size() > 0) {
								gridReadHistory.setVisibility(View.VISIBLE);
							}
							gridReadHistory.setAdapter(comicAdapter);
							gridReadHistory
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter
													.getItem(position);

											Intent intent = new Intent(
													Home_5.this.getActivity(),
													ManhuaDetailed.class); // 启动到漫画详细页面
											Bundle bundle = new Bundle();
											bundle.putInt("ID", inforstripsBean
													.getId()); // 将点击的条目的id传到下一个界面
											bundle.putSerializable(
													"cartoonBean",
													inforstripsBean); // 将cartoonBean传到下一个界面
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
						} else if (url.equals("cartoonCollection/getUserCollectionList")) { // 如果是收藏的
							collectionTotals.setText(extraInfo.getCountTotal() + "");
							if (list.size() > 0) {
								gridCollectionHistory.setVisibility(View.VISIBLE);
							}
							final ComicAdapter comicAdapter = new ComicAdapter(
									Home_5.this.getActivity(), list, url);
							gridCollectionHistory.setAdapter(comicAdapter);
							gridCollectionHistory
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter
													.getItem(position);

											Intent intent = new Intent(
													Home_5.this.getActivity(),
													ManhuaDetailed.class); // 启动到漫画详细页面
											Bundle bundle = new Bundle();
											bundle.putInt("ID", inforstripsBean
													.getId()); // 将点击的条目的id传到下一个界面
											bundle.putSerializable(
													"cartoonBean",
													inforstripsBean); // 将cartoonBean传到下一个界面
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
						}
					}
				} else {
					// 操作失败
					System.out.println(result.getError());
				}
			}

			@Override
			public void onFailure(AppException exception) {
				// Failures are only printed; the shelves keep whatever they showed before.
				System.out.println(exception);
			}
		});
		request.execute();
	}

	@Override
	public void onClick(View v) {
		// Each more link and its whole section layout open the same list activity with the same
		// index.
		switch (v.getId()) {
		case R.id.YD_gengduo:
			Intent yuedu = new Intent(Home_5.this.getActivity(),
					DownloadCatoonSetListActivity.class);
			yuedu.putExtra("index", 0);
			Home_5.this.getActivity().startActivity(yuedu);
			break;
		case R.id.SC_gengduo:
			Intent sc = new Intent(Home_5.this.getActivity(),
					DownloadCatoonSetListActivity.class);
			sc.putExtra("index", 1);
			Home_5.this.getActivity().startActivity(sc);
			break;
		case R.id.XZ_gengduo:
			Intent xz = new Intent(Home_5.this.getActivity(),
					DownloadCatoonSetListActivity.class);
			xz.putExtra("index", 2); // 0:最近阅读，1：最近收藏，2：下载
			Home_5.this.getActivity().startActivity(xz);
			break;
		case R.id.download_layout:
			Intent intent2 = new Intent(Home_5.this.getActivity(),
					DownloadCatoonSetListActivity.class);
			intent2.putExtra("index", 2);
			Home_5.this.getActivity().startActivity(intent2);
			break;
		case R.id.collect_layout:
			Intent intent3 = new Intent(Home_5.this.getActivity(),
					DownloadCatoonSetListActivity.class);
			intent3.putExtra("index", 1);
			Home_5.this.getActivity().startActivity(intent3);
			break;
		case R.id.history_layout:
			Intent intent4 = new Intent(Home_5.this.getActivity(),
					DownloadCatoonSetListActivity.class);
			intent4.putExtra("index", 0);
			Home_5.this.getActivity().startActivity(intent4);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, rebuilds the download shelf from local data and requests both server
		// shelves again.
		initdata();
	}

}
