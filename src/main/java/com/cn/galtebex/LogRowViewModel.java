/*
 * Builds the display values for one log row: a title numbered from the row's position, and the
 * row's text run through JSON formatting for display.
 */
package com.cn.galtebex;

import android.content.Context;

import base.BaseViewModel;

import utils.JsonUtils;

public class LogRowViewModel extends BaseViewModel {

    private String text;
    
    private int index;

    public LogRowViewModel(Context context, int paddingLeftPX, int paddingRightPX, String text, int index) {
        super(context, paddingLeftPX, paddingRightPX);

        this.text = text;
        this.index = index;
    }

    public String getTitle() {
        // The index is zero-based, so the row at index 0 is titled as row 1; the number is passed
        // to the string resource as text.
        return mContext.getString(R.string.title_log_row, (index + 1) + "");
    }

    public String getDisplayText() {
        return JsonUtils.formatJson(text);
    }
}
