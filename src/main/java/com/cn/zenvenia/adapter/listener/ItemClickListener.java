package com.cn.zenvenia.adapter.listener;

import android.view.View;

/**
 * A tap on one row of a RecyclerView adapter, with the row's position in its RecyclerView.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
