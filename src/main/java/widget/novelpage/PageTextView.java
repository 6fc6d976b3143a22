/*
 * Draws a page's pre-split lines itself with a Paint built from NovelPageManager settings, one
 * line per row from the top. When a height limit is set, it stops before the first line that would
 * pass it. The "page" data binding attribute supplies the lines through setLines, which also
 * re-reads the text size, color and typeface, so a settings change takes effect when the next page
 * is bound.
 */
package widget.novelpage;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cn.daltelor.R;
import com.cn.daltelor.core.AppManager;

import java.util.List;

import model.NovelPage;

import utils.ScreenUtils;

public class PageTextView extends AppCompatTextView {
    private Context context;
    private NovelPageManager settings;
    private List<String> lines;
    private Paint paint;
    private Typeface typeface;
    private int textColor;
    private float textSize;
    private float lineSpacing;
    private float indentX;
    private float availableWidth;
    private float marginWidth;
    /**
     * A value of 0 or less means no limit, and every line is drawn.
     */
    private float vipLayoutHeight;//vip布局遮挡高度

    public PageTextView(Context context) {
        this(context, null);
    }

    public PageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initMetrics();
    }

    private void initMetrics() {
        marginWidth = context.getResources().getDimension(R.dimen.margin_width);
        lineSpacing = context.getResources().getDimension(R.dimen.line_spacing);//行距
        availableWidth = ScreenUtils.getScreenWidth() - marginWidth * 2;
        settings = AppManager.getInstance().getNovelPageManager();
        initPaint();
        computeIndent();
    }

    private void initPaint() {
        textSize = settings.getTextSize();
        if (settings.getTheme() == 5) {
            textColor = 0xFF999999;
        } else {
            textColor = 0xFF444444;
        }
        typeface = settings.getTypeface();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setSubpixelText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines == null || lines.isEmpty()) {
            return;
        }
        float currentY = 0;
        for (String line : lines) {
            // The baseline moves down by one text size plus the line spacing per line. Example: a
            // size of 40 and a spacing of 10 give baselines 50, 100 and so on. A limit of 420
            // draws 8 lines and stops before the baseline at 450.
            currentY += textSize + lineSpacing;
            if (vipLayoutHeight > 0 && currentY > vipLayoutHeight) {
                break;
            }
            canvas.drawText(line, indentX, currentY, paint);
        }
    }

    private void computeIndent() {
        // Sized by the width of one full-width space. Example: an available width of 1000 and an
        // indent width of 48 leave a remainder of 40, so lines start at 20 plus the margin.
        float indentWidth = paint.measureText("\u3000");
        float blank = availableWidth % indentWidth;
        indentX = blank / 2 + marginWidth;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
        initPaint();
        computeIndent();
        postInvalidate();
    }

    public void setVipLayoutHeight(float vipLayoutHeight) {
        this.vipLayoutHeight = vipLayoutHeight;
        postInvalidate();
    }

    /*
        数据绑定page属性时调用
     */
    @BindingAdapter("page")
    public static void bindPage(PageTextView pageTextView, NovelPage novelPage) {
        // A null page keeps the lines already shown.
        if (novelPage != null) {
            pageTextView.setLines(novelPage.getLines());
        }
    }
}
