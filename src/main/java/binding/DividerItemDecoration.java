/*
 * Spaces RecyclerView items so a divider drawable fits to the right of and below each one,
 * dropping the bottom gap on the last row and the right gap on the last column. getItemOffsets
 * takes the span count from getColumnCount and passes it to isLastRow and isLastColumn, which only
 * recognise grid and staggered-grid managers; other managers give every item both gaps.
 */
package binding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.cn.zenvenia.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private int spanCount=0;
    private Drawable divider;

    public DividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider =context.getResources().getDrawable(R.drawable.diviver);
        a.recycle();
    }

    private int getColumnCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for managers that are neither grid nor staggered grid.
        int columnCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            columnCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        if (spanCount > 0) columnCount /= spanCount;   //非线性Item的单个计算
        return columnCount;
    }

    /**
     * Grid or vertical staggered grid: last column when pos + 1 is a multiple of the column count,
     * so with 3 columns positions 2, 5 and 8. Horizontal staggered grid: every item past the last
     * full group, so 10 items in 3 columns give 9 and only position 9.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int columnCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {  //grid布局
            return columnCount > 0 && ((pos + 1) % columnCount == 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {  //错列布局
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == OrientationHelper.VERTICAL) {
                return columnCount > 0 && ((pos + 1) % columnCount == 0);
            } else {     //处于最后一列，返回true
                childCount = childCount - childCount % columnCount;
                return pos >= childCount;
            }
        }
        return false;
    }

    /**
     * Items after the last full row form the last row: 10 items in 3 columns give 10 - 1 = 9, so
     * position 9 alone qualifies; a horizontal staggered grid uses the column test instead.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int columnCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {   //grid布局
            if (pos >= ((columnCount > 0) ? childCount - childCount % columnCount : childCount)) {  //处于最后一行，返回true
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {  //错列布局
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == OrientationHelper.VERTICAL) {
                if (pos >= ((columnCount > 0) ? childCount - childCount % columnCount : childCount)) {   //处于最后一行，返回true
                    return true;
                }
            } else {
                return columnCount > 0 && ((pos + 1) % columnCount == 0);
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int columncount = getColumnCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test is checked first, so an item in both the last row and the last column
        // keeps its right gap and loses only the bottom one.
        if (isLastRow(parent, itemPosition, columncount, childCount)) {   //如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, columncount, childCount)) { //如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }
}
