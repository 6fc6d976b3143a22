/*
 * Overlay whose progress bar fills on a timer rather than from real work. While shown, a
 * one-thread daemon scheduler adds a random step every 30 ms and posts the running total to
 * ProgressHandler, which sets both bars. Past maxProgress the back button appears, and at three
 * times maxProgress the scheduler stops. handleState(3) closes the overlay only once 1500 ms have
 * passed since showLoading, coordinated through pendingFinish and delayElapsed. hideLoading stops
 * the scheduler, drops the handler, and either finishes the hosting activity or clears the context
 * reference. showLoading rebuilds both.
 */
package widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.widget.LoadingProgressBar;

import db.cache.TipsManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import model.Tips;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class LoadingProgressView extends LinearLayout {

    /**
     * Set true by finishLoading; the overflow branch of the handler hides the view only while it
     * is false.
     */
    private boolean isIdle = true;
    private WeakReference<Context> contextRef;

    private LoadingProgressBar loadingBar;
    private ProgressBar progressBar;
    private int progress = 0;
    /**
     * Random 95–99, chosen once per instance; showLoading does not redraw it.
     */
    private int maxProgress = (int) (95 + Math.random() * 5);
    /**
     * Upper bound of each random increment: each tick adds 1..progressStep, so 1–6 at first and
     * 1–3 once progress reaches 70.
     */
    private int progressStep = 6;
    /**
     * Refilled on every tick, but only its what value is sent, through sendEmptyMessage.
     */
    private Message progressMessage;
    private ProgressHandler handler;
    private TextView loadingText, descriptionText;
    private ImageView backButton, loadingImage;
    private AnimationDrawable loadingAnimation;
    private ScheduledExecutorService executor;
    // 标记是否走完进度条
    private boolean pendingFinish = false;
    //延时结束
    private boolean delayElapsed = false;


    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置mContext为弱引用
        contextRef = new WeakReference<>(context);

        // Inflates into this layout, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.loading_progress_view, this);

        loadingBar = (LoadingProgressBar) findViewById(R.id.mLoadingProgressBar);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        backButton = (ImageView) findViewById(R.id.image_back_press);
        loadingImage = (ImageView) findViewById(R.id.image_loading);
        loadingText = (TextView) findViewById(R.id.mLoadingText);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        // The image_loading drawable must be an AnimationDrawable or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        // Starts transparent; showLoading fades it in.
        setAlpha(0f);
        backButton.setVisibility(View.GONE);
        // 默认进度条
        loadingBar.setMax(100);
        loadingBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // 点击取消
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading(true);
            }
        });


        if (handler == null) {
            // A Handler's no-argument constructor binds it to the current thread's looper, so
            // ticks are handled on the thread that built the view.
            handler = new ProgressHandler(context);
        }
    }

    private class ProgressHandler extends Handler {
        WeakReference<Context> contextRef;

        public ProgressHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick already running when the view was hidden can still arrive after the reset.
            Context context = contextRef == null ? null : contextRef.get();

            // After hideLoading clears contextRef, any tick still arriving is ignored.
            if (context != null) {
                // what carries the cumulative progress total, not a message type.
                int progress = msg.what;
                //打印显示
                Log.i("LoadingProgressView", "max = " + maxProgress + "; progress = " + progress);
                if (progress <= maxProgress) {
                    loadingBar.setProgress(progress);
                    progressBar.setProgress(progress);
                    if (progress >= 70) {
                        progressStep = 3;
                    }
                } else if (progress < maxProgress * 3 && progress >= maxProgress) {
                    handleState(2);
                    if (!isIdle)
                        hideLoading(false);
                } else if (progress >= maxProgress * 3) {
                    // 停止进度加载
                    if (executor != null) {
                        executor.shutdownNow();
                        executor = null;
                    }
                } else if (progress < maxProgress && progress >= 70) {
                    progressStep = 3;
                }
            }
        }
    }

    /**
     * 当前页面的动态加载状态
     */
    public void handleState(int state) {
        // Other values are ignored.
        switch (state) {
            case 1: // 显示进度条
                showLoading();
                break;
            case 2: // 显示返回按钮
                showLoadingWithBack();
                break;
            case 3: // 完成进度条
                // Finishes now if the 1500 ms delay has passed; otherwise the delayed runnable in
                // showLoading finishes it.
                pendingFinish = true;
                if (delayElapsed) {
                    finishLoading();
                }
                break;
        }
    }


    /**
     * 本页显示loading进度条
     */
    private void showLoading() {
        animate().alpha(1f).setDuration(100).start();
        loadingAnimation.start();
        loadingText.setText("努力加载中...");
        setVisibility(View.VISIBLE);

        // A non-null executor means a run is in progress, so repeat calls neither reset progress
        // nor start a second timer.
        if (executor == null) {
            progress = 0;
            progressStep = 6;
            pendingFinish = false;
            delayElapsed = false;
            // hideLoading nulls handler and contextRef, so both are rebuilt here before the next
            // run.
            if (handler == null) {
                handler = new ProgressHandler(getContext());
            }
            if (contextRef == null) {
                contextRef = new WeakReference<>(getContext());
            }
            // A daemon thread does not keep the process alive on its own.
            executor = new ScheduledThreadPoolExecutor(1,
                    new BasicThreadFactory.Builder().namingPattern("loading-pool-%d").daemon(
                            true).build());

            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    progressMessage = handler.obtainMessage();
                    // progress is updated on the scheduler thread; the handler only reads the
                    // value sent in the message.
                    progress += (1 + (int) (Math.random() * progressStep));
                    progressMessage.what = progress;
                    handler.sendEmptyMessage(progressMessage.what);
                }
            }, 0, 30, TimeUnit.MILLISECONDS);
        }

        //获取tips
        Tips tips = TipsManager.getInstance().getTips();
        // Without tips the description keeps its current visibility and text.
        if (tips != null) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(tips.getContent());
        }

        //提示tips
        descriptionText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finish requested before the delay ran completes here. Each showLoading call
                // posts one more of these runnables.
                if (pendingFinish) {
                    finishLoading();
                }
                delayElapsed = true;
            }
        }, 1500);
    }

    /**
     * 显示带返回按钮的loading
     */
    private void showLoadingWithBack() {
        loadingText.setText("努力加载中...");
        setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 完成进度条加载
     */
    private void finishLoading() {
        hideLoading(false);
        isIdle = true;
    }

    /**
     * 隐藏loading进度
     *
     * @param fin 是否关闭当前页
     */
    private void hideLoading(boolean fin) {
        animate().alpha(0f).setDuration(150).start();
        loadingAnimation.stop();
        loadingText.setText("努力完成啦！");
        // Hides the view at once, at the same time the fade-out starts.
        setVisibility(View.GONE);

        // 停止进度定时器
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }

        // 重置handler
        if (handler != null) {
            // Drops any ticks still queued. Nulling the handler's contextRef makes ticks already
            // in flight return early.
            handler.removeCallbacksAndMessages(null);
            handler.contextRef = null;
            handler = null;
            progressMessage.setTarget(null);
            progressMessage = null;
        }

        // activity关闭
        if (fin) {
            // With fin true the context must be a FragmentActivity, because of the cast.
            if (contextRef.get() != null)
                ((FragmentActivity) contextRef.get()).finish();
        } else {
            // Cleared only when not finishing; showLoading recreates it.
            contextRef = null;
        }
    }


    /**
     * 关闭定时器service
     */
    public void stopExecutor() {
        // Stops the ticks without hiding anything; the next showLoading starts a fresh run from 0.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
