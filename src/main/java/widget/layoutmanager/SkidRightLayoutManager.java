/*
 * Lays out every adapter item in one vertical column at the left edge, each item placed directly
 * below the previous one at its decorated measured size. All items are created, measured and
 * placed on each layout pass, not only the visible ones, and this manager does not handle
 * scrolling.
 */
package widget.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SkidRightLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //分离并回收所有已添加的View
        detachAndScrapAttachedViews(recycler);
        //计算开始布局的左边Top，每次布局需要重新计算，第一次从零开始
        int offsetY = 0;
        //遍历所有Item
        for (int i = 0; i < getItemCount(); i++) {
            //从RecyclerView[下级缓存]或者[Adapter]获取一个View
            View childView = recycler.getViewForPosition(i);
            //将View添加到RecyclerView中（此时还没有进行布局，即确定View的位置，此时仅仅获取View的宽高）
            addView(childView);
            //测量该View
            measureChildWithMargins(childView, 0, 0);
            //计算当前View的宽高,包括ItemDecor空间（此时like margin，padding属性也可以考虑进来）
            int w = getDecoratedMeasuredWidth(childView);
            // Worked example: item heights of 100 and 150 give tops of 0 and 100, and the next
            // item would start at 250.
            int h = getDecoratedMeasuredHeight(childView);
            //布局View
            layoutDecorated(childView, 0, offsetY, w, offsetY + h);
            //计算布局完成的Item占用空间的偏移量
            offsetY += h;
        }
    }
}
