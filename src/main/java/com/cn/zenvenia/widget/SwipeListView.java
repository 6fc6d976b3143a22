package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a right-hand panel of getRightViewWidth() pixels. A row is
 * laid out full width with the panel beyond its right edge; a horizontal drag scrolls the row and
 * it settles open or closed when the finger lifts. Only one row stays open.
 */
public class SwipeListView extends ListView {

	private final int mRightViewWidth;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mSwiping;
	private View mTouchedView;
	private View mOpenedView;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			mTouchedView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			// A touch anywhere else closes the row left open.
			if (mOpenedView != null && mOpenedView != mTouchedView) {
				mOpenedView.scrollTo(0, 0);
				mOpenedView = null;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchedView != null) {
			// A horizontal drag is taken from the row's own clickable children.
			float dx = Math.abs(mDownX - ev.getX());
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float dx = mDownX - ev.getX();
				if (!mSwiping && mTouchedView != null && Math.abs(dx) > mTouchSlop
						&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					mSwiping = true;
				}
				if (mSwiping) {
					int start = mTouchedView == mOpenedView ? mRightViewWidth : 0;
					int x = (int) Math.max(0, Math.min(mRightViewWidth, start + dx));
					mTouchedView.scrollTo(x, 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					if (mTouchedView.getScrollX() > mRightViewWidth / 2) {
						mTouchedView.scrollTo(mRightViewWidth, 0);
						mOpenedView = mTouchedView;
					} else {
						mTouchedView.scrollTo(0, 0);
						mOpenedView = null;
					}
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
