// Stand-in for ReadXRecyclerView of the XRecyclerView fork (com.jcodecraeer.xrecyclerview): the reader's list, an XRecyclerView with its own listener type.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class ReadXRecyclerView extends XRecyclerView {
    public ReadXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener extends XRecyclerView.LoadingListener {
    }
}
