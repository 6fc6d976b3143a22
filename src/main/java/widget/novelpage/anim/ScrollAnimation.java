/*
 * Moves both pages side by side during a turn. They are drawn one screen width apart at the offset
 * from getOffset, so as the shown page leaves, the new page enters from the opposite edge.
 */
package widget.novelpage.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Both pages move side by side, the shown page out and the new page in.
 */
public class ScrollAnimation extends AnimationProvider {

    public ScrollAnimation(Bitmap currentBitmap, Bitmap nextBitmap) {
        super(currentBitmap, nextBitmap);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float offset = getOffset();
        if (direction == Direction.next) {
            // The offset lies between -width and 0 here. At width 1080 and offset -300, the shown
            // page is drawn at -300 and the next page at 780.
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            canvas.drawBitmap(nextBitmap, offset + screenWidth, 0, null);
        } else if (direction == Direction.pre) {
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            // The offset lies between 0 and width here, so the previous page comes in from the
            // left: offset 300 draws it at -780.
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
