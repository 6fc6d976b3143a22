// Stand-in for the app's com.cao.pla GridViewWithHeaderAndFooter: a grid of android:numColumns columns that also takes header and footer views.
package com.cao.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.MultiColumnListView;

public class GridViewWithHeaderAndFooter extends MultiColumnListView {
    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
