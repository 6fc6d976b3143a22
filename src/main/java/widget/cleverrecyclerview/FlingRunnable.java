package widget.cleverrecyclerview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.widget.n;
import android.view.View;

/**
 * Drives a fling frame by frame, reporting position deltas to the listener until the scroller
 * stops.
 */
public class FlingRunnable implements Runnable {

  private final n scroller;
  private final FlingScrollListener listener;
  private final View view;
  private int lastX;
  private int lastY;

  FlingRunnable(Context context, FlingScrollListener listener, View view) {
    scroller = n.a(context);
    this.listener = listener;
    this.view = view;
  }

  void cancel() {
    scroller.e();
  }

  /**
   * Offsets are the negated rect edges. An axis that fits is pinned where it is; content 1500 wide
   * in a 1000 view gives the range 0..500.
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
    if (startX != maxX || startY != maxY) {
      scroller.a(startX, startY, velocityX, velocityY, minX, maxX, minY,
          maxY, 0, 0);
    }
  }

  @Override
  public void run() {
    if (scroller.a()) return;

    if (scroller.d()) {

      int newX = scroller.b();
      int newY = scroller.c();

      // Delta is last minus new, because scroller offsets grow opposite to the matrix translation.
      listener.onFlingScroll(lastX - newX, lastY - newY);

      lastX = newX;
      lastY = newY;

      // 继续滑动
      postCompat(view, this);
    }
  }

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
