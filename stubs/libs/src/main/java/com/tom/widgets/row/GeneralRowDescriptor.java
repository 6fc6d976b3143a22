// Stand-in for the app's unpublished com.tom.widgets row module: a row of an optional icon, a label and an optional value.
package com.tom.widgets.row;

import com.cn.zenvenia.utils.RowActionEnum;

public class GeneralRowDescriptor extends BaseRowDescriptor {
    public GeneralRowDescriptor(String label, RowActionEnum action) {
        this(0, label, null, action);
    }

    public GeneralRowDescriptor(int iconResId, String label, RowActionEnum action) {
        this(iconResId, label, null, action);
    }

    public GeneralRowDescriptor(int iconResId, String label, String value, RowActionEnum action) {
        this.iconResId = iconResId;
        this.label = label;
        this.value = value;
        this.action = action;
    }
}
