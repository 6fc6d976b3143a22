/*
 * A RecyclerView that keeps the context it was built with and passes scroll-state changes and
 * every touch event to the standard RecyclerView handling.
 */
package widget.cleverrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ComicReadRecyclerView extends RecyclerView {
    private Context context;

    public ComicReadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // The two-argument form chains here with defStyleAttr 0.
        this(context, attrs, 0);
    }

    public ComicReadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Every action takes the default branch, so touch behaviour matches a plain RecyclerView.
        switch (e.getAction()) {
            default:
                return super.onTouchEvent(e);
        }
    }
}
