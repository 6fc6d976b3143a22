/*
 * Binds a list of InformationBean news entries into rows of layout_news_list_item.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its icon and four text views once.
 * onBindViewHolder then fills those views for the entry at each position. The cover image is
 * loaded through the imageLoader inherited from BaseRecycleAdapter, using the options built in the
 * constructor. The title colour depends on whether the entry's id is a key of the shared
 * MyApplication.newsHistoryMap.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InformationBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class InformationLabelDetailAdapter extends
		BaseRecycleAdapter<InformationLabelDetailAdapter.MyViewHolder> {

	Context context;
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list reference rather than a copy, so later changes to that list show up
	 * in the next count or bind. Every element must be an InformationBean, or binding throws
	 * ClassCastException.
	 */
	private List<Object> mDatas;

	public InformationLabelDetailAdapter(Context context, List<Object> list) {
		mInflater = LayoutInflater.from(context);
		mDatas = list;
		this.context = context;
		// Assigns the inherited options field, which every displayImage call in this adapter
		// passes. RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.jiazaitu) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.jiazaitu) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.jiazaitu) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 创建配置过得DisplayImageOption对象

	}

	@Override
	public int getItemCount() {

		return mDatas.size();

	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		InformationBean information = (InformationBean) mDatas.get(position);
		imageLoader.displayImage(information.getImages(), holder.mNewsItemIconImg,
				options);
		holder.mNewsItemTitleLabel.setText(information.getTitle());
		holder.mNewsItemAuthorLabel.setText(information.getAuthor());
		holder.mNewsItemCreateDateLabel.setText(information.getCreateTimeValue());
		holder.mNewsItemZanLabel.setText(information.getPraiseCount());

		// Both branches set a colour because holders are reused. Without the else branch, a
		// recycled row that once showed a read entry would keep the medium colour for an unread
		// one.
		if (MyApplication.newsHistoryMap.containsKey(information.getId())) {
			holder.mNewsItemTitleLabel.setTextColor(context.getResources().getColor(R.color.text_color_medium));
		} else {
			holder.mNewsItemTitleLabel.setTextColor(context.getResources().getColor(R.color.text_color_dark));
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.layout_news_list_item, viewGroup, false));

		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView mNewsItemIconImg;
		TextView mNewsItemTitleLabel;
		TextView mNewsItemCreateDateLabel;
		TextView mNewsItemAuthorLabel;
		TextView mNewsItemZanLabel;

		public MyViewHolder(View view) {
			super(view);

			mNewsItemIconImg = (ImageView) view
					.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) view
					.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemCreateDateLabel = (TextView) view
					.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) view
					.findViewById(R.id.mNewsItemAuthorLabel);
			mNewsItemZanLabel = (TextView) view
					.findViewById(R.id.mNewsItemZanLabel);

		}

	}
}
