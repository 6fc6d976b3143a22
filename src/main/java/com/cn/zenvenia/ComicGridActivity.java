/*
 * Loads comics for one billboard or category id from the server, twelve at a time, and shows them
 * in a grid. The grid can be pulled down to reload or pulled up for the next page. initializeData
 * reads the intent extras to pick the endpoint and empty-list message, and every load then goes
 * through loadDataFromServer. Its callback replaces or appends to the inherited modules list and
 * advances pageNum. A failed request swaps the grid for a no-network layout whose retry button
 * reloads page 1, and tapping a cell opens the detail screen for that comic.
 */
package com.cn.zenvenia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleTwoWayRefreshGridActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.downimg.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.ArrayList;

/**
 * 漫画列表
 * 
 */
public class ComicGridActivity extends BaseTitleTwoWayRefreshGridActivity implements View.OnClickListener {

	/**
	 * Page asked for by the next append; page-1 loads reset it, so it only matters for pull-up and
	 * load-more.
	 */
	private int pageNum = 1;
	public boolean isLoadMore = false;
	
	private int id=-1;
	private String fromPage = "_fromBillboard";
	private String title = "xxx榜单";
	private String serverURL = "cartoonBillBoard/getCartoonSetListByBillBoard";
	/**
	 * Used both as the size sent to the server and as the full-page test: a reply with fewer rows,
	 * say 7 of 12, marks the footer as having no more data.
	 */
	private static final int _DEFAULT_PAGE_SIZE = 12;
	private String defaultEmptyMsg = "亲，没有更多数据了哦";

	/**
	 * Set by each request callback, true on success and false on failure; the retry button reads
	 * it.
	 */
	private boolean hasNetwork = true;					//判断网络
	private NoNetworkLayout noNetworkLayout;				//无网络连接的界面
	private LinearLayout networkLayout;
	private ImageView img_Bback;
	private Button btn_retryRefresh;					//重新刷新按钮
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_comic_grid);
		
		img_Bback = (ImageView)findViewById(R.id.btn_Bback);
		img_Bback.setOnClickListener(BackClick);
		
		noNetworkLayout = (NoNetworkLayout) findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
		
		// The retry button lives inside the no-network view, so it can only be fetched after the
		// layout has been set.
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		
		btn_retryRefresh.setOnClickListener(this);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mPullToRefresh.setScrollingWhileRefreshingEnabled(true); 
		// BOTH turns on pull-down and pull-up, which route to onPullDownToRefresh and
		// onPullUpToRefresh.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void initializeData() {
		Bundle myBundle = getIntent().getExtras();  
        id = myBundle.getInt("_id");
        title = myBundle.getString("_title");
        fromPage = myBundle.getString("_fromPage");
        setTitle(title);
        
        // equalsIgnoreCase gives false for a null extra, so a missing or unknown origin keeps the
        // field defaults, which already point at the billboard endpoint.
        if("_fromBillboard".equalsIgnoreCase(fromPage)){
        	serverURL = "cartoonBillBoard/getCartoonSetListByBillBoard";
        	defaultEmptyMsg = "亲，没有更多漫画进入榜单了哦";
        }else if("_fromCategory".equalsIgnoreCase(fromPage)){
        	defaultEmptyMsg = "亲，没有更多漫画进入类别了哦";
        	serverURL = "cartoonCategory/getCartoonSetListByCategory";
        }
		loadDataFromServer(false);
	}


	/**
	 * With isLoadMore false the request asks for page 1 whatever pageNum holds; otherwise it asks
	 * for pageNum, and the callback uses the same flag to decide between replacing and appending.
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		Request request = new Request(serverURL, Request.RequestMethod.GET);
		request.put("id", id);
		request.put("page", isLoadMore ? pageNum : 1);
		request.put("size", _DEFAULT_PAGE_SIZE);
		request.setCallback(new JsonCallback<ComicRoot>() {
			@Override
			public void onSuccess(ComicRoot root) {
				// A reload empties the list before adding the new rows, so the grid then shows
				// only page 1.
				if (!isLoadMore) {
					modules.clear();
					pageNum = 1;
				}
				root.getExtraInfo();
				ArrayList<InforstripsBean> comicList = root.getResults();
				
				// Example: a page of exactly 12 rows leaves loading open; if the next page then
				// returns 0 rows, the footer switches to no more data and the empty message is
				// shown.
				if(comicList.size()<_DEFAULT_PAGE_SIZE){
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				}else{
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				
				if(comicList.size()!=0){
					modules.addAll(comicList);
					
					// The counter advances only when rows arrived, so an empty page is asked for
					// again on the next pull-up. After a reload it is 2.
					pageNum++;
				}else{
					Toast.makeText(ComicGridActivity.this, defaultEmptyMsg, Toast.LENGTH_SHORT).show();
				}
				
				refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();
				
				// Success also hides the no-network screen, which is what restores the grid after
				// a retry.
				hasNetwork = true;
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(AppException error) {
				// The list and pageNum stay as they were, so a later retry or pull starts from the
				// same state.
				handlerAppException(error);
				mPullToRefresh.onRefreshComplete();
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork,noNetworkLayout,networkLayout);
			}
		});
		request.execute();
	}
	
	

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		loadDataFromServer(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		loadDataFromServer(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Page 1 is what a reload fetches, so while pageNum is still 1 (for example after an empty
		// first load) the first append is moved on to page 2.
		if(pageNum<=1){
			pageNum=2;
		}
		loadDataFromServer(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position indexes straight into modules, the same list the adapter draws, so the bean
		// matches the tapped cell.
		InforstripsBean cartoon = (InforstripsBean) modules.get(position);
		Intent intent = new Intent(ComicGridActivity.this, ManhuaDetailed.class);
		Bundle bundle = new Bundle();
		
		// Both the id and the whole bean are passed; putSerializable needs InforstripsBean to be
		// Serializable.
		bundle.putInt("ID", cartoon.getId());
		bundle.putSerializable("cartoonBean", cartoon);
		intent.putExtras(bundle);
        startActivity(intent);  
	}

	
	class ViewHolder{
		public RoundImageView mItemImg;
		public TextView mItemLabel;
		public TextView renewalText;
		public RelativeLayout bdFlagRlay;
		public TextView bdNub;
		public TextView bdNoText;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		// A new cell inflates the item layout and keeps its child views in a ViewHolder stored as
		// the tag; a recycled cell reuses that holder instead of searching the views again.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(ComicGridActivity.this).inflate(R.layout.activity_comic_grid_item, null);
			viewHolder.mItemImg = (RoundImageView) convertView.findViewById(R.id.mhimg);
			viewHolder.mItemLabel = (TextView) convertView.findViewById(R.id.mhname);
			viewHolder.renewalText = (TextView) convertView.findViewById(R.id.renewalText);
			viewHolder.bdFlagRlay = (RelativeLayout) convertView.findViewById(R.id.bdFlagRlay);
			viewHolder.bdNub = (TextView) convertView.findViewById(R.id.bdNub);
			viewHolder.bdNoText = (TextView) convertView.findViewById(R.id.bdNoText);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Only billboard lists show the rank badge, and only on the first three cells: position 0
		// reads 1 and position 2 reads 3. Recycled cells further down get the badge hidden again.
		if("_fromBillboard".equalsIgnoreCase(fromPage)){
			if(position<3){
				viewHolder.bdFlagRlay.setVisibility(View.VISIBLE);
				Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
				viewHolder.bdNoText.setTypeface(typeface);
				viewHolder.bdNub.setText((position+1)+"");
				viewHolder.bdNub.setTypeface(typeface);
			}else{
				viewHolder.bdFlagRlay.setVisibility(View.GONE);
			}
		}
		
		InforstripsBean cartoon = (InforstripsBean) modules.get(position);
		imageLoader.displayImage(cartoon.getImages(), viewHolder.mItemImg);
		viewHolder.mItemLabel.setText(cartoon.getName());
		viewHolder.renewalText.setText(cartoon.getUpdateInfo());
		
		return convertView;
	}

	View.OnClickListener  BackClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int tag=v.getId();
			// Only the back image uses this listener, so the id check matches just that image and
			// closes the screen.
			if(tag==img_Bback.getId()){
				
				finish();
					
				}
		}
		
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_retryRefresh:		//点击重试按钮
				// The reload runs through the same callbacks, which set hasNetwork and switch the
				// layouts once the request finishes.
				loadDataFromServer(false);
				//判断网络，有网络，改变布局
				if (hasNetwork) {
					noNetworkLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * 显示断网页面
	 */
	private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
		//判断网络，没有网络，改变布局
		if (!hasNetwork) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
	}
	
}
