/*
 * Hosts the extension page shown after a comic chapter: it creates a ComicExtensionPresenter,
 * binds it to the activity layout and to a header inflated into the recycler view, and starts the
 * presenter's loading from onResume. The "isVertical" string extra picks the mode. Vertical mode
 * turns on pull-to-refresh. Horizontal mode installs a raw touch listener that turns a long,
 * mostly horizontal rightward drag into a close. The back key and a back swipe both end in
 * presenter.close(), which finishes this activity with a mode-specific animation; finish() always
 * reports RESULT_OK to the caller.
 */
package com.cn.zenvenia.comic.read;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ComicReadExtensionHeaderBinding;
import com.cn.zenvenia.binding.ExtensionActivityBinding;

import model.Injection;

public class ComicExtensionActivity extends BaseActivity {

    /**
     * Created in onCreate with this activity as its context, because the presenter finishes the
     * activity itself when closing.
     */
    private ComicExtensionPresenter presenter;

    private ExtensionActivityBinding binding;

    /**
     * Created only in horizontal mode; onTouchEvent hands events to it only while gestureMode is
     * 1.
     */
    private GestureDetector gestureDetector;

    /**
     * Drag bookkeeping for the horizontal touch listener: the start point comes from the first
     * MOVE after a reset, and the end point from the UP.
     */
    float startX;
    float startY;
    float endX;
    float endY;
    boolean touchStarted;
    /**
     * Decides whether activity-level touch events go to the gesture detector (value 1) or to the
     * default handling.
     */
    private int gestureMode;
    /**
     * Directions passed to onSwipe; only DIRECTION_BACK leads to an action.
     */
    final int DIRECTION_BACK = 0;
    final int DIRECTION_FORWARD = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ComicExtensionPresenter(Injection
                .provideTasksRepository(), this);

        // Boolean.parseBoolean is true only for "true" in any case, so a missing extra (null) or
        // any other text means horizontal mode.
        presenter.isVertical = Boolean.parseBoolean(getIntent().getStringExtra("isVertical"));

        binding = DataBindingUtil.setContentView(this, R.layout.comic_extension_activity);

        binding.setViewModel(presenter);
        presenter.setBinding(binding);

        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(presenter.isVertical);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header gets the same presenter as the activity layout, so the title and book list it
        // binds update together with the page.
        ComicReadExtensionHeaderBinding headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.comic_read_extension_header, null, false);
        headerBinding.setItem(presenter);
        binding.recyclerView.addHeaderView(headerBinding.getRoot());

        // Pull refresh is off in this mode, so a rightward swipe is detected by hand instead.
        if (!presenter.isVertical) {
            gestureDetector = new GestureDetector(this, gestureListener);
            binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The listener always returns false, so the recycler view still scrolls
                    // normally; it only watches the events.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // DOWN is not handled, so the first MOVE sets the start point, and a
                            // tap without movement never counts as a swipe.
                            if (!touchStarted) {
                                startX = event.getX();
                                startY = event.getY();
                                touchStarted = true;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture leaves no start point for the next one.
                            touchStarted = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            // Keeps whether a MOVE was seen before clearing the flag for the next
                            // gesture.
                            boolean moved = touchStarted;
                            touchStarted = false;
                            endX = event.getX();
                            endY = event.getY();
                            // X轴移动距离
                            if (moved && (endX - startX) > 0) {  // 右滑
                                // A back swipe needs more than 50 px of rightward travel and more
                                // horizontal than vertical travel. For example, start (100,300)
                                // and end (180,340) give dx 80 > 50 and a ratio of 80/40 = 2 > 1,
                                // so the page closes; end (140,300) gives dx 40 and is ignored.
                                if (Math.abs(endX - startX) > 50) {
                                    // A startX of 0 is treated as having no start point. When endY
                                    // equals startY, the float division gives infinity, which
                                    // passes the > 1 test.
                                    if (startX != 0.00 && (Math.abs(endX - startX) / Math.abs(endY - startY)) > 1) {
                                        onSwipe(DIRECTION_BACK);
                                    }
                                }
                            }
                            // Cleared after each UP so the next gesture measures from its own
                            // first MOVE.
                            startX = 0;
                            startY = 0;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void finish() {
        // Every exit, including presenter.close(), passes through here, so the caller always
        // receives RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start2 re-reads the ids from the intent and reloads, so the book list and posts are
        // fetched again on every resume.
        presenter.start2();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeats from a held key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Closing through the presenter applies the orientation-specific exit animation
            // instead of the default back transition.
            presenter.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A fling with rightward travel maps to back and leftward travel to forward; zero travel and
     * null events are consumed with no action.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null) return true;

            float touchX = e2.getX() - e1.getX();
            float touchY = e2.getY() - e1.getY();

            if (touchX > 0) {
                onSwipe(DIRECTION_BACK);
            } else if (touchX < 0) {
                onSwipe(DIRECTION_FORWARD);
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureMode == 1) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Only DIRECTION_BACK does anything; any other direction is ignored.
     */
    public void onSwipe(int direction) {
        switch (direction) {
            case DIRECTION_BACK:

                presenter.close();

                break;

            default:
                break;
        }
    }
}
