// Stand-in for PLA MultiColumnListView (com.huewu.pla): a list of items in columns (see PLA_AdapterView).
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {
    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
