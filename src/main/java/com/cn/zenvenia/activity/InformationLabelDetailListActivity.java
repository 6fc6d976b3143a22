/*
 * Shows news items filtered by one label, with a grid of labels above that can switch the filter.
 * getLabel fills the label grid and getInformation fills the news list; both send paged requests
 * whose callbacks change the backing lists and then notify the adapters. tempList keeps every
 * label fetched so far, while labelList holds what the grid shows: the first four labels when
 * collapsed, all of them when expanded through show_more_click. Clicking a label resets news
 * paging to page 1, collapses the grid and reloads news for that label. Clicking a news item marks
 * it as read and opens its detail screen.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.InformationLabelAdapter;
import com.cn.zenvenia.adapter.InformationLabelDetailAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.bean.InformationLabelBean;
import com.cn.zenvenia.bean.InformationRoot;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询标签详情界面
 *
 */
public class InformationLabelDetailListActivity extends BaseTitleActivity {
	
	private ImageView back;
	/**
	 * The label that filters the news list. It comes from the "searchLabel" extra, is replaced on
	 * each label click, and is sent as the searchLabel query parameter.
	 */
	private String searchLabel = "";
	
	private XRecyclerView label_recycleView;
	private XRecyclerView label_information_recycleView;
	private InformationLabelAdapter informationLabelAdapter;
	private InformationLabelDetailAdapter informationLabelDetailAdapter;
	private ScaleInAnimatorAdapter<InformationLabelAdapter.MyViewHolder> informationLabelScaleInAnimatorAdapter;
	private ScaleInAnimatorAdapter<InformationLabelDetailAdapter.MyViewHolder>  informationDetailScaleInAnimatorAdapter;
	/**
	 * The grid adapter's backing list. It is assigned once in initializeData and afterwards
	 * changed only in place, because the adapter was built on this instance.
	 */
	private List<Object> labelList = null;
	/**
	 * Every label fetched so far. labelList equals this list in full when expanded, or its first
	 * four entries when collapsed.
	 */
	private List<Object> tempList = null;
	private List<Object> labelInformationList = null; 
	/**
	 * Page numbers for the two requests. Each is raised before a load-more and lowered again when
	 * that page comes back empty.
	 */
	private int labelPage = 1;
	private int labelInformationPage = 1;
	private ImageView  show_more,show_more_click;
	private TextView label_name;
	/**
	 * Stays true until the first non-empty label response. That response trims the grid to four
	 * labels and installs the expand/collapse click handler.
	 */
	private boolean isFirstRequest = true;
	
	private LinearLayout llayout_nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.information_label_detail_list);
		// The label must be read here, before initializeView uses it as the title. If the extra is
		// missing, searchLabel becomes null.
		searchLabel = getIntent().getStringExtra("searchLabel");
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		
		setTitle(searchLabel);
		back = (ImageView) findViewById(R.id.back);
		 label_recycleView = (XRecyclerView) findViewById(R.id.label_recycleView);
		 label_information_recycleView = (XRecyclerView) findViewById(R.id.label_information_recycleView);
	     show_more = (ImageView) findViewById(R.id.show_more);
	     show_more_click = (ImageView) findViewById(R.id.show_more_click);
	     label_name = (TextView) findViewById(R.id.label_name);
	     llayout_nodata = (LinearLayout) findViewById(R.id.llayout_nodata);
	     
	     back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	@Override
	public void initializeData() {
		super.initializeData();

		// 显示标签名称
		label_name.setText(searchLabel);
		
		labelList = new ArrayList<Object>();
		tempList = new ArrayList<Object>();
		labelInformationList = new ArrayList<Object>();
		label_recycleView.setLoadingMoreProgressStyle(7);
		// 标签不需要下拉刷新
		label_recycleView.setPullRefreshEnabled(false);
		// Load-more stays off while the grid is collapsed. The expand handler switches it on, so
		// further label pages load only while the full grid is shown.
		label_recycleView.setLoadingMoreEnabled(false);
		// Four columns, so the collapsed state of four labels fills exactly one row.
		label_recycleView.setLayoutManager(new GridLayoutManager(this, 4));
		informationLabelAdapter = new InformationLabelAdapter(this, labelList);
		// The adapter is handed the current label here, and again on every label click before it
		// is notified.
		informationLabelAdapter.clickLabel = searchLabel;
		informationLabelScaleInAnimatorAdapter = new ScaleInAnimatorAdapter<InformationLabelAdapter.MyViewHolder>(
				informationLabelAdapter, label_recycleView);
		label_recycleView.setAdapter(informationLabelScaleInAnimatorAdapter);
		informationLabelAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				
				// Positions arrive one higher than list indexes, so the first label comes in as 1
				// and reads index 0. The id is parsed as an int for the log entry, so a
				// non-numeric id throws NumberFormatException.
				LogBean logBean = new LogBean(InformationLabelDetailListActivity.this, "mldl", "m", "l", "mldl", "m", "l", "", Integer.parseInt(((InformationLabelBean)labelList.get(position - 1)).getId()));
				LogManager.log(logBean);
				labelInformationPage = 1;
				searchLabel = ((InformationLabelBean)labelList.get(position - 1)).getName();
				setTitle(searchLabel);
				label_name.setText(searchLabel);
				// Switching labels returns the grid to its collapsed state: the tag, load-more and
				// icon go back to their collapsed values, and labels past the fourth are removed.
				show_more.setTag("展开");
				label_recycleView.setLoadingMoreEnabled(false);
				// With ten labels in tempList, this removes tempList indexes 4 to 9 from labelList
				// and leaves the first four. With four or fewer labels the sublist is empty and
				// nothing changes.
				labelList.removeAll(tempList.subList(Math.min(4, tempList.size()), tempList.size()));
				show_more.setImageResource(R.drawable.xiangxiala);
				informationLabelAdapter.clickLabel = searchLabel;
				informationLabelAdapter.notifyDataSetChanged();
				// The page was reset above, so this reloads the news list from page 1 for the new
				// label.
				getInformation(false);
			}
		});
		label_recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				labelPage = 1;
				getLabel(false);
				
			}

			@Override
			public void onLoadMore() {
				labelPage ++;
				getLabel(true);
				
			}
		});
		
		
		label_information_recycleView.setLoadingMoreProgressStyle(7);
		label_information_recycleView.setLayoutManager(new LinearLayoutManager(this));
		informationLabelDetailAdapter = new InformationLabelDetailAdapter(this, labelInformationList);
		informationDetailScaleInAnimatorAdapter = new ScaleInAnimatorAdapter<InformationLabelDetailAdapter.MyViewHolder>(
				informationLabelDetailAdapter, label_information_recycleView);
		label_information_recycleView.setAdapter(informationDetailScaleInAnimatorAdapter);
		informationLabelDetailAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Logs the click with the news id parsed as an int. It then greys the title at
				// once and records the id in newsHistoryMap so the item counts as read.
				LogBean logBean = new LogBean(InformationLabelDetailListActivity.this, "mldl", "m", "l", "md", "m", "d", "", Integer.parseInt(((InformationBean)labelInformationList.get(position - 1)).getId()));
				LogManager.log(logBean);
				TextView title = ((TextView)view.findViewById(R.id.mNewsItemTitleLabel));
				title.setTextColor(0xff808080);
				MyApplication.newsHistoryMap.put(((InformationBean)labelInformationList.get(position - 1)).getId(), ((InformationBean)labelInformationList.get(position - 1)).getId());
				Intent intent = new Intent(InformationLabelDetailListActivity.this ,InformationDetailActivity.class);
                // The detail screen receives the news id and title under these two keys.
                intent.putExtra("key_information_id", ((InformationBean)labelInformationList.get(position - 1)).getId());
        		intent.putExtra("key_title", ((InformationBean)labelInformationList.get(position - 1)).getTitle());
        		startActivity(intent);
			}
		});
		label_information_recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				labelInformationPage = 1;
				getInformation(false);
				
			}

			@Override
			public void onLoadMore() {
				labelInformationPage ++;
				getInformation(true);
				
			}
		});
		// Both loads start as first loads; getLabel(false) is the call that takes the
		// isFirstRequest path.
		getLabel(false);
		getInformation(false);
	}

	/**
	 * 获取标签
	 */
	private void getLabel(final boolean isLoadMore) {
		// Ends any pending refresh or load-more indicator before the new request goes out. The
		// callback ends them again when the answer arrives.
		label_recycleView.loadMoreComplete();
		label_recycleView.refreshComplete();
		VolleyRequest<RootListBean<InformationLabelBean>> volleyRequest = new VolleyRequest<RootListBean<InformationLabelBean>>();
		volleyRequest.put("r", "messageTags/list");
		volleyRequest.put("page", labelPage);
		// Up to 60 labels per page, of which the grid shows only four until expanded.
		volleyRequest.put("size", 60);
		volleyRequest.requestGet(this, InformationLabelBean.class, new VolleyCallback<RootListBean<InformationLabelBean>>(this) {

			@Override
			public void onSuccess(RootListBean<InformationLabelBean> response) {
				List<InformationLabelBean> lists = response.getResults();
				if (isLoadMore) {
					if( null != lists && lists.size()>0 ){
						// Load-more is enabled only while expanded, so the new page goes straight
						// into the shown list as well as into tempList.
						labelList.addAll(lists);
						tempList.addAll(lists);
						informationLabelAdapter.notifyDataSetChanged();
					}else{
						// An empty page undoes the increment made in onLoadMore, so the next
						// load-more asks for the same page again.
						labelPage --;
						Toast.makeText(InformationLabelDetailListActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
					}
					label_recycleView.loadMoreComplete();
				} else {
					if( null != lists && lists.size()>0 ){
						if(isFirstRequest){
							isFirstRequest = false;
							tempList.addAll(lists);
							// Shows at most the first four labels; for example, 60 fetched labels
							// leave labelList holding tempList indexes 0 to 3.
							labelList.addAll(tempList.subList(0, Math.min(4, tempList.size())));
							informationLabelAdapter.notifyDataSetChanged();
							show_more_click.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Log.i("setOnClickListener", "show_more_layout");
									// The tag is the state flag. While it equals "展开" the grid is
									// collapsed and this click expands it; any other value
									// collapses it.
									if(show_more.getTag().toString().equals("展开")){
										show_more.setTag("收起");
										label_recycleView.setLoadingMoreEnabled(true);
										// Puts the hidden labels back right after the first four.
										// For example, with 60 labels, tempList indexes 4 to 59
										// are inserted at index 4, restoring the full order.
										labelList.addAll(Math.min(4, tempList.size()),tempList.subList(Math.min(4, tempList.size()), tempList.size()));
										informationLabelAdapter.notifyDataSetChanged();
										show_more.setImageResource(R.drawable.shangla);
									}else{
										show_more.setTag("展开");
										label_recycleView.setLoadingMoreEnabled(false);
										labelList.removeAll(tempList.subList(Math.min(4, tempList.size()), tempList.size()));
										informationLabelAdapter.notifyDataSetChanged();
										show_more.setImageResource(R.drawable.xiangxiala);
									}
									
								}
							});
						}else{
							// Later non-load-more responses replace both lists with the fresh page
							// and show all of it, without trimming to four.
							labelList.clear();
							tempList.clear();
							labelList.addAll(lists);
							tempList.addAll(lists);
							informationLabelAdapter.notifyDataSetChanged();
							label_recycleView.refreshComplete();
						}
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				labelPage --;
				if (isLoadMore) {
					label_recycleView.loadMoreComplete();
				} else {
					label_recycleView.refreshComplete();
				}
				
			}
		}, true);

	}
	
	public void getInformation(final boolean isLoadMore){
		if(!isLoadMore){
			// Only first loads and refreshes show the progress dialog; onSuccess and onFailure
			// close it under the same condition.
			showProgress("");
		}
		label_information_recycleView.loadMoreComplete();
		label_information_recycleView.refreshComplete();
		VolleyStringRequest<InformationRoot> volleyStringRequest = new VolleyStringRequest<InformationRoot>();
		volleyStringRequest.put("r", "message/list");
		volleyStringRequest.put("page", labelInformationPage);
		volleyStringRequest.put("size", 10);
		// The label is read when the request is built, so a label click just before this call
		// takes effect.
		volleyStringRequest.put("searchLabel", searchLabel);
		volleyStringRequest.requestGet(this, InformationRoot.class, new VolleyCallback<InformationRoot>(InformationLabelDetailListActivity.this) {

			@Override
			public void onSuccess(InformationRoot result) {
				List<InformationBean> list = result.getResults();
				if (isLoadMore) {
					if(null != list && list.size()>0){
						labelInformationList.addAll(list);
						informationLabelDetailAdapter.notifyDataSetChanged();
					}else{
						labelInformationPage --;
						Toast.makeText(InformationLabelDetailListActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
					}
					label_information_recycleView.loadMoreComplete();
				} else {
					// A non-load-more result replaces the whole list, even when it is null or
					// empty, and scrolls back to the top so a new label starts at its first item.
					Log.i("getInformation", searchLabel+(null != list ? list.size() : 0)+searchLabel);
					labelInformationList.clear();
					if(null != list){
						labelInformationList.addAll(list);
					}
					informationLabelDetailAdapter.notifyDataSetChanged();
					label_information_recycleView.refreshComplete();
					label_information_recycleView.scrollToPosition(0);
				}
				if(!isLoadMore){
					closeProgress();
					// The no-data layout reflects only this first page: a null or empty result
					// shows it, and any items hide it.
					if(null != list && list.size()>0){
						llayout_nodata.setVisibility(View.GONE);
					}else{
						llayout_nodata.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				// Failure rolls the page back only for load-more.
				if (isLoadMore) {
					labelInformationPage --;
					label_information_recycleView.loadMoreComplete();
				} else {
					label_information_recycleView.refreshComplete();
				}
				
				if(!isLoadMore){
					closeProgress();
				}
			}
		});
	}
}
