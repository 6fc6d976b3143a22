/*
 * Draws a dashed line, horizontal or vertical, configured by styled attributes: each dash is
 * lineWidth long and lineHeight thick, with dashWidth between dashes. onMeasure fixes the
 * thickness side of the view to lineHeight and the length side to the spec size minus padding. The
 * draw methods translate the canvas one period per dash and restore it afterwards.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cn.zenvenia.R;

public class DottedLineView extends View {

    private Paint dashPaint;

    private float dashWidth;
    private float lineHeight;
    private float lineWidth;
    private int lineColor;

    private int dashOrientation = 0;//虚线方向：0=横向，1=纵向

    private int contentWidth;
    private int contentHeight;

    public DottedLineView(Context context) {
        this(context, null);
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedLineView);
        // Defaults are in pixels, because getDimension returns its fallback unconverted.
        dashWidth = a.getDimension(R.styleable.DottedLineView_dashWidth, 100);
        lineHeight = a.getDimension(R.styleable.DottedLineView_lineHeight, 10);
        lineWidth = a.getDimension(R.styleable.DottedLineView_lineWidth, 100);
        lineColor = a.getColor(R.styleable.DottedLineView_lineColor, 0xFF9E9E9E);
        dashOrientation = a.getInteger(R.styleable.DottedLineView_dashOrientation, 0);

        dashPaint.setColor(lineColor);
        // lineHeight is the stroke thickness, not the dash length.
        dashPaint.setStrokeWidth(lineHeight);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算实际内容大小
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight= MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // 0 measures as horizontal; any other value measures as vertical.
        if (dashOrientation == 0) {
            setMeasuredDimension(contentWidth, (int) lineHeight);
        } else {
            setMeasuredDimension((int) lineHeight, contentHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only 1 draws vertically; every other value draws horizontally.
        switch (dashOrientation) {
            case 1://纵向
                drawVertical(canvas);
                break;
            case 0://横向
            default:
                drawHorizontal(canvas);
                break;
        }
    }

    public void drawHorizontal(Canvas canvas) {
        canvas.save();

        float pts[] = new float[]{0, 0, lineWidth, 0};
        // Shifting by half the stroke keeps the thick line inside the measured height.
        canvas.translate(0, lineHeight / 2);
        // One dash per period of lineWidth + dashWidth. Example: contentWidth 300 with both sizes
        // 100 gives d = 0 and 200, so dashes cover 0–100 and 200–300. A dash starting at d ≤
        // contentWidth may run past the end.
        for (float d = 0; d <= contentWidth; d += lineWidth + dashWidth) {
            canvas.drawLines(pts, dashPaint);
            canvas.translate(lineWidth + dashWidth, 0);
        }

        // Undoes every translate from the loop.
        canvas.restore();
    }

    public void drawVertical(Canvas canvas) {
        canvas.save();

        float pts[] = new float[]{0, 0, 0, lineWidth};
        canvas.translate(lineHeight / 2, 0);
        for (float d = 0; d <= contentHeight; d += lineWidth + dashWidth) {
            canvas.drawLines(pts, dashPaint);
            canvas.translate(0, lineWidth + dashWidth);
        }

        canvas.restore();
    }
}
