/*
 * Extends a ListView with a pull-down refresh state machine, a load-more footer, and pinch or
 * double-tap zoom with finger panning. Each touch first goes to the ListView's own handling and
 * then to a GestureDetector. Double taps post Handler messages that set the scale to 2 or 1, and
 * confirmed single taps go to OnSignleTapListener. Any event the GestureDetector does not consume
 * goes to a ScaleGestureDetector, and the remaining code tracks one active pointer to pan and to
 * advance the pull state through onMove. dispatchDraw draws the children shifted by mPosX/mPosY
 * and scaled by mScaleFactor around focusX/focusY. Callers end a refresh with reflashComplete and
 * a load with loadComplete.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;

import com.cn.zenvenia.R;

/**
 * 下拉刷新和上啦加载更多的类
 */
public class ReFlashListView extends ListView  {
	/**
	 * Pull-down states: NONE becomes PULL once the finger moves below startY, PULL becomes RELESE
	 * past headerHeight + 30, RELESE becomes REFLASHING on ACTION_UP, and reflashComplete
	 * returns to NONE.
	 */
	final int NONE = 0;
	final int PULL = 1;
	final int RELESE = 2;
	final int REFLASHING = 3;
	/** 下拉刷新监听器 */
	IPullDownReflashListener pullDownReflashListener;
	/** 上啦加载更多监听器 */
	IPullUpReflashListener pullUpReflashListener;
	/** 当前滚动条的状态 */
	public int scrollState;
	/** 第一个条目的位置 */
	public int firstVisibleItem;
	/** 最后一个可见条目的位置 */
	public int lastVisibleItem;;
	/** 总条目的数量 */
	public int totalItemCount;
	/** 标记，是否正在往下拉 ,向上滑 */
	boolean isRemark;
	/** 第一次滑动的Y坐标 */
	int startY;
	/** 当前状态 */
	int state;
	/** 正在加载 */
	boolean isLoading;
	/** 布局对象 */
	View footer;
	/** 头部高度 */
	public int headerHeight;

	/**
	 * Receives only taps that the GestureDetector confirms are single, never the first tap of a
	 * double tap.
	 */
	private OnSignleTapListener onSignleTapListener;


	public ReFlashListView(Context context) {
		super(context);
		initView(context);
	}

	public ReFlashListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReFlashListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Shared setup for all constructors: it builds both gesture detectors, adds the footer with
	 * its loading layout hidden, and creates the Handler that applies double-tap zoom.
	 */
	private void initView(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

		mGestureDetector = new GestureDetector(context,
				new MyGestureListener());

		footer = LayoutInflater.from(context).inflate(R.layout.footer_layout,
				null);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		addFooterView(footer);

		// The no-argument Handler binds to the constructing thread's Looper, so scale changes from
		// onDoubleTap are applied in a later message rather than during the touch callback.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SCALEMAXVALUE:
					// 放大
					mScaleFactor = 2.0f;
					invalidate();
					break;
				case SCALEMINVALUE:
					mScaleFactor = 1.0f;
					invalidate();
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Records the spec sizes before measuring; getMatrixRectF and the pan limits use these as
		// the unscaled content size.
		width = MeasureSpec.getSize(widthMeasureSpec);// 视图宽度
		height = MeasureSpec.getSize(heightMeasureSpec);// 视图高度
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * 加载更多
	 */
	public void pullUpLoadMore() {
		// isLoading lets only one onPullUpReflash call through; further calls are ignored until
		// loadComplete clears the flag.
		if (!isLoading) {
			isLoading = true;
			footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			if (pullUpReflashListener != null) {
				pullUpReflashListener.onPullUpReflash();
			}
		}
	}

	

	private GestureDetector mGestureDetector;

	private float mLastTouchX;
	private float mLastTouchY;
	private float mPosX;
	private float mPosY;
	public float mPivotX;
	public float mPivotY;

	private ScaleGestureDetector mScaleDetector;
	/**
	 * The pointer whose movement drives panning; -1 means none is tracked, as after ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;
	private static final int INVALID_POINTER_ID = -1;

	/**
	 * Stays between 1 and 2: onScale clamps it and the double-tap messages set it to exactly 2 or
	 * 1.
	 */
	private float mScaleFactor = 1.f;
	// 最大范围
	private float width;
	private float height;
	private float maxWidth = 0;
	private float maxHeight = 0;
	// 缩放焦点坐标
	private float focusX;
	private float focusY;
	private float tempX;
	private float tempY;
	/**
	 * -1 marks that no focus has been recorded since the current pinch began.
	 */
	private float lastFocusX = -1;
	private float lastFocusY = -1;
	private float leftX, rightX, topY, bottomY;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Calling super first keeps normal list scrolling; its result is dropped, and the method
		// returns true unless a pinch is in progress.
		super.onTouchEvent(ev);
		boolean reValue = true;
		// The GestureDetector consumes the event only when a listener method returns true, here on
		// a double tap, so the rest of the handling is skipped then.
		if (!mGestureDetector.onTouchEvent(ev)) {
			mScaleDetector.onTouchEvent(ev);// 响应缩放

			if (mScaleDetector.isInProgress()) {
					reValue = mScaleDetector.onTouchEvent(ev);
					// During a pinch the last touch is reset to the first pointer, so panning
					// after the pinch starts from the finger's current place instead of jumping.
					mLastTouchX = (int) MotionEventCompat.getX(ev, 0);
					mLastTouchY = (int) MotionEventCompat.getY(ev, 0);
			} else {

				final int action = MotionEventCompat.getActionMasked(ev);
				// Get the index of the pointer associated with the action.
				final int index = MotionEventCompat.getActionIndex(ev);

				final float x, y;

				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {

					// Pull tracking only arms when item 0 is the first visible item; startY is the
					// baseline for the pull distance in onMove.
					if (firstVisibleItem == 0) {
						isRemark = true;
						startY = (int) ev.getY();
					}

					x = (int) MotionEventCompat.getX(ev, index);
					y = (int) MotionEventCompat.getY(ev, index);

					mLastTouchX = x;
					mLastTouchY = y;
					mActivePointerId = ev.getPointerId(0);
					break;
				}
				case MotionEvent.ACTION_MOVE: {

					if (mActivePointerId == INVALID_POINTER_ID
							&& ev.getPointerCount() > 0) {
 						break;
 					}
 					final int pointerIndex1 = MotionEventCompat.getActionIndex(ev);
 					x = (int) MotionEventCompat.getX(ev, pointerIndex1);
 					y = (int) MotionEventCompat.getY(ev, pointerIndex1);
 					
 					if (!mScaleDetector.isInProgress()) {
 						// Calculate the distance moved
 						final float dx = x - mLastTouchX;
 						final float dy = y - mLastTouchY;
 						mPosX += dx;
 						mPosY += dy;
 						
 						invalidate();

 						// The content is scaled about the focus point, so it reaches (s-1)*focusX
 						// past the left edge and (s-1)*(width-focusX) past the right edge. With
 						// s=2, width=1080 and focusX=270, mPosX is kept in [-810, 270]. At s=1 all
 						// four limits are 0, so panning is locked. The invalidate above still
 						// draws these clamped values, because drawing happens later.
 						rightX = (mScaleFactor - 1) * (width - focusX);
 						leftX = (mScaleFactor - 1) * focusX;
 						bottomY = (mScaleFactor - 1) * (height - focusY);
 						topY = (mScaleFactor - 1) * focusY;
 						if (mPosX > leftX) {
 							mPosX = leftX;
 						} else if (mPosX < -rightX) {
 							mPosX = -rightX;
 						}
 						if (mPosY > topY) {
 							mPosY = topY;
 						} else if (mPosY < -bottomY) {
 							mPosY = -bottomY;
 						}
 					}

 					mLastTouchX = x;
 					mLastTouchY = y;
 					// 实现下拉刷新实现
					onMove(ev);
					break;
				}
				case MotionEvent.ACTION_UP: {
					mActivePointerId = INVALID_POINTER_ID;
					// Lifting the finger past the threshold notifies once and enters REFLASHING. A
					// short pull falls back to NONE. REFLASHING is left only through
					// reflashComplete.
					if (state == RELESE) {
						state = REFLASHING;
						if (pullDownReflashListener != null)
							pullDownReflashListener.onPullDownReflash();
					} else if (state == PULL) {
						state = NONE;
						isRemark = false;
					}

					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					mActivePointerId = INVALID_POINTER_ID;
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {

					final int pointerIndex2 = MotionEventCompat
							.getActionIndex(ev);
					final int pointerId = MotionEventCompat.getPointerId(ev,
							pointerIndex2);

					// When the tracked finger lifts, the other of the first two pointers takes
					// over, and the last touch is reset to it so the next dx/dy does not jump.
					if (pointerId == mActivePointerId) {
 						// This was our active pointer going up. Choose a new
 						// active pointer and adjust accordingly.
 						final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
 						mLastTouchX = (int) MotionEventCompat.getX(ev, newPointerIndex);
 						mLastTouchY = (int) MotionEventCompat.getY(ev, newPointerIndex);
 						mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
 					}
					break;
				}
				}
			}
		}
		return reValue;
	}

	// 实现下拉刷新，不必过多考虑
	private void onMove(MotionEvent ev) {
		// space is the finger's distance below startY. With headerHeight=100 and startY=200, a
		// finger at 340 gives space 140 > 130, so PULL becomes RELESE. Moving back to 320 gives
		// 120 < 130, which returns to PULL. A finger at or above 200 returns to NONE and disarms
		// tracking.
		if (!isRemark) {
			return;
		}
		int tempY = (int) ev.getY();
		int space = tempY - startY;
		int topPadding = space - headerHeight;
		// REFLASHING has no case, so moves during a refresh leave the state unchanged.
		switch (state) {
		case NONE:
			if (space > 0) {
				state = PULL;
			}
			break;
		case PULL:

			// The switch to RELESE also needs scrollState to be SCROLL_STATE_TOUCH_SCROLL, so it
			// depends on that public field being kept current.
			if (space > headerHeight + 30
					&& scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				state = RELESE;
			}
			break;
		case RELESE:

			if (space <= 0) {
				state = NONE;
				isRemark = false;
			} else if (space < headerHeight + 30) {
				state = PULL;
			}
			break;

		}
	}

	/**
	 * 手势监听类
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Any scale below 2, including a partial pinch, zooms to 2; exactly 2 resets to 1. The
			// focus is set to the tap position before the posted message is handled, so the zoom
			// centres on the tap.
			scaleMin = false;
			scaleMax = false;
			if (mScaleFactor < 2) {
				handler.sendEmptyMessage(SCALEMAXVALUE);
			} else if (mScaleFactor == 2) {
				handler.sendEmptyMessage(SCALEMINVALUE);
			}
			focusX = e.getX();
			focusY = e.getY();

			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (onSignleTapListener!=null) {
				onSignleTapListener.onSignleTap(e);
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * 缩放监听类
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is cumulative; each event multiplies in the ratio since the last event
			// and then clamps, e.g. 1.5 * 1.6 = 2.4 becomes 2.0.
			mScaleFactor *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.0f));

			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			if (lastFocusX == -1) {
				lastFocusX = focusX;
			}
			if (lastFocusY == -1) {
				lastFocusY = focusY;
			}

			Log.i("focusX", "focusX" + focusX + "focusY:" + focusY + "tempX:"
					+ tempX + "tempY:" + tempY);

			maxWidth = width - width * mScaleFactor;
			maxHeight = height - height * mScaleFactor;

			lastFocusX = focusX;
			lastFocusY = focusY;
			invalidate();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			lastFocusX = -1;
			lastFocusY = -1;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
		}
	}

	// 刷新完成，重置下拉状态
	public void reflashComplete() {
		// Must follow each onPullDownReflash; until it runs the state stays REFLASHING and new
		// pulls are not tracked.
		state = NONE;
		isRemark = false;

	}

	@Override
	public void onDraw(Canvas canvas) {
		// This transform wraps only the list's own drawing and is undone by restore; the children
		// get their own transform in dispatchDraw.
		super.onDraw(canvas);
		 canvas.save();
		 canvas.translate(mPosX, mPosY);
		 canvas.scale(mScaleFactor, mScaleFactor,focusX,focusY);
		 // 重新定位后超出边界的判断
		 checkRange(canvas);// 缩小边界判断
		 // 放大后中心间距判断
		 checkBorderCenter(canvas);
		 canvas.restore();
	}

	private boolean scaleMax = false;
	private boolean scaleMin = false;
	private static final int SCALEMAXVALUE = 100;
	private static final int SCALEMINVALUE = 101;
	private Handler handler;

	private void playAnimation(float from, final float to, float pivotX,
			float pivotY) {
		Animation a = new ScaleAnimation(from, to, from, to, pivotX,
				pivotY);
		a.setDuration(3000);
		a.setRepeatCount(0);
		a.setFillAfter(true);
		startAnimation(a);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				if (to == 1) {
					mScaleFactor = 1;
				} else {
					mScaleFactor = 2;
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// At scale 1 the pan is reset, so unzoomed content always sits at the origin.
		if (mScaleFactor == 1) {
			mPosX = 0;
			mPosY = 0;
			mPivotX = 0;
			mPivotY = 0;
		}
		canvas.translate(mPosX, mPosY);
		canvas.scale(mScaleFactor, mScaleFactor, focusX, focusY);
		checkBorderCenter(canvas);
		// Children are drawn inside the translate and scale, so list rows appear zoomed and
		// panned.
		super.dispatchDraw(canvas);
		canvas.restore();
		// Requesting another draw after each pass keeps the view redrawing, so changes to mPosX,
		// mPosY or mScaleFactor show on the next frame.
		invalidate();
	};

	public void setPullDownInterface(IPullDownReflashListener pullDownReflashListener) {
		this.pullDownReflashListener = pullDownReflashListener;
	}

	public void setPullUpInterface(IPullUpReflashListener pullUpReflashListener) {
		this.pullUpReflashListener = pullUpReflashListener;
	}

	

	public interface IPullDownReflashListener {
		public void onPullDownReflash();
	}
	
	public interface  IPullUpReflashListener{
		public void onPullUpReflash();
	}

	/**
	 * 加载完毕以后让脚部视图消失
	 */
	public void loadComplete() {
		// Clears the guard so pullUpLoadMore can fire again, and hides the loading layout.
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	/**
	 * Gives the bounds of the content scaled about the focus, without the pan. With width=1080,
	 * focusX=540 and scale 2, left is -540 and right is 1620.
	 */
	private RectF getMatrixRectF() {
		float rightX = (mScaleFactor - 1) * (width - focusX);
		float leftX = (mScaleFactor - 1) * focusX;
		float bottomY = (mScaleFactor - 1) * (height - focusY);
		float topY = (mScaleFactor - 1) * focusY;

		RectF rect = new RectF();
		rect.set(-leftX, -topY, width + rightX, height + bottomY);
		return rect;
	}

	/**
	 * Computes a shift that moves any edge that has pulled inside the view back to it; the
	 * rectangle it checks does not include mPosX/mPosY.
	 */
	private void checkRange(Canvas canvas) {
		RectF rect = getMatrixRectF();
		float deltaRect = 0;
		float deltaX = 0, deltaY = 0;
		if (rect.left > deltaRect) {
			deltaX = -rect.left;
		}
		if (rect.top > deltaRect) {
			deltaY = -rect.top;
		}

		if (rect.bottom - getHeight() < 0) {
			deltaY = height - rect.bottom;
		}

		if (rect.right - getWidth() < 0) {
			deltaX = width - rect.right;
		}

		canvas.translate(deltaX, deltaY);
	}

	private void checkBorderCenter(Canvas canvas) {
		RectF rect = getMatrixRectF();
		float deltaX = 0, deltaY = 0;
		// When the scaled width covers the view, an edge that has moved inward is pulled back to
		// the view edge.
		if (rect.width() >= getWidth()) {// 当前缩放大于实际图大小
			if (rect.left > 0) {
				deltaX = -rect.left;
			}
			if (rect.right < getWidth()) {
				deltaX = width - rect.right;
			}

		}
		if (rect.height() >= getHeight()) {

			if (rect.top > 0) {
				deltaY = -rect.top;
			}
			if (rect.bottom < getHeight()) {
				deltaY = height - rect.bottom;
			}

		}
		if (rect.width() < getWidth()) {
			deltaY = width * 0.5f - rect.right + 0.5f * rect.width();
		}
		if (rect.height() < getHeight()) {
			deltaY = height * 0.5f - rect.bottom + 0.5f * rect.height();
		}

		canvas.translate(deltaX, deltaY);
	}
	
	public void setOnSignleTapLitener(
			OnSignleTapListener onSignleTapListener) {
		this.onSignleTapListener = onSignleTapListener;
	}
	
	public interface OnSignleTapListener{
		public void onSignleTap(MotionEvent e);
	}
}
