/*
 * Shows a list of InformationLabelBean names as RecyclerView rows and highlights every row whose
 * name equals the public clickLabel. Callers move the highlight by assigning clickLabel and then
 * refreshing the adapter; the adapter itself never changes it.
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

import java.util.List;

public class InformationLabelAdapter extends
		BaseRecycleAdapter<InformationLabelAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<Object> mDatas;
	Context context;
	
	/**
	 * It is compared with equals on every bind, so it must never be set to null. Labels with
	 * duplicate names are all highlighted together.
	 */
	public String clickLabel = "";

	public InformationLabelAdapter(Context context, List<Object> datas) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = datas;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		holder.tv_label.setText(((InformationLabelBean)mDatas.get(position)).getName());
		
		// Both branches set the text colour and the background, so a recycled row never keeps the
		// previous row's highlight.
		if (clickLabel.equals(((InformationLabelBean)mDatas.get(position)).getName())) {
			holder.tv_label.setTextColor(context.getResources().getColor(R.color.frame_color));
			holder.itemView.setBackgroundResource(R.drawable.shape_image_label_selected);
		}else {
			holder.tv_label.setTextColor(context.getResources().getColor(R.color.text_color_medium));
			holder.itemView.setBackgroundResource(R.drawable.shape_image_label);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.information_label_list_item, parent, false));
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_label;

		public MyViewHolder(View view) {
			super(view);
			tv_label = (TextView) view.findViewById(R.id.tv_label);
		}

	}
}
