/*
 * Shows one of six per-user lists (uploads, fans, follows, posts, comments, praises) in a
 * pull-to-refresh XRecyclerView, chosen by the "type" intent extra. initializeView reads the
 * "type" and "userID" extras, sets the title, layout and a BaseRecycleViewAdapter wrapped in a
 * ScaleInAnimatorAdapter, and wires refresh, load-more and back. initializeData, which relies on
 * type having been read, issues the first page request. Every loader sends a GET with userID, page
 * and size 10 and shares modelList and pageNum: a first-page success replaces the rows, a later
 * page appends to them. Refresh and load-more also record a LogBean through LogManager, which the
 * activity joins in onCreate and leaves in onDestroy.
 */
package com.cn.zenvenia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.cn.zenvenia.adapter.BaseRecycleViewAdapter;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.NodeDetailBean;
import com.cn.zenvenia.bean.UserCommentBean;
import com.cn.zenvenia.bean.UserConcernBean;
import com.cn.zenvenia.bean.UserPraiseBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关列表：上传、粉丝、关注、帖子、吐槽、点赞
 * */
public class ModelRecycleViewActivity extends BaseTitleActivity {

	/**
	 * List with a pull-down header and a load-more footer; every request path ends with
	 * refreshComplete or loadMoreComplete so its indicator stops.
	 */
	private XRecyclerView model_recycleView;

	/**
	 * Inner adapter built for the chosen type over modelList; the uploads, comment and praise
	 * loaders notify the wrapper instead, the other three notify this one directly.
	 */
	private BaseRecycleAdapter<?> baseRecycleAdapter;

	/**
	 * Rows shown by the adapter; initializeView reassigns it just before building the adapter, and
	 * loaders afterwards only clear and add to that same instance.
	 */
	ArrayList<Object> modelList = new ArrayList<Object>();

	/**
	 * Wrapper actually set on the recycler; notifyItemRangeInserted on it animates only the
	 * appended rows.
	 */
	private ScaleInAnimatorAdapter<?> scaleInAnimatorAdapter;

	private ImageView back;

	/**
	 * Last page held on screen; onLoadMore bumps it before requesting and each loader decrements
	 * it on an empty or failed page. Example: at 2, load-more sends page 3; an empty reply returns
	 * it to 2, so the next pull asks for page 3 again.
	 */
	private int pageNum = 1;
	/**
	 * Screen variant from the intent; the same string routes initializeView, initializeData, both
	 * loading callbacks and the route choice in userPersonalFollowAndFans.
	 */
	private String type = "";
	private String userID;
	/**
	 * Codes passed to every LogBean; only from_page changes, set per type in initializeView, the
	 * rest keep these initial values.
	 */
	String from_page ="";
	String from_section ="u";
	String from_step ="l";
	String to_page ="";
	String to_section ="u";
	String to_step ="l";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts for the activity's lifetime and is paired with unregisterActivity in
		// onDestroy.
		LogManager.registerActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.model_recycle_activity);

	}

	@Override
	public void initializeView() {
		super.initializeView();
		back = (ImageView) findViewById(R.id.back);
		// 获得recycleView
		model_recycleView = (XRecyclerView) findViewById(R.id.model_recycleView);
		model_recycleView.setRefreshProgressStyle(22);// 上部分view的设置
		model_recycleView.setPullRefreshEnabled(true);
		model_recycleView.setLoadingMoreProgressStyle(7);// 下拉加载view的设置

		// The adapters below receive this fresh list, so it must be created before the switch.
		modelList = new ArrayList<Object>();
		// 需要设置网络加载的走向
		type = getIntent().getStringExtra("type");
		userID = getIntent().getStringExtra("userID");

		// Each case sets the title, a vertical LinearLayoutManager, an adapter mode string equal
		// to the type, and the from_page code used in logging.
		switch (type) {
		case "userUploadPhoto":
			setTitle("Ta的上传");
			model_recycleView.setLayoutManager(new LinearLayoutManager(this));

			baseRecycleAdapter = new BaseRecycleViewAdapter(this, modelList,
					"userUploadPhoto");
			from_page = "uil";
			break;
		case "userPersonalFans":
			setTitle("粉丝");
			model_recycleView.setLayoutManager(new LinearLayoutManager(this));

			baseRecycleAdapter = new BaseRecycleViewAdapter(this, modelList,
					"userPersonalFans");
			from_page = "ufl";
			break;
		case "userPersonalFollow":
			setTitle("全部关注");
			model_recycleView.setLayoutManager(new LinearLayoutManager(this));

			baseRecycleAdapter = new BaseRecycleViewAdapter(this, modelList,
					"userPersonalFollow");
			from_page = "unl";
			break;
		case "userSendPost":
			setTitle("Ta的帖子");
			model_recycleView.setLayoutManager(new LinearLayoutManager(this));

			baseRecycleAdapter = new BaseRecycleViewAdapter(this, modelList,
					"userSendPost");
			from_page ="ubl";
			break;
		case "userComment":
			setTitle("Ta的吐槽");
			model_recycleView.setLayoutManager(new LinearLayoutManager(this));

			baseRecycleAdapter = new BaseRecycleViewAdapter(this, modelList,
					"userComment");
			from_page ="ucl";
			break;
		case "userPraise":
			setTitle("Ta的点赞");
			model_recycleView.setLayoutManager(new LinearLayoutManager(this));

			baseRecycleAdapter = new BaseRecycleViewAdapter(this, modelList,
					"userPraise");
			from_page = "upl";
			break;
		}

		// 为recycleView绑定适配器
		scaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(
				baseRecycleAdapter, model_recycleView);
		// The wrapper, not the inner adapter, is handed to the view, so notifications on either
		// adapter reach it through the wrapper.
		model_recycleView.setAdapter(scaleInAnimatorAdapter);

		baseRecycleAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		});

		model_recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {

					@Override
					public void onRefresh() {
						Log.i("setLoadingListener", "onRefresh");
						// A refresh asks for page 1. The list and the page counter are only reset
						// once a non-empty first page arrives, so an empty or failed refresh keeps
						// the rows already shown and the page they reached.
						switch (type) {
						case "userUploadPhoto":
							userUploadPhoto(false);
							break;
						case "userPersonalFans":
							userPersonalFollowAndFans(false);
							break;
						case "userPersonalFollow":
							userPersonalFollowAndFans(false);
							break;
						case "userSendPost":
							userSendPost(false);
							break;
						case "userComment":
							userComment(false);
							break;
						case "userPraise":
							userPraise(false);
							break;
						}
						
						// Logged right after the request is queued, so a refresh is recorded
						// whether or not its reply succeeds.
						LogBean logBean = new LogBean(ModelRecycleViewActivity.this, from_page, from_section, from_step, from_page, to_section, to_step, "refresh", 0);
						LogManager.log(logBean);
					}

					@Override
					public void onLoadMore() {
						Log.i("setLoadingListener", "onLoadMore");
						// Incremented before dispatch so the loader's page parameter asks for the
						// next page.
						pageNum++;
						switch (type) {
						case "userUploadPhoto":
							userUploadPhoto(true);
							break;
						case "userPersonalFans":
							userPersonalFollowAndFans(true);
							break;
						case "userPersonalFollow":
							userPersonalFollowAndFans(true);
							break;
						case "userSendPost":
							userSendPost(true);
							break;
						case "userComment":
							userComment(true);
							break;
						case "userPraise":
							userPraise(true);
							break;
						}
						// Like the refresh log, written before any reply arrives, with "more" as
						// the action.
						LogBean logBean = new LogBean(ModelRecycleViewActivity.this, from_page, from_section, from_step, from_page, to_section, to_step, "more", 0);
						LogManager.log(logBean);
					}
				});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModelRecycleViewActivity.this.finish();
			}
		});
	}

	@Override
	public void initializeData() {
		super.initializeData();
		// First load goes through the same loaders as refresh, with isLoadMore false, so it asks
		// for page 1 and shows the progress dialog.
		switch (type) {
		case "userUploadPhoto":
			userUploadPhoto(false);
			break;
		case "userPersonalFans":
			userPersonalFollowAndFans(false);
			break;
		case "userPersonalFollow":
			userPersonalFollowAndFans(false);
			break;
		case "userSendPost":
			userSendPost(false);
			break;
		case "userComment":
			userComment(false);
			break;
		case "userPraise":
			userPraise(false);
			break;
		}
	}

	/**
	 * 个人中心头部的关注与粉丝
	 * */
	private void userPersonalFollowAndFans(final boolean isLoadMore) {
		// The dialog is only for first-page loads; load-more relies on the list footer, and the
		// first-page branches close the dialog on success and failure alike.
		if (!isLoadMore) {
			showProgress("");
		}
		VolleyRequest<RootListBean<UserConcernBean>> volleyRequest = new VolleyRequest<RootListBean<UserConcernBean>>();
		// Fans and follows share this loader and bean type; only the route in "r" differs.
		switch (type) {
		case "userPersonalFans":
			volleyRequest.put("r", "userConcern/fansList");
			break;
		case "userPersonalFollow":
			volleyRequest.put("r", "userConcern/concernList");
			break;
		}
		volleyRequest.put("userID", userID);
		// A first-page load always asks for 1 rather than pageNum, so a refresh after several
		// pages still starts from the top.
		volleyRequest.put("page", isLoadMore ? pageNum : 1);
		volleyRequest.put("size", 10);

		volleyRequest.requestGet(ModelRecycleViewActivity.this,
				UserConcernBean.class,
				new VolleyCallback<RootListBean<UserConcernBean>>(
						ModelRecycleViewActivity.this) {
					@Override
					public void onSuccess(RootListBean<UserConcernBean> response) {
						List<UserConcernBean> result = response.getResults();
						// A non-empty first page puts the counter back to 1, matching the rows
						// that replace the list below.
						if (!isLoadMore && result != null && result.size() > 0) {
							pageNum = 1;
						}
						if (isLoadMore) {
							if (result != null && result.size() > 0) {
								modelList.addAll(result);
								baseRecycleAdapter.notifyDataSetChanged();
							} else {
								// Undo the increment from onLoadMore so the same page is asked
								// again next time; pageNum 4 after an empty page 4 drops back to
								// 3, and the toast tells the user the list has ended.
								pageNum--;
								Toast.makeText(ModelRecycleViewActivity.this,
										"亲，没有更多数据了哦", Toast.LENGTH_SHORT)
										.show();
							}
							// Called on both branches so the footer indicator stops whether rows
							// arrived or not.
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							if (result != null && result.size() > 0) {
								// Clear then add so a refresh replaces the rows instead of
								// appending a second copy of page 1.
								modelList.clear();
								modelList.addAll(result);
								baseRecycleAdapter.notifyDataSetChanged();
							}
							model_recycleView.refreshComplete();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						// Failure mirrors an empty reply: load-more undoes its page bump, while a
						// first load only closes the dialog and the header, keeping the current
						// rows.
						if (isLoadMore) {
							pageNum--;
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							model_recycleView.refreshComplete();
						}
					}
				}, true);
	}

	/**
	 * 用户发帖
	 * */
	private void userSendPost(final boolean isLoadMore) {
		if (!isLoadMore) {
			showProgress("");
		}
		// Same flow as the fans and follows loader, with the content/getNodeList route and
		// NodeDetailBean rows.
		VolleyRequest<RootListBean<NodeDetailBean>> volleyRequest = new VolleyRequest<RootListBean<NodeDetailBean>>();
		volleyRequest.put("r", "content/getNodeList");
		volleyRequest.put("userID", userID);
		volleyRequest.put("page", isLoadMore ? pageNum : 1);
		volleyRequest.put("size", 10);

		volleyRequest.requestGet(ModelRecycleViewActivity.this,
				NodeDetailBean.class,
				new VolleyCallback<RootListBean<NodeDetailBean>>(
						ModelRecycleViewActivity.this) {
					@Override
					public void onSuccess(RootListBean<NodeDetailBean> response) {
						List<NodeDetailBean> result = response.getResults();
						if (!isLoadMore && result != null && result.size() > 0) {
							pageNum = 1;
						}
						if (isLoadMore) {
							if (result != null && result.size() > 0) {
								// The inner adapter is notified of the whole set, so every row
								// rebinds after an append.
								modelList.addAll(result);
								baseRecycleAdapter.notifyDataSetChanged();
							} else {
								pageNum--;
								Toast.makeText(ModelRecycleViewActivity.this,
										"亲，没有更多数据了哦", Toast.LENGTH_SHORT)
										.show();
							}
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							if (result != null && result.size() > 0) {
								modelList.clear();
								modelList.addAll(result);
								baseRecycleAdapter.notifyDataSetChanged();
							}
							model_recycleView.refreshComplete();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						if (isLoadMore) {
							// Undoing the bump keeps pageNum at the last page actually shown, so a
							// retry asks for the same page.
							pageNum--;
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							model_recycleView.refreshComplete();
						}
					}
				}, true);
	}

	/**
	 * 用户吐槽
	 * */
	private void userComment(final boolean isLoadMore) {
		if (!isLoadMore) {
			showProgress("");
		}
		// Same request and paging as the other loaders; it differs in notifying the animation
		// wrapper with a range insert on load-more.
		VolleyRequest<RootListBean<UserCommentBean>> volleyRequest = new VolleyRequest<RootListBean<UserCommentBean>>();
		volleyRequest.put("r", "v3/content/WithUserNode");
		volleyRequest.put("userID", userID);
		volleyRequest.put("page", isLoadMore ? pageNum : 1);
		volleyRequest.put("size", 10);

		volleyRequest.requestGet(ModelRecycleViewActivity.this,
				UserCommentBean.class,
				new VolleyCallback<RootListBean<UserCommentBean>>(
						ModelRecycleViewActivity.this) {
					@Override
					public void onSuccess(
							RootListBean<UserCommentBean> response) {
						List<UserCommentBean> result = response.getResults();
						if (!isLoadMore && result != null && result.size() > 0) {
							pageNum = 1;
						}
						if (isLoadMore) {
							if (result != null && result.size() > 0) {
								// Append first, so the insert range starts at the old size: with
								// 20 rows and 10 new ones, size is 30 and the range is (30 - 10,
								// 10) = (20, 10), animating only the new rows.
								modelList.addAll(result);
								//更改局部
								scaleInAnimatorAdapter
										.notifyItemRangeInserted(
												modelList.size() - result.size(),
												result.size());
							} else {
								pageNum--;
								Toast.makeText(ModelRecycleViewActivity.this,
										"亲，没有更多数据了哦", Toast.LENGTH_SHORT)
										.show();
							}
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							if (result != null && result.size() > 0) {
								modelList.clear();
								modelList.addAll(result);
								// A replaced list can differ in every row, so the whole data set
								// is reported changed rather than a range.
								scaleInAnimatorAdapter.notifyDataSetChanged();
							}
							model_recycleView.refreshComplete();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						if (isLoadMore) {
							// The same rollback as an empty page, without the toast, so a network
							// error does not skip a page.
							pageNum--;
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							model_recycleView.refreshComplete();
						}
					}
				}, true);
	}

	/**
	 * 用户点赞
	 * */
	private void userPraise(final boolean isLoadMore) {
		if (!isLoadMore) {
			showProgress("");
		}
		// Same flow as the comment loader, fetching the ActionType/getPraiseList route into
		// UserPraiseBean rows.
		VolleyRequest<RootListBean<UserPraiseBean>> volleyRequest = new VolleyRequest<RootListBean<UserPraiseBean>>();
		volleyRequest.put("r", "ActionType/getPraiseList");
		volleyRequest.put("userID", userID);
		volleyRequest.put("page", isLoadMore ? pageNum : 1);
		volleyRequest.put("size", 10);

		volleyRequest.requestGet(ModelRecycleViewActivity.this,
				UserPraiseBean.class,
				new VolleyCallback<RootListBean<UserPraiseBean>>(
						ModelRecycleViewActivity.this) {
					@Override
					public void onSuccess(RootListBean<UserPraiseBean> response) {
						List<UserPraiseBean> result = response.getResults();
						if (!isLoadMore && result != null && result.size() > 0) {
							pageNum = 1;
						}
						if (isLoadMore) {
							if (result != null && result.size() > 0) {
								// The range start is computed after addAll, so it equals the row
								// count before this page.
								modelList.addAll(result);
								//更改局部
								scaleInAnimatorAdapter
										.notifyItemRangeInserted(
												modelList.size() - result.size(),
												result.size());
							} else {
								pageNum--;
								Toast.makeText(ModelRecycleViewActivity.this,
										"亲，没有更多数据了哦", Toast.LENGTH_SHORT)
										.show();
							}
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							if (result != null && result.size() > 0) {
								modelList.clear();
								modelList.addAll(result);
								scaleInAnimatorAdapter.notifyDataSetChanged();
							}
							model_recycleView.refreshComplete();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						if (isLoadMore) {
							// Keeps pageNum in step with the rows shown after a failed load-more.
							pageNum--;
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							model_recycleView.refreshComplete();
						}
					}
				}, true);
	}

	/**
	 * 美图的Ta的上传
	 */
	private void userUploadPhoto(final boolean isLoadMore) {
		if (!isLoadMore) {
			showProgress("");
		}
		// Same flow as the comment loader, fetching the prettyImages/getUserUploadImageList route
		// into BeautifulPicBean rows.
		VolleyRequest<RootListBean<BeautifulPicBean>> volleyRequest = new VolleyRequest<RootListBean<BeautifulPicBean>>();
		volleyRequest.put("r","prettyImages/getUserUploadImageList");
		volleyRequest.put("userID", userID);
		volleyRequest.put("page", isLoadMore ? pageNum : 1);
		volleyRequest.put("size", 10);

		volleyRequest.requestGet(ModelRecycleViewActivity.this,
				BeautifulPicBean.class,
				new VolleyCallback<RootListBean<BeautifulPicBean>>(
						ModelRecycleViewActivity.this) {
					@Override
					public void onSuccess(RootListBean<BeautifulPicBean> response) {
						List<BeautifulPicBean> result = response.getResults();
						if (!isLoadMore && result != null && result.size() > 0) {
							pageNum = 1;
						}
						if (isLoadMore) {
							if (result != null && result.size() > 0) {
								// With the list at 10 rows and 10 new, the insert covers positions
								// 10 to 19.
								modelList.addAll(result);
								//更改局部
								scaleInAnimatorAdapter.notifyItemRangeInserted(modelList.size() - result.size(), result.size());
							} else {
								pageNum--;
								Toast.makeText(ModelRecycleViewActivity.this,
										"亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
							}
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							// Empty or null first pages leave modelList untouched, so the
							// previously shown pictures stay.
							if (result != null && result.size() > 0) {
								modelList.clear();
								modelList.addAll(result);
								scaleInAnimatorAdapter.notifyDataSetChanged();
							}
							model_recycleView.refreshComplete();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						if (isLoadMore) {
							// Mirrors the empty-page rollback so the next load-more retries this
							// page.
							pageNum--;
							model_recycleView.loadMoreComplete();
						} else {
							closeProgress();
							model_recycleView.refreshComplete();
						}
					}
				}, true);
	}
}
