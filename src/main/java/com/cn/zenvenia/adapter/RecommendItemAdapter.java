/*
 * Binds a RecyclerView of recommendation cards, each showing an InfoDetailBean's cover image, name
 * and update text. Items are stored as Object and cast at bind time. The cover and update bar get
 * fixed sizes computed by MyApplication.fitX once, when each holder is created.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.List;

public class RecommendItemAdapter extends BaseRecycleAdapter<RecommendItemAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Every entry must be an InfoDetailBean, or onBindViewHolder throws ClassCastException.
     */
    private List<Object> mDatas;
    Context context;

    public RecommendItemAdapter(Context context, List<Object> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.context = context;
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecommendItemAdapter.MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoDetailBean infoDetailBean = (InfoDetailBean) mDatas.get(position);
        // No options are passed, so the loader's configured default display options apply here.
        imageLoader.displayImage(infoDetailBean.getImages(), holder.cover);
        holder.name.setText(infoDetailBean.getName());
        holder.tv_update.setText(infoDetailBean.getUpdateInfo());
    }

    @Override
    public RecommendItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.comic_recommend_column_normal_item, viewGroup,false));
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
            cover = (RoundImageView) view.findViewById(R.id.cover);
            tv_update = (TextView) view.findViewById(R.id.tv_update);
            name = (TextView) view.findViewById(R.id.name);
            update_layout = (RelativeLayout) view.findViewById(R.id.update_layout);

            // The cast needs the cover's parent to be a RelativeLayout. Sizing in the constructor
            // means it is done once per holder, and every rebind of a recycled holder keeps it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            layoutParams.width = MyApplication.fitX(309);
            layoutParams.height = MyApplication.fitX(430);
            cover.setLayoutParams(layoutParams);

            // The update bar gets the cover's width, fitX(309), so the two line up. Its height
            // comes from fitX(52).
            RelativeLayout.LayoutParams updateLayoutParams = (RelativeLayout.LayoutParams) update_layout.getLayoutParams();
            updateLayoutParams.width = MyApplication.fitX(309);
            updateLayoutParams.height = MyApplication.fitX(52);
            update_layout.setLayoutParams(updateLayoutParams);
        }
        private RoundImageView cover;
        private TextView tv_update;
        private TextView name;
        private RelativeLayout update_layout;
    }
}
