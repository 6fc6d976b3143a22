// Stand-in for the app's unpublished com.tom.widgets row module: reports the action of a tapped row.
package com.tom.widgets.row;

import android.view.View;

import com.cn.zenvenia.utils.RowActionEnum;

public interface OnRowClickListener {
    void onRowClick(View rowView, RowActionEnum action);
}
