/*
 * Draws a progress bar with an indicator drawable riding above the end of the filled part and a
 * label showing the progress. onMeasure adds the indicator's height to the bar's height. onDraw
 * moves the progress drawable down by that height and resizes the progress and pattern layers to
 * the current fraction through updateLayerBounds. It then draws the indicator and the label at the
 * fill's right edge. setProgress invalidates so each new value is redrawn, and a TextFormatter,
 * when set, replaces the default percentage label.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cn.zenvenia.R;

/**
 * Show a progress bar with a moving indicator and text of current percentage.
 */
public class LoadingProgressBar extends ProgressBar {

    private TextPaint textPaint;
    private Drawable progressIndicator;
    private TextFormatter textFormatter;
    /**
     * Pixels the indicator is shifted left of the fill end; the constructor replaces this 5 with
     * attribute index 5, which defaults to 0.
     */
    private int offset = 5;

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Paint text size is in pixels, so this 14 is not scaled by density.
        textPaint.setTextSize(14f);
        textPaint.setFakeBoldText(true);

        // Indexes 0 to 5 of the LoadingProgressBar styleable are read below, as indicator
        // drawable, text size, text colour, text style, text alignment and offset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressBar, defStyle, 0);

        if (a != null) {
            textPaint.setTextSize(a.getDimension(1, 14f));
            textPaint.setColor(a.getColor(2, Color.WHITE));

            // Values other than 0, 1 or 2 leave the centre alignment set above.
            int textAlign = a.getInt(4, 1);

            if (textAlign == 0) { // left
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (textAlign == 1) { // center
                textPaint.setTextAlign(Paint.Align.CENTER);
            } else if (textAlign == 2) { // right
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }

            // An unknown value leaves the bold, unskewed paint set above.
            int textStyle = a.getInt(3, 1);

            if (textStyle == 0) { // normal
                textPaint.setTextSkewX(0);
                textPaint.setFakeBoldText(false);
            } else if (textStyle == 1) { // bold
                textPaint.setTextSkewX(0);
                textPaint.setFakeBoldText(true);
            } else if (textStyle == 2) { // italic
                textPaint.setTextSkewX(-0.25f);
                textPaint.setFakeBoldText(false);
            }

            progressIndicator = a.getDrawable(0);
            // The attribute's drawable, or the fallback, gets bounds here: intrinsic size plus 5px
            // of width. Indicator width and height are read from those bounds.
            if (progressIndicator == null) {
                progressIndicator = getResources().getDrawable(R.drawable.image_loading);
            }
            Rect indicatorRect = new Rect(0, 0, progressIndicator.getIntrinsicWidth() + 5, progressIndicator.getIntrinsicHeight());
            progressIndicator.setBounds(indicatorRect);

            // getDimension returns pixels and the cast truncates, so 4.8 becomes 4.
            offset = (int) a.getDimension(5, 0);

            a.recycle();
        }
    }

    /**
     * A null indicator turns off the extra height, the indicator and the label, because onMeasure,
     * onDraw and both size getters check for null.
     */
    public void setProgressIndicator(Drawable progressIndicator) {
        this.progressIndicator = progressIndicator;
        // Sized like the constructor's indicator; the measured height grows by its height.
        if (progressIndicator != null) {
            progressIndicator.setBounds(0, 0, progressIndicator.getIntrinsicWidth() + 5, progressIndicator.getIntrinsicHeight());
        }
        // requestLayout re-runs onMeasure, so the added height follows the new indicator.
        requestLayout();
    }

    public void setTextFormatter(TextFormatter formatter) {
        this.textFormatter = formatter;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        this.textPaint.setTextSize(size);
    }

    public void setTextBold(boolean bold) {
        this.textPaint.setFakeBoldText(bold);
    }

    public void setTextAlign(Paint.Align align) {
        this.textPaint.setTextAlign(align);
    }

    /**
     * Replaces the label paint outright, so colour, size and alignment set earlier on the old
     * paint do not carry over.
     */
    public void setPaint(TextPaint paint) {
        this.textPaint = paint;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //为了使ProgressBar的小圆点可以被显示完整，增加了indicator的高度
        if (progressIndicator != null) {
            // Example: a bar measured 20 px high with an indicator 30 px high ends up 50 px high.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getIndicatorHeight());
        }
    }

    private int getIndicatorWidth() {
        // copyBounds gives the size passed to setBounds, so this includes the extra 5 px: an
        // intrinsic width of 24 gives 29.
        return progressIndicator == null ? 0 : progressIndicator.copyBounds().width();
    }

    private int getIndicatorHeight() {
        return progressIndicator == null ? 0 : progressIndicator.copyBounds().height();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        final Drawable progressDrawable = getProgressDrawable();
        if (progressIndicator != null) {
            if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;

                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    //修改ProgressBar的top和bottom，使得indicator可以显示在ProgressBar上方
                    layerDrawable.getDrawable(i).getBounds().top = getIndicatorHeight();
                    layerDrawable.getDrawable(i).getBounds().bottom = layerDrawable.getDrawable(i).getBounds().height() + getIndicatorHeight();
                }
            } else if (progressDrawable != null) {
                progressDrawable.getBounds().top = progressIndicator.getIntrinsicHeight();
                progressDrawable.getBounds().bottom = progressDrawable.getBounds().height() + getIndicatorHeight();
            }
        }

        // Runs before super.onDraw so the layers are drawn at the current fraction.
        updateLayerBounds();

        super.onDraw(canvas);

        if (progressIndicator != null) {
            //drawable进度条的右边距
            int i = progressDrawable != null ?
                    (progressDrawable instanceof LayerDrawable)
                            //根据id获取Drawable; without that layer the fill ends at the progress fraction of the width
                            ? (((LayerDrawable) progressDrawable).findDrawableByLayerId(R.id.progress) != null
                                    ? ((LayerDrawable) progressDrawable).findDrawableByLayerId(R.id.progress).getBounds().right
                                    : progressDrawable.getBounds().left + (int) (progressDrawable.getBounds().width() * getProgressFraction(getProgress()) + 0.5f))
                            //非LayerDrawable的进度条
                            : progressDrawable.getBounds().right
                    : 0;

            //定位指示器
            canvas.save();
            //适配padding
            i = i - getIndicatorWidth() / 2 - this.offset + getPaddingLeft();

            // The indicator's left edge lands half its width before the fill end, minus offset,
            // plus left padding: fill end 100, width 29, offset 0 and padding 8 give 100 - 14 - 0
            // + 8 = 94.
            canvas.translate(i, 0);
            progressIndicator.draw(canvas);

            // Coordinates are relative to the translated indicator: the baseline is 30 px above
            // its bottom and x is 40 px right of its centre. The default label rounds the
            // fraction, so 37 of 100 reads "37%" and a max of 0 reads "0%".
            canvas.drawText(
                    textFormatter != null ? textFormatter.format(getProgress()) : (Math.round(getProgressFraction(getProgress()) * 100)) + "%",
                    getIndicatorWidth() / 2 + 40, getIndicatorHeight() - 30, textPaint);
            canvas.restore();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // invalidate makes onDraw move the indicator and rewrite the label for the new value.
        invalidate();
    }

    /**
     * 进度百分比
     */
    private float getProgressFraction(int progress) {
        // A max of 0 or less returns 0 instead of dividing by it; progress 50 of 200 gives 0.25.
        return getMax() > 0 ? (float) progress / (float) getMax() : 0;
    }

    /**
     * 根据progress()设定的值，动态设定progressDrawable中progress和pattern的范围
     */
    private void updateLayerBounds() {
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable progressLayer;
            Drawable pattern;
            Rect bounds;
            float progress = getProgressFraction(getProgress());

            progressLayer = layerDrawable.findDrawableByLayerId(R.id.progress);
            // Width of the whole layer drawable; both the progress and the pattern layer are sized
            // against it.
            int i = layerDrawable.getBounds().right - layerDrawable.getBounds().left;

            if (progressLayer != null) {
                //设置progressdrawable的(right)目标值
                bounds = progressLayer.getBounds();
                // Adding 0.5 before truncating rounds to the nearest pixel: width 200 at fraction
                // 0.37 gives 74.5, truncated to 74.
                bounds.right = bounds.left + (int) (i * progress + 0.5f);
                progressLayer.setBounds(bounds);
            }

            pattern = layerDrawable.findDrawableByLayerId(R.id.pattern);
            if (pattern != null) {
                if (progressLayer != null) {
                    bounds = progressLayer.copyBounds();
                    int left = bounds.left;
                    int right = bounds.right;
                    // The pattern is inset by 1 px on each side of the progress layer when there
                    // is room: 0 to 74 becomes 1 to 73, while 0 to 0 stays 0 to 0.
                    left = left + 1 <= right ? left + 1 : left;
                    bounds.left = left;

                    right = right > 0 ? right - 1 : right;
                    bounds.right = right;

                    pattern.setBounds(bounds);
                } else {
                    // Without a progress layer, the pattern itself is stretched to the fraction in
                    // the same way.
                    bounds = pattern.getBounds();
                    bounds.right = (int) (i * progress + 0.5f) + bounds.left;
                    pattern.setBounds(bounds);
                }
            }
        }
    }

    /**
     * Formats the progress value to the text shown next to the progress indicator.
     */
    public interface TextFormatter {
        /**
         * Receives the raw progress value, not the fraction, and the returned string is drawn as
         * is.
         */
        String format(int progress);
    }
}
