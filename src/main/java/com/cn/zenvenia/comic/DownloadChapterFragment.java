/*
 * Shows the chapters of the currently selected comic set as a download list inside a titled list
 * fragment. On view setup it copies the chapters from the static ComicFragment.cartoonSetBean into
 * the base class's modules list and refreshes the adapter. Each row is built or recycled in
 * getAdapterViewAtPosition through a ViewHolder, which caches the row's checkbox, status icon,
 * name and progress views.
 */
package com.cn.zenvenia.comic;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.fragment.BaseTitleListFragment;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * Silences Android lint's fragment-validity check for this class.
 */
@SuppressLint("ValidFragment")
public class DownloadChapterFragment extends BaseTitleListFragment {

	private int cartoonSetId ;
	private List<CartoonChapterBean> chapterBeanList;
	
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder{
		public LinearLayout select_layout;
		public CheckBox down_select;
		public ImageView download_status;
		public TextView download_chapter_name;
		public TextView download_progress_num;
		// 进度条
		public ProgressBar download_progress;
	}
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.comic_chapter_download;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		// With pulling disabled, the list only changes through initdata.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		initdata();
	}
	
	/**
	 * ComicFragment.cartoonSetBean must be non-null by the time the view is built. Clearing
	 * modules first keeps a repeated call from duplicating rows.
	 */
	private void initdata() {
		chapterBeanList = ComicFragment.cartoonSetBean.getChapterList();
		modules.clear();
		modules.addAll(chapterBeanList);
        mAdapter.notifyDataSetChanged();
		mPullToRefresh.onRefreshComplete();
	}
	
	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		CartoonChapterBean chapterInfo = (CartoonChapterBean)modules.get(position);
		ViewHolder temp;
		// A null convertView means a new row must be inflated; otherwise the cached holder is read
		// back from the recycled view's tag.
		if(convertView == null){
			temp = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comic_download_chapter_item, null);
			temp.select_layout = (LinearLayout) convertView.findViewById(R.id.select_layout);
			temp.down_select = (CheckBox)convertView.findViewById(R.id.down_select);
			temp.download_status = (ImageView) convertView.findViewById(R.id.download_status);
			temp.download_chapter_name = (TextView)convertView.findViewById(R.id.download_chapter_name);
			temp.download_progress_num = (TextView)convertView.findViewById(R.id.download_progress_num);
			temp.download_progress = (ProgressBar)convertView.findViewById(R.id.download_progress);
			
			temp.download_chapter_name.setText(chapterInfo.getName());
			// A maximum of 100 makes progress values read as percentages.
			temp.download_progress.setMax(100);
			temp.download_status.setTag(position);
			temp.download_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				showToast("cartoonSetId: "+cartoonSetId);
				}
			});
			
			convertView.setTag(temp);
		}else{
			temp = (ViewHolder)convertView.getTag();
		}
		// The name is set on every call because a recycled row may be showing a different chapter
		// than the one it was inflated for.
		temp.download_chapter_name.setText(chapterInfo.getName() + "");
		temp.download_progress.setProgress(22);
		return convertView;
	}
	
	
	
	
}
