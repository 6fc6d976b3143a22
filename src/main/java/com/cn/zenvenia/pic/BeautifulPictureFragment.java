/*
 * Shows a paged image list fetched from the prettyImages/list endpoint in an XListView with
 * pull-to-refresh and load-more. initializeView wires the list and adapter and starts the first
 * load. onRefresh and onLoadMore both go through loadDataFromServer, which shares pageNum between
 * them: a refresh requests page 1 and replaces the items, a load-more requests the current page
 * and appends. Rows are drawn by the inner adapter from its modules list, and tapping a row opens
 * LookImageActivity for that picture.
 */
package com.cn.zenvenia.pic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.android.lib.adapter.QBaseAdapter;
import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.widget.ScaleImageView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 美图经典
 * 
 * @ClassName: BeautifulPictureFragment
 */
public class BeautifulPictureFragment extends BaseImageloaderSupportFragment
		implements PLA_AdapterView.OnItemClickListener, XListView.IXListViewListener {

	class MyAdapter extends QBaseAdapter {

		@Override
		public View getAdapterViewAtPosition(int position, View convertView,
				ViewGroup parent) {

			// Rows are recycled: a new view is inflated and its holder stored as tag only when
			// convertView is null, otherwise the tagged holder is reused.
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

			BeautifulPicBean beautifulPicBean = (BeautifulPicBean) myAdapter.modules.get(position);
			holder.mItemImg.setImageWidth(beautifulPicBean.getWidth());
			holder.mItemImg.setImageHeight(beautifulPicBean.getHeight());
			imageLoader.displayImage(beautifulPicBean.getImages(),
					holder.mItemImg, options);
			holder.mItemLabel.setText(beautifulPicBean.getModifyTime());
			return convertView;
		}

	}

	class ViewHolder {
		public ScaleImageView mItemImg;
		public TextView mItemLabel;
	}

	private XListView mMCLSV;

	private int pageNum=1;
	private MyAdapter myAdapter;

	public boolean isLoadMore;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_pic_beautiful_picture;
	}

	@Override
	public void initializeView(View view) {
		mMCLSV = (XListView) view.findViewById(R.id.mMCLSV);
		mMCLSV.setOnItemClickListener(this);
		mMCLSV.setPullLoadEnable(true);
		mMCLSV.setXListViewListener(this);
		myAdapter = new MyAdapter();
		mMCLSV.setAdapter(myAdapter);
		loadDataFromServer(false);
	}

	private void loadDataFromServer(final boolean isLoadMore) {
		Request request = new Request("prettyImages/list");
		if (!isLoadMore) {
			// Example: after pages 1 and 2 load, pageNum is 3; a refresh sends page=1 and leaves
			// pageNum at 2 on success.
			pageNum = 1;
		}
		request.put("page", pageNum);
		request.setCallback(new HaoXinCallBack<ArrayList<BeautifulPicBean>>(
				true) {

			@Override
			public void onSuccess(ArrayList<BeautifulPicBean> t) {
				if (isLoadMore) {
					mMCLSV.stopLoadMore();
				} else {
					// Old rows are cleared inside the success callback, so they stay on screen
					// until the new page arrives and remain if the request fails.
					myAdapter.modules.clear();
					mMCLSV.stopRefresh();
				}
				if (t.size() != 0) {
					myAdapter.modules.addAll(t);
				} else {
					showToast("没有更多美图了!");
				}
				// pageNum advances even when the page came back empty, so the next load-more asks
				// for the page after it.
				pageNum++;
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(AppException exception) {
				if (isLoadMore) {
					mMCLSV.stopLoadMore();
				} else {
					mMCLSV.stopRefresh();
				}
				handlerAppException(exception);
			}
		});
		request.execute();
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		BeautifulPicBean bean=((BeautifulPicBean)((Adapter)parent.getAdapter()).getItem(position));
		startActivity(LookImageActivity.getIntent(getActivity(), bean.getSourceImages(),bean.getId()));
	}

	@Override
	public void onRefresh() {
		loadDataFromServer(false);
	}

	@Override
	public void onLoadMore() {
		loadDataFromServer(true);
	}

}
