/*
 * A RecyclerView for reading pages that adds pinch zoom, double-tap zoom, panning and flinging of
 * zoomed content through one Matrix applied at draw time. It also reports page changes, taps, long
 * presses and reaching either end of the list. Touch events are handed to a TouchGestureHandler
 * built with this view as its TransformListener, to the base RecyclerView scrolling when no pinch
 * is active, and to a gesture detector for taps. ZoomAnimator and FlingRunnable both change the
 * shared matrix and redraw. In read mode 1, zoom is off, double-tap raises an alert instead, and
 * the list orientation follows the dominant drag axis.
 */
package widget.cleverrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ReadRecyclerView extends RecyclerView implements GestureDetector.OnDoubleTapListener, FlingRunnable.FlingScrollListener, TransformListener {

    /**
     * Raw screen coordinates at ACTION_DOWN are compared with ACTION_UP in fixScroll, while
     * downX/downY are view-local and drive the orientation switch during moves.
     */
    float downRawX;
    float downRawY;
    float downX;
    float downY;
    /**
     * Mode 1 turns off zoom, makes double-tap raise an alert, enables horizontal edge handling in
     * fixScroll and lets drags switch the list orientation.
     */
    public int readMode;

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public ReadRecyclerView(Context context) {
        this(context, null);
    }


    public ReadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureHelper = new TouchGestureHandler(context, this);
        // Long presses go only to mTapListener, with raw screen coordinates; single and double
        // taps reach this class through setOnDoubleTapListener.
        gestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mTapListener != null)
                    mTapListener.onLongPress(e.getRawX(), e.getRawY());
            }
        });
        gestureDetectorCompat.setOnDoubleTapListener(this);
        init(context);
    }

    private GestureDetectorCompat gestureDetectorCompat;
    private int touchSlop;
    /**
     * The single transform for zoom and pan. dispatchDraw applies it, and ZoomAnimator reads and
     * changes this same instance.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Reused by getDisplayRect, so its contents change on every call.
     */
    private final RectF displayRect = new RectF();
    private final Rect visibleRect = new Rect();
    private TouchGestureHandler gestureHelper;
    private FlingRunnable flingRunnable;
    private PageChangedListener pageChangedListener;
    private SingleTapListener singleTapListener;
    private ComicAlertListener comicAlertListener;
    private LoadingListener loadingListener;
    private ScrollChangeListener scrollChangeListener;
    /**
     * Target scale of a double-tap zoom-in; animateZoom ignores values outside 1 to 3.
     */
    private float scaleFactor = 2;
    /**
     * True by default, matching the vertical layout manager from init; panning then moves the
     * matrix only along x, otherwise only along y.
     */
    private boolean vertical = true;
    private boolean doubleTapEnabled = true; //double tap to zoom in out
    /**
     * Cleared after onScrollStateChanged fires onReachBottom. Nothing in this class sets it back,
     * so that path fires at most once per instance; fixScroll does not check it.
     */
    private boolean canLoadMore = true;
    private int currentPosition;
    private int lastRequestedPosition;
    private int pageCount = 0;
    private LongPressListener mTapListener;


    @Override
    public void smoothScrollToPosition(int position) {
        Log.e("readView", "smoothScrollToPosition: " + position);
        // The listener hears only of a position other than -1 that differs from the previous
        // request, so two calls with 4 report page 4 once; the scroll itself runs every time.
        currentPosition = position;
        if (pageChangedListener != null && currentPosition != -1 && lastRequestedPosition != position) {
            pageChangedListener.onPageChanged(position);
        }
        lastRequestedPosition = position;
        super.smoothScrollToPosition(position);
    }

    /**
     * Called last in the constructor. getOrientation, the mode-1 branch of onTouchEvent and the
     * edge checks cast to LinearLayoutManager, so they rely on this manager being kept.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void onScroll(float dx, float dy) {
        // Pans across the list axis only, and clamps after each step so the content cannot drift
        // off the viewport.
        if (vertical) {
            matrix.postTranslate(dx, 0);

        } else {
            matrix.postTranslate(0, dy);
        }
        clampTranslation();
        invalidate();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Log.e("readView", "onScrollStateChanged: " + state);
        // The view must be unable to scroll forward on both axes. The last visible item must reach
        // pageCount - 1: with pageCount 10 it must be 9, while pageCount 0 gives -1 and any
        // laid-out child passes.
        if (isAtBottom() && canLoadMore) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= pageCount - 1) {
                    if (loadingListener != null) {
                        loadingListener.onReachBottom();
                        // Cleared only when a listener actually received the call.
                        canLoadMore = false;
                        Log.e("readView", "onScrollStateChanged: onLoadMore");
                    }
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save/restore bracket the transform so it covers only the children drawn by
        // super.dispatchDraw and does not carry into later drawing.
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX,
                        float velocityY) {
        // Clamping first places the start offset inside the range startFling computes, for example
        // 300 within 0 to 920.
        clampTranslation();
        RectF rect = getDisplayRect(matrix);
        flingRunnable = new FlingRunnable(getContext(), this, this);
        flingRunnable.startFling(rect, getContentWidth(this), getContentHeight(this),
                (int) velocityX, (int) velocityY);
        // Runs the first frame; FlingRunnable reposts itself for the rest.
        post(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float x, float y) {
        // Ignored in mode 1. Otherwise the step is applied about the gesture focus only while the
        // current scale is below 3 or the step zooms out.
        if (getReadMode() != 1) {
            if (getScale(matrix) < 3 || scaleFactor < 1) { //max 3
                matrix.postScale(scaleFactor, scaleFactor, x, y);

                clampTranslation();
                invalidate();
            }
        }
    }

    @Override
    public void onScaleEnd() {
        // Content zoomed out below 1 springs back to 1 around its own centre.
        if (getScale(matrix) < 1) {
            clampTranslation();
            RectF rect = getDisplayRect(matrix);
            post(new ZoomAnimator(1, rect.centerX(), rect.centerY(), this, matrix, this));
        }
    }

    @Override
    public void onFlingScroll(int dx, int dy) {
        // Same axis rule as onScroll but without clamping; the scroller's min and max keep the
        // offset within the content.
        if (vertical) {
            matrix.postTranslate(dx, 0);
        } else {
            matrix.postTranslate(0, dy);
        }
        invalidate();
    }

    // OnDoubleTapListener
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returns true only when a single-tap listener received the tap.
        boolean onTap = false;
        if (singleTapListener != null) {
            Log.e("readView", "OnMyGestureListener: onSingleTapConfirmed");
            singleTapListener.onSingleTap(e);
            onTap = true;
        }
        return onTap;
    }


    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Length of the matrix's first column, which equals the uniform scale of a scale-only
        // matrix: scale 2 gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt((float) Math.pow(values[Matrix.MSCALE_X], 2) + (float) Math.pow(values[Matrix.MSKEW_Y], 2));
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (doubleTapEnabled) {
            consumed = true;
            if (getReadMode() == 1) {
                if (comicAlertListener != null) {
                    comicAlertListener.onShowAlert();
                }
            } else {
                try {
                    float scale = getScale(matrix);
                    float x = e.getX();
                    float y = e.getY();
                    // Zooms in to scaleFactor from below it, otherwise back to 1: with scaleFactor
                    // 2, scale 1 goes to 2 and scale 2.5 goes to 1. Exceptions here are swallowed,
                    // and the tap still counts as consumed.
                    animateZoom(scale < scaleFactor ? scaleFactor : 1f, x, y);
                } catch (Exception exception) {
                }
            }
        }
        return consumed;
    }


    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the raw double-tap events to the other handlers.
        return false;
    }


    //external interface

    public void setComicShowAlertLisenter(ComicAlertListener comicAlertListener) {
        this.comicAlertListener = comicAlertListener;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setDoubleTap(boolean damnBoolean) {
        doubleTapEnabled = damnBoolean;
    }

    public void setTapListenerListener(LongPressListener mTapListener) {
        this.mTapListener = mTapListener;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }


    private void animateZoom(float targetScale, float x, float y) {
        // A ZoomAnimator is posted only for targets from 1 to 3 inclusive.
        if (targetScale >= 1 && targetScale <= 3) {
            post(new ZoomAnimator(targetScale, x, y, this, matrix, this));
        }
    }

    /**
     * Aborting the scroller makes the posted runnable's next run return immediately; clearing the
     * field lets the next onFling create a fresh one.
     */
    private void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    /**
     * Padded content size, which is 0 before layout.
     */
    public static int getContentWidth(View view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    public static int getContentHeight(View view) {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }


    /**
     * Centres an axis that fits the viewport, otherwise removes any gap at an edge. With content
     * height 1000, a rect 800 tall at top 50 moves by 50 to top 100, and a rect 2000 tall at top
     * 30 moves by -30.
     */
    public void clampTranslation() {
        RectF rect = getDisplayRect(matrix);

        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;

        int viewHeight = getContentHeight(this);
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getContentWidth(this);
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the locally visible area through the matrix into the shared displayRect. Callers get
     * that same object back, so they must use it before the next call.
     */
    private RectF getDisplayRect(Matrix matrix) {
        getLocalVisibleRect(visibleRect);
        displayRect.set(visibleRect);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction is not masked here, so only plain DOWN, UP and MOVE match this switch.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                downRawX = e.getRawX();
                downRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int gapX = (int) (e.getRawX() - downRawX);
                int gapY = (int) (e.getRawY() - downRawY);
                // Raw screen coordinates keep the swipe gap independent of where the view sits.
                fixScroll(gapX, gapY);
                break;
            case MotionEvent.ACTION_MOVE:
                float gapYY = Math.abs(e.getY() - downY);
                float gapXX = Math.abs(e.getX() - downX);
                // In mode 1 the dominant drag axis picks the list orientation. Switching to
                // vertical needs more than touchSlop in y, switching to horizontal happens on any
                // move where x dominates, and equal gaps change nothing.
                if (getReadMode() == 1) {
                    if (gapXX != gapYY) {
                        if (gapYY > gapXX) {
                            if (gapYY > touchSlop && ((LinearLayoutManager) getLayoutManager()).getOrientation() != LinearLayoutManager.VERTICAL) {
                                setNestedScrollingEnabled(false);
                                ((LinearLayoutManager) getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
                                Log.e("readView", "onTouchEvent VERTICAL");
                            }
                            ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                        } else {
                            if (((LinearLayoutManager) getLayoutManager()).getOrientation() != LinearLayoutManager.HORIZONTAL) {
                                setNestedScrollingEnabled(false);
                                ((LinearLayoutManager) getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
                                Log.e("readView", "onTouchEvent HORIZONTAL");
                            }
                        }
                    }
                }
                break;
        }

        switch (android.support.v4.view.MotionEventCompat.getActionMasked(e)) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling before the gesture handlers see it.
                cancelFling();
                break;
        }
        // RecyclerView scrolling sees the event only when no pinch was active either before or
        // after the handler processed it, so list scrolling pauses for the whole pinch, including
        // its first and last events.
        boolean wasScaling = gestureHelper.isScaling();
        gestureHelper.onTouchEvent(e);

        if (!wasScaling && !gestureHelper.isScaling()) {
            super.onTouchEvent(e);
        }

        gestureDetectorCompat.onTouchEvent(e);

        // Always true, so this view keeps receiving the rest of every gesture.
        return true;
    }

    /**
     * True only when backward scrolling is impossible both vertically and horizontally.
     */
    private boolean isAtTop() {
        //知识点：根据组件坐标系，竖直前进方向为负值，水平前进方向为负值
        //canScrollVertically，参数小于0，判断组件是不是可以向上滑动，返回true为可以滑动；参数大于0，判断组件是不是可以向下滑动，返回true为可以滑动
        //canScrollHorizontally，参数小于0，判断组件是不是可以向左滑动，返回值为true为可以滑动；参数大于0，判断组件是不是可以向右滑动，返回值为true为可以滑动
        boolean verticalUp = this.canScrollVertically(-1);
        boolean horizontalLeft = this.canScrollHorizontally(-1);
        boolean isAtTop = !horizontalLeft && !verticalUp;
        return isAtTop;
    }

    /**
     * True only when forward scrolling is impossible both vertically and horizontally.
     */
    private boolean isAtBottom() {
        //知识点：根据组件坐标系，竖直前进方向为正值，水平前进方向为正值
        //canScrollVertically，参数小于0，判断组件是不是可以向上滑动，返回true为可以滑动；参数大于0，判断组件是不是可以向下滑动，返回true为可以滑动
        //canScrollHorizontally，参数小于0，判断组件是不是可以向左滑动，返回值为true为可以滑动；参数大于0，判断组件是不是可以向右滑动，返回值为true为可以滑动
        boolean verticalDown = this.canScrollVertically(1);
        boolean horizontalRight = this.canScrollHorizontally(1);
        boolean isAtBottom = !horizontalRight && !verticalDown;
        return isAtBottom;
    }


    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public LoadingListener getLoadingListener() {
        return this.loadingListener;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * On lift, the dominant axis decides. Horizontal swipes act only in mode 1, vertical swipes in
     * any mode, and equal gaps such as a still tap do nothing. A negative gap at the end reports
     * direction 0 (horizontal) or 1 (vertical), then onReachBottom when the last visible item is
     * at pageCount - 1 or beyond. A positive gap at the start reports onReachTop when item 0 is
     * first visible.
     */
    private void fixScroll(int gapX, int gapY) {
        float absX = Math.abs(gapX);
        float absY = Math.abs(gapY);
        if (absX > absY) {
            if (getReadMode() == 1) {
                if (gapX < 0) {
                    if (isAtBottom()) {
                        //Left
                        Log.e("readView", "scrollFix left or right isOnBottom");
                        if (scrollChangeListener != null) {
                            scrollChangeListener.onScrollDirection(0);
                        }
                        RecyclerView.LayoutManager layoutManager = getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= pageCount - 1) {
                                if (loadingListener != null) {
                                    loadingListener.onReachBottom();
                                }
                            }
                        }
                    }
                } else {
                    if (isAtTop()) {
                        // Right
                        Log.e("readView", "scrollFix left or right isOnTop");
                        RecyclerView.LayoutManager layoutManager = getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            if (firstVisibleItemPosition == 0) {
                                if (loadingListener != null) {
                                    loadingListener.onReachTop();
                                }
                            }
                        }
                    }
                }
            }
        } else if (absY > absX) {
            if (gapY < 0) {
                if (isAtBottom()) {
                    //Bottom
                    Log.e("readView", "scrollFix down or up isOnBottom");
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onScrollDirection(1);
                    }
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= pageCount - 1) {
                            if (loadingListener != null) {
                                loadingListener.onReachBottom();
                            }
                        }
                    }
                }
            } else {
                if (isAtTop()) {
                    Log.e("readView", "scrollFix down or up isOnTop");
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager != null) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            if (firstVisibleItemPosition == 0) {
                                if (loadingListener != null) {
                                    loadingListener.onReachTop();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public SingleTapListener getOnSingleTapListener() {
        return singleTapListener;
    }


    public int getCurrentPosition() {
        return currentPosition;
    }


    public void setOnPageChangedListener(PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    /**
     * Relies on the LinearLayoutManager installed by init.
     */
    public int getOrientation() {
        return ((LinearLayoutManager) getLayoutManager()).getOrientation();
    }

    public void setOnScrollChange(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * onReachBottom is called from onScrollStateChanged and fixScroll, onReachTop only from
     * fixScroll.
     */
    public interface LoadingListener {
        void onReachBottom();

        void onReachTop();
    }

    public interface ComicAlertListener {
        void onShowAlert();
    }


    public interface PageChangedListener {
        void onPageChanged(int page);
    }


    public interface SingleTapListener {
        void onSingleTap(MotionEvent e);
    }

    /**
     * Receives 0 for horizontal and 1 for vertical swipes made at the end of the list.
     */
    public interface ScrollChangeListener {
        void onScrollDirection(int direction);
    }
}
