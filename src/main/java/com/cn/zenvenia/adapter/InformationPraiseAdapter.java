/*
 * Fills information_praise_item rows with the avatar of each user in a list of ZanBean entries.
 * The holder caches only the round header image view, and nothing else is bound.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.ZanBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.List;

public class InformationPraiseAdapter extends BaseRecycleAdapter<InformationPraiseAdapter.MyViewHolder> {

	Context context;
	private LayoutInflater mInflater;
	private List<Object> mDatas;

	public InformationPraiseAdapter(Context context, List<Object> list) {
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
		// Each element must be a ZanBean and getUserIDInfo must return a non-null object.
		// Otherwise binding throws ClassCastException or NullPointerException, since the image URI
		// is read from that nested user object.
		ZanBean model = (ZanBean) mDatas.get(position);
		imageLoader.displayImage(model.getUserIDInfo().getImages(), holder.header);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.information_praise_item, viewGroup, false));
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		private RoundImageView header;

		public MyViewHolder(View view) {
			super(view);

			header = (RoundImageView) view.findViewById(R.id.header);
		}
	}
}
