// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): a vertical layout around a refreshable view that is pulled at its start or end to refresh.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int triggerHeight;
    /**
     * The library reads the mode and its other settings from ptr XML attributes such as ptrMode,
     * but this stub ignores them, so the mode starts as PULL_FROM_START whatever the layout says.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        // These labels are fixed English text, while the library takes its labels from string
        // resources and also shows an indicator image in each band.
        headerLayout = new LoadingLayout(context, "Pull down to refresh");
        footerLayout = new LoadingLayout(context, "Pull up to load more");
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    /** Whether the refreshable view shows its own over-scroll effect at its edges. */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // In the library this flag lets a fling's over-scroll pull the header or footer out and
        // leaves the edge glow alone, but this stub sets the view's over-scroll mode instead.
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerLayout.lastUpdated = label;
                if (includeEnd) footerLayout.lastUpdated = label;
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) headerLayout.pullLabel = label;
                if (includeEnd) footerLayout.pullLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) headerLayout.refreshingLabel = label;
                if (includeEnd) footerLayout.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) headerLayout.releaseLabel = label;
                if (includeEnd) footerLayout.releaseLabel = label;
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        // The library does nothing here unless it is refreshing, and then scrolls the band back
        // with an animation, but this stub drops both bands to zero height at once.
        setPullHeight(headerLayout, 0);
        setPullHeight(footerLayout, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing) {
            return !scrollingWhileRefreshingEnabled;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event.getY() - initialY);
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return refreshing && !scrollingWhileRefreshingEnabled;
        }
        LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event.getY() - initialY);
                    layout = pullingFromStart ? headerLayout : footerLayout;
                }
                if (beingDragged) {
                    float dy = (event.getY() - initialY) / 2;
                    setPullHeight(layout, (int) Math.abs(pullingFromStart ? Math.max(0, dy) : Math.min(0, dy)));
                    layout.show(layout.getLayoutParams().height >= triggerHeight ? layout.releaseLabel : layout.pullLabel);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (layout.getLayoutParams().height >= triggerHeight) {
                        setPullHeight(layout, triggerHeight);
                        layout.show(layout.refreshingLabel);
                        refreshing = true;
                        callRefreshListener();
                    } else {
                        setPullHeight(layout, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkDragStart(float dy) {
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setPullHeight(View layout, int height) {
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
    }

    /** The band shown above or below the refreshable view while it is pulled or refreshing. */
    private static class LoadingLayout extends LinearLayout {
        private final TextView label;
        CharSequence pullLabel;
        CharSequence releaseLabel = "Release to refresh";
        CharSequence refreshingLabel = "Loading...";
        CharSequence lastUpdated;

        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            this.pullLabel = pullLabel;
            setGravity(Gravity.CENTER);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            addView(label);
        }

        void show(CharSequence text) {
            label.setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
        }
    }
}
