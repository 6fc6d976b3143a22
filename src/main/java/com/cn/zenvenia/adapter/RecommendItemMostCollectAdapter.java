/*
 * Binds the most-collected list to RecyclerView rows that show a cover, name, author, category and
 * update text, plus a rank badge on the first three rows. onCreateViewHolder inflates
 * comic_recommend_most_collect_list_item, and the holder looks up its views once. onBindViewHolder
 * reads the InfoDetailBean at the position and fills those views. Covers load through the
 * imageLoader and options fields inherited from BaseRecycleAdapter. The badge depends only on the
 * row position and not on any field of the bean, so it follows the order of the list.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 推荐栏目-最多收藏
 *
 */
public class RecommendItemMostCollectAdapter extends BaseRecycleAdapter<RecommendItemMostCollectAdapter.MyViewHolder> {
    private Context context;
    /**
     * Elements are stored as Object and cast to InfoDetailBean on bind, so an element of a
     * different type throws ClassCastException.
     */
    private ArrayList<Object> mDatas;

    public RecommendItemMostCollectAdapter(Context context, ArrayList<Object> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items shift in the list.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).
                inflate(R.layout.comic_recommend_most_collect_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoDetailBean itemBean = (InfoDetailBean) mDatas.get(position);
        imageLoader.displayImage(itemBean.getImages(), holder.image_comic_cover, options);
        holder.text_comic_name.setText(itemBean.getName());
        // Author and category get fixed labels, so an author of X renders as 作者：X.
        holder.text_comic_author.setText("作者：" + itemBean.getAuthor());
        holder.text_comic_type.setText("类型：" + itemBean.getCategoryLabel());
        holder.text_comic_update_iformation.setText(itemBean.getUpdateInfo());
        // Only positions 0, 1 and 2 get a rank badge, each with its own drawable. The switch hides
        // the badge for positions 3 and up.
        switch (position) {
            case 0:
                holder.image_comic_collect_tag.setVisibility(View.VISIBLE);
                holder.image_comic_collect_tag.setImageResource(R.drawable.image_most_collect_one);
                break;
            case 1:
                holder.image_comic_collect_tag.setVisibility(View.VISIBLE);
                holder.image_comic_collect_tag.setImageResource(R.drawable.image_most_collect_two);
                break;
            case 2:
                holder.image_comic_collect_tag.setVisibility(View.VISIBLE);
                holder.image_comic_collect_tag.setImageResource(R.drawable.image_most_collect_three);
                break;
            // Hiding the badge here matters because holders are reused: a holder that showed a
            // badge at position 0 would otherwise keep it when rebound further down the list.
            default:
                holder.image_comic_collect_tag.setVisibility(View.GONE);
                break;

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView image_comic_cover;
        private TextView text_comic_name;
        private TextView text_comic_author;
        private TextView text_comic_type;
        private TextView text_comic_update_iformation;
        private ImageView image_comic_collect_tag;

        public MyViewHolder(View itemView) {
            super(itemView);
            image_comic_cover = (RoundImageView) itemView.findViewById(R.id.image_comic_cover);
            text_comic_name = (TextView) itemView.findViewById(R.id.text_comic_name);
            text_comic_author = (TextView) itemView.findViewById(R.id.text_comic_author);
            text_comic_type = (TextView) itemView.findViewById(R.id.text_comic_type);
            text_comic_update_iformation = (TextView) itemView.findViewById(R.id.text_comic_update_iformation);
            image_comic_collect_tag = (ImageView) itemView.findViewById(R.id.image_comic_collect_tag);
        }
    }
}
