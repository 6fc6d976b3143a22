/*
 * Shows label chips in a RecyclerView. setSelectedLabel stores one label text and rebinds every
 * row, and binding compares each row's text with it to choose the highlighted or plain background
 * and text colour. Taps go to the optional ItemClickListener with the row's current layout
 * position.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * 图片标签 grid: one chip per label, the selected label highlighted.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {
    private Context context;
    /**
     * Entries are Objects; binding shows and compares their toString() text, so the selected label
     * must match that text exactly.
     */
    private ArrayList<Object> labels;
    /**
     * Null until set, so no chip is highlighted at first.
     */
    private String selectedLabel;
    private ItemClickListener itemClickListener;

    public LabelAdapter(Context context, ArrayList<Object> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws every chip so only the given label stays highlighted.
     */
    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_label, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String label = labels.get(position).toString();
        holder.labelText.setText(label);
        // A null selectedLabel makes equals false, so every row takes the plain style. Both
        // branches set background and colour because a recycled holder keeps the previous row's
        // style.
        if (label.equals(selectedLabel)) {
            holder.itemView.setBackgroundResource(R.drawable.shape_image_label_selected);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.frame_color));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_image_label);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.text_color_medium));
        }
        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // The position is also read then, so a row that moved reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        ViewHolder(View view) {
            super(view);
            labelText = (TextView) view.findViewById(R.id.tv_label);
        }
    }
}
