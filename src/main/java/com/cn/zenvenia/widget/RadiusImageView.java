package com.cn.zenvenia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cn.zenvenia.R;

/**
 * Custom {@link HoverImageView} that has options to adjust
 * the radius of the corners of the image view.
 */
public class RadiusImageView extends HoverImageView {

    /**
     * Default radius in pixels. It is clamped to half the shorter side at layout.
     */
    private float cornerRadius = 10.0f;

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls this class's own setup; the superclass setup is private and has already run. The
        // one-argument constructor skips this, so the radius stays at 10.
        setup(attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusImageView);

        // Index 1 of the shared styleable; the superclass reads the other indices.
        cornerRadius = a.getDimension(1, cornerRadius);

        a.recycle();
    }

    @Override
    public void buildClipPath(Path clipPath) {
        clipPath.reset();

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // Clamped to half the shorter side so the corners never overlap: a 40x30 view with radius
        // 20 uses 15. The configured radius is kept, so a later, larger layout uses 20 again.
        final float radius = Math.min(cornerRadius, Math.min(viewWidth, viewHeight) * 0.5f);
        clipPath.addRoundRect(new RectF(0, 0, viewWidth, viewHeight),
                radius, radius,
                Path.Direction.CW);
    }

    @Override
    public void buildBorderPath(Path clipPath) {
        clipPath.reset();
        // Inset by half the stroke, as in the superclass, so the rounded border stays inside the
        // view.
        final float offset = (0.5f * getBorderWidth());

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        final float radius = Math.min(cornerRadius, Math.min(viewWidth, viewHeight) * 0.5f);
        clipPath.addRoundRect(new RectF(
                offset, offset,
                viewWidth - offset, viewHeight - offset),
                radius, radius,
                Path.Direction.CW);
    }

}
