/*
 * setProgress stores both counts and invalidates, so onDraw repaints from the fields. The bar
 * fills the middle third of the view's height, and the label sits just above it.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled by the share of the reached count in the target, with "reached/target"
 * written at its right end.
 */
public class MyProgress extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachNum;
    private int userReachNum;

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xff333333);
        setMinimumHeight((int) (20 * density));
    }

    public void setProgress(int userReachNum, int reachNum) {
        this.userReachNum = userReachNum;
        this.reachNum = reachNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        barPaint.setColor(Color.LTGRAY);
        // A grey track covers the whole width first, so the coloured fill is drawn over it.
        canvas.drawRect(0, height / 3f, width, height * 2f / 3f, barPaint);
        if (reachNum > 0) {
            barPaint.setColor(0xfff55567);
            // The fill is capped at full width, and a zero target skips it to avoid dividing by
            // zero. For example, width 300 with 3 of 10 fills 90 px.
            canvas.drawRect(0, height / 3f, width * Math.min(userReachNum, reachNum) / reachNum, height * 2f / 3f, barPaint);
        }
        // The text is right-aligned at the right edge. Its baseline is lifted by the descent, so
        // its lowest strokes stop at the top of the bar.
        canvas.drawText(userReachNum + "/" + reachNum, width, height / 3f - textPaint.descent(), textPaint);
    }
}
