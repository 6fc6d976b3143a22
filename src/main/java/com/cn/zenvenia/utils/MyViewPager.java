/*
 * A ViewPager whose touch handling swallows any exception thrown by the standard handling, so a
 * failing gesture is dropped instead of crashing the app.
 */
package com.cn.zenvenia.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: MyViewPager
 *
 */
public class MyViewPager extends ViewPager {

	private Context context;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyViewPager(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean has = false;
		try {
			has = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		// Stays false when the superclass threw, reporting the event as not consumed; the
		// intercept path does the same but prints the trace.
		return has;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean has = false;
		try {
			has = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return has;
	}

}
