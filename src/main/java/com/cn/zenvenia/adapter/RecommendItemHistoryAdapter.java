/*
 * Binds reading-history entries to RecyclerView rows that show a cover, a title, an update line
 * and how far the user has read. onCreateViewHolder inflates comic_recommend_column_history_item,
 * and the holder constructor resizes the cover and the layouts around it. That sizing runs once
 * per created row, so recycled rows keep those sizes. onBindViewHolder then fills in only content
 * from the InfoDetailBean at the given position, loading the cover through the imageLoader
 * inherited from BaseRecycleAdapter.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.List;

/**
 * 推荐栏目-阅读历史
 *
 */
public class RecommendItemHistoryAdapter extends BaseRecycleAdapter<RecommendItemHistoryAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Items are held as Object, but every bind casts the element to InfoDetailBean, so any other
     * type in the list throws ClassCastException when its row is shown.
     */
    private List<Object> mDatas;
    Context context;

    public RecommendItemHistoryAdapter(Context context, List<Object> datas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so after changing that list the caller has
        // to notify the adapter for the rows to update.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        InfoDetailBean itemBean = (InfoDetailBean) mDatas.get(position);
        imageLoader.displayImage(itemBean.getImages(), holder.cover);
        holder.name.setText(itemBean.getName());
        holder.tv_update.setText(itemBean.getUpdateInfo());
        // The chapter index sits inside a fixed phrase, so an index of 12 renders as 撸至12话.
        holder.tv_recent_read.setText("撸至" + itemBean.getChapterIndex() + "话");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.comic_recommend_column_history_item, parent,
                false));
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView cover;
        private TextView name;
        private TextView tv_update;
        private TextView tv_recent_read;
        private RelativeLayout update_layout;
        private RelativeLayout cover_layout;
        private LinearLayout final_layout;


        public MyViewHolder(View view) {
            super(view);
            cover = (RoundImageView) view.findViewById(R.id.cover);
            tv_update = (TextView) view.findViewById(R.id.tv_update);
            name = (TextView) view.findViewById(R.id.name);
            tv_recent_read = (TextView) view.findViewById(R.id.tv_recent_read);
            update_layout = (RelativeLayout) view.findViewById(R.id.update_layout);
            cover_layout = (RelativeLayout) view.findViewById(R.id.cover_layout);
            final_layout = (LinearLayout) view.findViewById(R.id.final_layout);


            // Each cast below depends on the view's parent in the layout file: cover and
            // update_layout must sit in a RelativeLayout, and cover_layout and final_layout in a
            // LinearLayout, otherwise the cast throws ClassCastException.
            RelativeLayout.LayoutParams cover_params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            cover_params.width = MyApplication.fitX(236);
            cover_params.height = MyApplication.fitX(330);
            cover.setLayoutParams(cover_params);

            RelativeLayout.LayoutParams update_layout_params = (RelativeLayout.LayoutParams) update_layout.getLayoutParams();
            update_layout_params.width = MyApplication.fitX(236);
            update_layout_params.height = MyApplication.fitX(45);
            update_layout.setLayoutParams(update_layout_params);

            // The cover container gets the same 236 by 330 size as the cover, and the update strip
            // shares the 236 width, so the three line up.
            LinearLayout.LayoutParams cover_layout_params = (LinearLayout.LayoutParams) cover_layout.getLayoutParams();
            cover_layout_params.width = MyApplication.fitX(236);
            cover_layout_params.height = MyApplication.fitX(330);
            cover_layout.setLayoutParams(cover_layout_params);

            // Only the width is set here, at 238 units, two more than the cover; the height stays
            // as the layout file defines it.
            LinearLayout.LayoutParams view_layout_params = (LinearLayout.LayoutParams) final_layout.getLayoutParams();
            view_layout_params.width = MyApplication.fitX(238);
            final_layout.setLayoutParams(view_layout_params);
        }
    }
}
