/*
 * A bottom-bar tab inflated from widget_tab with an icon, an optional label and a new-message
 * badge that can be shown, hidden or shown with the anim_new_message animation.
 */
package com.cn.zenvenia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.Tab;

public class TabView extends LinearLayout {

	private TextView tabLabel;

	private ImageView iconView;

	private ImageView newMessageView;

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public TabView(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_tab, this);
		newMessageView = (ImageView) findViewById(R.id.mTabNewMessage);
		iconView = (ImageView) findViewById(R.id.mTabIconImg);
		tabLabel = (TextView) findViewById(R.id.mTabLabel);
	}

	public void bind(Tab tab) {
		// The badge starts hidden on each bind; a null or empty label hides the label view instead
		// of setting text.
		newMessageView.setVisibility(View.GONE);
		iconView.setImageResource(tab.getIconRes());
		if (TextUtils.isEmpty(tab.getLabel())) {
			tabLabel.setVisibility(View.GONE);
		}else {
			tabLabel.setText(tab.getLabel());
		}
	}

	/**
	 * 显示新消息
	 */
	public void showNewMessage() {
		if (newMessageView!=null) {
			// Clearing any running animation first keeps a badge animation from continuing after
			// the badge is shown still or hidden.
			newMessageView.clearAnimation();
			newMessageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏新消息
	 */
	public void hideNewMessage() {
		if (newMessageView!=null) {
			newMessageView.clearAnimation();
			newMessageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示新消息+动画
	 */
	public void showNewMessageWithAnimation() {
		if (newMessageView!=null) {
			// Showing first also clears an earlier animation, so each call starts the animation
			// from a cleared state.
			showNewMessage();
			newMessageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_new_message));
		}
	}

	/**
	 * TabIndicator reads this label's paint to toggle fake bold text.
	 */
	public TextView getmTabLabel() {
		return tabLabel;
	}
}
