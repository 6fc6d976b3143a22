package widget.novelpage.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The upper page moves over the lower one: turning on, the shown page slides away and uncovers
 * the next; turning back, the previous page slides in over the shown one.
 */
public class CoverAnimation extends AnimationProvider {

    public CoverAnimation(Bitmap currentBitmap, Bitmap nextBitmap) {
        super(currentBitmap, nextBitmap);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float offset = getOffset();
        if (direction == Direction.next) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
        } else if (direction == Direction.pre) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, offset - screenWidth, 0, null);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(getStaticBitmap(), 0, 0, null);
    }
}
