/*
 * Shows the extension page reached from the reader: a list whose header is bound to the
 * ComicExtensionVM. The "isVertical" string extra selects how the page is left; when true the list
 * allows pull-to-refresh, and when false a touch listener on the list turns a rightward horizontal
 * swipe into finishWithTransition. The back key takes the same exit, and every finish reports
 * RESULT_OK to the caller. Touch state lives in the fields downX, downY, currentX, currentY and
 * scrolling, shared across callbacks of one gesture.
 */
package com.cn.solvilio.read;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicExtensionActivityBinding;
import com.cn.solvilio.databinding.ComicReadExtensionHeaderBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

@Router(value = "comic/book/:bookId/extension", longParams = "bookId")
public class ComicExtensionActivity extends BaseActivity {

    private ComicExtensionActivityBinding binding;
    private ComicExtensionVM presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ComicExtensionVM(Injection.provideTasksRepository(), this);
        // Set before the layout is bound so its expressions read the final value; a missing extra
        // means false.
        presenter.slideFromTop = Boolean.parseBoolean(getIntent().getStringExtra("isVertical"));
        binding = DataBindingUtil.setContentView(this, R.layout.comic_extension_activity);
        binding.setViewModel(presenter);
        presenter.setToolbarBinding(binding);
        binding.mRecyclerView.setLoadingMoreEnabled(false);//首先关闭上拉刷新
        binding.mRecyclerView.setPullRefreshEnabled(presenter.slideFromTop);//下拉刷新开关
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent and attached as a list header, then given to the view model so
        // it can fill the header content.
        ComicReadExtensionHeaderBinding comicReadExtensionHeaderBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.comic_read_extension_header, null, false);
        comicReadExtensionHeaderBinding.setViewModel(presenter);
        binding.mRecyclerView.addHeaderView(comicReadExtensionHeaderBinding.getRoot());
        presenter.setContentBinding(comicReadExtensionHeaderBinding);
        if (!presenter.slideFromTop) {
            // onTouchEvent uses this detector only while gestureMode is 1.
            gestureDetector = new GestureDetector(this, gestureListener);
            binding.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // The start point is taken from the first MOVE of a gesture; scrolling
                        // keeps later moves from overwriting it.
                        case MotionEvent.ACTION_MOVE:
                            if (!scrolling) {
                                downX = event.getX();
                                downY = event.getY();
                                scrolling = true;
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture leaves no start point for the next one.
                            scrolling = false;
                            downX = 0;
                            downY = 0;
                            break;
                        case MotionEvent.ACTION_UP:
                            scrolling = false;
                            currentX = event.getX();
                            currentY = event.getY();
                            // Counts as a swipe back only if it moved right, by more than 50 px,
                            // with a recorded start (downX of 0 means none) and more horizontal
                            // than vertical travel: down at (100,400) and up at (220,450) give dx
                            // 120 and dy 50, a ratio of 2.4, so the page closes.
                            if (currentX - downX > 0 && Math.abs(currentX - downX) > 50 && downX != 0 && (Math.abs(currentX - downX) / Math.abs(currentY - downY) > 1)) {
                                onSwipe(DIRECTION_PREVIOUS);
                            }
                            downX = 0;
                            downY = 0;
                    }
                    // Returns false so the list still receives and scrolls on every event.
                    return false;
                }
            });
        }
    }

    private GestureDetector gestureDetector;
    private int gestureMode;
    /**
     * Only DIRECTION_PREVIOUS has an effect in onSwipe; DIRECTION_NEXT falls to the default
     * branch.
     */
    final int DIRECTION_PREVIOUS = 0;
    final int DIRECTION_NEXT = 1;
    boolean scrolling;
    float currentX;
    float currentY;
    float downX;
    float downY;

    @Override
    public void finish() {
        // The result is set before super.finish so every exit path, including the swipe and back
        // key, reports RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation.
        presenter.start();
        presenter.resumeNotify();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so a held back key exits once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.finishWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureMode == 1) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 左右滑动
     */
    public void onSwipe(int direction) {
        // Any direction other than DIRECTION_PREVIOUS is ignored.
        switch (direction) {
            case DIRECTION_PREVIOUS:
                presenter.finishWithTransition();
                break;
            default:
                break;
        }

    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // The first event can be null, in which case nothing happens; a fling to the right
            // goes back, a left one maps to DIRECTION_NEXT, and the fling is consumed in every
            // case.
            if (event1 != null && event2 != null) {
                float distanceX = event2.getX() - event1.getX();
                float distanceY = event2.getY() - event1.getY();

                if (distanceX > 0) {
                    onSwipe(DIRECTION_PREVIOUS);
                } else if (distanceX < 0) {
                    onSwipe(DIRECTION_NEXT);
                }
            }
            return true;
        }
    };
}
