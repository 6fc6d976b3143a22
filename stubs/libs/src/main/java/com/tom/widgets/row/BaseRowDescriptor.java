// Stand-in for the app's unpublished com.tom.widgets row module: what one settings-style row shows and which action it reports.
package com.tom.widgets.row;

import com.cn.zenvenia.utils.RowActionEnum;

public class BaseRowDescriptor {
    public int iconResId;
    public String label;
    public String value;
    public RowActionEnum action;
}
