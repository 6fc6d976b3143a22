/*
 * Lays out InformationSpecialBean entries as fixed-size cards of information_special_list_item,
 * each with a text and an image loaded with the constructor's options. All sizes pass through
 * MyApplication.fitX. The holder constructor sizes the inner image once. onBindViewHolder resizes
 * the card root and sets its margins on every bind, because the left margin depends on the
 * position.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InformationSpecialBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class InformationSpecialAdapter extends BaseRecycleAdapter<InformationSpecialAdapter.MyViewHolder> {

	Context context;
	private LayoutInflater mInflater;
	private List<Object> mDatas;

	@SuppressWarnings("deprecation")
	public InformationSpecialAdapter(Context context, List<Object> list) {
		mInflater = LayoutInflater.from(context);
		mDatas = list;
		this.context = context;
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
		// 直接给ViewHolder成员数据源赋值
		super.onBindViewHolder(holder, position);
		// Appending "" turns the content into a String, so setText treats it as text; a null
		// content appears as the word null.
		holder.tv_special.setText(((InformationSpecialBean)mDatas.get(position)).getContent() + "");
		imageLoader.displayImage(((InformationSpecialBean)mDatas.get(position)).getImages(), holder.special_image,
				options);
		// Throws ClassCastException unless the RecyclerView uses a GridLayoutManager, which
		// supplies the item root's layout params. The width of 490, height of 351 and top margin
		// of 30 go through fitX on every bind.
		GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.final_layout.getLayoutParams();
		layoutParams.width = MyApplication.fitX(490);
		layoutParams.height = MyApplication.fitX(351);
		layoutParams.topMargin = MyApplication.fitX(30);
		// 两列左右间距一致
		if(position % 2 == 0) {
			// In a two-column grid, even positions sit in the left column and get fitX(45), while
			// odd ones get fitX(15). For example, position 4 gets 45 and position 5 gets 15. This
			// is set on each bind because a recycled holder can move between columns.
			layoutParams.leftMargin = MyApplication.fitX(45);
		} else {
			layoutParams.leftMargin = MyApplication.fitX(15);
		}
		holder.final_layout.setLayoutParams(layoutParams);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.information_special_list_item, viewGroup, false));
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout final_layout;
		TextView tv_special;
		ImageView special_image;

		public MyViewHolder(View view) {
			super(view);

			final_layout = (RelativeLayout) view.findViewById(R.id.final_layout);
			tv_special = (TextView) view.findViewById(R.id.tv_special);
			special_image = (ImageView) view.findViewById(R.id.special_image);

			// The cast requires special_image's parent to be a RelativeLayout. The size is set
			// once per holder because it does not vary with position.
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) special_image.getLayoutParams();
			layoutParams.width = MyApplication.fitX(459);
			layoutParams.height = MyApplication.fitX(207);
			layoutParams.setMargins(MyApplication.fitX(15), MyApplication.fitX(15), MyApplication.fitX(12), 0);
			special_image.setLayoutParams(layoutParams);
		}
	}
}
