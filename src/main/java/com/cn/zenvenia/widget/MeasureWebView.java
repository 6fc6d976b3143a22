/*
 * Measures the WebView against an AT_MOST height bound instead of the parent's height spec, so it
 * chooses its own height within that bound.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MeasureWebView extends WebView {

    public MeasureWebView(Context context) {
        super(context);
    }

    public MeasureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right to fit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
