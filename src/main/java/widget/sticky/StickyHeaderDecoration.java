/*
 * Draws group headers over a RecyclerView, where a HeaderProvider gives each adapter position a
 * header text and a header view, and null text means no header. Items whose text differs from the
 * previous position's get headerHeight of top offset. On each draw, the first visible child of
 * each run of equal text has its header view rendered to a bitmap and drawn above it, held at the
 * top of the list until the next group pushes it up. Instances come from Builder, which can change
 * the height from 80.
 */
package widget.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import widget.sticky.header.HeaderProvider;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private HeaderProvider provider;
    private int headerHeight = 80;
    private boolean leftAligned = true;

    private StickyHeaderDecoration(HeaderProvider provider) {
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        String headerText = getHeaderText(itemPosition);
        if (headerText == null) return;
        // Adds room above each group's first item for the header that onDrawOver paints there.
        if (itemPosition == 0 || isStartOfGroup(itemPosition)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Bounds the lookup of the following position when testing whether the next group is
        // pushing in.
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        String previousHeaderText = null;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int itemPosition = parent.getChildAdapterPosition(child);

            String headerText = getHeaderText(itemPosition);
            // The comparison runs before the null check, so a null-text child between two
            // equal-text children makes the second one draw a header again.
            boolean sameAsPrevious = TextUtils.equals(headerText, previousHeaderText);
            previousHeaderText = headerText;
            if (headerText == null) continue;
            if (sameAsPrevious) continue;

            // Keeps the header's bottom at least headerHeight, so a header whose child has
            // scrolled above the top stays pinned at y 0.
            int top = Math.max(headerHeight, child.getTop());

            // If the next view is different, we should use it's distance to top as height.
            // Check if on the edge of moving previous view
            int viewPlusFirstBottom = child.getBottom();
            int viewTop = top;
            // Example with headerHeight 80: the child's top is -50 and its bottom is 60, so top
            // becomes 80. The next position has different text and 60 < 80, so top becomes 60 and
            // the header is drawn at -20, sliding out.
            if (itemPosition + 1 < itemCount && !headerText.equals(getHeaderText(itemPosition + 1))
                    && viewPlusFirstBottom < viewTop) {
                top = viewPlusFirstBottom;
            } else {
                top = viewTop;
            }

            View headerView = getHeaderView(itemPosition);
            if (headerView == null) continue;

            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight));
            headerView.setDrawingCacheEnabled(true);
            // The view is measured unconstrained, then laid out across the full width at exactly
            // headerHeight before its cache is built.
            headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, right, headerHeight);
            headerView.buildDrawingCache();

            // The x offset is the left padding, plus right minus the header's measured width when
            // not left-aligned.
            c.drawBitmap(headerView.getDrawingCache(), (leftAligned ? 0 : right - headerView.getMeasuredWidth()) + left, top - headerHeight, null);
        }
    }

    /**
     * Position 0 starts a group. Any other position starts one when its text differs from the
     * previous position's, including a change between null and non-null.
     */
    private boolean isStartOfGroup(int pos) {
        return pos == 0 || !TextUtils.equals(getHeaderText(pos - 1), getHeaderText(pos));
    }

    private String getHeaderText(int pos) {
        return provider != null ? provider.getHeaderText(pos) : null;
    }

    private View getHeaderView(int pos) {
        return provider != null ? provider.getHeaderView(pos) : null;
    }

    /**
     * Wraps a single decoration that the setters change in place. build returns that same instance
     * every time, so later setter calls still affect it.
     */
    public static class Builder {
        StickyHeaderDecoration decoration;

        private Builder(HeaderProvider provider) {
            decoration = new StickyHeaderDecoration(provider);
        }

        public static Builder of(HeaderProvider provider) {
            return new Builder(provider);
        }

        public Builder setHeaderHeight(int height) {
            decoration.headerHeight = height;
            return this;
        }

        public StickyHeaderDecoration build() {
            return decoration;
        }
    }
}
