/*
 * Paged, searchable list of prizes. initializeData turns off pull-to-refresh and loads page 1;
 * each edit in the header search box resets to page 1 and reloads with the new text, and the
 * load-more footer fetches the next page. loadDataFromServer tags each refresh with refreshSeq so
 * that answers from superseded requests are dropped, and the server's otherType picks which header
 * banner is shown. Tapping a row opens PrizeDetailActivity for that prize.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.utilities.Trace;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.PrizeBean;
import com.cn.zenvenia.bean.PrizeRootBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

public class PrizeSearchActivity extends BaseTitleListActivity implements TextWatcher{
	
	private TextView mPrizeSearchLabel;
	private EditText mPrizeSearchEdt;
	private  TextView mPrizeSearchNoDataLabel;
	private View mSearchEmptyLayout ;
	private View mSearchTagLabel ;
	
	private String searchTitle;
	
	/**
	 * Next page to request; it goes up by one after each accepted response and is reset to 1 by a
	 * new search.
	 */
	private int pageNum = 1 ;
	
	/**
	 * Raised on every refresh and captured per request; a response whose captured value differs is
	 * ignored. Example: typing "a" then "b" sends requests 1 and 2, and if request 1 answers last,
	 * it is dropped. Load-more does not raise it.
	 */
	private int refreshSeq;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_prize_search_list);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		
	}
	

	@Override
	public void initializeData() {
		super.initializeData();
		// Pull-to-refresh is off; the list refreshes only through the first load and search edits.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		setTitle("礼包中心");
		loadDataFromServer(true);
		
		
	}
	
	@Override
	public void addRefreshHeaderView(ListView refreshListView) {
		// The header holds the search box and both banners; each banner starts hidden until a
		// response picks one.
		View v = LayoutInflater.from(this).inflate(R.layout.layout_prize_search_header, null);
		mPrizeSearchLabel = (TextView)v.findViewById(R.id.mPrizeSearchLabel);
		mPrizeSearchNoDataLabel = (TextView)v.findViewById(R.id.mPrizeSearchNoDataLabel) ;
		mPrizeSearchEdt = (EditText)v.findViewById(R.id.mPrizeSearchEdt);
		mPrizeSearchEdt.addTextChangedListener(this);
		mSearchEmptyLayout = v.findViewById(R.id.mSearchEmptyLayout);
		mSearchTagLabel =  v.findViewById(R.id.mSearchTagLabel);
		mSearchEmptyLayout.setVisibility(View.GONE);
		mPrizeSearchLabel.setVisibility(View.GONE);
		refreshListView.addHeaderView(v);
	}
	
	
	public void loadDataFromServer(final boolean isRefresh){
		if(isRefresh){
			refreshSeq++;
		}
		final int seq = refreshSeq;
		VolleyStringRequest<PrizeRootBean> volleyStringRequest = new VolleyStringRequest<PrizeRootBean>();
		volleyStringRequest.put("r", "gift/list");
		volleyStringRequest.put("page", pageNum);
		volleyStringRequest.put("size", 10);
		// An empty search text leaves out searchTitle, so clearing the box lists every prize.
		if(!TextUtils.isEmpty(searchTitle)){
			volleyStringRequest.put("searchTitle", searchTitle);
		}
		volleyStringRequest.requestGet(this,PrizeRootBean.class, new VolleyCallback<PrizeRootBean>(this) {

			@Override
			public void onSuccess(PrizeRootBean result) {
				if(seq != refreshSeq){
					return;
				}
				if(result.getCode() == 0){
					// otherType 0 hides both banners, 1 shows the match count, and 2 shows the
					// not-found message with the search text; any other value leaves the banners
					// unchanged.
					switch (result.getExtraInfo().getOtherType()) {
					case 0:
						mSearchEmptyLayout.setVisibility(View.GONE);
						mPrizeSearchLabel.setVisibility(View.GONE );
						break;
					case 1:
						mSearchEmptyLayout.setVisibility(View.GONE);
						mPrizeSearchLabel.setVisibility(View.VISIBLE);
						mPrizeSearchLabel.setText("找到相关礼包" + result.getExtraInfo().getCountTotal() + "个" );
						break;
					case 2:
						mSearchEmptyLayout.setVisibility(View.VISIBLE);
						mPrizeSearchLabel.setVisibility(View.GONE);
						mPrizeSearchNoDataLabel.setText("未能找到"+"‘" + searchTitle +"’"+"相关的礼包");
						break;
					}
					if(isRefresh){
						// Clearing only once the new data has arrived keeps the old rows on screen
						// while the request runs.
						modules.clear();
					}
					// Fewer than 5 rows marks the end even though the page size is 10; for
					// example, a page of 7 rows still allows another load-more.
					if(result.getResults().size()<5){
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					} else {
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					pageNum +=1;
					modules.addAll(result.getResults());
					mAdapter.notifyDataSetChanged();
				}else {
					showToast(result.getError());
				}
			}
			
			@Override
			public void onFailure(VolleyError error) {
				// A failure only resets the footer to loadable, and only for the current sequence;
				// nothing is shown to the user.
				if(seq == refreshSeq){
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				
			}
		});
	}
	
	
	//填充List列表填充各个控件
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(R.layout.layout_prize_search_list_item, null);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}
	//显示更多按钮
	@Override
	public boolean isShouldLoadMore() {
		return true;
	}
	//点击更多按钮
	@Override
	public void loadMoreData() {
		// Load-more requests the current pageNum without raising refreshSeq, so its answer is
		// dropped if a search starts meanwhile.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
		loadDataFromServer(false);
	}
	//跳转到礼包详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header view shifts positions; the adapter returned by the ListView accounts for it,
		// so position maps to the right bean. The header row itself has no bean.
		PrizeBean bean = (PrizeBean) parent.getAdapter().getItem(position);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(this, PrizeDetailActivity.class);
		// Titles longer than 10 characters are cut to their first 10 before "详情" is appended; a
		// 12-character title therefore loses its last two characters.
		intent.putExtra("key_title", (bean.getTitle().length() > 10 ? bean.getTitle().substring(0, 10) : bean.getTitle()) + "详情");
		intent.putExtra("key_prize_id", bean.getId());
		startActivity(intent);
	}
	//设置ListView各个控件
	public class ViewHolder extends QBaseViewHolder{
		
		private ImageView mPrizeItemIconImg;
		private TextView mPrizeItemTitleLabel;
		private TextView mPrizeItemLabelLabel;
		private TextView mPrizeItemCountLabel;
		private Button mPrizeItemGetBtn;
		
		@Override
		public void initializeView(View view) {
			mPrizeItemGetBtn = (Button)view.findViewById(R.id.mPrizeItemGetBtn);
			mPrizeItemIconImg = (ImageView)view.findViewById(R.id.mPrizeItemIconImg);
			mPrizeItemTitleLabel = (TextView)view.findViewById(R.id.mPrizeItemTitleLabel);
			mPrizeItemLabelLabel = (TextView)view.findViewById(R.id.mPrizeItemLabelLabel);
			mPrizeItemCountLabel = (TextView)view.findViewById(R.id.mPrizeItemCountLabel);
		}
		
		@Override
		public void initializeData(int position) {
			PrizeBean prize = (PrizeBean) modules.get(position);
			imageLoader.displayImage(prize.getImages(), mPrizeItemIconImg, options);
			mPrizeItemTitleLabel.setText(prize.getTitle());
			mPrizeItemLabelLabel.setText(prize.getLabel());
			mPrizeItemCountLabel.setText(prize.getGiftCodeCountValue());
			// Unclaimed with stock shows "领取", claimed with stock shows "已领取", and a count of "0"
			// shows the count text whatever the claim state is.
			if(prize.getIsGet().equals("0") && (!prize.getGiftCodeCount().equals("0"))){
				mPrizeItemGetBtn.setText("领取");
			}else if((!prize.getIsGet().equals("0")) && (!prize.getGiftCodeCount().equals("0")) ){
				mPrizeItemGetBtn.setText("已领取");
			}else{
				mPrizeItemGetBtn.setText(prize.getGiftCodeCountValue());
			}
		}

		
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Trace.e(s.toString());
		// Every keystroke starts a new search with no delay; refreshSeq keeps only the newest
		// answer.
		searchLoadDataFromServer(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	public void searchLoadDataFromServer(String s){
		this.searchTitle = s;
		pageNum = 1;
		loadDataFromServer(true);
	}
}
