/*
 * A grid layout manager that picks its span count from the space available and a target column
 * width. Each constructor starts the grid with one span, turns a zero or negative width into a
 * 48dp default, and passes the width to setColumnWidth, which marks the grid dirty. The next
 * onLayoutChildren call with a measured view divides the padded space by the column width, sets
 * that as the span count and clears the flag. Later passes reuse the count until setColumnWidth is
 * given a new width.
 */
package recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

public class GridAutofitLayoutManager extends GridLayoutManager {

    /**
     * 列表项目宽度
     */
    private int columnWidth;

    /**
     * 列表项目宽度更改标志
     */
    private boolean dirty = true;

    /**
     * 网格布局管理器
     *
     * @param context     上下文
     * @param columnWidth 列表项目宽度
     */
    public GridAutofitLayoutManager(Context context, int columnWidth) {
        // One span is only a placeholder; the real count cannot be known until the view has a size
        // in onLayoutChildren.
        super(context, 1);
        // 设置列表项目宽度
        columnWidth = resolveColumnWidth(context, columnWidth);
        setColumnWidth(columnWidth);
    }

    /**
     * 网格布局管理器
     *
     * @param context     上下文
     * @param unit        单位
     * @param columnWidth 列表项目宽度
     */
    public GridAutofitLayoutManager(Context context, int unit, int columnWidth) {
        super(context, 1);
        // 设置列表项目宽度
        columnWidth = (int) TypedValue.applyDimension(unit, columnWidth, context.getResources().getDisplayMetrics());
        // The width was just converted from the caller's TypedValue unit to pixels, so the 48dp
        // fallback applies only when that converted value is zero or negative.
        columnWidth = resolveColumnWidth(context, columnWidth);
        setColumnWidth(columnWidth);
    }

    /**
     * 网格布局管理器
     *
     * @param context        上下文
     * @param columnWidth    列表项目宽度
     * @param orientation    布局方向
     * @param reverseLayout  内容顺序
     */
    public GridAutofitLayoutManager(Context context, int columnWidth, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        // 设置列表项目宽度
        columnWidth = resolveColumnWidth(context, columnWidth);
        setColumnWidth(columnWidth);
    }

    /**
     * 解析列表项目宽度
     */
    private int resolveColumnWidth(Context context, int columnWidth) {
        // A non-positive width would make the span division meaningless, so 48dp converted to
        // pixels is used instead; at a density of 2.0 that is 96 px.
        if (columnWidth <= 0) {
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        }

        return columnWidth;
    }

    /**
     * 设置列表项目宽度
     */
    public void setColumnWidth(int newColumnWidth) {
        // Zero, negative and unchanged widths are ignored, so the span count is recomputed only
        // when the width really changes.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            dirty = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();
        // Until the view has a nonzero size the dirty flag stays set, so a later layout pass
        // retries the computation.
        if (dirty && columnWidth > 0 && width > 0 && height > 0) {
            int totalSpace;
            // 水平控固定
            if (getOrientation() == VERTICAL) {
                // Vertical grids lay their columns across the width; horizontal grids lay them
                // across the height.
                totalSpace = width - getPaddingLeft() - getPaddingRight();
            }
            // 垂直控固定
            else {
                totalSpace = height - getPaddingTop() - getPaddingBottom();
            }
            // With 1080 px of width, 16 px padding on each side and 96 px columns, 1048 / 96 gives
            // 10 spans; the remainder is dropped, and max keeps one span when a column is wider
            // than the space.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            dirty = false;
        }

        super.onLayoutChildren(recycler, state);
    }

}
