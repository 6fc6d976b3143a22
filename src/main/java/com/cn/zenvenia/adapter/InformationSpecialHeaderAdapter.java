/*
 * Binds InformationSpecialBean entries into full-width header cards of
 * information_special_list_header_item, each showing a name, content, an article count and a
 * thumbnail. Card and image sizes are fixed once in the holder constructor through
 * MyApplication.fitX. onBindViewHolder therefore only sets the texts and starts the thumbnail load
 * with the constructor's options.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class InformationSpecialHeaderAdapter extends BaseRecycleAdapter<InformationSpecialHeaderAdapter.MyViewHolder> {


	Context context;
	private LayoutInflater mInflater;
	private List<Object> mDatas;
	public String clickLabel = "";

	@SuppressWarnings("deprecation")
	public InformationSpecialHeaderAdapter(Context context, List<Object> list) {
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
		// Each getter call fetches and casts the same element again, so every element must be an
		// InformationSpecialBean. Appending "" forces a String argument, so a null value shows as
		// null.
		holder.tv_title.setText(((InformationSpecialBean)mDatas.get(position)).getName() + "");
		holder.tv_content.setText(((InformationSpecialBean)mDatas.get(position)).getContent() + "");
		// Wraps the count in the characters 共 and 篇; a count of 12 gives 共12篇.
		holder.tv_special_num.setText("共" + ((InformationSpecialBean)mDatas.get(position)).getMessageCount() + "篇");
		// Loads getThumbnail, not getImages, which the grid adapter above uses for its cards.
		imageLoader.displayImage(((InformationSpecialBean)mDatas.get(position)).getThumbnail(), holder.special_image,
				options);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.information_special_list_header_item, viewGroup, false));

		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout final_layout;
		TextView tv_title;
		TextView tv_content;
		TextView tv_special_num;
		ImageView special_image;

		public MyViewHolder(View view) {
			super(view);

			final_layout = (RelativeLayout) view.findViewById(R.id.final_layout);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_special_num = (TextView) view.findViewById(R.id.tv_special_num);
			special_image = (ImageView) view.findViewById(R.id.special_image);
			// The cast requires final_layout to be the inflated item root, whose params
			// RecyclerView supplied during inflation with viewGroup as parent. A nested view here
			// would throw ClassCastException.
			RecyclerView.LayoutParams parmsone = (android.support.v7.widget.RecyclerView.LayoutParams) final_layout.getLayoutParams();
			parmsone.width = MyApplication.fitX(996);
			parmsone.height = MyApplication.fitX(357);
			parmsone.bottomMargin = MyApplication.fitX(45);
			final_layout.setLayoutParams(parmsone);
			// The image gets the same 996 by 357 size as the card, so it fills the card. Its
			// parent must be a RelativeLayout for this cast to succeed.
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) special_image.getLayoutParams();
			layoutParams.width = MyApplication.fitX(996);
			layoutParams.height = MyApplication.fitX(357);
			special_image.setLayoutParams(layoutParams);
		}
	}
}
