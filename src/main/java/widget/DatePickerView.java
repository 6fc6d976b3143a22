/*
 * Draws a vertical wheel of strings with the item at selectedIndex centred and every other item
 * above or below it, each sized and faded by its distance from the centre. Drags add to
 * scrollOffset, and each time it passes half an item spacing the selection moves one step: in loop
 * mode the items list is rotated in place, otherwise selectedIndex changes. On release a Timer
 * task posts a message every 10 ms to ScrollHandler, which moves the offset 10 px toward zero and
 * then reports the centred string to the listener. Loop mode reorders the list passed to setData,
 * so callers see its order change.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    /**
     * A ScrollHandler made in the constructor, so Timer ticks are handled on the constructing
     * thread's looper rather than on the Timer thread.
     */
    private Handler handler;
    /**
     * Created in initPaints, cancelled and nulled on detach, and recreated on attach.
     */
    private Timer timer;
    private ScrollTask scrollTask;
    private Paint sidePaint;
    private Paint centerPaint;
    private int width, height;

    private List<String> items;//数据集合
    private int selectedIndex;

    private float lastDownY; // 最后一次按下的位置

    /**
     * Defaults only; onMeasure replaces both from the view height.
     */
    private float maxTextSize = 80;
    private float minTextSize = 40;

    private float maxAlpha = 255;
    private float minAlpha = 120;

    private Context context;
    private OnItemSelectListener onItemSelectListener;

    private boolean isLoop = true;

    /**
     * Pixel distance of the centred item from the vertical middle; positive means dragged down.
     */
    private float scrollOffset;//滑动的偏移量
    /**
     * onDraw draws nothing until onMeasure has set the sizes.
     */
    private boolean measured = false;

    /**
     * 为false时不响应触摸
     */
    private boolean canScroll = true;

    public DatePickerView(Context context, AttributeSet attr) {
        super(context, attr);
        this.scrollOffset = 0;
        handler = new ScrollHandler();
        this.context = context;
        initPaints();
    }

    public void setOnSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private void notifySelected() {
        if (onItemSelectListener != null)
            onItemSelectListener.onItemSelected(items.get(selectedIndex));
    }

    /**
     * Keeps the caller's list itself, and loop mode later rotates it in place. The start index is
     * size/4, e.g. 12 items gives index 3.
     */
    public void setData(List<String> datas) {
        this.items = datas;
        selectedIndex = datas.size() / 4;
        invalidate();
    }

    /**
     * In loop mode the list is rotated until the chosen item sits at index size/2. For example,
     * with 12 items and selected 9, distance is 6 - 9 = -3, so three moveFirstToEnd calls each
     * shift the item down one slot and the index ends at 6 on the same string.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            int distance = (items.size() / 2 - selectedIndex);
            if (distance < 0)
                for (int i = 0; i < -distance; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            else if (distance > 0)
                for (int i = 0; i < distance; i++) {
                    moveLastToStart();
                    selectedIndex++;
                }
        }
        invalidate();
    }

    /**
     * Selects the first item equal to the string; if none matches, nothing changes.
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    private void moveFirstToEnd() {
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void moveLastToStart() {
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Example: height 700 gives max 100 and min about 45.5, so the item spacing 2.8 * min is
        // about 127.3 px.
        maxTextSize = height / 7.0f;
        minTextSize = maxTextSize / 2.2f;

        measured = true;
        invalidate();
    }

    private void initPaints() {

        timer = new Timer();
        items = new ArrayList<String>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff333333);

        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sidePaint.setStyle(Paint.Style.FILL);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setColor(0xff999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (measured) {
            drawCenterItem(canvas);
        }
    }

    /**
     *
     * 绘制中间
     *
     */
    private void drawCenterItem(Canvas canvas) {
        // 根据偏移量计算文字大小和透明度
        float scale = computeScale(height / 4.0f, scrollOffset);
        // scale 1 gives maxTextSize and full alpha, scale 0 gives minTextSize and minAlpha; the
        // alpha is mapped the same way on the next lines.
        float size = (maxTextSize - minTextSize) * scale + minTextSize;

        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) (((maxAlpha - minAlpha) * scale + minAlpha)));

        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (width / 2.0);
        float y = (float) (height / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their midpoint puts the glyphs'
        // visual centre on y rather than the baseline.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);

        // Every item on each side is drawn, including those that fall outside the view bounds.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawSideItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawSideItem(canvas, i, 1);
        }
    }

    /**
     *
     * 绘制旁边
     *
     */
    private void drawSideItem(Canvas canvas, int i, int ssScrollOffset) { // ssScrollOffset:数值为1或者-1
        // 这里和之前一样的，是为了知道滑动到某个位置，该绘制内容的大小
        float offset = 2.8f * minTextSize * i + ssScrollOffset * scrollOffset;
        // scale变大就是居中偏下的地方
        float scale = computeScale(height / 4.0f, offset);

        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        sidePaint.setTextSize(size);
        sidePaint.setAlpha((int) (((maxAlpha - minAlpha) * scale + minAlpha)));

        // 注意！offset是中心点的偏移量，绘制的时候要基于此计算文本的y
        float x = (float) (width / 2.0);
        float y = (float) (height / 2.0 + ssScrollOffset * offset);
        Paint.FontMetricsInt fmi = sidePaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + i * ssScrollOffset), x, baseline, sidePaint);
    }

    /**
     *
     * 根据当前的位置计算scale，偏移越大scale越小，最小为0
     *
     */
    private float computeScale(float itemHeight, float offset) {
        // Quadratic falloff: with itemHeight 175, offset 87.5 gives 1 - 0.25 = 0.75, and any
        // offset of 175 or more is clamped to 0.
        float scale = (float) (1.0 - Math.pow(offset / itemHeight, 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float tmpY = event.getY();
                // Adds the movement since the previous event, because lastDownY is reset after
                // every MOVE.
                scrollOffset += tmpY - lastDownY;

                // Threshold is half the spacing. With min 45.5 (spacing 127.3), an offset of 70
                // steps to the previous item and becomes 70 - 127.3 = -57.3, so the on-screen
                // positions stay continuous.
                if (scrollOffset > (minTextSize * 2.8f) / 2) {
                    // At the first item without looping, no step is taken but the accumulated
                    // offset is kept.
                    if (!isLoop && selectedIndex == 0) {
                        lastDownY = event.getY();
                        invalidate();
                        break;
                    }

                    // moveLastToStart does nothing unless looping, so exactly one of the two lines
                    // moves the selection.
                    if (!isLoop)
                        selectedIndex--;
                    moveLastToStart();
                    scrollOffset -= minTextSize * 2.8f;

                } else if (scrollOffset < -(minTextSize * 2.8f) / 2) {
                    // Whenever the selection is on the last index, no step is taken, whatever the
                    // loop mode.
                    if (selectedIndex == items.size() - 1) {
                        lastDownY = event.getY();
                        invalidate();
                        break;
                    }

                    if (!isLoop)
                        selectedIndex++;
                    moveFirstToEnd();
                    scrollOffset += minTextSize * 2.8f;

                }

                lastDownY = event.getY();
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
        }
        // Returning true keeps the MOVE and UP events for this gesture coming here.
        return true;
    }

    /**
     *
     * 按下时，停止定时器
     *
     */
    private void onTouchDown(MotionEvent event) {
        // Cancels any settling animation so the finger takes over from the current offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastDownY = event.getY();
    }

    /**
     *
     * 抬起时，开始定时器
     *
     */
    private void onTouchUp() {
        // An offset that is already centred needs no animation, and in that case the listener is
        // not notified.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new ScrollTask(handler);
        // Ticks start at once and repeat every 10 ms until ScrollHandler cancels the task.
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // timer is null only after a detach; it is recreated and a settle is started for any
        // offset left over.
        if (timer == null) {
            timer = new Timer();
            onTouchUp();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false rejects the whole gesture, so onTouchEvent never runs.
        if (!canScroll) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     *
     * DatePickerView的Timer
     *
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message; all offset changes happen in
            // ScrollHandler.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    private class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // move的最小单位，这样停止的时候才能回到正中间
            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;

                // The null check makes the notification fire once per settle, because the task is
                // cleared here.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Moves 10 px toward zero: -57.3 goes to -47.3 and so on to -7.3, which the next
                // tick snaps to 0.
                scrollOffset = scrollOffset - (scrollOffset / Math.abs(scrollOffset)) * 10;
            }

            invalidate();
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(String seletedValue);
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }
}
