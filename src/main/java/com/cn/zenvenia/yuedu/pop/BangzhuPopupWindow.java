/*
 * Builds a full-width, bottom-animated popup from the yuedu_bangzhu layout with a transparent
 * background; a touch that reaches its root view closes it.
 */
package com.cn.zenvenia.yuedu.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.zenvenia.R;

public class BangzhuPopupWindow extends PopupWindow{
	
	private Context context;
	private View Menu;
	public BangzhuPopupWindow(Context context,View.OnClickListener itemsOnClick) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Menu = inflater.inflate(R.layout.yuedu_bangzhu, null);
		
		// 设置View
		this.setContentView(Menu);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击任意位置关闭弹出窗体
		Menu.setOnTouchListener(new View.OnTouchListener() {
			// Fires on the first event that reaches the content view, usually ACTION_DOWN, so the
			// popup closes as soon as the press lands rather than on release; returning true marks
			// the event handled.
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}

		});
	}

}
