package widget.novelpage.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The new page is revealed from the side the finger moves to, while the shown page stays put.
 */
public class SlideAnimation extends AnimationProvider {
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public SlideAnimation(Bitmap currentBitmap, Bitmap nextBitmap) {
        super(currentBitmap, nextBitmap);
    }

    @Override
    public void drawMove(Canvas canvas) {
        int offset = (int) getOffset();
        canvas.drawBitmap(currentBitmap, 0, 0, null);
        if (direction == Direction.next) {
            // The right part of the next page grows from the right edge.
            src.set(screenWidth + offset, 0, screenWidth, screenHeight);
            dst.set(screenWidth + offset, 0, screenWidth, screenHeight);
            canvas.drawBitmap(nextBitmap, src, dst, null);
        } else if (direction == Direction.pre) {
            src.set(0, 0, offset, screenHeight);
            dst.set(0, 0, offset, screenHeight);
            canvas.drawBitmap(nextBitmap, src, dst, null);
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(getStaticBitmap(), 0, 0, null);
    }
}
