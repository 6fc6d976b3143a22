/*
 * An XRecyclerView that records where each touch starts. In read mode 1 it sets the linear layout
 * manager's orientation on every move, depending on which axis the finger has travelled further
 * from that start. Every event still goes on to XRecyclerView's own touch handling. Callers can
 * also set the orientation directly or store a page-change listener.
 */
package widget.cleverrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewReadRecyclerView extends XRecyclerView implements View.OnTouchListener {
    /**
     * Only the value 1 turns on orientation switching during drags.
     */
    private int readMode;
    private CleverLinearLayoutManager layoutManager;
    /**
     * Position of the last ACTION_DOWN in view coordinates. Each ACTION_MOVE measures its distance
     * from here.
     */
    float downX, downY;
    /**
     * The platform's drag threshold in pixels, used only by the vertical test.
     */
    private int touchSlop;

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public NewReadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewReadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = Math.abs(e.getX() - downX);
                float my = Math.abs(e.getY() - downY);
                // With touchSlop 16, a move 30 px down and 10 px across goes vertical. A move 10
                // px down and 5 px across is under the slop and goes horizontal.
                if (readMode == 1) {
                    // Switch to vertical when the drag is mainly vertical, otherwise horizontal
                    if (my > touchSlop && my > mx)
                        ((LinearLayoutManager) getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
                    else
                        ((LinearLayoutManager) getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Like onTouchEvent, this needs a LinearLayoutManager or subclass installed, otherwise the
     * cast throws.
     */
    public void setOrientation(int orientation) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(orientation);
    }

    private ReadRecyclerView.PageChangedListener pageChangedListener;

    public void setOnPageChangedListener(ReadRecyclerView.PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed for any view this is registered on.
        return false;
    }
}
