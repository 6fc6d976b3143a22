/*
 * Plays an ad video inside a VideoView: from a local cache file when one exists, or otherwise by
 * streaming its URL while a copy downloads into that file. It also sends tracking requests at the
 * start, the midpoint and the end of playback. play() chooses the cache folder by ad type,
 * setAdInfo() registers this view as the player's listeners and builds the badges once, and
 * onPrepared() applies the mute state and schedules handler messages 2 and 3 from the current
 * position. The main-thread handler runs the skip countdown, pause bookkeeping, the timed tracking
 * loads, the background swap and the skip badge reveal. Network work runs on one static executor
 * shared by every instance, except the midpoint requests, which get their own thread, and the
 * three pending flags let each tracking phase send its requests once until stopPlayback() resets
 * them.
 */
package com.obrobex.videoview;

import com.cn.zenvenia.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdVideoView
        extends VideoView
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, View.OnTouchListener {

    /**
     * Context the view was built with; it starts activities and is cast to AdActivityCallback, and
     * the ClassCastException from a context that does not implement it is caught.
     */
    private Context context;
    /**
     * Activity finished by jumpToTargetActivity and handed to WebViewActivity for splash clicks;
     * set through setTargetActivity, and it must be non-null before a skip, a splash completion or
     * a splash error.
     */
    public Activity activity;

    /**
     * Background image fetched by loadBadgeIconTask on an executor thread and applied on the
     * handler's thread by message 100.
     */
    private Drawable adBackground;

    public Class<?> activityClass;

    /**
     * Null until play() reaches setAdInfo; the player listeners are registered only once it is
     * non-null, and they read it without a null check.
     */
    private AdInfo adInfo;

    private AdVideoViewProgressBar progressBar;
    private BadgeView soundBadge;
    private BadgeView skipBadge;
    private AdCallback callback;

    //视频开始时的广告
    private boolean startAdPending = true;
    //播放结束后的广告
    private boolean endAdPending = true;
    //视频播放中间的广告
    private boolean midAdPending = true;
    //执行中间广告的线程
    private Thread playThread = null;

    //点击跳转方式：0 内置网页，1 系统打开链接
    private int jumpStyle = 0;

    /**
     * Playback position in milliseconds captured by message 1 on pause; zero tells onPrepared this
     * is a fresh start rather than a resume.
     */
    private int savedPosition;

    /**
     * Starts true, but play() overwrites it with its mute argument and the sound badge flips it.
     */
    private boolean muted = true;

    /**
     * True until setupBadges() has run, so the badges are created and the view re-parented at most
     * once per instance.
     */
    private boolean initialized = true;

    private GestureDetector gestureDetector;



    /**
     * Player handed over in onPrepared; null before that, hence the null checks in setPlayerVolume
     * and in message 1.
     */
    private MediaPlayer mediaPlayer;

    public AdVideoView(Context context) {
        this(context, null);
    }


    public AdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // This color shows until the first frame renders, when onInfo makes the background
        // transparent.
        this.setBackgroundColor(getResources().getColor(R.color.ad_video_view_bg_color));
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyle, String accessToken) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setBackgroundColor(getResources().getColor(R.color.ad_video_view_bg_color));
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setAdInfo(AdInfo info) {
        // Badges are set up even for a null ad, but the listeners are attached only for a real
        // one, so a null ad gets no player callbacks from this view.
        adInfo = info;
        setupBadges();
        if (adInfo != null) {
            setOnPreparedListener(this);
            setOnCompletionListener(this);
            setOnErrorListener(this);
            //只有注册了setOnTouchListener这事件，才会调用onTouch方法，注册了也未必会调用。
            setOnTouchListener(this);
        }
    }

    private void setPlayerVolume(MediaPlayer player, float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    /**
     * 中间广告
     */
    private void setOnMidListener(int currentPosition) {

        // Delay to the midpoint: getDurationSeconds() * 500 is half the duration in milliseconds.
        // For a 30-second ad that is 15000, so at position 0 message 2 fires after 15000 ms, and
        // when resumed at 4000 ms it fires after 11000 ms.
        handler.sendEmptyMessageDelayed(2, adInfo.getDurationSeconds() * 500 - currentPosition);
    }

    /**
     * 结束广告
     */
    private void setOnCompletionListener(int currentPosition) {

        // Delay to the end in milliseconds; a 30-second ad at position 0 posts message 3 after
        // 30000 ms.
        handler.sendEmptyMessageDelayed(3, adInfo.getDurationSeconds() * 1000 - currentPosition);
    }

    @Override
    public void pause() {
        super.pause();
        // Saving the position and interrupting the midpoint thread happen later on the handler;
        // dropping messages 2 and 3 keeps timed tracking from firing while paused.
        handler.sendEmptyMessage(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The badges re-parent this view, which detaches it; a splash countdown resumes here.
        if (skipBadge != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-rescheduling countdown so it does not keep updating the badge while the
        // view is off screen.
        handler.removeMessages(0);
    }

    private void cacheCover() {
        // Sends the click tracking URL on the executor; called on a single tap just before leaving
        // for the link.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getClickTrackUrl())) {
            executor.execute(cacheCoverTask);
        }
    }

    private void cacheStartAds() {
        // Start-phase tracking runs only while startAdPending is still set and the ad has a track
        // item list.
        if (startAdPending && adInfo != null && adInfo.getTrackItems() != null) {
            executor.execute(startAdsTask);
        }
    }

    private void loadMidAds() {
        if (midAdPending && adInfo != null && adInfo.getTrackItems() != null) {
            // A fresh thread is kept in playThread so that message 1 can interrupt it on pause.
            playThread = null;
            playThread = new Thread(midAdsTask);
            playThread.start();
        }
    }

    private void loadEndAds() {
        if (endAdPending && adInfo != null && adInfo.getTrackItems() != null) {
            executor.execute(endAdsTask);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // the view fills the space its parent offers instead of keeping the video's aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setTargetActivity(Activity mActivity, Class<?> class2) {
        this.activity = mActivity;
        this.activityClass = class2;
    }

    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    protected int getJumpStyle() {
        return jumpStyle;
    }

    protected void setJumpStyle(int jumpStyle) {
        this.jumpStyle = jumpStyle;
    }

    protected Activity getMActivity() {
        return this.activity;
    }

    protected Class<?> get2Activity() {
        return this.activityClass;
    }

    private void jumpToTargetActivity() {
        // Starts activityClass from context, then finishes activity; both come from
        // setTargetActivity.
        Intent intent = new Intent(activity, activityClass);
        context.startActivity(intent);
        activity.finish();
    }

    /**
     * 改变广告有声或无声
     */
    private void applyMuteState() {
        // Volume 0 or 1 on both channels; before onPrepared mediaPlayer is null, so only the icon
        // changes.
        if (muted) {
            setPlayerVolume(mediaPlayer, 0f, 0f);
        } else {
            setPlayerVolume(mediaPlayer, 1f, 1f);
        }
        updateSoundIcon();
    }

    /**
     * 动态创建控件，跳过广告文本跟声音按钮
     */
    private void setupBadges() {
        // The initialized flag makes this a one-time step; a null ad is treated like a splash ad
        // and gets the skip badge.
        if (initialized) {
            //只有开屏广告会动态增加跳过控件，其他广告外包一层FrameLayout显示加载进度
            if (adInfo == null || adInfo.isSplash()) {
                createSkipBadge();
            } else {
                wrapInFrameLayout();
            }
            createSoundBadge();
            initialized = false;
        }
    }

    private String buildSkipText() {
        // Remaining whole seconds by integer division: a duration of 5000 ms at position 1200 ms
        // gives 3800 / 1000 = 3.
        int currentPosition = (getDuration() - getCurrentPosition()) / 1000;
        String seconds = "<font color=\"#fea467\">" + currentPosition + "</font> 跳过";
        return seconds;
    }

    @SuppressLint("InlinedApi")
    private void updateSkipText() {
        // Html.fromHtml with a flags argument exists from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            skipBadge.setText(Html.fromHtml(buildSkipText()));
        } else {
            skipBadge.setText(Html.fromHtml(buildSkipText(), Html.FROM_HTML_MODE_LEGACY));
        }
    }

    private void updateSoundIcon() {
        if (!(soundBadge == null)) {
            if (muted) {
                soundBadge.setBackgroundResource(R.drawable.ic_nosound);
            } else {
                soundBadge.setBackgroundResource(R.drawable.ic_sound);
            }
        }
    }

    /**
     * 播放广告，本地有缓存时直接播放，否则在线播放并下载缓存
     *
     * @param adInfo    广告信息
     * @param jumpStyle 跳转类别
     * @param mute      是否静音
     * @param callback  回调
     * @return boolean
     */
    public boolean play(
            final AdInfo adInfo,
            final int jumpStyle,
            boolean mute,
            final AdCallback callback) {


        // Returns true only when a cached file is found and played; the download path returns
        // false even when streaming starts.
        this.callback = callback;
        final File cachedFile;

        if (adInfo != null) {
            if (adInfo.isSplash()) {
                cachedFile = new File(StoragePaths.splashDir);
            } else if (adInfo.isLoop()) {
                cachedFile = new File(StoragePaths.loopDir);
            } else {
                cachedFile = null;
            }
            // Cache directory depends on ad type. The file is named adId + ".mp4" inside it. An ad
            // of neither type has no cache directory and is not played.
            if (cachedFile == null) {
                return false;
            }
            if (!cachedFile.exists()) {
                //mkdir:创建此抽象路径指定的目录
                cachedFile.mkdir();
            }

            // onError deletes this same path when playback fails, so the next play() for that ad
            // takes the download path again.
            File file = new File(cachedFile, adInfo.getAdId() + ".mp4");

            // Stored before playback begins so that onPrepared applies the requested mute state.
            muted = mute;
            return file.exists() ? playLocalFile(file, adInfo, jumpStyle)
                    : downloadAndPlay(file, adInfo, jumpStyle);

        }
        return false;
    }

    private boolean playLocalFile(File file, AdInfo adInfo, int jumpStyle) {
        // Listeners are registered before setVideoPath so that onPrepared, onError and
        // onCompletion are in place when preparation runs.
        setAdInfo(adInfo);
        setVideoPath(file.getPath());
        start();
        setJumpStyle(jumpStyle);
        return true;
    }

    private boolean downloadAndPlay(final File file, final AdInfo adInfo, int jumpStyle) {
        // Needs a network and a non-empty video URL; otherwise nothing plays or downloads.
        if (!NetworkUtil.isNetworkUnavailable() && !TextUtils.isEmpty(adInfo.getVideoUrl())) {
            setAdInfo(adInfo);
            //非开屏广告直接在线播放
            if (!this.adInfo.isSplash()) {
                setVideoURI(Uri.parse(adInfo.getVideoUrl()));
                start();
            }
            setJumpStyle(jumpStyle);
            // A splash ad is only downloaded here, so it can play from the cache on a later call.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    //根据不同的url地址 下载缓存视频
                    AdDownloader.download(adInfo.getVideoUrl(), file);
                }
            });
            // Fetches the background image off the main thread; message 100 applies it.
            executor.execute(loadBadgeIconTask);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids 0 and 1 are the skip and sound badges set in createSkipBadge and createSoundBadge;
        // this view is the click listener for both.
        switch (v.getId()) {
            case 0:
                try {
                    ((AdActivityCallback) context).onAdSkipped(this);
                } catch (ClassCastException e) {
                    // do nothing
                }
                callback.onSkip();
                jumpToTargetActivity();

                break;
            case 1:
                muted = !muted;
                applyMuteState();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;
        mp.setOnInfoListener(this);
        // Looping ads restart by themselves, and a looping MediaPlayer does not report completion,
        // so end tracking for them is scheduled by time below.
        if (adInfo.isLoop()) {
            mp.setLooping(true);
        }

        applyMuteState();

        //暂停后恢复时从保存的位置继续播放
        if (savedPosition == 0) {
            // Fresh start: send start tracking and schedule the midpoint. On a resume the saved
            // position is restored and the midpoint is rescheduled only if it has not passed; for
            // a 30-second ad, 12000 ms reschedules it and 20000 ms does not.
            cacheStartAds();
            setOnMidListener(mp.getCurrentPosition());
        } else {
            mp.seekTo(savedPosition);
            if (savedPosition <= adInfo.getDurationSeconds() * 500) {
                setOnMidListener(mp.getCurrentPosition());
            }
        }

        if (adInfo.isLoop()) {
            setOnCompletionListener(mp.getCurrentPosition());
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // loadEndAds does nothing once endAdPending is cleared, so a completion after the timed
        // end load sends no second round.
        loadEndAds();

        try {
            ((AdActivityCallback) context).onAdCompleted(this);
        } catch (ClassCastException e) {
            // do nothing
        }

        // Only splash ads leave for the target activity when finished.
        if (adInfo.isSplash()) {
            jumpToTargetActivity();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Hides the loading spinner that non-splash ads show.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        try {
            ((AdActivityCallback) context).onAdError(this);
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }

        File cachedFile;
        // The folder mirrors play(): the splash folder for splash ads, the loop folder for every
        // other ad.
        if (adInfo.isSplash()) {
            jumpToTargetActivity();
            cachedFile = new File(StoragePaths.splashDir);
        } else {
            cachedFile = new File(StoragePaths.loopDir);
        }
        FileCleaner.delete(cachedFile.getAbsolutePath() +
                File.separator + adInfo.getAdId() + ".mp4");
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        return true;
    }

    @Override
    @SuppressLint("InlinedApi")
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Any info event ends the loading state, so the spinner is hidden on the first one.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        // Clearing the background color lets the first rendered frame show through.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setBackgroundColor(Color.TRANSPARENT); //Color.TRANSPARENT=0
        }
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The detector is built lazily on the first touch and reused afterwards.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true; //将onDown返回值更改为true，这样能够正常的接受内部所有的事件(也可以说成是由Down事件触发)
                }
            });
            gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Taps do nothing unless the ad has a link URL.
                    if (!(adInfo == null || TextUtils.isEmpty(adInfo.getLinkUrl()))) {
                        cacheCover();
                        // Pausing also cancels pending timed tracking and saves the position for a
                        // resume.
                        AdVideoView.this.pause();
                        Intent intent;
                        switch (jumpStyle) {
                            case 0:
                                callback.onAdClick();
                                intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("linkUrl", adInfo.getLinkUrl());
                                // For a splash ad the activity and target class are handed to
                                // WebViewActivity through its static fields, and it is started for
                                // a result with request code 2; other ads open it as a plain
                                // activity.
                                if (adInfo.isSplash()) {
                                    WebViewActivity.activity = activity;
                                    WebViewActivity.targetClass = activityClass;
                                    activity.startActivityForResult(intent, 2);
                                } else {
                                    context.startActivity(intent);
                                }
                                break;
                            case 1:
                                callback.onAdClick();
                                // Style 1 hands the link to whichever app handles ACTION_VIEW for
                                // it.
                                Uri number = Uri.parse(adInfo.getLinkUrl());
                                intent = new Intent(Intent.ACTION_VIEW, number);
                                context.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                    // Returns true even without a link, so the tap is consumed either way.
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        }
        return gestureDetector.onTouchEvent(event); //让GestureDetector响应View的onTouchEvent事件
    }

    @Override
    public void start() {
        super.start();
        if (adInfo != null && adInfo.isSplash()) {
            invalidate();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Re-arms all three tracking phases so the next playback sends them again.
        resetPendingFlags();
    }
    private void resetPendingFlags() {
        startAdPending = true;
        endAdPending = true;
        midAdPending = true;
    }
    private void createSoundBadge() {

        // Id 1 routes clicks to the mute toggle in onClick; text size 0 leaves only the icon
        // background visible.
        soundBadge = new BadgeView(context, AdVideoView.this);
        soundBadge.setId(1);
        soundBadge.setTextSize(0);
        soundBadge.setGravity(Gravity.CENTER);//设置badge中文字的位置
        soundBadge.setBadgePosition(1);

        soundBadge.show();
        soundBadge.setOnClickListener(AdVideoView.this);
    }
    private void createSkipBadge() {
        skipBadge = new BadgeView(context, this);
        // Id 0 routes clicks to the skip branch in onClick.
        skipBadge.setId(0);
        //每隔1秒就会发送Message给UI主线程
        handler.sendEmptyMessageDelayed(0, 1000);
        // Message 200 reveals the badge after one second, together with the first countdown tick
        // from message 0.
        handler.sendEmptyMessageDelayed(200, 1000);

        skipBadge.setBackgroundResource(R.drawable.skip_view);
        skipBadge.setTextColor(Color.WHITE);
        skipBadge.setTextSize(14);
        skipBadge.setGravity(Gravity.CENTER);//设置badge中文字的位置
        skipBadge.setOnClickListener(AdVideoView.this);

    }
    private void wrapInFrameLayout() {
        // Requires the view to already have a ViewGroup parent. Swaps this view for a FrameLayout
        // at the same index, then puts this view and the progress bar inside it, both centered
        // with this view's layout width and height. Removing the view detaches it, so
        // onAttachedToWindow runs again.
        ViewParent parent = this.getParent();
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup pp = (ViewGroup) parent;
        int index = pp.indexOfChild(AdVideoView.this);

        pp.removeView(AdVideoView.this);
        pp.addView(frameLayout, index);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(AdVideoView.this.getLayoutParams().width, AdVideoView.this.getLayoutParams().height);

        flp.gravity = Gravity.CENTER;

        frameLayout.addView(AdVideoView.this, flp);

        progressBar = new AdVideoViewProgressBar(context);
        frameLayout.addView(progressBar, flp);

        pp.invalidate();
    }
    /**
     * Handler bound to the thread that constructs the view, so its messages run there; its codes
     * are 0 countdown, 1 pause, 2 midpoint, 3 end, 100 background and 200 skip badge reveal.
     */
    @SuppressLint("HandlerLeak")

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateSkipText();
                    // Reschedules itself until message 0 is removed when the view is detached.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                // 暂停广告播放时，关闭中间广告加载线程，并保存当前播放位置
                case 1:
                    if (mediaPlayer != null) {
                        try {
                            // getCurrentPosition throws IllegalStateException when the player is
                            // in an invalid state, such as after release; the old saved position
                            // is then kept.
                            savedPosition = mediaPlayer.getCurrentPosition();
                        } catch (IllegalStateException ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                    }
                    if (playThread != null) {
                        // interrupt() only sets the thread's interrupt flag; the loop in
                        // midAdsTask does not check it.
                        playThread.interrupt();
                    }
                    break;

                // 中间广告加载
                case 2:
                    loadMidAds();
                    break;

                // 结束广告加载
                case 3:
                    loadEndAds();
                    break;

                case 100:
                    setBackgroundDrawable(adBackground);
                    break;

                case 200:
                    // skipBadge is set here because message 200 is only posted by createSkipBadge.
                    skipBadge.show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Static, so shared by all instances. With core size 1 and a 128-slot queue, new tasks wait
     * behind the single core thread; extra threads up to 5 start only when the queue is full, and
     * beyond that execute() throws RejectedExecutionException.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 5, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

    /**
     * Reads adInfo when it runs, not when it was queued.
     */
    private Runnable cacheCoverTask = new Runnable() {
        @Override
        public void run() {
            AdDownloader.sendRequest(adInfo.getClickTrackUrl());
        }
    };

    private Runnable startAdsTask = new Runnable() {
        @Override
        public void run() {
            try {

                // The start URL is optional; after it, every type-0 item is requested.
                if (!TextUtils.isEmpty(adInfo.getStartTrackUrl())) {
                    AdDownloader.sendRequest(adInfo.getStartTrackUrl());
                }

                for (int index = 0; index < adInfo.getTrackItems().size(); index++) {
                    AdItem item = (AdItem) adInfo.getTrackItems().get(index);
                    if (startAdPending && item != null && item.type == 0) {
                        AdDownloader.sendRequest(item.url);
                    }
                }
                // Cleared only after the loop, so an exception leaves the start phase pending and
                // a later call retries it.
                startAdPending = false;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    private Runnable midAdsTask = new Runnable() {
        @Override
        public void run() {
            try {
                for (int index = 0; index < adInfo.getTrackItems().size(); index++) {
                    AdItem item = (AdItem) adInfo.getTrackItems().get(index);
                    // Type 1 items are the midpoint requests; this runs on playThread.
                    if (midAdPending && item != null && item.type == 1) {
                        AdDownloader.sendRequest(item.url);
                    }
                }
                midAdPending = false;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    private Runnable endAdsTask = new Runnable() {
        @Override
        public void run() {
            try {
                for (int index = 0; index < adInfo.getTrackItems().size(); index++) {
                    AdItem item = (AdItem) adInfo.getTrackItems().get(index);
                    // Type 2 items are the end requests.
                    if (endAdPending && item != null && item.type == 2) {
                        AdDownloader.sendRequest(item.url);
                    }
                }
                endAdPending = false;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    private Runnable loadBadgeIconTask = new Runnable() {
        @Override
        public void run() {
            String adImage = adInfo.getBackgroundImageUrl();
            // The image is decoded on the executor thread, and message 100 sets it as the
            // background on the handler's thread.
            if (!adImage.isEmpty()) {
                adBackground = AdDownloader.loadDrawable(context, adImage);
                handler.sendEmptyMessage(100);
            }
        }
    };
}
