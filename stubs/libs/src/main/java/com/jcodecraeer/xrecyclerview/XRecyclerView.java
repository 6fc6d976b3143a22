// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView with a pull-to-refresh header, header/foot views, a load-more footer and their callbacks.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final int TYPE_FOOT_BASE = 20000;
    private static final int STATE_NORMAL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2;

    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<View> footViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final LinearLayout loadingFooter;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int refreshTriggerHeight;
    private int refreshState = STATE_NORMAL;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private int pageCount = -1;
    private float lastY = -1;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.headersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.headersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int h = wrapAdapter.headersCount();
            wrapAdapter.notifyItemMoved(fromPosition + h, toPosition + h);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshTriggerHeight = (int) (56 * density);
        // The refresh header is a spinner with one line of English text, where the library's
        // header shows an arrow and status text; it starts at height 0 and grows as the list is
        // pulled.
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.addView(new ProgressBar(context), new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        refreshText = new TextView(context);
        refreshHeader.addView(refreshText);
        refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        loadingFooter = new LinearLayout(context);
        loadingFooter.setGravity(Gravity.CENTER);
        loadingFooter.setMinimumHeight(refreshTriggerHeight);
        footerProgress = new ProgressBar(context);
        loadingFooter.addView(footerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        footerText = new TextView(context);
        loadingFooter.addView(footerText);
        loadingFooter.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingFooter.setVisibility(GONE);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingFooter.setVisibility(GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Every style shows the plain ProgressBar here. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Every style shows the plain ProgressBar here. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Row count shown before the page now loading; load-more waits until the list has grown past it. */
    public void setPageCount(int count) {
        pageCount = count;
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footerProgress.setVisibility(GONE);
        footerText.setText("No more");
        loadingFooter.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        if (!isNoMore) {
            loadingFooter.setVisibility(GONE);
        }
    }

    /**
     * Collapses the header at once, without the short finished state the library shows before
     * hiding it.
     */
    public void refreshComplete() {
        refreshState = STATE_NORMAL;
        setHeaderHeight(0);
        setNoMore(false);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && pullRefreshEnabled && loadingListener != null) {
            refreshState = STATE_REFRESHING;
            refreshText.setText("Refreshing...");
            setHeaderHeight(refreshTriggerHeight);
            loadingListener.onRefresh();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        footViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        fullSpanForExtraRows();
    }

    /** The adapter the caller set, without the header and footer rows. */
    @Override
    public Adapter getAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.adapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fullSpanForExtraRows();
    }

    private void fullSpanForExtraRows() {
        if (wrapAdapter == null || !(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        if (inner instanceof ExtraRowsLookup) {
            return;
        }
        grid.setSpanSizeLookup(new ExtraRowsLookup(grid, inner));
    }

    private class ExtraRowsLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        ExtraRowsLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null || !wrapAdapter.isItem(position)) {
                return grid.getSpanCount();
            }
            return inner.getSpanSize(position - wrapAdapter.headersCount());
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop() && refreshState != STATE_REFRESHING) {
                    int height = refreshHeader.getLayoutParams().height + (int) (deltaY / 2);
                    if (height > 0 || refreshHeader.getLayoutParams().height > 0) {
                        setHeaderHeight(height);
                        refreshState = height >= refreshTriggerHeight ? STATE_RELEASE : STATE_NORMAL;
                        refreshText.setText(refreshState == STATE_RELEASE ? "Release to refresh" : "Pull down to refresh");
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (refreshState == STATE_RELEASE) {
                    refreshState = STATE_REFRESHING;
                    refreshText.setText("Refreshing...");
                    setHeaderHeight(refreshTriggerHeight);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                } else if (refreshState == STATE_NORMAL) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || refreshState == STATE_REFRESHING || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int last = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        if (layoutManager != null && layoutManager.getChildCount() > 0
                && last >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && wrapAdapter.adapter.getItemCount() > pageCount) {
            isLoadingData = true;
            footerProgress.setVisibility(VISIBLE);
            footerText.setText("Loading...");
            loadingFooter.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private static class ExtraViewHolder extends ViewHolder {
        ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Rows: the refresh header, the header views, the caller's items, the foot views, the load-more footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int headersCount() {
            return headerViews.size() + 1;
        }

        boolean isItem(int position) {
            int item = position - headersCount();
            return item >= 0 && item < adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headersCount() + adapter.getItemCount() + footViews.size() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headersCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int item = position - headersCount();
            if (item < adapter.getItemCount()) {
                return adapter.getItemViewType(item);
            }
            int foot = item - adapter.getItemCount();
            return foot < footViews.size() ? TYPE_FOOT_BASE + foot : TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? adapter.getItemId(position - headersCount()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View extra = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                extra = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                extra = loadingFooter;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                extra = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else if (viewType >= TYPE_FOOT_BASE && viewType < TYPE_FOOT_BASE + footViews.size()) {
                extra = footViews.get(viewType - TYPE_FOOT_BASE);
            }
            if (extra == null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            return new ExtraViewHolder(extra);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - headersCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - headersCount(), payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof ExtraViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof ExtraViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof ExtraViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Draws the drawable between the caller's item rows, not around header or footer rows. */
    public class DividerItemDecoration extends ItemDecoration {
        private final Drawable divider;

        public DividerItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        private boolean hasDividerAbove(View child, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(child);
            return wrapAdapter != null && wrapAdapter.isItem(position) && position > wrapAdapter.headersCount();
        }

        private boolean horizontal(RecyclerView parent) {
            return parent.getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (!hasDividerAbove(view, parent)) {
                return;
            }
            if (horizontal(parent)) {
                outRect.left = divider.getIntrinsicWidth();
            } else {
                outRect.top = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            boolean horizontal = horizontal(parent);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasDividerAbove(child, parent)) {
                    continue;
                }
                if (horizontal) {
                    int right = child.getLeft();
                    divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    int bottom = child.getTop();
                    divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), bottom);
                }
                divider.draw(c);
            }
        }
    }
}
