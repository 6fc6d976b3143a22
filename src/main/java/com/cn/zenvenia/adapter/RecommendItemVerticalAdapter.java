/*
 * Binds recommendation entries to vertically stacked RecyclerView rows, each with a cover, title,
 * update note, author and category text, and a five-star rating. onCreateViewHolder inflates
 * comic_recommend_column_vertical_item, and the holder looks up its views once. onBindViewHolder
 * fills those views from the InfoDetailBean at the position. To draw the rating, it first sets all
 * five stars to full, then a switch on getStar() replaces only the stars that should be half or
 * empty. Cover images load through the imageLoader inherited from BaseRecycleAdapter.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.List;

/**
 * 竖着一排排的适配器
 *
 */
public class RecommendItemVerticalAdapter extends BaseRecycleAdapter<RecommendItemVerticalAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Elements are cast to InfoDetailBean on bind, so any other type throws ClassCastException.
     */
    private List<Object> mDatas;
    Context context;

    public RecommendItemVerticalAdapter(Context context, List<Object> datas) {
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
        InfoDetailBean itemBean = (InfoDetailBean) mDatas.get(position);
        imageLoader.displayImage(itemBean.getImages(), holder.cover);
        holder.tv_name.setText(itemBean.getName());
        holder.tv_update.setText(itemBean.getUpdateInfo());
        // The update note a row keeps is wrapped in parentheses with a leading space, so a note of
        // abc displays as " (abc)".
        holder.tv_update.setText(" (" + itemBean.getUpdateInfo() + ")");
        // Author and category go on two lines with fixed labels, giving 作者：A on the first line and
        // 类型：B on the second.
        holder.tv_introduce_comic.setText("作者：" + itemBean.getAuthor() + "\n类型：" + itemBean.getCategoryLabel());
        // Resetting all five stars to full is required because holders are reused and each case
        // below changes only the stars that differ from full; without it, a recycled row would
        // keep the empty or half stars of its previous item.
        holder.score1.setImageResource(R.drawable.star_all);
        holder.score2.setImageResource(R.drawable.star_all);
        holder.score3.setImageResource(R.drawable.star_all);
        holder.score4.setImageResource(R.drawable.star_all);
        holder.score5.setImageResource(R.drawable.star_all);
        // 评分按半星计，0-9 对应五颗星的空、半、满
        switch (itemBean.getStar()) {
            case 0:
                holder.score1.setImageResource(R.drawable.star_empty);
                holder.score2.setImageResource(R.drawable.star_empty);
                holder.score3.setImageResource(R.drawable.star_empty);
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 1:
                holder.score1.setImageResource(R.drawable.star_half);
                holder.score2.setImageResource(R.drawable.star_empty);
                holder.score3.setImageResource(R.drawable.star_empty);
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 2:
                holder.score2.setImageResource(R.drawable.star_empty);
                holder.score3.setImageResource(R.drawable.star_empty);
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 3:
                holder.score2.setImageResource(R.drawable.star_half);
                holder.score3.setImageResource(R.drawable.star_empty);
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 4:
                holder.score3.setImageResource(R.drawable.star_empty);
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 5:
                holder.score3.setImageResource(R.drawable.star_half);
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 6:
                holder.score4.setImageResource(R.drawable.star_empty);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 7:
                holder.score4.setImageResource(R.drawable.star_half);
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 8:
                holder.score5.setImageResource(R.drawable.star_empty);
                break;
            case 9:
                holder.score5.setImageResource(R.drawable.star_half);
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.comic_recommend_column_vertical_item, parent,
                false));
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView cover;
        private TextView tv_name;
        private TextView tv_update;
        private TextView tv_introduce_comic;
        private RelativeLayout update_layout;
        /**
         * score1 through score5 are the five star images, in order from the first star to the
         * fifth, as the switch above fills them.
         */
        private ImageView score1, score2, score3, score4, score5;


        public MyViewHolder(View view) {
            super(view);

            cover = (RoundImageView) view.findViewById(R.id.cover);
            tv_update = (TextView) view.findViewById(R.id.tv_update);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_introduce_comic = (TextView) view.findViewById(R.id.tv_introduce_comic);
            update_layout = (RelativeLayout) view.findViewById(R.id.update_layout);
            score1 = (ImageView) view.findViewById(R.id.score1);
            score2 = (ImageView) view.findViewById(R.id.score2);
            score3 = (ImageView) view.findViewById(R.id.score3);
            score4 = (ImageView) view.findViewById(R.id.score4);
            score5 = (ImageView) view.findViewById(R.id.score5);
        }
    }
}
