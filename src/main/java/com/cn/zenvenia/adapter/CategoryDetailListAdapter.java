/*
 * Shows the comics of one category as ranked grid cells built from InfoDetailBean items. Each cell
 * shows a one-based rank, cover, name and update text. Tapping a cell opens ComicDetailActivity
 * with the bean and its id, then logs the tap through LogManager. The bean is kept on the cell as
 * its tag so the click handler acts on the item most recently bound there.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

public class CategoryDetailListAdapter extends BaseRecycleAdapter<BaseViewHolder> {

    private Context context;
    /**
     * Read by position at bind time; each element must be an InfoDetailBean.
     */
    private ArrayList<Object> mList;

    public CategoryDetailListAdapter(Context context, ArrayList<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Every row uses the same grid layout as the billboard header cells, so the second argument is
     * ignored.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_gridview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    class ViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private RoundImageView image_comic_cover;
        private TextView text_comic_name;
        private TextView text_read_record;
        private TextView text_update_information;
        private RelativeLayout rlayout_update_information;
        private RelativeLayout rlayout_rank;
        private TextView text_rank_num;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            image_comic_cover = (RoundImageView) itemView.findViewById(R.id.image_comic_cover);
            text_comic_name = (TextView) itemView.findViewById(R.id.text_comic_name);
            text_read_record = (TextView) itemView.findViewById(R.id.text_read_record);
            text_update_information = (TextView) itemView.findViewById(R.id.text_update_information);
            rlayout_update_information = (RelativeLayout) itemView.findViewById(R.id.rlayout_update_information);
            // Unlike the billboard header holder, this one leaves the rank badge's visibility as
            // the layout defines it.
            rlayout_rank = (RelativeLayout) itemView.findViewById(R.id.rlayout_rank);
            text_rank_num = (TextView) itemView.findViewById(R.id.text_rank_num);
        }

        @Override
        public void initializeData(int position) {
            final InfoDetailBean infoDetailBean = (InfoDetailBean) mList.get(position);
            // The rank is one-based, so position 9 shows "10".
            text_rank_num.setText((position + 1) + "");
            text_comic_name.setText(infoDetailBean.getName());
            imageLoader.displayImage(infoDetailBean.getImages(), image_comic_cover, options);
            text_update_information.setText(infoDetailBean.getUpdateInfo());
            // The tag lets the shared click handler read back whichever bean this recycled cell
            // holds now.
            layout_root.setTag(infoDetailBean);
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDetailBean tagBean = (InfoDetailBean) view.getTag();
                    Intent intent = new Intent(context, ComicDetailActivity.class);
                    intent.putExtra("cartoonBean", tagBean);
                    intent.putExtra("cartoonId", tagBean.getId());
                    context.startActivity(intent);
                    // The log entry has the same shape as the billboard adapters' detail-open
                    // entry but starts with a different first code.
                    LogBean logBean = new LogBean(context, "ccl", "c", "l", "cd", "c", "d", "", tagBean.getId());
                    LogManager.log(logBean);
                }
            });
        }
    }
}
