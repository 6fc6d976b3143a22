// Stand-in for AndroidRatingStar (com.idlestar.ratingstar): five stars filled up to the rating; when enabled, a touch sets the rating.
package com.idlestar.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingStarView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private boolean enableSelectRating;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        // No style attributes are read from attrs here: there are always five stars, outlined and
        // filled in one fixed colour, while the library takes its look from XML attributes.
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFFFB300);
        fillPaint.setColor(0xFFFFB300);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setEnableSelectRating(boolean enable) {
        enableSelectRating = enable;
    }

    /** With selection enabled a touch sets the rating to the star under the finger before any click is reported. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableSelectRating && getWidth() > 0) {
            setRating((float) Math.ceil(event.getX() * STAR_COUNT / getWidth()));
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / STAR_COUNT;
        float r = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float pr = p % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (pr * Math.cos(angle));
                float y = cy + (float) (pr * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * filled, getHeight());
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(star, strokePaint);
        }
    }
}
