/*
 * Shows a list of text labels in a RecyclerView and highlights the one equal to the selected
 * label. Each holder reads mList and the adapter's label field directly at bind time. setLabel and
 * setCount change that shared state and then call notifyDataSetChanged so every visible row is
 * rebound.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenvenia.R;

import java.util.ArrayList;

/**
 * 图片标签
 */
public class PhotoLablelAdapter extends BaseRecycleAdapter<BaseViewHolder> {
    private Context context;
    private ArrayList<String> mList;
    public String label;
    /**
     * When above zero, this replaces the list size as the row count, and zero or less falls back
     * to mList.size(). For example, setCount(3) with ten labels shows only the first three. Keep
     * it at or below mList.size(), since each bound row reads mList at its position.
     */
    public int itemCount;
    public String search_label;

    public PhotoLablelAdapter(Context context,ArrayList<String> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return itemCount > 0 ? itemCount : mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_label, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    class ViewHolder extends BaseViewHolder {
        private TextView tv_label;
        private View itemView;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            tv_label = (TextView) view.findViewById(R.id.tv_label);
        }

        @Override
        public void initializeData(int position) {
            tv_label.setText(mList.get(position));
            // equals is called on the list entry, so a null label matches no row. Both branches
            // set the background and the text colour, so a recycled row never keeps an earlier
            // highlight.
            if (mList.get(position).equals(label)) {
                itemView.setBackgroundResource(R.drawable.shape_image_label_selected);
                tv_label.setTextColor(context.getResources().getColor(R.color.frame_color));
            }else{
                itemView.setBackgroundResource(R.drawable.shape_image_label);
                tv_label.setTextColor(context.getResources().getColor(R.color.text_color_medium));
            }
        }
    }

    /**
     * A call with zero restores the full list length.
     */
    public void setCount(int count) {
        this.itemCount = count;
        notifyDataSetChanged();
    }
    public void setLabel(String label) {
        this.label = label;
        notifyDataSetChanged();
    }
}
