/*
 * A LinearLayoutManager whose horizontal smooth scrolls run through one shared
 * LinearSmoothScroller. That scroller aligns the target with the start edge and gives every scroll
 * step the same duration of pageSize milliseconds. Each constructor sets pageSize and builds the
 * scroller. The scroller reads pageSize each time it needs a duration, so setPageSize applies to
 * later scroll steps. The manager also turns off predictive item animations and catches index
 * errors thrown during layout.
 */
package widget.cleverrecyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;


public class CleverLinearLayoutManager extends LinearLayoutManager {
    /**
     * Created once per manager and reused by every horizontal smoothScrollToPosition call, with
     * its target set again before each start.
     */
    private LinearSmoothScroller scroller;
    /**
     * Cached reflective handle to the action's counter, looked up on the first target hit and
     * reused after that.
     */
    private Field consecutiveUpdatesField;
    private int pageSize;

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the predictive pre-layout pass, so add and
        // remove animations are not precomputed.
        return false;
    }

    public CleverLinearLayoutManager(Context context) {
        super(context);
        // Sets the default page size of 280 and creates the scroller.
        pageSize = 280;
        initScroller(context);
    }

    public CleverLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        pageSize = 280;
        initScroller(context);
    }

    public CleverLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        pageSize = 280;
        initScroller(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The superclass starts its own smooth scroll first. For horizontal layouts the shared
        // scroller is then started, and starting a different scroller stops the running one, so
        // the custom timing and snap take over.
        super.smoothScrollToPosition(recyclerView, state, position);
        if (getOrientation() == HORIZONTAL) {
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException thrown during layout is logged and this pass returns
            // early instead of crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
        }
    }

    @Override
    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        super.startSmoothScroll(smoothScroller);
    }

    public void setPageSize(int pageSize) {
        // Taken in milliseconds by calculateTimeForScrolling on each call.
        this.pageSize = pageSize;
    }

    private void initScroller(Context context) {
        scroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Lets the scroller ask this manager which way the target lies.
                return CleverLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                super.onTargetFound(view, state, action);
                // Reset the action's update counter through reflection
                try {
                    if (consecutiveUpdatesField == null) {
                        consecutiveUpdatesField =
                                RecyclerView.SmoothScroller.Action.class.getDeclaredField("consecutiveUpdates");
                        consecutiveUpdatesField.setAccessible(true);
                    }
                    // Zeroing the counter after each target hit stops it from building up. If the
                    // field cannot be found or set, the stack trace is printed and the scroll goes
                    // on unchanged.
                    consecutiveUpdatesField.setInt(action, 0);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected int calculateTimeForScrolling(int displayPixels) {
                // The time does not depend on distance: with the default 280, a 50 px step and a
                // 5000 px step both take 280 ms.
                return pageSize;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // -1 is SNAP_TO_START, so the target's leading edge lines up with the list's start
                // in either orientation.
                return -1;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return -1;
            }
        };
    }
}
