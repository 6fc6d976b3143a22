/*
 * Draws a round ball of fixed size and tells a tap from a drag by the touch slop. A finger that
 * moves past the slop turns the gesture into a drag, which moves the window's x and y with the
 * finger and pushes them through FloatUtil's window manager; a shorter gesture ends in
 * performClick on ACTION_UP. A drag can happen only after setDraggable(true) and while the view
 * sits in a window whose params are WindowManager.LayoutParams.
 */
package widget.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 可拖拽&点击的悬浮球: a round ball; a drag moves its window, a tap is a click.
 */
public class FloatBallView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int touchSlop;
    private boolean draggable;
    private boolean dragging;
    private float downX, downY;
    private int startX, startY;

    public FloatBallView(Context context) {
        super(context);
        // 48 dp in pixels, so density 3 gives 144. onMeasure uses it for both sides whatever the
        // measure specs ask.
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(0xCCA41D89);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Null when the view was not added through a WindowManager. A move then never drags, but
        // ACTION_UP still clicks.
        WindowManager.LayoutParams params = getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) getLayoutParams() : null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Raw screen coordinates are used because the window moves under the finger, so
                // coordinates local to the view would shift during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                if (params != null) {
                    startX = params.x;
                    startY = params.y;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The slop is checked on every move until a drag starts. When the view is not
                // draggable the flag stays false, so even a long swipe ends as a click.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = draggable && params != null;
                }
                if (dragging) {
                    // The new position is the window's position at ACTION_DOWN plus the finger's
                    // travel, so a start x of 100 and a move of 40 give x = 140.
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    FloatUtil.getWindowManager(getContext()).updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
