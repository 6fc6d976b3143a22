/*
 * Shows a paged list of gift packages fetched from a server, optionally filtered by a keyword
 * typed into a header search box, and shows the last unfiltered first page from a local database
 * before the network answers. Refresh, pull-to-refresh, search, search cancel, retry and load-more
 * all go through loadDataFromServer; the shared fields pageNum, searchTitle and loadMore decide
 * which page is requested, which filter applies and how a failure is shown. Each successful
 * response replaces or extends the base class's modules list and refreshes the adapter, whose
 * ViewHolder turns each item's claim state and count into button text and background. Tapping a
 * row opens a detail screen for a result, and the count it returns updates that row in place.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.PrizeBean;
import com.cn.zenvenia.bean.PrizeRootBean;
import com.cn.zenvenia.db.PrizeBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.cn.zenvenia.widget.SearchView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ProfilePrizeCenterListActivity extends BaseTitleListActivity  implements  View.OnClickListener{
	
	private NoNetworkLayout noNetworkLayout;
	private LinearLayout networkLayout;
	private Button btn_retryRefresh;
	private TextView mSearchCancelLabel,search_title;
	private View view;
	private TextView mPrizeSearchLabel;
    private TextView mPrizeSearchNoDataLabel;
    private View mSearchEmptyLayout,mSearchTagLabel;

    private SearchView mPrizeSearchView;
    /**
     * Next page to request, counting from 1; reset to 1 before every refresh and incremented after
     * every successful response, so once page 1 has loaded it holds 2 for the next load-more.
     */
    private int pageNum = 1;
    /**
     * searchTitle is the trimmed keyword; it is sent as a filter only while non-empty.
     */
    private String searchTitle,prizeId;
    /**
     * hasNetwork records whether the last completed request reached the server; loadMore is set
     * when each request starts and tells a failure whether to show the full no-network screen or a
     * footer error.
     */
    private boolean hasNetwork = true, loadMore = false;
    /**
     * Created anew in each onResume; onPause calls stop on it, so it must run only after a resume
     * has set it.
     */
    private ShakeListener mShakeListener = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy.
		LogManager.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_prize_center_list);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		noNetworkLayout = (NoNetworkLayout) findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		mSearchCancelLabel = (TextView) findViewById(R.id.mSearchCancelLabel);
		mSearchCancelLabel.setOnClickListener(this);
		// One placeholder image covers loading, empty URI and failure; the options are kept in
		// memory and on disk and are reused by every row's image load.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.denglutouxiang)
		.showImageForEmptyUri(R.drawable.denglutouxiang)
		.showImageOnFail(R.drawable.denglutouxiang)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
		setTitle("礼包中心");
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSearchCancelLabel.setVisibility(View.GONE);
    	// Cached items go in first so the list is not empty while waiting; a successful refresh
    	// clears the list and replaces them.
    	loadDataFromDB();
		loadDataFromServer(true);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels requests in the app's shared queue tagged with the list route string.
		MyApplication.getHttpQueues(). cancelAll("gift/list");
	}
	
	
	private void initShakeUtils(){
		LogBean logBean = new LogBean(this, "gl", "g", "l", "sf", "p", "l", "", 0);
		mShakeListener = new ShakeListener(this, logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
				@Override
				public void onShake() {
					mShakeListener.doShake(ProfilePrizeCenterListActivity.this);
				}
			});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initShakeUtils();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
	}
	
	@Override
	public void addRefreshHeaderView(ListView refreshListView) {
		super.addRefreshHeaderView(refreshListView);
		// Inflated without a parent and added as a list header, so the search box, result-count
		// label and empty-result layout scroll with the items.
		view = LayoutInflater.from(this).inflate(R.layout.layout_prize_header_search, null);
		mPrizeSearchLabel = (TextView) view.findViewById(R.id.mPrizeSearchLabel);
        mPrizeSearchNoDataLabel = (TextView) view.findViewById(R.id.mPrizeSearchNoDataLabel);
        mSearchEmptyLayout = view.findViewById(R.id.mSearchEmptyLayout);
        mSearchTagLabel = view.findViewById(R.id.mSearchTagLabel);
        mSearchEmptyLayout.setVisibility(View.GONE);
        mPrizeSearchLabel.setVisibility(View.GONE);
        mPrizeSearchView = (SearchView) view.findViewById(R.id.mPrizeSearchView);
        search_title = (TextView) view.findViewById(R.id.search_title);

        mPrizeSearchView.getText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a query;
                // whitespace-only text passes the length check but trims to empty, so the request
                // goes out without a keyword. Returning false leaves the event unconsumed, so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Editable s = mPrizeSearchView.getText().getText();
                    if(s.length() > 0){
                    	searchTitle = s.toString().trim();
						pageNum = 1;
						loadDataFromServer(true);
                    }else {
						return false;
					}
                    return false;
                }
                return false;
            }
        });
        mPrizeSearchView.getText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

                // The hint label shows only while the box is empty.
                if (s.length() > 0) {
                    search_title.setVisibility(View.GONE);
                } else {
                    search_title.setVisibility(View.VISIBLE);
                }
			}
		});
        refreshListView.addHeaderView(view);
	}
	
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onRefresh(refreshView);
		// Pulling restarts from page 1 but keeps the current keyword.
		pageNum = 1;
		loadDataFromServer(true);
		LogBean logBean = new LogBean(this, "gl", "g", "l", "gl", "g", "l", "refresh", 0);
		LogManager.log(logBean);
	}	
	
	/**
	 * 从服务器加载数据
	 */
	public void  loadDataFromServer(final boolean isRefresh) {
		// A refresh (isRefresh true) is not a load-more; the flag stays as set until the next
		// request starts.
		loadMore = !isRefresh;
		VolleyStringRequest<PrizeRootBean> volleyStringRequest = new VolleyStringRequest<PrizeRootBean>();
		volleyStringRequest.put("r", "gift/list");
		volleyStringRequest.put("page", pageNum);
		volleyStringRequest.put("size", 10);
		// The cancel label is visible exactly while a keyword filter is active.
		if(!TextUtils.isEmpty(searchTitle)){
			try {
				volleyStringRequest.put("searchTitle", searchTitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSearchCancelLabel.setVisibility(View.VISIBLE);
		}else{
			mSearchCancelLabel.setVisibility(View.GONE);
		}
		volleyStringRequest.requestGet(this, PrizeRootBean.class, new VolleyCallback<PrizeRootBean>(this) {
			@Override
			public void onSuccess(PrizeRootBean result) {
				closeProgress();
				// A non-zero code shows the server's error text and leaves the list untouched; the
				// network layout is still restored below because the server did answer.
				if(result.getCode() == 0){
					// Per the case comments, 0 is the plain list, 1 a search with hits (count
					// label shown) and 2 a search with no hits (empty layout naming the keyword).
					// Search results are logged only on a refresh, i.e. the first page of a query,
					// not on each load-more.
					switch (result.getExtraInfo().getOtherType()) {
					case  0://获取成功
						mSearchEmptyLayout.setVisibility(View.GONE);
						mPrizeSearchLabel.setVisibility(View.GONE);
						break;
					case  1://搜索查询成功
						mSearchEmptyLayout.setVisibility(View.GONE);
						mPrizeSearchLabel.setVisibility(View.VISIBLE);
						mPrizeSearchLabel.setText("找到相关礼包" + result.getExtraInfo().getCountTotal() + "个");
						if (isRefresh) {
							LogBean logBean = new LogBean(ProfilePrizeCenterListActivity.this, "gl", "g", "l", "gsl", "g", "l", "input", 0);
							LogDetail logDetail = new LogDetail();
							logDetail.setKeyword(searchTitle) ;
							logDetail.setSize(result.getExtraInfo().getCountTotal());
							logBean.setDetail(logDetail);
							LogManager.log(logBean);
						}
						break;
					case  2://搜索查询无数据
						mSearchEmptyLayout.setVisibility(View.VISIBLE);
						mPrizeSearchLabel.setVisibility(View.GONE);
						mPrizeSearchNoDataLabel.setText("未能找到‘"+ searchTitle +"’相关的礼包");
						if (isRefresh) {
							LogBean logBean = new LogBean(ProfilePrizeCenterListActivity.this, "gl", "g", "l", "gsl", "g", "l", "input", 0);
							LogDetail logDetail = new LogDetail();
							logDetail.setKeyword(searchTitle) ;
							logDetail.setSize("0");
							logBean.setDetail(logDetail);
							LogManager.log(logBean);
						}
						break;

					default:
						break;
					}
					// Clearing before adding makes the new page 1 replace earlier or cached items;
					// the database cache is rewritten only for an unfiltered list, so search
					// results never overwrite it.
					if (isRefresh) {
						pageNum = 1;
						modules.clear();
						mPullToRefresh.onRefreshComplete();
						if (result.getExtraInfo().getOtherType() == 0) {
							PrizeBeanController.deleteAll();
							PrizeBeanController.addOrUpdate(result.getResults());
						}
					}
					// Page size is 10: fewer than 10 results marks the last page, while exactly 10
					// keeps the footer loadable even if the next page turns out empty.
					if (result.getResults().size() < 10) {
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					}else {
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					// After page 1 this becomes 2, and the next load-more requests page 2.
					pageNum++;
					modules.addAll(result.getResults());
					mAdapter.notifyDataSetChanged();
				}else {
					showToast(result.getError());
				}
				hasNetwork = true;
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			};

			@Override
			public void onFailure(VolleyError error) {
				// Stops the pull indicator in both the refresh and the load-more case.
				mPullToRefresh.onRefreshComplete();
				closeProgress();
				hasNetwork = false;
				Toast.makeText(ProfilePrizeCenterListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		// Shown after the request is queued; both callbacks close it.
		showProgress("正在加载");
	}

	//加载本地数据
	private void loadDataFromDB() {
		// A null or empty result leaves the list unchanged.
		ArrayList<PrizeBean> prizeBeans = PrizeBeanController.queryAll();
        if (prizeBeans != null && prizeBeans.size() > 0) {
			modules.addAll(prizeBeans);
		}
	}
	
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so views are looked up only once per
		// row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(R.layout.layout_prize_list_item, null);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}
	
	public class ViewHolder extends QBaseViewHolder {

		private Button mPrizeItemGetBtn;
		private RoundImageView mPrizeItemIconImg;
		private TextView mPrizeItemTitleLabel;
		private TextView mPrizeItemLabelLabel;
		private TextView mPrizeItemCountLabel;

		@Override
		public void initializeView(View currentView) {
			mPrizeItemGetBtn = (Button) currentView.findViewById(R.id.mPrizeItemGetBtn);
			mPrizeItemIconImg = (RoundImageView) currentView.findViewById(R.id.mPrizeItemIconImg);
			mPrizeItemTitleLabel = (TextView) currentView.findViewById(R.id.mPrizeItemTitleLabel);
			mPrizeItemLabelLabel = (TextView) currentView.findViewById(R.id.mPrizeItemLabelLabel);
			mPrizeItemCountLabel = (TextView) currentView.findViewById(R.id.mPrizeItemCountLabel);
		}

		@Override
		public void initializeData(int position) {
			// position indexes modules directly; the header offset is already removed by the list.
			final PrizeBean prize = (PrizeBean) modules.get(position);
			imageLoader.displayImage(prize.getImages(), mPrizeItemIconImg, options);
			mPrizeItemTitleLabel.setText(prize.getTitle());
			mPrizeItemLabelLabel.setText("礼包内容:" + prize.getLabel());
			mPrizeItemCountLabel.setText(prize.getGiftCodeCountValue());
			// isGet "0" with count "3" gives the claim button; isGet "1" with count "3" gives the
			// grey claimed button; count "0" gives a grey button showing the count value whatever
			// isGet is.
			if(prize.getIsGet().equals("0") && !prize.getGiftCodeCount().equals("0")){
				mPrizeItemGetBtn.setText("领取");
				mPrizeItemGetBtn.setBackgroundResource(R.drawable.jihuoma_anniu);
			}else if(!prize.getIsGet().equals("0") && !prize.getGiftCodeCount().equals("0")){
				mPrizeItemGetBtn.setText("已领取");
				mPrizeItemGetBtn.setBackgroundResource(R.drawable.btn_cacel_gray_round_bg);
			}else {
				mPrizeItemGetBtn.setText(prize.getGiftCodeCountValue());
				mPrizeItemGetBtn.setBackgroundResource(R.drawable.btn_cacel_gray_round_bg);
			}
		}
		
	
	}

	@Override
	public boolean isShouldLoadMore() {
		// Load-more is always enabled; the footer status decides whether it is offered.
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// The footer shows loading only if the last request succeeded, but the request is sent
		// either way.
		if(hasNetwork)
			notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
		loadDataFromServer(false);
        LogBean logBean = new LogBean(this, "gl", "g", "l", "gl", "g", "l", "more", 0);
        LogManager.log(logBean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Going through the adapter lets the ListView's header-wrapping adapter map the position;
		// it returns null for the header row, which the check ignores.
		PrizeBean bean = (PrizeBean) parent.getAdapter().getItem(position);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(this, PrizeDetailActivity.class);
		intent.putExtra("key_prize_id", bean.getId());
		// The detail screen sends this index back, so only that row needs updating.
		intent.putExtra("key_position", modules.indexOf(bean));
		startActivityForResult(intent, 200);
		
		// The id is parsed as an int for the log entry; a non-numeric id throws
		// NumberFormatException here, after the detail screen has been started.
		LogBean logBean = new LogBean(this, "gl", "g", "l", "gd", "g", "d", "", Integer.parseInt(bean.getId()));
		LogManager.log(logBean);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 matches the request code used when opening the detail screen.
		if(requestCode == 200 && resultCode == Activity.RESULT_OK){
			int position = data.getIntExtra("key_position", -1);
			int giftCount = data.getIntExtra("key_giftcount", -1);
            if(position != -1){
            	PrizeBean bean = (PrizeBean) modules.get(position);
            	// With an old count of 5: a returned 0 sets isGet "2", 4 sets "1", and 5 or more
            	// sets "0"; the stored count then becomes the returned value.
            	int oldGiftCount = Integer.valueOf(bean.getGiftCodeCount());
            	if(giftCount == 0)
            		bean.setIsGet("2");
            	else if(giftCount < oldGiftCount)
            		bean.setIsGet("1");
            	else
            		bean.setIsGet("0");
            	bean.setGiftCodeCount(giftCount + "");
            	mAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mSearchCancelLabel:
			cancel();
			break;
			
		case R.id.mPrizeSearchEdt:
			goSearch();
			break;
			case R.id.btn_retryRefresh:
				pageNum = 1;
				loadDataFromServer(true);
				// The new request is asynchronous, so hasNetwork here still reflects the previous
				// completed request.
				if(hasNetwork){
					noNetworkLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
				break;
		default:
			break;
		}
	}
	
	private void cancel(){
		// Clearing the box also makes afterTextChanged show the hint again; the list then reloads
		// page 1 without a filter.
		mPrizeSearchView.setText(null);
		searchTitle = "";
		pageNum = 1;
		loadDataFromServer(true);
	}

	private void goSearch() {
		Intent intent = new Intent(this, PrizeSearchActivity.class);
		startActivity(intent);
	}
	private void showNoNetWorkLayout(boolean hasNetwork,NoNetworkLayout noNetworkLayout,LinearLayout networkLayout) {
		// A failed first page or refresh swaps in the full no-network screen.
		if (!hasNetwork&&!loadMore) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
		// A failed load-more keeps the list visible, shows a toast and sets the footer to its
		// error state.
		if(!hasNetwork&&loadMore) {
			Toast.makeText(this,"网络异常！",Toast.LENGTH_SHORT).show();
			notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
		}

	}
}
