/*
 * Each setter stores one count and invalidates, so onDraw repaints from both fields. The ring is a
 * square oval centred in the view, a grey full circle with a coloured arc over it, and the label
 * is centred inside.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills with the share of the reached count in the total, with "reached/total" in its
 * middle.
 */
public class ProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int totalReachNum;
    private int userReachNum;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xff333333);
        setMinimumHeight((int) (96 * density));
    }

    public void setTotalReachNum(int totalReachNum) {
        this.totalReachNum = totalReachNum;
        invalidate();
    }

    public void setUserReachNum(int userReachNum) {
        this.userReachNum = userReachNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the oval is shrunk by one stroke width to
        // keep half a stroke on each side inside the view. For example, a 200 by 100 view with a
        // 12 px stroke gives an 88 px square.
        float size = Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (totalReachNum > 0) {
            ringPaint.setColor(0xfff55567);
            // The arc starts at -90 degrees, the top, and sweeps clockwise, capped at a full
            // circle. For example, 1 of 4 sweeps 90 degrees. A zero total draws no arc.
            canvas.drawArc(oval, -90, 360f * Math.min(userReachNum, totalReachNum) / totalReachNum, false, ringPaint);
        }
        canvas.drawText(userReachNum + "/" + totalReachNum, getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
