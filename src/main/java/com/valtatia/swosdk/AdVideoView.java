/*
 * A VideoView that plays one ad from an AdResValue, preferring the cached file and otherwise
 * streaming it while downloading it for next time. play picks the file. init registers this view
 * as its own prepared, completion, error and touch listener and wraps it in a FrameLayout with a
 * loading spinner. onPrepared then schedules the midpoint and completion tracking messages. One
 * Handler on the creating thread carries the skip countdown, pause bookkeeping, tracking triggers
 * and background-image display, while the tracking requests themselves run on short-lived threads.
 * Three flags keep each tracking phase to one report until stopPlayback resets them.
 */
package com.valtatia.swosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.cn.zenvenia.R;
import com.obrobex.videoview.AdVideoViewProgressBar;

import java.io.File;

public class AdVideoView extends VideoView implements OnCompletionListener,
		OnErrorListener, OnInfoListener, OnPreparedListener, OnClickListener,
		OnTouchListener {
	/**
	 * View ids for the two badges; onClick dispatches on these values.
	 */
	private static final int ID_SKIP_VIEW = 0;
	private static final int ID_QUIET_VIEW = 1;
	private static final int REMAINING_TIME_TEXT_SIZE = 8;
	private static final int DELAY_TIME = 1000;
	/**
	 * Zero serves both as the muted volume in configVolume and as the sound badge's text size.
	 */
	private final static int VOLUME_TEXT_SIZE = 0;
	/**
	 * Handler what codes; SHOW_BACKGROUND has the same value as REQUEST_CODE, but the two are used
	 * in separate places.
	 */
	private static final int REFRESH = 0;
	private static final int SHOW_BACKGROUND = 100;
	/**
	 * Request code used when a peacock ad opens AdWebView for a result.
	 */
	public static final int REQUEST_CODE = 100;
	private static final int PAUSE = 1;
	private static final int MID = 2;
	private static final int COMPLETION = 3;
	public static final int JUMP_INSIDE = 0;
	public static final int JUMP_OUTSIDE = 1;
	
	private Context context;
	private Handler handler;
	public Class<?> toActivityClass;
	private BadgeView skipView;
	private BadgeView quietView;
	private boolean isFirst;
	private boolean isQuiet;
	/**
	 * Set at construction and by stopPlayback, and cleared by the tracking thread after it sends
	 * its phase's URLs, so start, mid and end each report once per playback.
	 */
	private boolean isMonitorS;
	private boolean isMonitorE;
	private boolean isMonitorM;
	
	private GestureDetector mGesture;
	/**
	 * Kept so that a PAUSE message can interrupt the midpoint tracking thread.
	 */
	private Thread threadM;
	private AdResValue mAdResValue;
	private Drawable background;
	/**
	 * Playback position in ms saved on pause; zero makes onPrepared treat the start as fresh and
	 * send start tracking.
	 */
	private int msec;
	private Runnable showBackgroundTask;
	private MediaPlayer mediaPlayer;
	private int jumpStyle;
	private AdVideoListener adVideoListener;
	private AdVideoViewProgressBar progressBar;
	public AdVideoView(Context context) {
		this(context, null);
	}

	public AdVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Arms every tracking flag and mutes by default. It builds the Handler, which binds to the
	 * constructing thread's looper, so its messages update the view on that thread.
	 */
	public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		isMonitorS = true;
		isMonitorE = true;
		isMonitorM = true;
		threadM = null;
		jumpStyle = JUMP_INSIDE;
		isQuiet = true;
		isFirst = true;
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case REFRESH:
					refreshSkipView();
					// Re-posts itself, so the countdown refreshes every DELAY_TIME ms until
					// REFRESH messages are removed or the activity is finishing.
					if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
						sendEmptyMessageDelayed(REFRESH, DELAY_TIME);
					}
					break;
				// Saves the position for the next onPrepared. If getCurrentPosition throws
				// IllegalStateException because the player is not in a valid state, msec keeps its
				// previous value.
				case PAUSE:
					if(mediaPlayer !=null){
						try{
							msec=mediaPlayer.getCurrentPosition();
						}catch(IllegalStateException e){
							
						}
						if(threadM !=null){
							threadM.interrupt();
						}
					}
					break;
				case MID:
					setAdMonitorMid();
				    break;
				case COMPLETION:
					setAdMonitorEnd();
					break;
				case SHOW_BACKGROUND:
					AdVideoView.this.setBackground(background);
					break;

				default:
					break;
				}
			}
		};
		// Runs on a worker thread started in playOnlineFile. It downloads the image there and
		// hands the Drawable to the handler, so setBackground runs on the handler's thread; an
		// empty URL skips both steps.
		showBackgroundTask=new Runnable() {
			
			@Override
			public void run() {
				String url=mAdResValue.getBackground_image();
				if(!url.isEmpty()){
					background=SwoRequstClient.downLoadBackgroundImage(context, url);
					handler.sendEmptyMessage(SHOW_BACKGROUND);
				}
			}
		};
		// This colour is shown until onInfo reports that rendering has started.
		setBackgroundColor(context.getResources().getColor(R.color.ad_video_view_bg_color));
	}

	/**
	 * Same setup as the three-argument constructor, without the initial background colour; url is
	 * not read.
	 */
	public AdVideoView(Context context, AttributeSet attrs, int defStyle,
			String url) {
		super(context, attrs, defStyle);
		this.context = context;
		isMonitorS = true;
		isMonitorE = true;
		isMonitorM = true;
		threadM = null;
		jumpStyle = JUMP_INSIDE;
		isQuiet = true;
		isFirst = true;
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case REFRESH:
					refreshSkipView();
					if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
						sendEmptyMessageDelayed(REFRESH, DELAY_TIME);
					}
					break;
				case PAUSE:
					if(mediaPlayer !=null){
						try{
							msec=mediaPlayer.getCurrentPosition();
						}catch(IllegalStateException e){
						}
						if(threadM !=null){
							threadM.interrupt();
						}
					}
					break;
				case MID:
					setAdMonitorMid();
				    break;
				case COMPLETION:
					setAdMonitorEnd();
					break;
				case SHOW_BACKGROUND:
					AdVideoView.this.setBackground(background);
					break;

				default:
					break;
				}
			}
		};
		showBackgroundTask=new Runnable() {
			
			@Override
			public void run() {
				String url=mAdResValue.getBackground_image();
				if(!url.isEmpty()){
					background=SwoRequstClient.downLoadBackgroundImage(context, url);
					handler.sendEmptyMessage(SHOW_BACKGROUND);
				}
			}
		};
	}

	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
	}

	@Override
	public void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
	}

	/**
	 * Must run after the view is attached to a ViewGroup, because makeBadgeView calls
	 * makeLoadingIcon, which reparents this view. Listeners are registered only when an ad is
	 * given.
	 */
	private void init(AdResValue adResValue) {
		mAdResValue = adResValue;
		makeBadgeView();
		if (mAdResValue != null) {
			setOnPreparedListener(this);
			setOnCompletionListener(this);
			setOnErrorListener(this);
			setOnTouchListener(this);
		}

	}

	// 设置音量
	private void setVolume(MediaPlayer mediaPlayer, float left, float right) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(left, right);
		}
	}

	/**
	 * Schedules the midpoint report at half the duration minus the offset in ms: a 15 s ad at
	 * position 0 fires after 7500 ms, at position 2000 after 5500 ms. A negative delay is treated
	 * by Handler as zero, so it fires at once.
	 */
	private void setOnMidListener(int timeOffset) {
		handler.sendEmptyMessageDelayed(MID, mAdResValue.getVideoDuration() * 500-timeOffset);
	}

	/**
	 * Same calculation for the full duration: a 15 s ad at position 2000 fires after 13000 ms.
	 */
	private void setOnCompletionListener(int timeOffset) {
		handler.sendEmptyMessageDelayed(COMPLETION, mAdResValue.getVideoDuration() * 1000-timeOffset);
	}

	/**
	 * Drops pending midpoint and completion messages so they don't fire while paused; onPrepared
	 * schedules them again relative to the position it finds.
	 */
	@Override
	public void pause() {
		super.pause();
		handler.sendEmptyMessage(PAUSE);
		handler.removeMessages(MID);
		handler.removeMessages(COMPLETION);
	}

	// 点击
	private void setAdClickMonitor() {
		if (mAdResValue != null
				&& !TextUtils.isEmpty(mAdResValue.getClickMonitorUrl())) {
			new Thread() {

				@Override
				public void run() {
					SwoRequstClient.get(mAdResValue.getClickMonitorUrl());
				};
			}.start();
		}
	}

	// 开始
	private void setAdMonitorStart() {
		if (isMonitorS && mAdResValue != null
				&& mAdResValue.getAdMonitorValues() != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						String url = mAdResValue.getShowMonitorUrl();
						if (!TextUtils.isEmpty(url)) {
							SwoRequstClient.get(mAdResValue.getShowMonitorUrl());
						}
						for (int i = 0; i < mAdResValue.getAdMonitorValues()
								.size(); i++) {
							AdMonitorValue adMonitorValue = mAdResValue
									.getAdMonitorValues().get(i);
							if (isMonitorS && adMonitorValue != null
									&& adMonitorValue.type == 0) {
								SwoRequstClient.get(adMonitorValue.url);
							}
						}
						isMonitorS = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// 中间
	private void setAdMonitorMid() {
		if (isMonitorM && mAdResValue != null
				&& mAdResValue.getAdMonitorValues() != null) {
			threadM=null;
			threadM = new Thread() {
				@Override
				public void run() {
					try {
						for (int i = 0; i < mAdResValue.getAdMonitorValues()
								.size(); i++) {
							AdMonitorValue adMonitorValue = mAdResValue
									.getAdMonitorValues().get(i);
							if (isMonitorM && adMonitorValue != null
									&& adMonitorValue.type == 1) {
								SwoRequstClient.get(adMonitorValue.url);
							}
						}
						isMonitorM = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			threadM.start();
		}
	}

	// 结束
	private void setAdMonitorEnd() {
		if (isMonitorE && mAdResValue != null
				&& mAdResValue.getAdMonitorValues() != null) {

			new Thread() {

				@Override
				public void run() {
					try {
						for (int i = 0; i < mAdResValue.getAdMonitorValues()
								.size(); i++) {
							AdMonitorValue adMonitorValue = mAdResValue
									.getAdMonitorValues().get(i);
							if (isMonitorE && adMonitorValue != null
									&& adMonitorValue.type == 2) {
								SwoRequstClient.get(adMonitorValue.url);
							}
						}
						isMonitorE = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Replaces VideoView's aspect-ratio sizing with the size the parent's spec gives
	 * (getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED), so the
	 * video stretches to fill its bounds.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}

	// 设置跳转Activity
	public void setIntentActivity(Class<?> cls) {
		this.toActivityClass = cls;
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

	protected Class<?> get2Activity() {
		return this.toActivityClass;
	}

	// 跳转到下一个Activity
	private void jump2NextActivity() {
		
		Intent intent = new Intent(context,get2Activity());
		intent.putExtra("com.github.mzule.activityrouter.router.KeyRawUrl", "sampleapp://comic/recommend");
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * Applies isQuiet to the player, which exists only after onPrepared, and updates the sound
	 * badge icon.
	 */
	private void configVolume() {
		if (isQuiet) {
			setVolume(mediaPlayer, VOLUME_TEXT_SIZE, VOLUME_TEXT_SIZE);
		} else {
			setVolume(mediaPlayer, 1, 1);
		}
		refreshQuietView();
	}

	// 加入自定义Badge
	private void makeBadgeView() {
		if (isFirst) {
			if(mAdResValue == null || mAdResValue.isPeacock()){
				
				skipView = new BadgeView(context, this);
				skipView.setId(ID_SKIP_VIEW);
				handler.sendEmptyMessageDelayed(REFRESH, DELAY_TIME);
				skipView.setBackgroundResource(R.drawable.remaining_time);
				skipView.setTextColor(Color.WHITE);
				skipView.setTextSize(REMAINING_TIME_TEXT_SIZE);
				skipView.setGravity(Gravity.CENTER);
				skipView.show();
				skipView.setOnClickListener(this);
				
				quietView = new BadgeView(context, this);
				quietView.setId(ID_QUIET_VIEW);
				quietView.setTextSize(VOLUME_TEXT_SIZE);
				quietView.setGravity(Gravity.CENTER);
				quietView.setBadgePosition(1);
				quietView.show();
				quietView.setOnClickListener(this);
			}
			
			//加入loading图片
			makeLoadingIcon();
			isFirst = false;
		}
	}

	// 计算剩余时间
	private String calculateRemainingTime() {
		StringBuilder sb = new StringBuilder();
		int remaining_time = (getDuration() - getCurrentPosition()) / 1000;
		sb.append("跳过\n").append("（").append(remaining_time).append("s").append("）");
		return sb.toString();
	}

	// 刷新跳转界面
	private void refreshSkipView() {
		// Reached only through REFRESH, which makeBadgeView posts only when it has created
		// skipView.
		skipView.setText(calculateRemainingTime());
	}

	// 刷新声音界面
	private void refreshQuietView() {
		if (quietView != null) {
			if (isQuiet) {
				quietView.setBackgroundResource(R.drawable.ic_nosound);
			} else {
				quietView.setBackgroundResource(R.drawable.ic_sound);
			}
		}
	}

	/**
	 * Returns true only when a cached file exists and local playback starts; the online path
	 * returns false even when it streams. Styles other than peacock and information flow return
	 * false without touching the view. isQuiet is set before playback so that onPrepared applies
	 * it.
	 */
	public boolean play(AdResValue adResValue, int jumpStyle,
			boolean isQuiet, AdVideoListener videoListener) {
		boolean flag = false;
		this.adVideoListener = videoListener;

		if (adResValue != null) {
			File directory = null;
			if (adResValue.isPeacock()) {
				directory = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
			} else if (adResValue.isInformationFlow()) {
				directory = new File(
						Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
			}
			if (directory == null) {
				return flag;
			}
			if (!directory.exists()) {
				directory.mkdir();
			}

			File adVideoFile = new File(directory,adResValue.getFileName()+".mp4");


			this.isQuiet = isQuiet;
			if (adVideoFile.exists()) {
				flag = playLocalFile(adVideoFile, adResValue, jumpStyle);
			} else {
				flag = playOnlineFile(adVideoFile, adResValue, jumpStyle);
			}
		}
		return flag;
	}
	
	// 播放本地数据
	private boolean playLocalFile(File adVideoFile, AdResValue adResValue,
			int jumpStyle) {
		init(adResValue);
		setVideoPath(adVideoFile.getPath());
		start();
		setJumpStyle(jumpStyle);
		return true;
	}

	// 播放在线或下载
	private boolean playOnlineFile(final File adVideoFile,
			final AdResValue adResValue, int jumpStyle) {
		// A weak network or a missing video URL abandons the ad before init, so no badges or
		// listeners are set up.
		if (SwoAdVideo.isWeakNetwork() || TextUtils.isEmpty(adResValue.getVideoUrl())) {
			return false;
		}
		init(adResValue);
		// Peacock ads are not streamed: the skip badge is hidden and the countdown stopped, and
		// only the download below runs, so the next play finds the file.
		if(mAdResValue.isPeacock()){//如果是孔雀屏，暂不加载在线视频
			skipView.setVisibility(GONE);
			handler.removeMessages(REFRESH);
		}else{
			setVideoURI(Uri.parse(adResValue.getVideoUrl()));
			start();
		}
		setJumpStyle(jumpStyle);
		// The download writes to the same path that play checks, which makes later plays local.
		new Thread() {
			@Override
			public void run() {
				SwoRequstClient.downLoadVideo(adResValue.getVideoUrl(),
						adVideoFile);
			}
		}.start();
		new Thread(showBackgroundTask).start();
		return false;
	}

	@Override
	public void onClick(View v) {
		// The host Activity is told first if it implements OnCompleteListener; otherwise the cast
		// fails and the failure is ignored.
		switch (v.getId()) {
		case ID_SKIP_VIEW:
			try {
				OnCompleteListener onCompleteListener = (OnCompleteListener) context;
				onCompleteListener.onSkip(this);
			} catch (ClassCastException e) {
			}
			adVideoListener.onClickSkip();
			jump2NextActivity();
			break;
		case ID_QUIET_VIEW:
			// Tapping the sound badge flips the mute state and applies it to the player again.
			isQuiet = !isQuiet;
			configVolume();
			break;
		default:
			break;
		}
	}

	/**
	 * Information-flow ads loop. With msec 0 this is a fresh start, so start tracking is sent and
	 * the midpoint scheduled. After a pause the player seeks to msec and schedules the midpoint
	 * again only if msec is at or before half the duration: 7000 ms still qualifies for a 15 s ad,
	 * 8000 does not.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer = mp;
		mediaPlayer.setOnInfoListener(this);
		if(mAdResValue.isInformationFlow()){
			mp.setLooping(true);
		}
		configVolume();
		if(msec == 0){
			setAdMonitorStart();
			setOnMidListener(mediaPlayer.getCurrentPosition());
		}else{
			mediaPlayer.seekTo(msec);
			if(msec <= mAdResValue.getVideoDuration() * 500){
				setOnMidListener(mediaPlayer.getCurrentPosition());
			}
		}
		// Looping means onCompletion is not called for these ads, so end tracking is timed from
		// the duration instead.
		if(mAdResValue.isInformationFlow()){
			setOnCompletionListener(mediaPlayer.getCurrentPosition());
		}
	}

	/**
	 * Sends end tracking, notifies the host if it implements OnCompleteListener, and leaves the
	 * screen for peacock ads.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		setAdMonitorEnd();
		try {
			OnCompleteListener onCompleteListener = (OnCompleteListener) context;
			onCompleteListener.onCompletion(this);
		} catch (ClassCastException e) {
		}
		if (mAdResValue.isPeacock()) {
			jump2NextActivity();
		}
	}

	/**
	 * Deletes the cached file (from the peacock directory for peacock ads, the information-flow
	 * directory for all others) so the next play downloads it again. Returning true marks the
	 * error handled, so MediaPlayer does not go on to call onCompletion. Peacock ads also leave
	 * the screen.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.i("AdVideoView.onError====what======" + what);
		LogUtils.i("AdVideoView.onError=====extra=====" + extra);
		progressBar.setVisibility(GONE);
		try {
			OnCompleteListener onCompleteListener = (OnCompleteListener) context;
			onCompleteListener.onError(this);
		} catch (ClassCastException e) {
		}
		File directory=null;
		if (mAdResValue.isPeacock()) {
			jump2NextActivity();
			directory=new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
		}else{
			directory=new File(
					Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
		}
		FileUtils.deleteFile(directory.getAbsolutePath()+File.separator+mAdResValue.getFileName()+".mp4");
		return true;
	}

	/**
	 * Any info event hides the spinner, and rendering start also drops the placeholder colour so
	 * the video shows.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		progressBar.setVisibility(GONE);
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			setBackgroundColor(Color.TRANSPARENT);
		}
		return true;
	}

	/**
	 * The detector is built on the first touch. onDown returns true so the detector keeps
	 * receiving the gesture and can confirm a single tap after the double-tap timeout.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(mGesture == null){
			mGesture = new GestureDetector(context, new SimpleOnGestureListener() {

				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

			});
			mGesture.setOnDoubleTapListener(new OnDoubleTapListener() {

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					// Taps do nothing without a link URL; otherwise click tracking is sent and
					// playback paused before leaving.
					if (mAdResValue != null
							&& !TextUtils.isEmpty(mAdResValue.getLinkUrl())) {
						setAdClickMonitor();// 点击监控
						pause();
						switch (jumpStyle) {
						case JUMP_INSIDE:
							Intent intent = new Intent(context, AdWebView.class);
							intent.putExtra("linkUrl", mAdResValue.getLinkUrl());
							// Peacock ads pass the next Activity class to AdWebView through its
							// static field and expect a result under REQUEST_CODE; other ads just
							// open the page.
							if (mAdResValue.isPeacock()) {
								AdWebView.toActivityClass = get2Activity();
								((Activity) context).startActivityForResult(intent,
										REQUEST_CODE);
							} else {
								context.startActivity(intent);
							}
							break;
						case JUMP_OUTSIDE:
							adVideoListener.onClickVideo();
							Uri uri = Uri.parse(mAdResValue.getLinkUrl());
							Intent in = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(in);
							break;
						}
					}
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
		return mGesture.onTouchEvent(event);
	}

	/**
	 * Peacock ads also trigger a redraw after start.
	 */
	@Override
	public void start() {
		super.start();
		if (mAdResValue != null && mAdResValue.isPeacock()) {
			invalidate();
		}
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		resetStatus();
	}

	/**
	 * Re-arms all three tracking phases so the next playback reports again; msec is left
	 * unchanged.
	 */
	private void resetStatus() {
		isMonitorS = true;
		isMonitorE = true;
		isMonitorM = true;
	}
	
	/**
	 * Swaps this view in its parent for a FrameLayout at the same index with the same layout
	 * params, then adds this view and an AdVideoViewProgressBar centred inside it. The parent must
	 * be a ViewGroup, so the view has to be attached first; onInfo and onError hide the bar.
	 */
	private void makeLoadingIcon(){
		android.view.ViewGroup.LayoutParams videoLP = getLayoutParams();
		ViewParent viewParent = getParent();
		FrameLayout frameLayout = new FrameLayout(context);
		ViewGroup vg = (ViewGroup) viewParent;
		int index = vg.indexOfChild(this);
		vg.removeView(this);
		vg.addView(frameLayout,index,videoLP);
		
		android.widget.FrameLayout.LayoutParams childLP = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		childLP.gravity = Gravity.CENTER;
		frameLayout.addView(this,childLP);
		progressBar = new AdVideoViewProgressBar(context);
		frameLayout.addView(progressBar, childLP);
		vg.invalidate();
	}
}
