/*
 * Lists the articles the user has commented on, fetched from the server in pages of 10 and shown
 * in a list with the pull-to-refresh gesture turned off. initializeData and the retry button start
 * a refresh, and loadMoreData asks for the next page. Both go through loadDataFromServer, whose
 * callback updates the shared pageNum and modules list and switches between the content, empty and
 * no-network layouts. ViewHolder binds each row from modules, and tapping a row opens the
 * article's detail screen.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.information.entity.InformationCommentBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.NoContentLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProfileCommentInformationListActivity extends BaseTitleListActivity implements OnClickListener{

	private NoNetworkLayout noNetworkLayout;
	private Button btn_retryRefresh;
	/**
	 * Next page to request when loading more. A successful refresh resets it to 1, and every
	 * successful response then adds one, so after a first page of 10 it is 2.
	 */
	private int pageNum = 1;
	private NoContentLayout noContentLayout;

	private LinearLayout networkLayout;

	/**
	 * Set false on any failed request and true on any success; showNoNetWorkLayout only acts when
	 * it is false.
	 */
	private boolean hasNetwork = true;
	
	@Override
	public void setContentView() {
		// Options handed to imageLoader for every row thumbnail: one placeholder is shown while
		// loading, for an empty URI and on failure, and images are cached in memory and on disk.
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.image_load_bg)
				.showImageForEmptyUri(R.drawable.image_load_bg)
				.showImageOnFail(R.drawable.image_load_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		setContentView(R.layout.activity_profile_comment_information_list);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		setTitle("我评论过的文章");
		noNetworkLayout=(NoNetworkLayout)findViewById(R.id.noNetworkLayout);
		networkLayout=(LinearLayout)findViewById(R.id.networkLayout);
		noContentLayout=(NoContentLayout)findViewById(R.id.noContentLayout);
		noContentLayout.setTipContent("您还没有评论过文章哦~快去吐槽吧 ！");
		btn_retryRefresh=noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);

		// With the gesture disabled, refreshes come only from initializeData and the retry button,
		// and paging relies on the load-more footer.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		loadDataFromServer(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	/**
	 * A refresh (isRefresh true) always requests page 1 and replaces the list; otherwise page
	 * pageNum is requested and appended. The page size of 10 is also the threshold used below to
	 * detect the last page.
	 */
	public  void loadDataFromServer(final boolean isRefresh) {
		VolleyRequest<RootListBean<InformationCommentBean>> volleyRequest = new VolleyRequest<RootListBean<InformationCommentBean>>();
		volleyRequest.put("r", "content/withUserComment");
		volleyRequest.put("page", isRefresh ? 1 : pageNum);
		volleyRequest.put("size", 10);
		volleyRequest.requestGet(this, InformationCommentBean.class,
				new VolleyCallback<RootListBean<InformationCommentBean>>(this) {

					@Override
					public void onSuccess(RootListBean<InformationCommentBean> response) {
						List<InformationCommentBean> result = response.getResults();
						// The list is cleared before the new page is added, so a refresh replaces
						// the rows instead of duplicating them. The empty layout depends only on
						// whether this first page has items.
						if (isRefresh) {
							pageNum = 1;
							modules.clear();
							// 这个句话将会停止刷新。
							mPullToRefresh.onRefreshComplete();
							if (result != null && result.size() > 0) {
								noContentLayout.setVisibility(View.GONE);
							} else {
								noContentLayout.setVisibility(View.VISIBLE);
							}
						}
						// A page with fewer than 10 items is treated as the last one. For example,
						// 7 results set noMoreData. A last page of exactly 10 still sets
						// canLoadding, and the next request, which comes back empty, then sets
						// noMoreData.
						if (result == null || result.size() < 10) {
							notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
						} else {
							notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
						}
						// Incremented even when the page is empty or null.
						pageNum++;
						if (result != null) {
							modules.addAll(result);
						}
						mAdapter.notifyDataSetChanged();
						// Any success undoes an earlier no-network state and shows the content
						// layout again.
						hasNetwork = true;
						noNetworkLayout.setVisibility(View.GONE);
						networkLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(VolleyError error) {
						// On failure the footer shows an error and any refresh indicator stops; a
						// failed refresh also swaps in the no-network layout with its retry button.
						notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
						mPullToRefresh.onRefreshComplete();
						hasNetwork = false;
						if (isRefresh) {
							// hasNetwork is false here, so the no-network layout with its retry
							// button replaces the content. A failed load-more keeps the existing
							// rows and only shows the footer error.
							showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
						}
						Toast.makeText(ProfileCommentInformationListActivity.this, "网络异常",  Toast.LENGTH_SHORT).show();
					}
				}, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Uses Volley's tag-based cancelAll to drop queued requests tagged with this route name
		// once the screen is no longer visible.
		MyApplication.getHttpQueues().cancelAll("content/withUserComment");
	}

	/**
	 * Recycles convertView when the list passes one in. The holder is stored as the view's tag, so
	 * the child views are looked up only once per inflated row.
	 */
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(
					R.layout.profile_comment_information, null);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Data is rebound on every call, including for recycled rows, so no view keeps a previous
		// item's values.
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public boolean isShouldLoadMore() {
		// Load-more is always enabled; the footer status set in loadDataFromServer decides whether
		// the user can trigger it.
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		loadDataFromServer(false);
		
		// Records the load-more action with LogManager.
		LogBean logBean=new LogBean(this,"pmc","p", "l",
				"pmc","p","l","more",0);
		LogManager.log(logBean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped item comes from the adapter, and its embedded article supplies the id and the
		// title sent to the detail screen.
		InformationCommentBean informationCommentBean = (InformationCommentBean) ((Adapter) parent
				.getAdapter()).getItem(position);
		InformationBean bean = informationCommentBean.getMessageInfo();
		Intent intent = new Intent(this, InformationDetailActivity.class);
		intent.putExtra("key_information_id", bean.getId());
		// Titles longer than 6 characters are cut to their first 6 plus "..". A 10-character title
		// becomes 6 characters followed by "..", while a title of 6 or fewer passes unchanged.
		if (bean.getTitle().length() > 6) {
			intent.putExtra("key_title", bean.getTitle().subSequence(0, 6)+"..");
		} else {
			intent.putExtra("key_title", bean.getTitle());
		}
		startActivity(intent);
		
		// The article id is parsed as an int for the log entry, so it must be numeric text or
		// parseInt throws NumberFormatException.
		LogBean logBean=new LogBean(this, "pmc", "p", "l",
				"md","m","d","",
				Integer.parseInt(bean.getId()));
		LogManager.log(logBean);
	}
	/**
	 * Row holder that caches the thumbnail, title, praise count, date and author views of one list
	 * row.
	 */
	public class ViewHolder extends QBaseViewHolder implements OnClickListener {

		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemZanLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemAuthorLabel;
		

		@Override
		public void initializeView(View view) {
			mNewsItemIconImg = (ImageView) view
					.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) view
					.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemZanLabel = (TextView) view
					.findViewById(R.id.mNewsItemZanLabel);
			mNewsItemCreateDateLabel = (TextView) view
					.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) view
					.findViewById(R.id.mNewsItemAuthorLabel);
		}

		@Override
		public void initializeData(int position) {
			// Reads the row's item from the shared modules list by position; the text fields come
			// from the embedded article, except the date, which is the comment's own creation
			// time.
			InformationCommentBean bean = (InformationCommentBean) modules
					.get(position);
			InformationBean information = bean.getMessageInfo();
			imageLoader.displayImage(information.getImages(),
					mNewsItemIconImg, options);
			mNewsItemTitleLabel.setText(information.getTitle());
			mNewsItemAuthorLabel.setText("作者:" + information.getAuthor());
			mNewsItemCreateDateLabel
					.setText(bean.getCreateTimeValue() + "");
			mNewsItemZanLabel.setText(information.getPraiseCount() + "");
		}

		@Override
		public void onClick(View v) {
			
		}
	}

	@Override
	public void onClick(View v) {
		// Only the retry button of the no-network layout is handled, and it reruns a full refresh
		// from page 1.
		switch (v.getId()) {
		case R.id.btn_retryRefresh:
			loadDataFromServer(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Only acts when the flag is false. On true it changes nothing, because the success path
	 * resets both layouts itself.
	 */
	private void showNoNetWorkLayout(boolean isNonetwork,
			NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
		if (isNonetwork == false) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
	}
}
