/*
 * Pager adapter that shows banner items as an image with a title and turns a tap into navigation,
 * a click log request and, for one custom type, an analytics event. Pages come from the list
 * passed to setData; getView maps each pager position through getPosition to an item, which, with
 * infinite looping on, wraps a huge page count back onto the real list.
 */
package com.cn.zenvenia.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.RecyclingPagerAdapter;
import com.android.lib.http.Request;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.information.entity.ActivityGoto;
import com.cn.zenvenia.bean.LbtBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图片适配器
 */
@SuppressWarnings("ALL")
public class ImagePagerAdapter extends RecyclingPagerAdapter
{

	private Context context;
	// 存放轮播图数据
	private List<LbtBean> imageIdList;
	// 是否支持无限滚动
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context)
	{
		this.context = context;
		// Looping starts off, so the page count equals the list size until setInfiniteLoop(true)
		// is called.
		this.isInfiniteLoop = false;
	}

	/**
	 * 给适配器设置数据源
	 */
	public void setData(List<LbtBean> imageIdList)
	{
		this.imageIdList = imageIdList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (imageIdList == null)
		{
			return 0;
		}
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get really position
	 */
	protected int getPosition(int position)
	{
		if (imageIdList != null && imageIdList.size() != 0)
		{
			if (isInfiniteLoop)
			{
				// Wraps onto the list, e.g. with 3 items pager position 7 maps to item 1.
				position = position % imageIdList.size();

			}
		}
		else
		{
			// -1 marks that no item exists for any position when the list is null or empty.
			position = -1;
		}
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container)
	{
		ViewHolder holder;
		// A recycled page keeps its ViewHolder in the view tag, so the child lookups happen once
		// per inflated page.
		if (view == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_imagepage, null);
			holder.imageView = (ImageView) view.findViewById(R.id.info_image);
			holder.infoTextView = (TextView) view.findViewById(R.id.info_text);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final int realPosition = getPosition(position);
		ImageLoader.getInstance().displayImage(imageIdList.get(realPosition).getImages() + "", holder.imageView);
		holder.infoTextView.setText(imageIdList.get(realPosition).getTitle());
		holder.imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			    // Navigation runs first, then the click log; the Umeng event is sent only when
			    // customType, read as an integer, equals 21, tagged with the ad id joined to the
			    // client id by a dash.
			    ActivityGoto.activitygoto(context,imageIdList.get(realPosition));
				clickUpload(imageIdList.get(realPosition).getId());
				if(Integer.parseInt(imageIdList.get(realPosition).getCustomType()) == 21){
				    HashMap<String, String> map = new HashMap<String, String>();
				    map.put("adId", imageIdList.get(realPosition).getId()+"-"+MyApplication.getClientId());
				    MobclickAgent.onEvent(context, "adClick",map);
				}
			}
		});
		return view;
	}

	private void clickUpload(String id)
	{
		Request request = new Request("adImageLog/add", Request.RequestMethod.POST);
		request.put("id", id);
		request.put("pageType", "banner");
		// No callback is set, so nothing here reacts to the logging response.
		request.setCallback(null);
		request.execute();
	}

	private static class ViewHolder
	{

		ImageView imageView;
		TextView infoTextView;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop()
	{
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop)
	{
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
