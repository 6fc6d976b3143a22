/*
 * Fills a grid or list view with one cover image and name per HitBillBoardBean, recycling row
 * views through the classic view-holder pattern. The constructor prepares an inflater, the shared
 * ImageLoader and image options once, and getView reuses them for each row. Rows carry no click
 * handling.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.HitBillBoardBean;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HitBillBoardAdapter extends BaseAdapter {
	private ArrayList<HitBillBoardBean> mList;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;

	public HitBillBoardAdapter(Context context,
			ArrayList<HitBillBoardBean> mList) {
		this.context = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, and EXIF data is taken into account so rotated
		// photos display upright.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;

		// Inflation and view lookups happen only for a fresh row; a recycled convertView already
		// holds its ViewHoder in its tag, so only the data below is rebound.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comicgridview, parent,
					false);
			viewHoder = new ViewHoder();
			viewHoder.myimg = (RoundImageView) convertView
					.findViewById(R.id.mhimg);
			viewHoder.mhname = (TextView) convertView.findViewById(R.id.mhname);
			viewHoder.luText = (TextView) convertView.findViewById(R.id.luText);
			viewHoder.renewalText = (TextView) convertView
					.findViewById(R.id.renewalText);
			viewHoder.renewalText_layout = (RelativeLayout) convertView
					.findViewById(R.id.renewalText_layout);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		// The name and image are set on every call, fresh or recycled, so a reused row never shows
		// the previous item's content.
		HitBillBoardBean mhObj = mList.get(position);
		mImageLoader.displayImage(mhObj.getImages(), viewHoder.myimg, options);
		viewHoder.mhname.setText(mhObj.getName());

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	public class ViewHoder {
		private RoundImageView myimg;
		private TextView mhname, luText, renewalText;
		private RelativeLayout renewalText_layout;
	}
}
