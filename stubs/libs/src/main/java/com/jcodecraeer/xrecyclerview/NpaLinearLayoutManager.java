// Stand-in for NpaLinearLayoutManager of the XRecyclerView fork (com.jcodecraeer.xrecyclerview): a LinearLayoutManager without predictive item animations.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class NpaLinearLayoutManager extends LinearLayoutManager {
    public NpaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
