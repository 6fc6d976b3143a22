/*
 * Lists the billboards with pull-down refresh and a footer load-more, and swaps in a no-network
 * layout when a request fails. loadDataFromServer resets pageNum to 1 for a fresh load and asks
 * for ten items. On success it replaces or extends the shared modules list, sets the footer
 * status, advances pageNum and shows the normal layout again. Tapping a billboard opens
 * ComicGridActivity with its title, id and a _fromBillboard marker, and the retry button reruns a
 * fresh load.
 */
package com.cn.zenvenia.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.fragment.BaseTitleListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.ComicGridActivity;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.Ranking.InforankingBean;
import com.cn.zenvenia.comic.Ranking.RankingRoot;
import com.cn.zenvenia.downimg.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 显示榜单列表
 */
public class BillBoardListFragment extends BaseTitleListFragment implements
		View.OnClickListener {

	/**
	 * Ten items per page; a reply with fewer than ten marks the end of the list.
	 */
	private static final int _DEFAULT_PAGE_SIZE = 10;

	private NoNetworkLayout noNetworkLayout;
	private LinearLayout networkLayout;
	private Button btn_retryRefresh;
	/**
	 * Page for the next request: reset to 1 for a fresh load and incremented after every success.
	 */
	private int pageNum = 1;
	/**
	 * Outcome of the last finished request: set true on success and false on failure. The retry
	 * button reads it.
	 */
	private boolean hasNetwork = true;
	public boolean isLoadMore ;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_comic_bill_board_list;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		noNetworkLayout = (NoNetworkLayout) view
				.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
		btn_retryRefresh = (Button) noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置下拉刷新
		// The first load starts here, after the views that the reply updates have been looked up.
		loadDataFromServer(false);
	}

	/**
	 * 从服务器获得数据
	 * 
	 * @param isLoadMore
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		Request request = new Request("cartoonBillBoard/list");
		if (!isLoadMore) {
			pageNum = 1;
		}
		request.put("page", pageNum);
		request.put("size", _DEFAULT_PAGE_SIZE);
		request.setCallback(new JsonCallback<RankingRoot>() {

			@Override
			public void onSuccess(RankingRoot result) {
				result.getExtraInfo();
				ArrayList<InforankingBean> billBoardList = (ArrayList<InforankingBean>) result
						.getResults();
				// Old rows are cleared only once the reply arrives, so the list keeps showing them
				// while a refresh is in flight. Example: page 1 returns 10 items, the footer stays
				// able to load and pageNum becomes 2; a load-more then returns 4, the footer shows
				// no more data and pageNum becomes 3.
				if (!isLoadMore) {
					modules.clear();
				}
				if (billBoardList.size() < _DEFAULT_PAGE_SIZE) {// 服务器没有数据设置无更多数据
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				if (billBoardList.size() != 0) {
					modules.addAll(billBoardList);
				} else {
					showToast("榜单已加载完了哦!");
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
				// Switches to the no-network layout; a later successful load switches back.
				showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}

		});
		request.execute();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onRefresh(refreshView);
		loadDataFromServer(false);
		}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		loadDataFromServer(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the clicked view's own adapter at the clicked position, not
		// from modules. The (Integer) cast unboxes the id and throws ClassCastException if the
		// bean holds another type.
		InforankingBean bean = (InforankingBean) ((Adapter) parent.getAdapter()).getItem(
				position);
		Bundle bundle = new Bundle();
		bundle.putString("_title", bean.getName());
		bundle.putInt("_id", (Integer) bean.getId());
		// CategoryGridFragment sends the same three keys to the same activity; only this _fromPage
		// value differs between the two.
		bundle.putString("_fromPage", "_fromBillboard");
		Intent intent = new Intent(getActivity(), ComicGridActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class ViewHolder {
		public RoundImageView mItemImg;
		public TextView mItemLabel;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.bangdan, null);
			holder.mItemImg = (RoundImageView) convertView
					.findViewById(R.id.img_bangdan);
			holder.mItemLabel = (TextView) convertView
					.findViewById(R.id.bd_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InforankingBean item = (InforankingBean) modules.get(position);
		// The image loads asynchronously into the recycled view, and the label is set on every
		// bind so a recycled row never keeps an old name.
		imageLoader.displayImage(item.getImages(), holder.mItemImg);
		holder.mItemLabel.setText(item.getName());
		return convertView;
	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retryRefresh:
			loadDataFromServer(false);
			// hasNetwork is read right after the request is issued, so it still holds the previous
			// reply's outcome unless the callback has already run.
			if (hasNetwork) {
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示无网络布局
	 * 
	 * @param hasNetwork
	 * @param noNetworkLayout
	 * @param networkLayout
	 */
	private void showNoNetWorkLayout(boolean hasNetwork,
			NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
		// This only ever hides the normal layout; restoring it is left to a successful load.
		if (!hasNetwork) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
	}
}
