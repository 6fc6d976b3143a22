/*
 * Shows all comic categories in a two-way pull grid and opens a category's comics on tap.
 * loadDataFromServer asks for up to 999 items, clears modules for a fresh load and appends the
 * results. It advances pageNum only while refreshType is REFRESH_TYPE_UP, then resets refreshType
 * to that value. Pull-down reloads from page 1, while pull-up and the footer load-more fetch the
 * next page; a failure swaps in the no-network layout until the retry button is pressed.
 */
package com.cn.zenvenia.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.fragment.BaseTwoWayRefreshGridFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.CircleImageView;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.ComicGridActivity;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.ArrayList;

/**
 * 显示漫画类别网格
 */
public class CategoryGridFragment extends BaseTwoWayRefreshGridFragment implements
		View.OnClickListener {

	/**
	 * Large enough that one page is expected to hold every category; any reply under 999 items
	 * marks the end.
	 */
	private static final int _DEFAULT_PAGE_SIZE = 999;
	private NoNetworkLayout noNetworkLayout;
	private LinearLayout networkLayout;
	private Button btn_retryRefresh;
	private int pageNum = 1;
	private boolean hasNetwork = true;
	public boolean isLoadMore ;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_comic_category_grid;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		noNetworkLayout = (NoNetworkLayout) view.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		loadDataFromServer(false);
	}

	/**
	 * 从服务器获得数据
	 * 
	 * @param isLoadMore
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		Request request = new Request("cartoonCategory/list");
		if (!isLoadMore) {
			pageNum = 1;
		}
		request.put("page", pageNum);
		request.put("size", _DEFAULT_PAGE_SIZE);
		request.setCallback(new JsonCallback<ComicRoot>() {

			@Override
			public void onSuccess(ComicRoot result) {
				ArrayList<InforstripsBean> LocalTab = (ArrayList<InforstripsBean>) result
						.getResults();
				if (!isLoadMore) {
					modules.clear();
				}
				if (LocalTab.size() < _DEFAULT_PAGE_SIZE) {// 服务器没有数据设置无更多数据
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				if (LocalTab.size() != 0) {
					modules.addAll(LocalTab);
					// pageNum grows only for a non-empty reply while refreshType is
					// REFRESH_TYPE_UP; an empty reply shows a toast and leaves it unchanged.
					if (refreshType == RefreshTypeEnum.REFRESH_TYPE_UP) {
						pageNum++;
					}
				} else {
					Toast.makeText(getActivity(), "亲，没有更多类别了哦!",
							Toast.LENGTH_SHORT).show();
				}
				// Resetting refreshType here means any other value set for a pull applies to one
				// reply only.
				refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();
				// Success does not change layout visibility, so in this fragment only the retry
				// button shows the normal layout again.
				hasNetwork = true;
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes modules directly. The bundle uses the same keys as the billboard list,
		// with _fromPage set to _fromCategory, and the (Integer) cast throws ClassCastException if
		// the id is not an Integer.
		InforstripsBean bean = (InforstripsBean) modules.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("_title", bean.getName());
		bundle.putInt("_id", (Integer) bean.getId());
		bundle.putString("_fromPage", "_fromCategory");
		Intent intent = new Intent(getActivity(), ComicGridActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		loadDataFromServer(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Stops pull-up from requesting page 1 again: if the last reply did not advance pageNum,
		// it is raised to 2. Example: pageNum 1 becomes 2 and page 2 is requested, while pageNum 3
		// is left as it is.
		if (pageNum <= 1) {
			pageNum = 2;
		}
		loadDataFromServer(true);
	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	class ViewHolder {
		public CircleImageView mItemImg;
		public TextView mItemLabel;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_comic_category_grid_item, null);
			holder.mItemImg = (CircleImageView) convertView
					.findViewById(R.id.mhimg);
			holder.mItemLabel = (TextView) convertView.findViewById(R.id.mhname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InforstripsBean item = (InforstripsBean) modules.get(position);
		imageLoader.displayImage(item.getImages(), holder.mItemImg);
		holder.mItemLabel.setText(item.getName());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retryRefresh:
			// Setting hasNetwork first makes the normal layout appear at once; if the reload
			// fails, onFailure sets it to false and swaps the no-network layout back in.
			hasNetwork = true;
			loadDataFromServer(false);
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
		// Only hides the normal layout; when hasNetwork is true it does nothing.
		if (!hasNetwork) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			networkLayout.setVisibility(View.GONE);
		}
	}
}
