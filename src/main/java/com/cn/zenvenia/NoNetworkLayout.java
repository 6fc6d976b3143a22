/*
 * A RelativeLayout that inflates layout_no_network into itself and exposes its retry button, so
 * the hosting screen can attach a click handler. Each constructor chains to the three-argument
 * one, so the view works when built from code and from XML.
 */
package com.cn.zenvenia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

public class NoNetworkLayout extends RelativeLayout {

	private Button btn_retryRefresh;

	public NoNetworkLayout(Context context) {
		this(context, null);
	}

	public NoNetworkLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoNetworkLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing this as root attaches the layout's views as children.
		inflater.inflate(R.layout.layout_no_network, this);

		btn_retryRefresh = (Button) findViewById(R.id.btn_retryRefresh);
	}

	public Button getBtn_retryRefresh() {
		return btn_retryRefresh;
	}

	public void setBtn_retryRefresh(Button btn_retryRefresh) {
		this.btn_retryRefresh = btn_retryRefresh;
	}

}
