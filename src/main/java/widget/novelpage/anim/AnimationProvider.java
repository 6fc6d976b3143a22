package widget.novelpage.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * Page-turn animation over the two page bitmaps of NovelPageView: the page shown (current) and
 * the page turned to (next). The view feeds it the start and touch points; startAnim lets the
 * scroller carry the touch point to the end of the turn, or back to the start when cancelled.
 */
public abstract class AnimationProvider {

    public enum Direction {
        none, next, pre
    }

    protected Bitmap currentBitmap;
    protected Bitmap nextBitmap;
    protected float startX;
    protected float startY;
    protected float touchX;
    protected float touchY;
    protected int screenWidth;
    protected int screenHeight;
    protected Direction direction = Direction.none;
    protected boolean cancel = false;

    public AnimationProvider(Bitmap currentBitmap, Bitmap nextBitmap) {
        this.currentBitmap = currentBitmap;
        this.nextBitmap = nextBitmap;
        this.screenWidth = currentBitmap.getWidth();
        this.screenHeight = currentBitmap.getHeight();
    }

    public abstract void drawMove(Canvas canvas);

    public abstract void drawStatic(Canvas canvas);

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * Horizontal offset of the turn, kept within one screen in the direction of the turn.
     */
    protected float getOffset() {
        float dx = touchX - startX;
        if (direction == Direction.next) {
            return Math.max(-screenWidth, Math.min(0, dx));
        } else if (direction == Direction.pre) {
            return Math.max(0, Math.min(screenWidth, dx));
        }
        return 0;
    }

    /**
     * Once the turn ends, the page turned to is shown, or the page shown before when cancelled.
     */
    protected Bitmap getStaticBitmap() {
        return cancel || direction == Direction.none ? currentBitmap : nextBitmap;
    }

    public void startAnim(Scroller scroller) {
        float offset = getOffset();
        float target;
        if (cancel || direction == Direction.none) {
            target = 0;
        } else {
            target = direction == Direction.next ? -screenWidth : screenWidth;
        }
        int dx = (int) (target - offset);
        int duration = Math.max(1, Math.abs(dx) * 400 / Math.max(1, screenWidth));
        scroller.startScroll((int) (startX + offset), (int) touchY, dx, 0, duration);
    }
}
