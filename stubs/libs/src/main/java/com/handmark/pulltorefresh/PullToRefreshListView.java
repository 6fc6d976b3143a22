// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): pull-to-refresh around a ListView, with the fork's touch hook.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    private DispatchTouchEventListener dispatchTouchEventListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // By default the library also adds its loading views as list header and footer, but this
        // stub keeps them outside the list.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    /** Sees every touch first; returning true consumes it. */
    public interface DispatchTouchEventListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    public void setOnDispatchTouchEventListener(DispatchTouchEventListener listener) {
        dispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null && dispatchTouchEventListener.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
