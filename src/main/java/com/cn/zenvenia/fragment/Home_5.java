/*
 * Shows the user's downloaded, read and collected comics as three grids on screen-wide sections.
 * Each grid holds at most three items, and a total label shows the full count. onCreateView binds
 * the views and their click handlers. onResume then builds a fresh shake listener and reloads all
 * three lists, so every return to the fragment refreshes them; onPause stops that listener.
 * Tapping a grid item opens ComicDetailActivity for that comic. Tapping a section or its "more"
 * link opens DownloadCatoonSetListActivity on the matching tab.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.zenvenia.adapter.ComicAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.ExtraInfoBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for six views: three "more" links and three section layouts.
 * onClick tells them apart by view id.
 */
public class Home_5 extends Fragment implements View.OnClickListener {

	private GridView gridReadHistory;
	private GridView gridDownloadHistory;
	private GridView gridCollectionHistory;
	private LinearLayout readMore;
	private LinearLayout collectionMore;
	private LinearLayout downloadMore;
	private TextView readTotals;
	private TextView collectionTotals;
	private TextView downloadTotals;

	private View view;
	private LinearLayout history_layout;
	private LinearLayout collect_layout;
	private LinearLayout download_layout;
	private ComicAdapter downloadAdapter;

	/**
	 * Both lists are replaced on every load by the database query result, then cut down to the
	 * first DEFAULT_ITEM_NUMS entries. They therefore hold only what the grids display, not the
	 * full history or collection.
	 */
	ArrayList<InfoDetailBean> collectList = new ArrayList<InfoDetailBean>();
	ArrayList<InfoDetailBean> historyList = new ArrayList<InfoDetailBean>();
	ExtraInfoBean collectExtraInfo = new ExtraInfoBean();
	ExtraInfoBean historyExtraInfo = new ExtraInfoBean();

	// 默认只显示3个
	private static final int DEFAULT_ITEM_NUMS = 3;
	/**
	 * Created in initShakeUtils on each onResume and stopped in onPause, so a new instance
	 * replaces the old one on every resume.
	 */
	private ShakeListener mShakeListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds a LogBean with fixed codes and id 0, then hands it to a new ShakeListener. On a
	 * shake, the listener's doShake is called with the activity the fragment is attached to at
	 * that moment.
	 */
	private void initShakeUtils() {
		
		LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h", "sf",
				"p", "l", "", 0);
		
		mShakeListener = new ShakeListener(getActivity(),logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			
			public void onShake() {
				mShakeListener.doShake(getActivity());
			}
		});
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.home_5, container, false);
		// initview must run before initevent, since initevent registers listeners on the fields
		// initview fills. Data is not loaded here; that happens in onResume.
		initview();
		initevent();
		Log.i("onResume", "onCreateView");
		return view;
	}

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
		download_layout = (LinearLayout) view
				.findViewById(R.id.download_layout);
		collect_layout = (LinearLayout) view.findViewById(R.id.collect_layout);
		history_layout = (LinearLayout) view.findViewById(R.id.history_layout);

		// Each of the three sections is widened to MyApplication.screenWidth. The cast requires
		// the section's parent to be a LinearLayout; any other parent would throw
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) download_layout.getLayoutParams();
		params.width = MyApplication.screenWidth;
		download_layout.setLayoutParams(params);

		LinearLayout.LayoutParams collectParams = (LinearLayout.LayoutParams) collect_layout.getLayoutParams();
		collectParams.width = MyApplication.screenWidth;
		collect_layout.setLayoutParams(collectParams);

		LinearLayout.LayoutParams historyParams = (LinearLayout.LayoutParams) history_layout.getLayoutParams();
		historyParams.width = MyApplication.screenWidth;
		history_layout.setLayoutParams(historyParams);
	}

	/**
	 * Runs on every onResume. It rebuilds the download grid from the application's list, then
	 * calls loadDataFromDB for the history and collection grids.
	 */
	private void initdata() {
		List<CartoonSetBean> cartoonSetBeanList = MyApplication
				.getDownloadCartoonSetList();
		// When the download list is null or empty, the total is reset to zero and grid visibility
		// is left as it already is.
		if (cartoonSetBeanList != null && !cartoonSetBeanList.isEmpty()) {
			// The label shows the full list size while the grid shows at most three items. For
			// example, five downloaded sets give the text "5" but only three grid cells.
			downloadTotals.setText(cartoonSetBeanList.size() + "");
			gridDownloadHistory.setVisibility(View.VISIBLE);
		} else {
			downloadTotals.setText("0");
		}
		downloadAdapter = new ComicAdapter(this.getActivity(),
				bindDownloadData(cartoonSetBeanList), "SD");
		gridDownloadHistory.setAdapter(downloadAdapter);

		gridDownloadHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The adapter's items are the InfoDetailBeans built by bindDownloadData. The click
				// passes both the bean and its id as extras, then logs a click event carrying that
				// id.
				InfoDetailBean inforstripsBean = (InfoDetailBean) downloadAdapter
						.getItem(position);

				Intent intent = new Intent(getActivity(),
						ComicDetailActivity.class);
				intent.putExtra("cartoonBean", inforstripsBean);
				intent.putExtra("cartoonId", inforstripsBean.getId());
				Home_5.this.startActivity(intent);
				LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h", "cd",
						"c", "d", "", inforstripsBean.getId());
				LogManager.log(logBean);
			}
		});

		// Called last, so the download grid is always set up before history and collection are
		// queried.
		loadDataFromDB();
	}

	private void initevent() {
		readMore.setOnClickListener(this);
		collectionMore.setOnClickListener(this);
		downloadMore.setOnClickListener(this);
		download_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		history_layout.setOnClickListener(this);
	}

	/**
	 * 属性绑定
	 * 
	 * @param cartoonSetBeanList
	 */
	private ArrayList<InfoDetailBean> bindDownloadData(
			List<CartoonSetBean> cartoonSetBeanList) {
		ArrayList<InfoDetailBean> detailBeans = new ArrayList<InfoDetailBean>();
		if (cartoonSetBeanList == null) {
			return detailBeans;
		}
		int j = 0;
		for (CartoonSetBean cartoonSetBean : cartoonSetBeanList) {
			j++;

			if (j > DEFAULT_ITEM_NUMS) {
				break;
			}

			InfoDetailBean bean = new InfoDetailBean();
			bean.initCartoonSetBean(cartoonSetBean);
			bean.setChapterId(0);
			bean.setAlbumId(0);
			detailBeans.add(bean);
		}
		return detailBeans;
	}

	/**
	 * History and collection follow the same steps: query, set the total to the full size, keep
	 * the first three in query order, then show the grid with a fresh adapter. The casts require
	 * the controller to return ArrayList instances; any other list type throws ClassCastException.
	 */
	public void loadDataFromDB() {
		historyList = (ArrayList<InfoDetailBean>) InfoDetailBeanController
				.queryHistory();
		if (historyList != null && historyList.size() > 0) {
			readTotals.setText(historyList.size() + "");
			// For example, seven history entries set the total to "7". tempList then takes indexes
			// 0 to 2, and historyList is replaced by those three.
			if (historyList.size() > DEFAULT_ITEM_NUMS) {
				ArrayList<InfoDetailBean> tempList = new ArrayList<InfoDetailBean>();
				for (int i = 0; i < DEFAULT_ITEM_NUMS; i++) {
					InfoDetailBean infoDetailBean = historyList.get(i);
					tempList.add(infoDetailBean);
					Log.i("loadDataFromDB", "historyList:id:"
							+ infoDetailBean.getId() + "getLastReadTime:"
							+ infoDetailBean.getLastReadTime() + " status:"
							+ infoDetailBean.getCurrentReadChapterId());
				}
				historyList = tempList;
			}
			gridReadHistory.setVisibility(View.VISIBLE);

			// Declared final so the anonymous click listener below can capture it. Its getItem
			// therefore refers to this load's trimmed list.
			final ComicAdapter comicAdapter = new ComicAdapter(getActivity(),
					historyList, "cartoonReadHistory/getUserReadHistoryList");
			gridReadHistory.setAdapter(comicAdapter);

			gridReadHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					InfoDetailBean inforstripsBean = (InfoDetailBean) comicAdapter
							.getItem(position);

					Intent intent = new Intent(getActivity(),
							ComicDetailActivity.class);
					intent.putExtra("cartoonBean", inforstripsBean);
					intent.putExtra("cartoonId", inforstripsBean.getId());
					Home_5.this.startActivity(intent);
					LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h", "cd",
							"c", "d", "", inforstripsBean.getId());
					LogManager.log(logBean);
				}
			});
		} else {
			// When history is empty the grid is hidden and the total is reset.
			gridReadHistory.setVisibility(View.GONE);
			readTotals.setText("0");
		}

		// The collection list follows the same pattern as history. Its total and grid are updated
		// independently, so one empty list does not affect the other section.
		collectList = (ArrayList<InfoDetailBean>) InfoDetailBeanController
				.queryCollection();
		if (collectList != null && collectList.size() > 0) {
			collectionTotals.setText(collectList.size() + "");
			if (collectList.size() > DEFAULT_ITEM_NUMS) {
				ArrayList<InfoDetailBean> tempList = new ArrayList<InfoDetailBean>();
				for (int i = 0; i < DEFAULT_ITEM_NUMS; i++) {
					InfoDetailBean infoDetailBean = collectList.get(i);
					tempList.add(infoDetailBean);
					Log.i("loadDataFromDB", "collectList:id:"
							+ infoDetailBean.getId() + "getCollectTime:"
							+ infoDetailBean.getCollectTime() + " status:"
							+ infoDetailBean.getCollectionStatus());
				}
				collectList = tempList;
			}
			gridCollectionHistory.setVisibility(View.VISIBLE);

			final ComicAdapter collectAdapter = new ComicAdapter(
					getActivity(), collectList,
					"cartoonCollection/getUserCollectionList");
			gridCollectionHistory.setAdapter(collectAdapter);

			gridCollectionHistory
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							InfoDetailBean inforstripsBean = (InfoDetailBean) collectAdapter
									.getItem(position);

							Intent intent = new Intent(getActivity(),
									ComicDetailActivity.class);
							intent.putExtra("cartoonBean", inforstripsBean);
							intent.putExtra("cartoonId", inforstripsBean.getId());
							Home_5.this.startActivity(intent);
							LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h", "cd",
									"c", "d", "", inforstripsBean.getId());
							LogManager.log(logBean);
						}
					});

		} else {
			// With no collected comics, the grid is hidden and the total is reset, matching the
			// empty-history case.
			gridCollectionHistory.setVisibility(View.GONE);
			collectionTotals.setText("0");
		}
	}

	/**
	 * The "more" links and section layouts share tab indexes: 0 for read history, 1 for
	 * collection, 2 for downloads. Each click logs a list-open event with id 0, using code crl,
	 * cfl or cdl for the chosen tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.YD_gengduo: {
			Intent intent = new Intent(getActivity(),
					DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 0);
			getActivity().startActivity(intent);

			LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h",
					"crl", "c", "l", "", 0);
			LogManager.log(logBean);
			break;
		}
		case R.id.SC_gengduo: {
			Intent intent = new Intent(getActivity(),
					DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 1);
			getActivity().startActivity(intent);
			LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h",
					"cfl", "c", "l", "", 0);
			LogManager.log(logBean);
			break;
		}
		case R.id.XZ_gengduo: {
			Intent intent = new Intent(getActivity(),
					DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 2);
			getActivity().startActivity(intent);

			LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h",
					"cdl", "c", "l", "", 0);
			LogManager.log(logBean);
			break;
		}
		// Behaves exactly like the download "more" link: tab index 2 and log code cdl.
		case R.id.download_layout:// 下载漫画入口点击事件
		{
			Intent intent = new Intent(getActivity(),
					DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 2);
			getActivity().startActivity(intent);

			LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h",
					"cdl", "c", "l", "", 0);
			LogManager.log(logBean);
			break;
		}
		case R.id.collect_layout: {
			Intent intent = new Intent(getActivity(),
					DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 1);
			getActivity().startActivity(intent);

			LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h",
					"cfl", "c", "l", "", 0);
			LogManager.log(logBean);
			break;
		}
		case R.id.history_layout: {
			Intent intent = new Intent(getActivity(),
					DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 0);
			getActivity().startActivity(intent);

			LogBean logBean = new LogBean(getActivity(), "cfh", "c", "h",
					"crl", "c", "l", "", 0);
			LogManager.log(logBean);
			break;
		}

		}
	}

	

	/**
	 * Stops the listener that onResume created; onResume always runs before onPause, so
	 * mShakeListener is set by then.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mShakeListener.stop();
	}

	/**
	 * The shake listener is rebuilt before the data reload. Coming back from a detail or list
	 * screen therefore shows updated totals and grids.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initShakeUtils();
		initdata();
		Log.i("onResume", "resume");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("onResume", "onStart");
	}
}
