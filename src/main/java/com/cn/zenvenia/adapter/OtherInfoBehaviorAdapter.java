/*
 * Renders each CommentPictrueBean as an activity row of other_info_behavior. A row holds a fixed
 * verb label, a title built from the image owner's name, the logged-in user's avatar, and the
 * commented image as cover. MyViewHolder caches the four views once, and onBindViewHolder fills
 * them for each position.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentPictrueBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.List;

public class OtherInfoBehaviorAdapter extends BaseRecycleAdapter<OtherInfoBehaviorAdapter.MyViewHolder> {

	Context context;
	private LayoutInflater mInflater;
	private List<Object> mDatas;
	public String clickLabel = "";
	public OtherInfoBehaviorAdapter(Context context, List<Object> list) {
		mInflater = LayoutInflater.from(context);
		mDatas = list;
		this.context = context;
	}

	@Override
	public int getItemCount() {

		return mDatas.size();

	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		CommentPictrueBean commentPictrueBean=(CommentPictrueBean)mDatas.get(position);
		holder.tv_behavior.setText("吐槽了:");
		// Appends 的美图 to the owner's name, so a name X gives X的美图. Both getPrettyImagesInfo and
		// its getUserIDInfo must be non-null.
		holder.tv_title.setText(commentPictrueBean.getPrettyImagesInfo().getUserIDInfo().getName() + "的美图");
		// Every row shows the same avatar, taken from MyApplication.getLoginUser rather than from
		// the entry.
		imageLoader.displayImage(MyApplication.getLoginUser().getImages(), holder.head);
		imageLoader.displayImage(commentPictrueBean.getPrettyImagesInfo().getImages(), holder.cover);
	}

	@Override
	public  MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.other_info_behavior, viewGroup, false));

		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		RoundImageView head;
		TextView tv_behavior;
		TextView tv_title;
		RoundImageView cover;

		public MyViewHolder(View view) {
			super(view);

			head = (RoundImageView) view.findViewById(R.id.head);
			tv_behavior = (TextView) view.findViewById(R.id.tv_behavior);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			cover = (RoundImageView) view.findViewById(R.id.cover);
		}
	}
}
