/*
 * A FlowLayout filled from a FlowAdapter: setAdapter drops the current children and adds one view
 * per item, in item order, which FlowLayout then wraps into lines. The views are built during
 * setAdapter, so later changes to the adapter's data don't show until setAdapter is called again.
 */
package widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 由 FlowAdapter 提供标签 View 的流式布局
 */
public class TagFlowLayout extends FlowLayout {
    private FlowAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces all tag views with one view per adapter item.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // Removing first means a second call replaces the tags instead of appending to them. A
        // null adapter throws at getCount after the views are gone.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }
}
