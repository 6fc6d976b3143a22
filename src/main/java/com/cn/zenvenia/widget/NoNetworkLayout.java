/*
 * Shows a no-network placeholder with a retry button. The one- and two-argument constructors chain
 * to the three-argument one, which inflates layout_no_network into this RelativeLayout and keeps
 * the button, so callers can attach their retry handling through getBtn_retryRefresh.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;

/**
 * 加载图片无网络
 */
public class NoNetworkLayout extends RelativeLayout {

    //重试
    private Button btn_retryRefresh;

    public NoNetworkLayout(Context context) {
        this(context,null);
    }

    public NoNetworkLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public NoNetworkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_no_network, this);
        btn_retryRefresh = (Button) findViewById(R.id.btn_retryRefresh);
    }

    public Button getBtn_retryRefresh() {
        return btn_retryRefresh;
    }

    /**
     * Only replaces the stored reference; the button inside the inflated layout stays where it is.
     */
    public void setBtn_retryRefresh(Button btn_retryRefresh) {
        this.btn_retryRefresh = btn_retryRefresh;
    }
}
