/*
 * Overlay that simulates loading progress. setStage(1) fades it in, starts a frame animation and
 * starts a Timer whose thread posts a growing value every 30 ms to a Handler. The Handler copies
 * that value into two progress bars, up to a random target. setStage(2) shows a back button.
 * setStage(3) hides the overlay if the target is reached, and otherwise marks it to hide once it
 * is. finishLoading stops the animation and the timer and can finish the host activity.
 */
package com.cn.zenvenia.widget;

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

import java.util.Timer;
import java.util.TimerTask;

public class LoadingProgressView extends LinearLayout {

    private Context context;
    private boolean hideWhenDone = true;
    private LoadingProgressBar customProgressBar;
    private ProgressBar progressBar;
    private ImageView loadingImage;
    private TextView loadingText;
    private ImageView backButton;
    private Timer timer;
    private Message pendingMessage;
    private AnimationDrawable loadingAnimation;

    private int simulatedProgress = 0;
    /**
     * 95 plus a value below 5, truncated, so the target is between 95 and 99.
     */
    private int targetProgress = (int) (95 + (Math.random() * 5));

    private int maxStep = 6;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The inflated layout must hold these ids, and the loading image's drawable must be an
        // AnimationDrawable, for the casts below to succeed.
        layoutInflater.inflate(R.layout.loading_progress_view, this);
        customProgressBar = (LoadingProgressBar) findViewById(R.id.mLoadingProgressBar);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        backButton = (ImageView) findViewById(R.id.image_back_press);
        loadingImage = (ImageView) findViewById(R.id.image_loading);
        loadingText = (TextView) findViewById(R.id.mLoadingText);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // Starts transparent and gone; showLoading fades alpha back to 1.
        setAlpha(0);
        setVisibility(View.GONE);

        backButton.setVisibility(View.GONE);

        //Initial setting
        customProgressBar.setMax(100);
        customProgressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishLoading(true);
            }
        });
    }

    public void setStage(int state) {
        switch (state) {
            case 1:
                showLoading();
                break;
            case 2:
                showWithBackButton();
                break;
            case 3:
                checkCompletion();
                break;
        }
    }

    private void showLoading() {
        this.animate().alpha(1.0f).setDuration(100L).start();
        loadingAnimation.start();
        loadingText.setText("努力加载中...");
        this.setVisibility(View.VISIBLE);

        // The timer is created only here, and finishLoading cancels it, so stage 1 has to run
        // before any finish.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                pendingMessage = progressHandler.obtainMessage();
                // The compound assignment truncates to int: with maxStep 6 each tick adds 1 to 6,
                // and with 3 it adds 1 to 3.
                simulatedProgress += (1 + (Math.random() * maxStep));
                pendingMessage.what = simulatedProgress;
                // The Handler was created on the thread that built the view, so handleMessage
                // updates the bars there rather than on the timer thread.
                progressHandler.sendEmptyMessage(pendingMessage.what);
            }
        }, 0, 30l);

    }

    private void showWithBackButton() {
        loadingText.setText("努力加载中...");
        this.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    private void checkCompletion() {
        // Below the target the overlay stays up, and hideWhenDone being false makes the handler
        // finish once the target is passed.
        if (progressBar.getProgress() < targetProgress) {
            loadingText.setText("努力加载中...");
            this.setVisibility(View.VISIBLE);
            hideWhenDone = false;
        } else {
            finishLoading(false);
            hideWhenDone = true;
        }
    }

    private void finishLoading(boolean fromButton) {
        this.animate().alpha(0.0f).setDuration(150).start();
        loadingAnimation.stop();
        loadingText.setText("努力完成啦！");
        this.setVisibility(View.GONE);
        timer.cancel();

        // Only the back button passes true, and the context must be a FragmentActivity for this
        // cast.
        if (fromButton) {
            ((FragmentActivity) context).finish();
        }
    }

    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = msg.what;
            Log.i("LoadingProgressView", "max = " + targetProgress + "; progress = " + progress);
            if (progress <= targetProgress) {
                customProgressBar.setProgress(progress);
                progressBar.setProgress(progress);
                if (progress >= 70 && progress < targetProgress) {
                    maxStep = 3;
                }
            } else if (progress >= targetProgress) {
                // This branch runs only once progress exceeds the target, and each such tick shows
                // the back button again.
                setStage(2);
                if (!hideWhenDone) {
                    finishLoading(false);
                } else if (progress >= targetProgress * 3) {
                    customProgressBar.setProgress(targetProgress);
                    progressBar.setProgress(targetProgress);
                    timer.cancel();
                }
            }
        }
    };

    public Timer getTimer() {
        return timer;
    }

}
