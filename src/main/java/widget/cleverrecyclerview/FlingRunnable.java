/*
 * Drives a fling of zoomed content. startFling turns the drawn rectangle's offset into scroller
 * coordinates and starts the scroller. Each run() then advances the scroller one frame, passes the
 * pixel change to the listener and reposts itself on the view until the scroller ends. startFling
 * must come before the first run, and cancel makes the next run return at once.
 */
package widget.cleverrecyclerview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.widget.ScrollerCompat;
import android.view.View;

public class FlingRunnable implements Runnable {

  private final ScrollerCompat scroller;
  private final FlingScrollListener listener;
  private final View view;
  private int lastX;
  private int lastY;

  FlingRunnable(Context context, FlingScrollListener listener, View view) {
    scroller = ScrollerCompat.create(context);
    this.listener = listener;
    this.view = view;
  }

  void cancel() {
    scroller.abortAnimation();
  }

  /**
   * The scroller position is the negated left/top offset, so a left of -300 gives startX 300. A
   * drawing 2000 wide in a 1080 view scrolls from 0 to 920, and an axis that fits the view is
   * pinned at its start.
   */
  void startFling(RectF drawable, int viewWidth, int viewHeight, int velocityX, int velocityY) {
    int startX = Math.round(-drawable.left);
    int minX, maxX, minY, maxY;
    if (viewWidth<drawable.width()) {
      minX = 0;
      maxX = Math.round(drawable.width()-viewWidth);
    } else {
      minX = maxX = startX;
    }
    int startY = Math.round(-drawable.top);
    if (viewHeight<drawable.height()) {
      minY = 0;
      maxY = Math.round(drawable.height()-viewHeight);
    } else {
      minY = maxY = startY;
    }

    lastX = startX;
    lastY = startY;
    // Both axes pinned, or both already at their maximum, means no fling is started and run()
    // finds the scroller finished.
    if (startX != maxX || startY != maxY) {
      scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
          maxY, 0, 0);
    }
  }

  @Override
  public void run() {
    if (scroller.isFinished()) return;

    if (scroller.computeScrollOffset()) {

      int newX = scroller.getCurrX();
      int newY = scroller.getCurrY();

      // Last minus new is the translation to apply: moving from 300 to 330 yields -30, which
      // shifts the content left by 30.
      listener.onFlingScroll(lastX - newX, lastY - newY);

      lastX = newX;
      lastY = newY;

      // 继续滑动
      postCompat(view, this);
    }
  }

  /**
   * postOnAnimation on API 16 and later; older versions wait 16 ms, about one 60 Hz frame.
   */
  public static void postCompat(View view, Runnable runnable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.postOnAnimation(runnable);
    } else {
      view.postDelayed(runnable, 16);

    }
  }

  interface FlingScrollListener {
    void onFlingScroll(int dx, int dy);
  }
}
