/*
 * A ProgressBar that AdVideoView stacks over non-splash ads while they load; only the one-argument
 * constructor, the one AdVideoView uses, swaps in the custom spinner drawable.
 */
package com.obrobex.videoview;

import com.cn.zenvenia.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AdVideoViewProgressBar extends ProgressBar {

    public AdVideoViewProgressBar(Context context) {
        super(context);
        setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.progressbar));
    }

    public AdVideoViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoViewProgressBar(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

}
