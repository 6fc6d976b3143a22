/*
 * Shows every news label in a three-column grid, loaded page by page from the label endpoint, and
 * opens the label detail screen for the clicked label. getLabel is the only loader. initializeData
 * calls it with isLoadMore false to replace the list, and load-more calls it with true after
 * raising pageNUm to append the next page. Each success or failure path ends the matching
 * XRecyclerView indicator.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.cn.zenvenia.adapter.InformationLabelAdapter;
import com.cn.zenvenia.bean.InformationLabelBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询全部标签界面
 *
 */
public class InformationLabelListActivity extends BaseTitleActivity {
	
	private ImageView back;
	
	private XRecyclerView label_recycleView;
	private InformationLabelAdapter informationLabelAdapter;
	private ScaleInAnimatorAdapter<InformationLabelAdapter.MyViewHolder> alphaAnimatorAdapter;
	/**
	 * Created in initializeView before the adapter that reads it, and afterwards changed only in
	 * place.
	 */
	private List<Object> labelList = null;
	/**
	 * The page to request. It is raised before each load-more and lowered when that page is empty
	 * or the request fails.
	 */
	private int pageNUm = 1;
	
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
		setContentView(R.layout.information_label_list);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		setTitle("全部标签");
		back = (ImageView) findViewById(R.id.back);
		label_recycleView = (XRecyclerView) findViewById(R.id.label_recycleView);
		label_recycleView.setRefreshProgressStyle(22);
		label_recycleView.setPullRefreshEnabled(false);
		label_recycleView.setLoadingMoreProgressStyle(7);
		labelList = new ArrayList<Object>();
		label_recycleView.setLayoutManager(new GridLayoutManager(this, 3));
		informationLabelAdapter = new InformationLabelAdapter(this, labelList);
		alphaAnimatorAdapter = new ScaleInAnimatorAdapter<InformationLabelAdapter.MyViewHolder> (informationLabelAdapter, label_recycleView);
		alphaAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);
		alphaAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);
		label_recycleView.setAdapter(alphaAnimatorAdapter);
		informationLabelAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The log entry carries 0 rather than a label id. Below, position - 1 maps the
				// clicked row to its labelList index, so row 1 reads index 0.
				LogBean logBean = new LogBean(InformationLabelListActivity.this, "mll", "m", "l", "mldl", "m", "l", "", 0);
				LogManager.log(logBean);
				Intent intent = new Intent(InformationLabelListActivity.this, InformationLabelDetailListActivity.class);
				// Only the label name is passed on, and the detail screen uses it as both its
				// filter and its title.
				intent.putExtra("searchLabel", ((InformationLabelBean)labelList.get(position - 1)).getName());
				startActivity(intent);
			}
		});
		label_recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				Log.i("setLoadingListener", "onRefresh");
				pageNUm = 1;
				getLabel(false);
				LogBean logBean = new LogBean(InformationLabelListActivity.this, "mll", "m", "l", "mll", "m", "l", "refresh", 0);
				LogManager.log(logBean);
			}

			@Override
			public void onLoadMore() {
				Log.i("setLoadingListener", "onLoadMore");
				pageNUm ++;
				getLabel(true);
				LogBean logBean = new LogBean(InformationLabelListActivity.this, "mll", "m", "l", "mll", "m", "l", "more", 0);
				LogManager.log(logBean);
			}
		});
		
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
		setTitle("全部标签");
		getLabel(false);
	}
	
	/**
	 * 获取标签
	 */
	private void getLabel(final boolean isLoadMore) {
		if(!isLoadMore){
			showProgress("");
		}
		VolleyRequest<RootListBean<InformationLabelBean>> volleyRequest = new VolleyRequest<RootListBean<InformationLabelBean>>();
		volleyRequest.put("r", "messageTags/list");
		volleyRequest.put("page", pageNUm);
		// 50 labels per page, against 60 in the detail screen's grid.
		volleyRequest.put("size", 50);
		volleyRequest.requestGet(this, InformationLabelBean.class, new VolleyCallback<RootListBean<InformationLabelBean>>(this) {

			@Override
			public void onSuccess(RootListBean<InformationLabelBean> response) {
				List<InformationLabelBean> lists = response.getResults();
				if (isLoadMore) {
					if(null != lists && lists.size()>0){
						labelList.addAll(lists);
						informationLabelAdapter.notifyDataSetChanged();
					}else{
						// Undoes the increment from onLoadMore so the next load-more retries the
						// same page, and a toast reports that nothing more is available.
						pageNUm --;
						Toast.makeText(InformationLabelListActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
					}
					
					label_recycleView.loadMoreComplete();
				} else {
					// A first load or refresh that comes back empty leaves the current labels in
					// place rather than clearing them.
					if( null != lists && lists.size()>0 ){
						labelList.clear();
						labelList.addAll(lists);
						informationLabelAdapter.notifyDataSetChanged();
					}
					label_recycleView.refreshComplete();
				}
				if(!isLoadMore){
					closeProgress();
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				pageNUm --;
				if (isLoadMore) {
					label_recycleView.loadMoreComplete();
				} else {
					label_recycleView.refreshComplete();
				}
				// The progress dialog was shown only for non-load-more calls, so it is closed only
				// for them, on success and failure alike.
				if(!isLoadMore){
					closeProgress();
				}
			}
		}, true);

	}
}
