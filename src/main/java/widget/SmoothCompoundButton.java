/*
 * Keeps a checked flag and delegates all painting to a TrackDrawable, passing the view size and
 * state. A click runs through performClick to toggle, and setChecked redraws and notifies the
 * listener only when the state really changes. Subclasses can supply another look by overriding
 * createDrawable.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * On/off switch drawn by its track drawable. A click toggles it, and every change of state is
 * reported to the checked-change listener.
 */
public class SmoothCompoundButton extends View implements Checkable {

    protected TrackDrawable trackDrawable;

    private boolean checked;

    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // createDrawable is called from this constructor, so an override runs before the
        // subclass's own fields are set.
        trackDrawable = createDrawable(context, 0xFFFD5567, 0xFFECECEC, 0xFFFFFFFF);
        // Clickable, so taps reach performClick.
        setClickable(true);
    }

    protected TrackDrawable createDrawable(Context context, int colorChecked, int colorUnchecked, int tabColor) {
        return new ColorTrackDrawable(context, colorChecked, colorUnchecked, tabColor);
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so an OnClickListener already sees the
        // new value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so a listener that calls setChecked with the
        // current value does not cause repeated callbacks.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trackDrawable != null) {
            // With a null drawable the view draws nothing.
            trackDrawable.draw(canvas, getWidth(), getHeight(), checked);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCompoundButton button, boolean checked);
    }

    public abstract static class TrackDrawable {
        public abstract void draw(Canvas canvas, int width, int height, boolean checked);
    }

    /**
     * A rounded track in the checked or unchecked colour with a round tab at the matching end.
     */
    public static class ColorTrackDrawable extends TrackDrawable {
        private final int colorChecked;
        private final int colorUnchecked;
        private final int tabColor;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ColorTrackDrawable(Context context, int colorChecked, int colorUnchecked, int tabColor) {
            this.colorChecked = colorChecked;
            this.colorUnchecked = colorUnchecked;
            this.tabColor = tabColor;
        }

        @Override
        public void draw(Canvas canvas, int width, int height, boolean checked) {
            float radius = height / 2f;
            paint.setColor(checked ? colorChecked : colorUnchecked);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            paint.setColor(tabColor);
            // The tab is 80% of the track's half-height and is centred one radius in from the
            // matching end. For example, width 100 and height 40 give radius 20, with the centre
            // at x 80 when checked and x 20 when unchecked, and a tab radius of 16.
            canvas.drawCircle(checked ? width - radius : radius, radius, radius * 0.8f, paint);
        }
    }
}
