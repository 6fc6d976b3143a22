/*
 * Home list screen that shows information items under an advert banner header, with
 * pull-to-refresh, load-more paging and an offline cache. On first view it fills the list from the
 * local database, then requests message/list and the banner list; a successful refresh replaces
 * both the list and the database table with the returned page, while load-more appends pages keyed
 * by the last item. Scrolling down slides the host activity's tab indicator out and scrolling up
 * slides it back. Request failures switch to a no-network layout whose retry button repeats both
 * requests, except during load-more, which only shows a toast.
 */
package com.cn.zenvenia.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseTitleListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.utils.TabIndicator;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.db.InformationBeanController;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.bean.InformationRoot;
import com.cn.zenvenia.information.entity.LbtRoot;
import com.cn.zenvenia.widget.HomeWantHeader;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.weiwei.widget.crouton.Configuration;
import com.weiwei.widget.crouton.Crouton;
import com.weiwei.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页
 */
public class InformationFragment extends BaseTitleListFragment implements View.OnClickListener {

	private WebView lbtWebView;
	private LinearLayout lbtLayout;

	/**
	 * Tab bar owned by the host activity, hidden and restored by the scroll listener.
	 */
	TabIndicator mHomeIndicator;
	RelativeLayout final_layout;

	private LinearLayout mLayout;
	/**
	 * Total count from the last successful refresh, sent back as lastCount on later requests.
	 */
	private String countTotal;
	private HomeWantHeader header;
	private AsyncTask<String, String, Map<String, Object>> task;

	/**
	 * False until the first successful refresh; after that, requests carry lastCount and each
	 * refresh shows the server's count title.
	 */
	private boolean flag = false;
	/**
	 * True while the list is touch-scrolled or flung; onScroll ignores position changes while
	 * idle.
	 */
	private boolean scroll_flag = false;
	private int lastVisibleItemPosition = 0;

	/**
	 * True once a downward scroll has hidden the indicator, so a later upward scroll may bring it
	 * back.
	 */
	boolean canShow = false;

	private boolean hasNetwork = true;
	private NoNetworkLayout noNetworkLayout;
	private Button btn_retryRefresh;
	private LinearLayout networkLayout;
	/**
	 * True during a load-more request; decides between a toast and the full no-network layout on
	 * failure.
	 */
	private boolean loadMore = false;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_information_list;
	}

	@Override
	public void initializeData(Bundle paramBundle) {
		super.initializeData(paramBundle);

	}

	@SuppressLint("InflateParams")
	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		noNetworkLayout = (NoNetworkLayout) view.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();

		btn_retryRefresh.setOnClickListener(this);

		mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
		// Looked up in the activity's layout rather than the fragment's, so the fragment needs a
		// host that contains this view.
		mHomeIndicator = (TabIndicator) getActivity().findViewById(R.id.mHomeIndicator);
		// Pull only from the top; further items come through the base class's load-more footer
		// instead.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Any type but "m" or "c" gives the header with the advert banner only.
		header = new HomeWantHeader(getActivity(), "");
		// The header becomes the list's first row, above every information item.
		mPullToRefresh.getRefreshableView().addHeaderView(header.getView());
		// 第一次进来首先从数据库中取出上一次的结果
		loadDataFromDB();
		// A successful refresh clears modules and the table, so the cached rows shown just before
		// are replaced, not duplicated.
		loadDataFromServer(true);
		// 悦想圈广告背景图
		getHeaderImages();
		mPullToRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scroll_flag = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scroll_flag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scroll_flag = true;
					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				 if (scroll_flag) {
					// A larger first visible index means the user scrolled down: the indicator
					// slides 180 pixels down over 300 ms and is set GONE at once, since fill-after
					// is off.
					if (firstVisibleItem > lastVisibleItemPosition) {
						if (!canShow && mHomeIndicator.isShown()) {
							Animation animation = new TranslateAnimation(0, 0, 0, 180);
							animation.setDuration(300);
							animation.setFillAfter(false);
							mHomeIndicator.startAnimation(animation);
							mHomeIndicator.setVisibility(View.GONE);
							canShow = true;
						} else {
							canShow = true;
						}
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						// Scrolling up plays the reverse slide; the indicator becomes VISIBLE only
						// when that animation ends.
						if (canShow && !mHomeIndicator.isShown()) {
							Animation animation = new TranslateAnimation(0, 0, 180, 0);
							animation.setDuration(300);
							animation.setFillAfter(false);
							mHomeIndicator.startAnimation(animation);
							canShow = false;
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									mHomeIndicator.setVisibility(View.VISIBLE);
								}

							});
						} else {
							canShow = false;
						}
					} else {
						// Same first item: nothing changes and lastVisibleItemPosition is left as
						// is.
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}

			}
		});
	}

	/**
	 * 从数据库中提取离线数据
	 */
	private void loadDataFromDB() {
		ArrayList<InformationBean> list = InformationBeanController.queryAll();
		// A null result leaves the list as it is.
		if (list != null) {
			modules.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadDataFromServer(true);
		getHeaderImages();

	}

	private void getHeaderImages() {
		Request request = new Request("adImage/list", Request.RequestMethod.GET);
		request.put("page", 1);
		// Size 999 asks for every banner in one page.
		request.put("size", 999);
		request.put("customPosition", "1");
		request.setCallback(new JsonCallback<LbtRoot>() {

			@Override
			public void onSuccess(LbtRoot lbtRoot) {
				// A missing body or result list keeps the banners already shown.
				if (lbtRoot != null && lbtRoot.getResults() != null) {
					header.setImageData(lbtRoot.getResults());
				}
				hasNetwork = true;
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				// A banner failure on its own also marks the network as down and can show the
				// no-network layout.
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}

		});
		request.execute();
	}

	public void loadDataFromServer(final boolean isRefresh) {
		// Remembered for showNoNetWorkLayout, which runs after the response.
		loadMore = !isRefresh;
		Request request = new Request("message/list", Request.RequestMethod.GET);
		// Page stays 1; load-more instead sends lastID built from the last item, e.g. id 12 and
		// image path a.jpg give 12a.jpg.
		request.put("page", 1);
		request.put("size", 10);
		if (!isRefresh && modules.size() > 0) {
			InformationBean bean = (InformationBean) modules.get(modules.size() - 1);
			request.put("lastID", bean.getId() + bean.getImages());
		}

		if (flag)
			request.put("lastCount", countTotal);

		request.setCallback(new JsonCallback<InformationRoot>() {

			@Override
			public void onSuccess(InformationRoot result) {

				// Code 0 is success; anything else shows the server's error and marks the footer
				// as failed.
				if (result.getCode() == 0) {
					if (isRefresh) {
						// The first successful refresh only sets flag; later ones show the count
						// title in a crouton.
						if (flag) {
							showBuiltInCrouton(result.getExtraInfo().getCountTitle());
						} else {
							flag = true;
						}

						countTotal = result.getExtraInfo().getCountTotal();
						// A refresh drops the list and the cached table and stores just this page,
						// so pages loaded later are never cached.
						modules.clear();
						InformationBeanController.deleteAll();
						InformationBeanController.addOrUpdate(result.getResults());
					}
					// Fewer results than the page size of 10 means the end was reached, e.g. 7
					// items set noMoreData.
					if (result.getResults().size() < 10) {
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					} else {
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					// For a refresh this refills the list just cleared; for load-more it appends.
					modules.addAll(result.getResults());
					mAdapter.notifyDataSetChanged();
					mPullToRefresh.onRefreshComplete();
					hasNetwork = true;
					noNetworkLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				} else {
					showToast(result.getError());
					notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
					mPullToRefresh.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				// Every failure resets the footer and ends the pull animation before the network
				// layout check.
				notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				mPullToRefresh.onRefreshComplete();
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		request.execute();

	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the view tag; initializeData then binds the item from modules
		// at the given position.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_list_item, null);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public boolean isShouldLoadMore() {
		// Load-more stays enabled; the footer status set after each response marks the end.
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// Asks for the items after the last loaded one, keyed by lastID.
		loadDataFromServer(false);
	}

	/**
	 * 显示特定CROUTON
	 * 
	 * @param text
	 */
	private void showBuiltInCrouton(String text) {
		// A null title shows nothing, e.g. when the server sends no count title.
		if (text != null) {
			Configuration conf = Configuration.DEFAULT;
			showCrouton(text, Style.INFO, conf);
		}
	}

	/**
	 * 显示CROUTON
	 * 
	 * @param croutonText
	 *            显示的内容
	 * @param croutonStyle
	 *            显示的样式
	 * @param configuration
	 *            显示的配置
	 */
	private void showCrouton(String croutonText, Style croutonStyle, Configuration configuration) {
		// The crouton is shown inside mLayout rather than at the top of the activity.
		Crouton crouton = Crouton.makeText(getActivity(), croutonText, croutonStyle, mLayout);
		crouton.show();
	}

	/**
	 * 定义适配器中的控件
	 * 
	 */
	public class ViewHolder extends QBaseViewHolder {
		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel, mNewsItemZanLabel, mNewsItemCreateDateLabel, mNewsItemAuthorLabel;

		@Override
		public void initializeView(View view) {
			mNewsItemIconImg = (ImageView) view.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) view.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemZanLabel = (TextView) view.findViewById(R.id.mNewsItemZanLabel);
			mNewsItemCreateDateLabel = (TextView) view.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) view.findViewById(R.id.mNewsItemAuthorLabel);
		}

		@Override
		public void initializeData(int position) {
			InformationBean information = (InformationBean) modules.get(position);
			imageLoader.displayImage(information.getImages(), mNewsItemIconImg, options);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNewsItemIconImg.getLayoutParams();
			// The image size scales from 470 by 326 on a 1080-wide screen; e.g. a width of 720
			// gives 313 by 217.
			layoutParams.width = (int) (470 / 1080.0 * MyApplication.screenWidth);
			layoutParams.height = (int) (326 / 1080.0 * MyApplication.screenWidth);
			mNewsItemIconImg.setLayoutParams(layoutParams);
			mNewsItemTitleLabel.setText(information.getTitle());
			mNewsItemAuthorLabel.setText(information.getAuthor());
			mNewsItemCreateDateLabel.setText(information.getCreateTimeValue());
			mNewsItemZanLabel.setText(information.getPraiseCount());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InformationBean mInformationBean = (InformationBean) parent.getAdapter().getItem(position);
		// Positions count list headers; the banner header was added without data, so it yields
		// null and clicks on it end here.
		if (mInformationBean == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
		// The detail screen reads the id and title under these keys.
		intent.putExtra("key_information_id", mInformationBean.getId());
		intent.putExtra("key_title", mInformationBean.getTitle());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retryRefresh:
			// Retries both requests; hasNetwork below holds whatever the callbacks have set by
			// this point, so the layout may only switch once a response arrives.
			loadDataFromServer(true);
			getHeaderImages();
			if (hasNetwork) {
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout nonetworkLayout, LinearLayout networkLayout) {
		// A failed refresh swaps the whole list area for the no-network layout, while a failed
		// load-more keeps the list and only shows a toast.
		if (!hasNetwork && !loadMore) {
			nonetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
		if (!hasNetwork && loadMore) {
			Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
		}
	}

}
