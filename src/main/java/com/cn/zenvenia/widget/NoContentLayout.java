/*
 * Shows a no-content placeholder: every constructor inflates layout_no_content into this
 * LinearLayout and keeps its tip text view and its root layout, which the setters then change.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

public class NoContentLayout  extends LinearLayout {


	private TextView tip_nocontent;
	private LinearLayout llayout_root;

	public NoContentLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public NoContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NoContentLayout(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context){
		// Inflating with this as the parent attaches the layout's children here, so the lookups
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.layout_no_content, this);
		tip_nocontent = (TextView) findViewById(R.id.tip_nocontent);
		llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
	}


	/**
	 * 设置文字
	 * @param tipContent
	 */
	public void setTipContent(String tipContent) {
		this.tip_nocontent.setText(tipContent);
	}

	/**
	 * 设置布局背景
	 * @param color
	 */
	public void setBackGroudColor(int color) {
		// Colours the inner root layout, not this container, so the container's own background
		// stays as it was set.
		this.llayout_root.setBackgroundColor(color);
	}

	/**
	 * 设置布局背景（资源id）
	 * @param resid
	 */
	public void setBackGroudResource(int resid) {
		this.llayout_root.setBackgroundResource(resid);
	}

}
