/*
 * Clips the normal ImageView drawing to a circle or to a rounded rectangle. The clip path is
 * rebuilt on each draw from the current size, type and radius.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a round-cornered rectangle (type 1, the default) or a circle (type 0).
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    /**
     * Any value other than TYPE_CIRCLE draws the rounded rectangle.
     */
    private int type = TYPE_ROUND;
    private int borderRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default corner radius is 5 dp rounded to pixels. At density 3 this is 5 × 3 + 0.5 =
        // 15.5, which is truncated to 15 px.
        borderRadius = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    public void setBorderRadius(int borderRadius) {
        if (this.borderRadius != borderRadius) {
            this.borderRadius = borderRadius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused between draws, so it is reset first to keep earlier shapes from
        // adding up.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_CIRCLE) {
            // The circle's diameter is the shorter side. A 300 × 200 view gets a radius-100 circle
            // centred at (150, 100), and the rest is cut off.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
