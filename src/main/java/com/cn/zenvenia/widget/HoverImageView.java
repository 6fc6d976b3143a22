/*
 * Shows an image clipped to a path, with a tinted overlay while pressed and a stroked border on
 * top. onLayout rebuilds the clip and border paths through buildClipPath and buildBorderPath,
 * which subclasses override to change the shape. onDraw masks a bitmap image inside an offscreen
 * layer, then paints the overlay and border outside it. The pressed flag it reads is set by
 * onTouchEvent, and the image is dropped on detach and put back on attach.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cn.zenvenia.R;

/**
 * Custom {@link ImageView} with hover support and custom scale type.
 */
public class HoverImageView extends ImageView {

    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    /**
     * Shared by all instances; onDraw puts it into the bitmap's paint only while the image itself
     * is drawn.
     */
    private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(
            PorterDuff.Mode.SRC_IN);

    private int borderColor = 0x44000000;
    private int pressedColor = 0x22000000;

    private Path clipPath;
    private Path borderPath;
    private Paint paint;
    private RectF layerBounds;
    /**
     * Set on a handled ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; drawPressedOverlay
     * reads it.
     */
    private boolean pressed;
    private Drawable detachedDrawable;

    /**
     * Copied into the paint's stroke width once, in setup, and also sets the inset of the default
     * border path.
     */
    private float borderWidth = 1.0f;

    public HoverImageView(Context context) {
        super(context);
        layerBounds = new RectF();
        setup(null);
    }

    public HoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layerBounds = new RectF();
        setup(attrs);
    }

    public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layerBounds = new RectF();
        setup(attrs);
    }

    /**
     * Private, so a subclass method with the same name does not replace it; indexes 2, 3 and 0 of
     * the RadiusImageView styleable supply border colour, pressed colour and border width.
     */
    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusImageView);

            borderColor = a.getColor(2, borderColor);
            pressedColor = a.getColor(3, pressedColor);
            borderWidth = a.getDimension(0, borderWidth);

            a.recycle();
        }

        borderPath = new Path();
        clipPath = new Path();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(borderWidth);

        super.setScaleType(defaultScaleType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An image set while detached takes precedence, and the stored one is then discarded.
        if (detachedDrawable != null && getDrawable() == null) {
            setImageDrawable(detachedDrawable);
        }
        detachedDrawable = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The drawable is cleared on detach and kept aside, so a view that is re-attached shows
        // the same image again.
        detachedDrawable = getDrawable();
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    protected void drawBorder(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);

        canvas.drawPath(borderPath, paint);
    }

    protected void drawPressedOverlay(Canvas canvas) {
        // The overlay fills the clip path, so it takes the image's shape, and only clickable views
        // show it.
        if (isClickable() && pressed) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pressedColor);

            canvas.drawPath(clipPath, paint);
        }
    }

    /**
     * Builds the border path, inset by half the border width
     */
    public void buildBorderPath(Path clipPath) {
        clipPath.reset();
        // A stroke is centred on its path, so with width 2 the inset is 1 and the stroke covers 0
        // to 2 from each edge, staying inside the view.
        final float offset = (0.5f * borderWidth);
        clipPath.addRect(offset, offset,
                getWidth() - offset,
                getHeight() - offset,
                Path.Direction.CW);
    }

    /**
     * Builds the clip path to cover the entire view
     */
    public void buildClipPath(Path path) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The paths depend only on width and height, so they are rebuilt only when the layout
        // changed; before that they are empty.
        if (changed) {
            buildClipPath(clipPath);
            buildBorderPath(borderPath);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        //If there is no bitmap image or this is run in the IDE
        if (drawable == null
                || isInEditMode()
                || !(drawable instanceof BitmapDrawable)) {

            //use the default approach
            super.onDraw(canvas);
            return;
        }

        final Paint drawablePaint = ((BitmapDrawable) drawable).getPaint();

        //To support the transformations/scaling from the ImageView, both drawable and the canvas
        //has to be transformed.
        final Rect bounds = drawable.getBounds();
        // Drawable bounds are in image coordinates; mapping them through the image matrix gives
        // the on-screen area of the scaled image, and the layer is limited to it.
        layerBounds.set(bounds);
        getImageMatrix().mapRect(layerBounds);

        final int saved = canvas.saveLayer(layerBounds, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        drawablePaint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        // An opaque fill of the clip path forms the mask, and SRC_IN then keeps image pixels only
        // where this fill was drawn.
        drawablePaint.setColor(0xFFFFFFFF);
        canvas.drawPath(clipPath, drawablePaint);

        //Get the previous xfermode, so that we can restore it later
        Xfermode xfermode = drawablePaint.getXfermode();

        //set the SRC_IN Xfermode
        drawablePaint.setXfermode(srcInXfermode);

        //Draw the image
        super.onDraw(canvas);

        //Restore the previously stored xfermode
        drawablePaint.setXfermode(xfermode);

        //Restore the saved layer
        canvas.restoreToCount(saved);

        // Drawn on the main canvas after the layer is restored, so they sit above the image and
        // are not cut by the SRC_IN step.
        drawPressedOverlay(canvas);
        drawBorder(canvas);
    }

    /**
     * Overriden in order to display the pressed overlay
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pressed flag changes only when the superclass consumed the event, so a view that
        // ignores touches never shows the overlay.
        boolean wasHandled = super.onTouchEvent(event);

        if (wasHandled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    // postInvalidate schedules onDraw, which reads pressed to add or remove the
                    // overlay.
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    postInvalidate();
                    break;
            }
        }

        return wasHandled;
    }

    /**
     * Subclasses that build their own border path read the width here, since the field is private.
     */
    public float getBorderWidth() {
        return borderWidth;
    }
}
