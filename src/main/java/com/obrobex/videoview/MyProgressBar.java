/*
 * A ProgressBar subclass with no behaviour of its own, passing layout attributes and an optional
 * default style to the platform constructors.
 */
package com.obrobex.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
