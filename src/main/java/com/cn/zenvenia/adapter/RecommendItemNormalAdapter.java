/*
 * Binds recommendation entries to RecyclerView rows in the normal column style, each with a cover,
 * a title and an update line. onCreateViewHolder inflates comic_recommend_column_normal_item, and
 * the holder constructor sizes the cover and the update strip once, so recycled rows keep those
 * sizes. onBindViewHolder fills in only content from the InfoDetailBean at the position. It loads
 * the cover through the imageLoader inherited from BaseRecycleAdapter.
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

/**
 * 推荐栏目-普通样式
 *
 */
public class RecommendItemNormalAdapter extends BaseRecycleAdapter<RecommendItemNormalAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Any element that isn't an InfoDetailBean throws ClassCastException when its row is bound.
     */
    private List<Object> mDatas;
    Context context;

    public RecommendItemNormalAdapter(Context context, List<Object> datas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The position indexes straight into mDatas, so the list must not shrink without notifying
        // the adapter, or a bind can go out of range.
        InfoDetailBean itemBean = (InfoDetailBean) mDatas.get(position);
        imageLoader.displayImage(itemBean.getImages(), holder.cover);
        holder.name.setText(itemBean.getName());
        holder.tv_update.setText(itemBean.getUpdateInfo());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.comic_recommend_column_normal_item, parent,
                false));
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView cover;
        private TextView name;
        private TextView tv_update;
        private RelativeLayout update_layout;


        public MyViewHolder(View view) {
            super(view);
            cover = (RoundImageView) view.findViewById(R.id.cover);
            tv_update = (TextView) view.findViewById(R.id.tv_update);
            name = (TextView) view.findViewById(R.id.name);
            update_layout = (RelativeLayout) view.findViewById(R.id.update_layout);
            // These casts require cover and update_layout to be children of a RelativeLayout in
            // the layout file, otherwise they throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            // The cover is 309 by 430 units, and the update strip below uses the same 309 width at
            // 52 units tall, so both span the cover's full width.
            params.width = MyApplication.fitX(309);
            params.height = MyApplication.fitX(430);
            cover.setLayoutParams(params);

            RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) update_layout.getLayoutParams();
            layout_params.width = MyApplication.fitX(309);
            layout_params.height = MyApplication.fitX(52);
            update_layout.setLayoutParams(layout_params);

        }
    }
}
