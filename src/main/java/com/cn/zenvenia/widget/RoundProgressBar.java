/*
 * Draws a grey full circle, then an orange arc over it for the progress, then the percentage text
 * centred inside. All sizes come from the shorter side of the view on each draw, and the setters
 * only store a value and request a redraw.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), with the percentage in
 * the middle in the text colour.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int textColor = Color.DKGRAY;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value is clamped to 0 to 100, so 150 becomes 100 and -5 becomes 0. postInvalidate lets
     * this be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200 × 200 view, the ring width is 20 and the radius is 80. The stroke is centred
        // on the radius, so the ring covers 70 to 90 from the centre and leaves a 10 px margin.
        float ringWidth = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(255, 120, 0));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle -90 is the top of the circle. Progress 25 sweeps 360 × 25 / 100 = 90 degrees, a
        // quarter clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // The paint is shared with the ring, so style, width and colour are switched back for the
        // text.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent is positive. Subtracting half their sum moves the
        // baseline down so the glyphs are centred vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
