/*
 * Loads comics for one billboard or category id, three at a time, into a list. The list reloads on
 * pull-down and appends pages through the base class's load-more hook. initializeData reads the
 * intent extras to choose the endpoint and title, then calls loadDataFromServer. Its callback
 * fills the inherited modules list and advances pageNum after every successful reply. Failures go
 * to the base class's error handler and only end the refresh animation. Tapping a row shows a
 * toast with its position and id.
 */
package com.cn.zenvenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.downimg.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 漫画列表
 * 
 */
public class ComicListActivity extends BaseTitleListActivity{

	/**
	 * Page asked for by the next append; unlike the grid screen, it advances after every
	 * successful reply, empty or not.
	 */
	private int pageNum = 1;
	public boolean isLoadMore = false;
	
	private int id=-1;
	private String fromPage = "_fromBillboard";
	private String title = "xxx榜单";
	private String serverURL = "cartoonBillBoard/getCartoonSetListByBillBoard";
	/**
	 * A reply with fewer than three rows marks the footer as having no more data.
	 */
	private static final int _DEFAULT_PAGE_SIZE = 3;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_comic_list);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mPullToRefresh.setScrollingWhileRefreshingEnabled(true);
		// Pull-down only, so further pages come from loadMoreData rather than from a pull-up
		// gesture.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void initializeData() {
		Bundle myBundle = getIntent().getExtras();  
        id = myBundle.getInt("_id");
        title = myBundle.getString("_title");
        fromPage = myBundle.getString("_fromPage");
        
        // A missing or unknown origin keeps the default billboard endpoint.
        if("_fromBillboard".equalsIgnoreCase(fromPage)){
        	serverURL = "cartoonBillBoard/getCartoonSetListByBillBoard";
        }else if("_fromCategory".equalsIgnoreCase(fromPage)){
        	serverURL = "cartoonCategory/getCartoonSetListByCategory";
        }
        
		setTitle(title);
		loadDataFromServer(false);
	}


	private void loadDataFromServer(final boolean isLoadMore) {
		
		Request request = new Request(serverURL, Request.RequestMethod.GET);
		request.put("id", id);
		// Example: a reload fetches page 1 and leaves pageNum at 2; the next append fetches page 2
		// and leaves 3; an empty reply still moves it on to 4.
		request.put("page", isLoadMore ? pageNum : 1);
		request.put("size", _DEFAULT_PAGE_SIZE);
		request.setCallback(new JsonCallback<ComicRoot>() {
			@Override
			public void onSuccess(ComicRoot root) {
				// Only a page-1 load clears the list and restarts paging; every other request appends.
				if (!isLoadMore) {
					modules.clear();
					pageNum = 1;
				}
				root.getExtraInfo();
				ArrayList<InforstripsBean> comicList = root.getResults();
				
				if(comicList.size()<_DEFAULT_PAGE_SIZE){
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				}else{
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				
				if(comicList.size()!=0){
					modules.addAll(comicList);
				}
				pageNum++;
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();
			}

			@Override
			public void onFailure(AppException error) {
				// On failure the list and pageNum are left unchanged, so the next pull or
				// load-more repeats the same page.
				handlerAppException(error);
				mPullToRefresh.onRefreshComplete();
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
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down clears the list and reloads page 1.
		loadDataFromServer(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> list = new ArrayList<String>();
		for (int index = 0; index < modules.size(); index++) {
			InforstripsBean comic = (InforstripsBean) modules.get(index);
			list.add(comic.getImages());
		}
		showToast(String.format("点击：{position=%s, id=%s}", position, id));
	}

	
	class ViewHolder{
		public RoundImageView mItemImg;
		public TextView mItemLabel;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		// Cells are recycled through a ViewHolder kept in the view tag, so findViewById runs only
		// once for each inflated row.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(ComicListActivity.this).inflate(R.layout.activity_comic_list_item, null);
			viewHolder.mItemImg = (RoundImageView) convertView.findViewById(R.id.thumbnail);
			viewHolder.mItemLabel = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		InforstripsBean cartoon = (InforstripsBean) modules.get(position);
		imageLoader.displayImage(cartoon.getImages(), viewHolder.mItemImg);
		viewHolder.mItemLabel.setText(cartoon.getName());
		
		return convertView;
	}
}
