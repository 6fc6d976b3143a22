/*
 * A staggered grid layout manager that wraps each layout pass in a try/catch. Any exception thrown
 * while laying out children is printed and logged, then swallowed instead of reaching the caller.
 * Both constructors only pass their arguments through to the parent class.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;

public class CustomGridLayoutManager extends StaggeredGridLayoutManager {

    public CustomGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        try {
            // On an exception this pass stops where it failed, and nothing is retried until the
            // next layout request.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GridLayout", "exception = " + e.getMessage());
        }
    }
}
