/*
 * Shows the user ranking list, fetched from "userRank/list" in a single page of up to 999 entries.
 * The list has pull-to-refresh only, with load-more disabled. loadRankings' callback replaces or
 * extends the shared rankings list that feeds RankingAdapter, which is shown through a
 * ScaleInAnimatorAdapter. Tapping an entry opens RankingListActivity with that RankingBean. A
 * ShakeListener carrying a log bean is built on each resume and stopped on pause, and page
 * creation and destruction are reported to LogReporter.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.RankingAdapter;
import com.cn.zenvenia.bean.RankingBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseTitleActivity {

	private XRecyclerView rankingRecyclerView;

	private RankingAdapter rankingAdapter;

	/**
	 * Declared as a list of Object, but only RankingBean items are added; the click handler casts
	 * them back.
	 */
	private ArrayList<Object> rankings = new ArrayList<Object>();

	private int pageNo = 1;
	/**
	 * A page size of 999 lets one request return the whole ranking. That is why load-more is
	 * switched off below.
	 */
	private int pageSize = 999;

	/**
	 * 初始化
	 */
	@Override
	public void initData() {
		setContentView(R.layout.activity_ranking);

	}

	/**
	 * 初始化视图
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		LogReporter.onPageCreate(this);
		setTitleText(getString(R.string.ranking));

		rankingRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView_ranking);
		rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		rankingRecyclerView.setRefreshProgressStyle(22);
		rankingRecyclerView.setLoadingMoreProgressStyle(7);

		rankingRecyclerView.setPullRefreshEnabled(true);
		rankingRecyclerView.setLoadingMoreEnabled(false);

		rankingAdapter = new RankingAdapter(this, rankings);
		ScaleInAnimatorAdapter scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(rankingAdapter, rankingRecyclerView);
		rankingRecyclerView.setAdapter(scaleInAnimatorAdapter);

		rankingRecyclerView.setLoadingListener(loadingListener);

		rankingAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// The click position is one past the list index, so position 1 maps to
				// rankings[0].
				RankingBean rankingBean = (RankingBean)rankings.get(position - 1);
				Intent intent = new Intent(RankingActivity.this, RankingListActivity.class);
				intent.putExtra("rankingBean", rankingBean);
				startActivity(intent);
				LogReporter.report(new LogBean(RankingActivity.this, "url", "u", "l", "urd", "u", "d", rankingBean.getName(), 0));
			}
		});

		loadRankings(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new tracker is built on every resume. onPause stops the one from the latest resume,
		// and since onResume always runs before onPause, it is set there.
		startLogTimer();
	}

	private ShakeListener logTimer = null;
	private void startLogTimer() {
		LogBean bean = new LogBean(this, "url", "u", "l", "sf", "p", "l","", 0);
		// The shake callback hands this activity to doShake on the same listener, which was built
		// with the page's log bean.
		logTimer = new ShakeListener(this, bean);
		logTimer.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				logTimer.doShake(RankingActivity.this);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		logTimer.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogReporter.onPageDestroy(this);
	}


	private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
		@Override
		public void onRefresh() {
			pageNo = 1;
			loadRankings(false);
			LogReporter.report(new LogBean(RankingActivity.this, "urd", "u", "d", "urd", "u", "d", "refresh", 0));
		}

		@Override
		public void onLoadMore() {
			pageNo ++;
			loadRankings(true);
		}
	};

	private void loadRankings(final boolean isLoadMore) {
		// Only a first load or a refresh shows the blocking dialog; a load-more relies on the list
		// footer.
		if(!isLoadMore) {
			showLoadingDialog("");
		}

		VolleyRequest<RankingBean> volleyRequest = new VolleyRequest<>();
		volleyRequest.put("r", "userRank/list");
		volleyRequest.put("page", pageNo);
		volleyRequest.put("size", pageSize);

		volleyRequest.requestGet(this, RankingBean.class, new VolleyCallback(this) {
			@Override
			public void onSuccess(Object object) {
				RootListBean<RankingBean> rootListBean = (RootListBean<RankingBean>) object;
				bindRankings(rootListBean);
			}

			@Override
			public void onFailure(VolleyError error) {
				pageNo--;

				if(isLoadMore) {
					rankingRecyclerView.loadMoreComplete();
				}else {
					dismissLoadingDialog();
					rankingRecyclerView.refreshComplete();
				}
			}

			public void bindRankings(RootListBean<RankingBean> rootListBean) {
				List<RankingBean> rankingBeans = rootListBean.getResults();

				// An empty or null load-more result lowers the page again and shows a toast, so
				// the next attempt asks for the same page.
				if(isLoadMore) {
					if (rankingBeans != null && rankingBeans.size() > 0) {
						rankings.addAll(rankingBeans);
						rankingAdapter.notifyDataSetChanged();
					} else {
						pageNo--;
						Toast.makeText(RankingActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
					}
					rankingRecyclerView.loadMoreComplete();
				}else {
					dismissLoadingDialog();

					// An empty or null refresh result leaves the current rankings on screen
					// instead of clearing them.
					if (rankingBeans != null && rankingBeans.size() > 0) {
						rankings.clear();
						rankings.addAll(rankingBeans);
						rankingAdapter.notifyDataSetChanged();
					}
					rankingRecyclerView.refreshComplete();
				}
			}
		}, true);
	}
}
