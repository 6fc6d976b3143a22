/*
 * Shows InformationLabelBean entries as a name plus a round image in information_label_item rows.
 * MyViewHolder caches the two views once per inflated row, and onBindViewHolder fills them for
 * each position. No options are built here, so the image call passes only the URI and the target
 * view.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InformationLabelBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.List;

public class InformationLabelWithImageAdapter extends
		BaseRecycleAdapter<InformationLabelWithImageAdapter.MyViewHolder> {

	Context context;
	private LayoutInflater mInflater;
	private List<InformationLabelBean> mDatas;

	public InformationLabelWithImageAdapter(Context context,
			List<InformationLabelBean> list) {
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
		// Reads the caller's list directly by position, so its size and order must match what the
		// RecyclerView was last notified of. Because the list is typed, no cast is needed here.
		holder.label_name.setText(mDatas.get(position).getName());
		imageLoader.displayImage(mDatas.get(position).getImages(),
				holder.label_image);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		MyViewHolder holder = new MyViewHolder(mInflater
				.inflate(R.layout.information_label_item, viewGroup, false));
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView label_name;
		RoundImageView label_image;

		public MyViewHolder(View view) {
			super(view);

			label_name = (TextView) view.findViewById(R.id.label_name);
			label_image = (RoundImageView) view.findViewById(R.id.label_image);
		}
	}
}
