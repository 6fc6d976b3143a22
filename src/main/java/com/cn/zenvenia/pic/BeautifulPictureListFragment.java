/*
 * Shows the same paged prettyImages/list pictures in a multi-column pull-to-refresh list built on
 * BaseTitlePLAListFragment, whose modules, mAdapter and mPullToRefresh it fills.
 * loadDataFromServer serves the first load, pull-down refresh, the retry button and footer
 * load-more, sharing pageNum and the loadMore flag with its callbacks. A failed first or refresh
 * load swaps in the no-network layout, while a failed load-more keeps the list and marks the
 * footer as errored. A scroll listener slides the host activity's tab indicator away when the list
 * moves forward and back when it moves back.
 */
package com.cn.zenvenia.pic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.fragment.BaseTitlePLAListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.utils.TabIndicator;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.widget.ScaleImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

public class BeautifulPictureListFragment extends BaseTitlePLAListFragment
		implements View.OnClickListener {

	public boolean isLoadMore;

	private int pageNum = 1;

	/**
	 * Looked up in the hosting activity's views rather than this fragment's, so onScroll depends
	 * on the activity layout having R.id.mHomeIndicator.
	 */
	TabIndicator mHomeIndicator;

	private NoNetworkLayout noNetworkLayout;
	private LinearLayout networkLayout;

	private Button btn_retryRefresh;

	private boolean scroll_flag = false;// 标记是否滑动
	/**
	 * canShow is true once the indicator has been hidden by scrolling forward, and false once it
	 * has been brought back.
	 */
	boolean canShow = false;// 根据不同状态来判断如何进行动画
	private int lastVisibleItemPosition = 0;

	private boolean hasNetwork = true;
	/**
	 * Records the mode of the latest request for showNoNetWorkLayout, which cannot see the
	 * callback's isLoadMore parameter.
	 */
	private boolean loadMore = false;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_pic_beautiful_picture_list;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		noNetworkLayout = (NoNetworkLayout) view
				.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		// Only pull-down refresh is enabled here; more pages come through loadMoreData instead.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mHomeIndicator = (TabIndicator) getActivity().findViewById(
				R.id.mHomeIndicator);
		loadDataFromServer(false);

		mPullToRefresh.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(PLA_AbsListView view,
					int scrollState) {
				// Only state 0 clears scroll_flag; states 1 and 2 set it, so onScroll reacts only
				// while the list is moving.
				switch (scrollState) {
				case 0:
					scroll_flag = false;
					break;
				case 1:
					scroll_flag = true;
					break;
				case 2:
					scroll_flag = true;
					break;
				}
			}

			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scroll_flag) {
					// Example: the first visible item goes from 3 to 5 while the indicator is
					// shown, so it slides 180 pixels down over 300 ms and is set GONE.
					if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
						if (!canShow && mHomeIndicator.isShown()) {
							TranslateAnimation animation = new TranslateAnimation(
									0, 0, 0, 180);
							animation.setDuration(300);
							animation.setFillAfter(false);
							mHomeIndicator.startAnimation(animation);
							mHomeIndicator.setVisibility(View.GONE);
							canShow = true;
						} else {
							canShow = true;
						}

					} else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
						// The view is made VISIBLE before the slide back starts.
						if (canShow && !mHomeIndicator.isShown()) {
							TranslateAnimation animation = new TranslateAnimation(
									0, 0, 180, 0);
							animation.setDuration(300);
							animation.setFillAfter(false);
							mHomeIndicator.setVisibility(View.VISIBLE);
							mHomeIndicator.startAnimation(animation);
							canShow = false;
							animation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {

										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {

										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											mHomeIndicator
													.setVisibility(View.VISIBLE);
										}
									});
						} else {
							canShow = false;
						}
					} else {
						// An unchanged first item returns early, leaving lastVisibleItemPosition
						// as it was.
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}

	private void loadDataFromServer(final boolean isLoadMore) {
		this.loadMore = isLoadMore;
		Request request = new Request("prettyImages/list");
		if (!isLoadMore) {
			pageNum = 1;
		}
		request.put("page", pageNum);
		request.setCallback(new HaoXinCallBack<ArrayList<BeautifulPicBean>>(
				true) {

			@Override
			public void onSuccess(ArrayList<BeautifulPicBean> t) {
				if (!isLoadMore) {
					modules.clear();
				}
				// Fewer than 10 items marks the end: 7 items sets noMoreData, while exactly 10
				// keeps the footer loadable even if the next page turns out empty, which then
				// shows the toast and sets noMoreData.
				if (t.size() < 10) {
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);

				}
				if (t.size() != 0) {
					modules.addAll(t);
				} else {
					showToast("没有更多美图了!");
				}
				pageNum++;
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();
				hasNetwork = true;
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				mPullToRefresh.onRefreshComplete();
				hasNetwork = false;
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
		});
		request.execute();
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		loadDataFromServer(true);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), LookBigImageActivity.class);
		ArrayList<String> list = new ArrayList<>();
		ArrayList<String> listIds = new ArrayList<>();
		for (int i = 0; i < modules.size(); i++) {
			BeautifulPicBean bean = (BeautifulPicBean) modules.get(i);
			list.add(bean.getSourceImages());
			listIds.add(bean.getId());
		}
		intent.putExtra("key_imageentities", list);
		// The selected index is position minus one, so a click reported at position 3 selects
		// index 2 of the URL and id lists, which are built in modules order.
		intent.putExtra("key_selected_position", position - 1);
		intent.putExtra("ids", listIds);

		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		loadDataFromServer(false);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_pic_item, null);
			holder.mItemImg = (ScaleImageView) convertView
					.findViewById(R.id.mItemImg);
			holder.mItemLabel = (TextView) convertView
					.findViewById(R.id.mItemLabel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Here position indexes modules directly, unlike onItemClick, which subtracts one.
		BeautifulPicBean beautifulPicBean = (BeautifulPicBean) modules
				.get(position);
		holder.mItemImg.setImageWidth(beautifulPicBean.getWidth());
		holder.mItemImg.setImageHeight(beautifulPicBean.getHeight());
		imageLoader.displayImage(beautifulPicBean.getImages(), holder.mItemImg,
				options);
		holder.mItemLabel.setText(beautifulPicBean.getModifyTime());

		return convertView;
	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	class ViewHolder {
		public ScaleImageView mItemImg;
		public TextView mItemLabel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retryRefresh:// 重试
			loadDataFromServer(false);
			// hasNetwork is read after execute() returns, so it holds whatever the most recent
			// callback set; the success and failure callbacks also switch both layouts themselves.
			if (hasNetwork) {// 能够连接网络
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	// 加载出错
	private void showNoNetWorkLayout(boolean hasNetwork,
			NoNetworkLayout nonetworkLayout, LinearLayout networkLayout) {
		// The hasNetwork parameter shadows the field. A failed first load or refresh hides the
		// list and shows the no-network view; a failed load-more keeps the list, toasts and sets
		// the footer to loadERROR.
		if (!hasNetwork && !loadMore) {
			nonetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
		if (!hasNetwork && loadMore) {
			Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
			notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
		}

	}

}
