/*
 * Lists comic categories from CategoryBean items, each row showing a cover, name and remark.
 * Tapping a row opens CategoryDetailListActivity for that category, passing its title, numeric id
 * and the row's vertical midpoint. The tap is then logged through LogManager.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.CategoryDetailListActivity;
import com.cn.zenvenia.bean.CategoryBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

public class CategoryAdaper extends BaseRecycleAdapter<BaseViewHolder> {

    private Context context;
    /**
     * Read by position at bind time; each element must be a CategoryBean.
     */
    private ArrayList<Object> mList;

    public CategoryAdaper(Context context, ArrayList<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * There is only one row layout, so the second argument is ignored.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_category_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    public class ViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private RoundImageView category_cover;
        private TextView text_category_title;
        private TextView text_category_description;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            category_cover = (RoundImageView) itemView.findViewById(R.id.category_cover);
            text_category_title = (TextView) itemView.findViewById(R.id.text_category_title);
            text_category_description = (TextView) itemView.findViewById(R.id.text_category_description);
        }

        @Override
        public void initializeData(int position) {
            // The first three rows (positions 0 to 2) get the frame color for their title. Both
            // branches set a color so a recycled row never keeps the wrong one.
            if (position < 3) {
                text_category_title.setTextColor(context.getResources().getColor(R.color.frame_color));
            } else {
                text_category_title.setTextColor(context.getResources().getColor(R.color.text_color_dark));
            }
            final CategoryBean categoryBean = (CategoryBean) mList.get(position);
            imageLoader.displayImage(categoryBean.getImages(), category_cover, options);
            text_category_title.setText(categoryBean.getName());
            text_category_description.setText(categoryBean.getRemark());
            // The bean rides on the view's tag so the click handler acts on the item this recycled
            // row was last bound to.
            layout_root.setTag(categoryBean);
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryBean tagBean = (CategoryBean) view.getTag();
                    Intent intent = new Intent(context, CategoryDetailListActivity.class);
                    intent.putExtra("_title", tagBean.getName());
                    // getId() returns a string here, so it must parse as an int or the click
                    // throws before the activity starts.
                    intent.putExtra("_id", Integer.parseInt(tagBean.getId()));
                    // Midpoint of the row in its parent's coordinates; a row with top 300 and
                    // bottom 500 sends 400.
                    intent.putExtra("clickY", (view.getTop() + view.getBottom()) / 2);
                    intent.putExtra("isFromCategoryList", true);
                    context.startActivity(intent);
                    // The same parsed id goes into the log entry, so both places depend on it
                    // being numeric.
                    LogBean logBean = new LogBean(context, "cch", "c", "h", "ccl", "c", "l", "", Integer.parseInt(tagBean.getId()));
                    LogManager.log(logBean);
                }
            });
        }
    }
}
