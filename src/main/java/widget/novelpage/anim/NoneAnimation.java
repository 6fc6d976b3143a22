/*
 * Turns the page with no movement. Both draw methods show getStaticBitmap, so the page turned to
 * appears as soon as a direction is set and not cancelled. startAnim runs a scroll of zero
 * distance lasting 1 ms, so the scroller finishes at once.
 */
package widget.novelpage.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * Turns the page at once, with no movement.
 */
public class NoneAnimation extends AnimationProvider {

    public NoneAnimation(Bitmap currentBitmap, Bitmap nextBitmap) {
        super(currentBitmap, nextBitmap);
    }

    @Override
    public void drawMove(Canvas canvas) {
        canvas.drawBitmap(getStaticBitmap(), 0, 0, null);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(getStaticBitmap(), 0, 0, null);
    }

    @Override
    public void startAnim(Scroller scroller) {
        // The scroll starts and ends at the touch point, so the view's next computeScroll reads a
        // finished scroller.
        scroller.startScroll((int) touchX, (int) touchY, 0, 0, 1);
    }
}
