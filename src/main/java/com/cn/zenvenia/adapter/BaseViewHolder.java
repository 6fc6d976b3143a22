package com.cn.zenvenia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder of the old adapters that binds the row at a position itself.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void initializeData(int position);
}
