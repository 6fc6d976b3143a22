// Stand-in for PLA MultiColumnListView (com.huewu.pla): its scroll listener type.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * In PLA this class is not a ListView or AbsListView subclass.
 */
public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {
    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
