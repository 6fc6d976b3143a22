/*
 * Holds page geometry for a RecyclerView that shows spanCount pages per screen: fling thresholds
 * and the centre line of the first page. Helpers find the child crossing that line, read a child's
 * leading edge, turn a drag into a page direction, test flings and clamp indexes. The values
 * depend on the view's size, so refresh should run after layout. orientation must be
 * LinearLayout.HORIZONTAL or VERTICAL for the orientation-based helpers to give anything but their
 * defaults.
 */
package widget.cleverrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

class ScrollHelper {
  private float edgeRatio = .22f;
  private int spanCount = 1;
  private RecyclerView recyclerView;
  private int orientation;
  private int centerX;
  private int centerY;
  private float flingThresholdX;
  private float flingThresholdY;

  public ScrollHelper(RecyclerView recyclerView) {

    this.recyclerView = recyclerView;
  }

  /**
   * With one page per screen a fling must reach edgeRatio of the page width (height for vertical
   * flings), so 1080 px gives 237.6. With more pages it must reach half a page.
   */
  private void updateThresholds() {
    int mPagerOneWidth = (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / spanCount;
    int mPagerTwoWidth = (recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) / spanCount;
    flingThresholdX = spanCount == 1 ? mPagerOneWidth * edgeRatio : mPagerOneWidth * 0.5f;
    flingThresholdY = spanCount == 1 ? mPagerTwoWidth * edgeRatio : mPagerTwoWidth * 0.5f;
  }

  /**
   * Centre of the first page: left 0, width 1080 and spanCount 2 give 270, and spanCount 1 gives
   * 540.
   */
  private void updateCenter() {
    centerX = recyclerView.getLeft() + recyclerView.getWidth() / (spanCount * 2);
    centerY = recyclerView.getTop() + recyclerView.getHeight() / (spanCount * 2);
  }

  public void refresh() {
    updateThresholds();
    updateCenter();
  }

  public void setEdgeRatio(float edgeRatio) {
    this.edgeRatio = edgeRatio;
    updateThresholds();
  }

  /**
   * Only the centre is recomputed here; thresholds keep the old spanCount until refresh or
   * setEdgeRatio runs.
   */
  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
    updateCenter();
  }

  public int getSpanCount() {
    return this.spanCount;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  /**
   * Returns the first child, in child order, whose span contains the centre line, or null when
   * none does or there are no children.
   */
  public View findCenterChild() {
    View center = null;
    int count = recyclerView.getChildCount();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        View child = recyclerView.getChildAt(i);
        if (isViewAtCenter(child)) {
          center = child;
          break;
        }
      }
    }
    return center;
  }

  private boolean isViewAtCenter(View view) {
    boolean isAtCenter = false;
    switch (orientation) {
      case LinearLayout.HORIZONTAL:
        // Bounds are inclusive, so a child whose edge sits exactly on the centre counts.
        isAtCenter = view.getLeft() <= centerX && view.getRight() >= centerX;
        break;
      case LinearLayout.VERTICAL:
        isAtCenter = view.getTop() <= centerY && view.getBottom() >= centerY;
        break;
    }
    return isAtCenter;
  }

  /**
   * Leading edge along the orientation; Integer.MIN_VALUE for any other orientation value.
   */
  public int getViewStart(View view) {
    int pos = Integer.MIN_VALUE;
    switch (orientation) {
      case LinearLayout.HORIZONTAL:
        pos = view.getLeft();
        break;
      case LinearLayout.VERTICAL:
        pos = view.getTop();
        break;
    }
    return pos;
  }

  public int getScrollDirection(int dx, int dy) {
    int direction = 0;
    switch (orientation) {
      case LinearLayout.HORIZONTAL:
        int mPagerWidth = (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / spanCount;
        // Dividing by a positive width keeps only dx's sign, so -5 yields -1 and 0 yields 0.
        if (dx / (mPagerWidth * 0.3) > 0) {
          direction = 1;
        } else if (dx / (mPagerWidth * 0.3) < 0) {
          direction = -1;
        }

        break;
      case LinearLayout.VERTICAL:
        // Integer division by the page height: with a 1920 page, dy 2000 yields 1 and dy 1000
        // yields 0. The height must be non-zero or the division throws.
        direction = dy / ((recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) / spanCount);
        break;
    }
    return direction;
  }

  /**
   * A leftward fling needs room to scroll back, a non-positive velocity, and a size that reaches
   * flingThresholdX.
   */
  public boolean canFlingLeft(float velocityX) {
    return recyclerView.canScrollHorizontally(-1) && velocityX <= 0 && Math.abs(velocityX) >= flingThresholdX;
  }

  /**
   * A rightward fling needs a non-negative velocity whose size reaches flingThresholdX, along with
   * the scroll check.
   */
  public boolean canFlingRight(float velocityX) {
    return recyclerView.canScrollHorizontally(orientation) && velocityX >= 0 && Math.abs(velocityX) >= flingThresholdX;
  }

  public boolean canFlingUp(float velocityY) {
    return recyclerView.canScrollVertically(-1) && velocityY <= 0 && Math.abs(velocityY) >= flingThresholdY;
  }

  public boolean canFlingDown(float velocityY) {
    return recyclerView.canScrollVertically(orientation) && velocityY >= 0 && Math.abs(velocityY) >= flingThresholdY;
  }

  /**
   * With itemCount 5, index 7 becomes 4 and -2 becomes 0; an itemCount of 0 turns any non-negative
   * index into -1.
   */
  public int clampIndex(int index, int itemCount) {
    if (index < 0) {
      index = 0;
    } else if (index >= itemCount) {
      index = itemCount - 1;
    }
    return index;
  }
}
