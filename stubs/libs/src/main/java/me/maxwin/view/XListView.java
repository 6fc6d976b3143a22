// Stand-in for XListView (me.maxwin.view, PLA sample): a MultiColumnListView with pull-down refresh and a load-more footer.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;

public class XListView extends MultiColumnListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        // The header here is a bare text row; the library's header holds an arrow, a progress bar
        // and the last refresh time.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(triggerHeight);
        footer.setText("Load more");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Reaching the last row starts loading on its own here; in the library, loading
                // more waits until the footer is pulled up past a threshold or tapped.
                if (total > 0 && first + visible >= total && view.getChildCount() > 0) {
                    startLoadMore();
                }
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoadEnable) {
            addFooterView(footer, null, false);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footer);
        }
        pullLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText("Load more");
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing && listener != null && getAdapter() != null
                && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loadingMore = true;
            footer.setText("Loading...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (header.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(header.getLayoutParams().height + (int) (deltaY / 2));
                    header.setText(header.getLayoutParams().height >= triggerHeight ? "Release to refresh" : "Pull down to refresh");
                    setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height >= triggerHeight && listener != null) {
                    refreshing = true;
                    setHeaderHeight(triggerHeight);
                    header.setText("Refreshing...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
