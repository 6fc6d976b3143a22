/*
 * Feeds a banner pager whose pages each show an image and a title taken from an LbtBean list.
 * setData replaces the list and refreshes the pager. With infinite loop enabled, getCount reports
 * Integer.MAX_VALUE and getPosition folds each page index back into the list with a modulo.
 * Tapping a banner opens its target via ActivityGoto, posts a click log to the server, and for
 * custom type 21 also sends an analytics event.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.information.entity.ActivityGoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 自定义的PagerAdpater
 *
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<LbtBean> imageIdList;

	/**
	 * The flag is read live by getCount and getPosition, but setInfiniteLoop does not notify the
	 * pager, so a change after setData needs its own refresh.
	 */
	private boolean isInfiniteLoop;


	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context) {
		this.context = context;
		this.isInfiniteLoop = false;
		// Banner images are cached in memory and on disk, and EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	public void setData(List<LbtBean> imageIdList) {
		this.imageIdList = imageIdList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Infinite loop
		return imageIdList == null ? 0 : isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get really position, -1 if there is no data
	 */
	protected int getPosition(int position) {
		if (imageIdList != null && imageIdList.size() != 0) {
			if (isInfiniteLoop) {
				// For example, with three banners page 7 maps to 7 % 3 = 1, so the second banner
				// repeats across the huge page range.
				position %= imageIdList.size();
			}
		} else {
			// -1 is returned only for a null or empty list, and in that case getCount gives zero,
			// so getView is not asked for a page.
			position = -1;
		}
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A recycled view reuses its holder from the tag; only a new view is inflated.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_imagepage, null);
			holder.imageView = (ImageView) view.findViewById(R.id.info_image);
			holder.infoTextView = (TextView) view.findViewById(R.id.info_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final int realPosition = getPosition(position);
		ImageLoader.getInstance().displayImage(imageIdList.get(realPosition).getImages(), holder.imageView, options);
		holder.infoTextView.setText(imageIdList.get(realPosition).getTitle());

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// realPosition is captured per bind, so each click acts on the banner shown on
				// that page.
				ActivityGoto.activitygoto(context, imageIdList.get(realPosition), realPosition, imageIdList.size());
				clickUpload(imageIdList.get(realPosition).getId());
				//友盟广告流量统计
				int customType=Integer.parseInt(imageIdList.get(realPosition).getCustomType());
				if(customType==21){
					HashMap<String, String> map = new HashMap<String, String>();
					// The event id joins the banner id and the client id with a hyphen.
					map.put("adId", imageIdList.get(realPosition).getId() + "-" +MyApplication.getClientId());
					MobclickAgent.onEvent(context, "adClick", map);
				}
			}
		});

		return view;
	}

	/**
	 * Posts an ad click log for the given banner id with pageType "banner"; the result is only
	 * logged either way.
	 */
	private void clickUpload(String id) {
		// 统计点击量
		VolleyOnlyStringRequest<String> volleyOnlyStringRequest = new VolleyOnlyStringRequest<String>();
		volleyOnlyStringRequest.put("r", "adImageLog/add");
		volleyOnlyStringRequest.put("id", id);
		volleyOnlyStringRequest.put("pageType", "banner");
		volleyOnlyStringRequest.requestPost(context, String.class, new VolleyCallback<String>(context) {
			@Override
			public void onSuccess(String response) {
				Log.i("clickUpload", "onSuccess");
			}

			@Override
			public void onFailure(VolleyError error) {
				Log.i("clickUpload", "onFailure"  + error.toString());
			}
		});
	}

	private static class ViewHolder {

		ImageView imageView;
		TextView infoTextView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
