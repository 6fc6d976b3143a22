// Stand-in for ToTopXRecyclerView of the XRecyclerView fork (com.jcodecraeer.xrecyclerview): an XRecyclerView whose pull at the top is reported through its own listener type.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class ToTopXRecyclerView extends XRecyclerView {
    public ToTopXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener extends XRecyclerView.LoadingListener {
    }
}
