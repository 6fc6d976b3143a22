/*
 * Shows a full-screen, swipeable gallery of the photo list passed in the launching Intent. The
 * gallery grows out from the tapped thumbnail and, on close, shrinks back to the tap point before
 * returning the current page index as its result. initializeView reads the extras and binds the
 * views, then initializeData builds the pager adapter, moves to the start page and runs the
 * opening scale animation; initializeData relies on photoList already being set. Each page change
 * refreshes the uploader name, counter and like icon from the static photoList. The download,
 * share and like actions all act on the photo shown in the pager.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.IOUtilities;
import com.cn.zenvenia.utils.MyViewPager;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.utils.WifiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LookBigImageActivity extends BaseTitleActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private MyViewPager viewPager;
	private PicApdater picApdater;
	private RelativeLayout rlayout_download, share_layout;
	private TextView mLabel, tv_username;
	private int position;
	private LinearLayout final_layout, username_layout;
	private RelativeLayout llayout_btn;
	/**
	 * Caller-supplied geometry: the tap point is the pivot of the open and close scale animations,
	 * and the thumbnail size divided by the full photo size gives the opening start scale.
	 */
	private float clickX, clickY, photoWidth, photoHeight;
	private ImageView praise;
	/**
	 * Indices of pages whose like state was toggled successfully; initializeView recreates it
	 * empty, and an index is appended on every successful toggle, so the same index can appear
	 * more than once.
	 */
	public static ArrayList<Integer> praiseList;
	/**
	 * Shared as a static; initializeView replaces this initial empty list with the Intent's list,
	 * and every page, caption and action indexes into it.
	 */
	public static ArrayList<BeautifulPicBean> photoList = new ArrayList<BeautifulPicBean>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 用于用户行为统计的
		LogManager.registerActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_look_big_image);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		praiseList = new ArrayList<Integer>();
		// Defaults to the first page; this one index drives the initial page, the caption and the
		// opening animation's size ratio.
		position = getIntent().getIntExtra("key_selected_position", 0);
		photoWidth = (float) getIntent().getFloatExtra("photoWidth", 0f);
		photoHeight = (float) getIntent().getFloatExtra("photoHeight", 0f);
		// When the caller sends no tap point, the animations pivot on the screen centre.
		clickX = (float) getIntent().getFloatExtra("clickX",
				MyApplication.screenWidth / 2);
		clickY = (float) getIntent().getFloatExtra("clickY",
				MyApplication.screenHeight / 2);
		// Unchecked cast: the caller must put an ArrayList of BeautifulPicBean under this key; if
		// the extra is missing, photoList becomes null and the get calls in initializeData throw.
		photoList = (ArrayList<BeautifulPicBean>) getIntent()
				.getSerializableExtra("photoList");
		mLabel = (TextView) findViewById(R.id.mLabel);
		tv_username = (TextView) findViewById(R.id.tv_username);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		praise = (ImageView) findViewById(R.id.praise);

		final_layout = (LinearLayout) findViewById(R.id.final_layout);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		llayout_btn = (RelativeLayout) findViewById(R.id.llayout_btn);
		username_layout = (LinearLayout) findViewById(R.id.username_layout);
		rlayout_download = (RelativeLayout) findViewById(R.id.rlayout_download);
		// The button and the enclosing rlayout_download both route to downLoad through onClick.
		findViewById(R.id.mPicDownloadIbtn).setOnClickListener(this);
		findViewById(R.id.mPicShareIbtn).setOnClickListener(this);
		findViewById(R.id.praise).setOnClickListener(this);
		rlayout_download.setOnClickListener(this);

	};

	private ShakeListener mShakeListener = null;

	/*
	 * 
	 * 初始化摇一摇监听相关代码
	 */
	private void initShakeUtils() {
		// 埋点
		LogBean logBean = new LogBean(this, "ibd", "i", "d", "sf", "p", "l",
				"", 0);
		mShakeListener = new ShakeListener(this, logBean);
		mShakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {

					@Override
					public void onShake() {
						mShakeListener.doShake(LookBigImageActivity.this);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initShakeUtils();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume always runs before onPause, so the listener created there is set when it is
		// stopped here.
		mShakeListener.stop();
	}

	@Override
	public void initializeData() {
		super.initializeData();
		picApdater = new PicApdater(this);
		viewPager.setAdapter(picApdater);
		viewPager.setOnPageChangeListener(this);
		// Must follow setAdapter so the pager has pages to move to; setPraiseStatus is then called
		// directly so the caption and like icon are filled for the start page.
		viewPager.setCurrentItem(position);
		setPraiseStatus(position);
		// Logs the opening start scale; photoWidth is a float, so a photo width of 0 gives
		// Infinity here rather than an exception.
		Log.i("mPullToRefresh", photoWidth / photoList.get(position).getWidth()
				+ "");

		openAnimation();

	}

	/**
	 * Scales the pager from thumbnail size up to full size around the tap point. For example, a
	 * 270-pixel-wide thumbnail of a 1080-pixel-wide photo starts at 0.25 on X; without size extras
	 * the ratio is 0 and the pager grows from nothing. When the 300 ms scale ends, the background
	 * turns black and the download area appears.
	 */
	private void openAnimation() {
		viewPager.clearAnimation();
		Animation animation = new ScaleAnimation(photoWidth
				/ photoList.get(position).getWidth(), 1f, photoHeight
				/ photoList.get(position).getHeight(), 1f, clickX, clickY);

		animation.setDuration(300);
		// fillAfter keeps the final scale instead of snapping back once the animation ends.
		animation.setFillAfter(true);
		viewPager.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				final_layout.setBackgroundColor(Color.BLACK);
				rlayout_download.setVisibility(View.VISIBLE);
			}
		});
	}

	private void photoTapAnimation(View v) {
		final_layout.setBackgroundColor(Color.TRANSPARENT);
		llayout_btn.setVisibility(View.INVISIBLE);
		share_layout.setVisibility(View.INVISIBLE);
		username_layout.setVisibility(View.INVISIBLE);
		int tempWidth, tempHeight;
		if (clickX < MyApplication.screenWidth / 2) {
			tempWidth = 0;
		} else {
			tempWidth = MyApplication.screenWidth;
		}

		if (clickY < MyApplication.screenHeight) {
			tempHeight = (int) (clickY - (MyApplication.screenHeight / 2 - clickY) / 2);
		} else {
			tempHeight = (int) (clickY + (MyApplication.screenHeight / 2 - clickY) / 2);
		}
		Animation animation = new ScaleAnimation(1.0f, photoWidth
				/ v.getWidth(), 1.0f, photoWidth / v.getWidth(), tempWidth,
				tempHeight);
		animation.setDuration(300);
		animation.setFillAfter(true);
		viewPager.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewPager.setVisibility(View.GONE);
				final_layout.setVisibility(View.GONE);
				finish();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Refreshes the caption and like icon for the newly selected page and logs a view with its id;
	 * Integer.parseInt throws if that id is not numeric.
	 */
	@Override
	public void onPageSelected(int position) {

		setPraiseStatus(position);
		LogBean logBean = new LogBean(this, "ibd", "i", "d", "ibd", "i", "d",
				"", Integer.parseInt(photoList.get(position).getId()));
		LogManager.log(logBean);
	}

	/**
	 * Stores the photo id as the like button's tag, which onClick parses to choose the photo to
	 * like. The counter is one-based, so index 2 of 10 shows 3/10. An empty or null isPraise
	 * leaves the previous page's icon in place; "0" shows the unliked icon and any other value
	 * shows the liked one.
	 */
	private void setPraiseStatus(int position) {
		praise.setTag(photoList.get(position).getId());
		// Clearing first keeps a page without an uploader from showing the previous page's name.
		tv_username.setText("");
		if (photoList.get(position).getUserIDInfo() != null) {
			if (photoList.get(position).getUserIDInfo().getName() != null) {
				// With no name, the text is left empty.
				tv_username.setText("up主：" + photoList.get(position).getUserIDInfo().getName());
			}
		}
		mLabel.setText(new StringBuilder().append(position + 1).append("/")
				.append(photoList.size()));
		String isPraise = photoList.get(position).getIsPraise();
		if (!TextUtils.isEmpty(isPraise)) {
			if ("0".equals(isPraise)) {
				praise.setImageResource(R.drawable.dianzan_3);
			} else {
				praise.setImageResource(R.drawable.dianzan_4);
			}
		}
	}

	/**
	 * Pager adapter that creates one PhotoView per photo on demand, with its count following the
	 * shared photoList. Its optional progress dialog is dismissed by every image-load callback and
	 * by onDestroy.
	 */
	class PicApdater extends PagerAdapter {
		private Activity context;
		private Dialog progressDialog;

		public void show() {
			// A dialog is shown only when Wi-Fi is unavailable. Any earlier dialog is dismissed
			// before it is replaced.
			if (!WifiUtil.isWifiAvailable(LookBigImageActivity.this)) {

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = new Dialog(context);
				progressDialog.setContentView(R.layout.dialog);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				// A transparent window background means only the dialog layout itself is drawn.
				progressDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				TextView msg = (TextView) progressDialog
						.findViewById(R.id.id_tv_loadingmsg);
				progressDialog.show();
				msg.setVisibility(View.GONE);
			}
		}

		public void hide() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		public PicApdater(Activity context) {
			this.context = context;
		}

		public boolean isViewFromObject(View view, Object object) {
			// Each page object returned by instantiateItem is the PhotoView itself, so an identity
			// check is enough.
			return view == object;
		}

		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the page view when the pager drops that position from its kept pages.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final PhotoView photoView = new PhotoView(container.getContext());

			// Rebuilt on each page; memory and disk caching also let downLoad later find the image
			// in the disk cache, and EXIF orientation is honoured.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();

			// Looks up the disk cache by source image URL: a cached copy is shown from its file
			// URI, and otherwise the URL is loaded from the network.
			File file = ImageLoader.getInstance().getDiskCache()
					.get(photoList.get(position).getSourceImages());
			if (file.exists()) {
				// For the cached file, all four callbacks only dismiss the dialog, so a failed
				// local load shows nothing extra.
				imageLoader.displayImage(Uri.fromFile(file).toString(),
						photoView, options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

								hide();
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								hide();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								hide();

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								hide();
							}
						});
			} else {
				imageLoader.displayImage(photoList.get(position)
						.getSourceImages(), photoView, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

								hide();
							}

							// Only a failed network load shows a toast and swaps in the fallback
							// drawable.
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								hide();
								Toast.makeText(context, "网络异常！",
										Toast.LENGTH_SHORT).show();
								photoView
										.setImageResource(R.drawable.wangluobuhao);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								hide();

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								hide();
							}
						});
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Tapping a photo closes the viewer with the same shrink animation as Back.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finishAnimation();
				}
			});

			return photoView;
		}

		public int getCount() {
			// Reads the current list on each call, so the page count always matches whatever list
			// photoList holds.
			return photoList.size();
		}
	}

	/**
	 * Download and share act on the pager's current item, while like uses the id that
	 * setPraiseStatus stored in the button's tag; a null tag does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_download:
			downLoad();
			break;
		case R.id.mPicShareIbtn:
			LogBean shareClickLog = new LogBean(this, "ibd", "i", "d", "is", "i",
					"r", "", Integer.parseInt(photoList.get(viewPager.getCurrentItem()).getId()));
			LogManager.log(shareClickLog);
			share();
			break;
		case R.id.mPicDownloadIbtn:
			downLoad();
			break;
		case R.id.praise:
			if (v.getTag() != null) {
				int praiseId = Integer.parseInt(v.getTag().toString());
				Log.i("111", "praiseId = " + praiseId);
				praisePhoto(praiseId);
				LogBean logBean = new LogBean(this, "ibd", "i", "d", "ip", "i",
						"a", "", praiseId);
				LogManager.log(logBean);
			}

			break;
		}
	}

	/**
	 * Copies the cached source image to the app root as the cache file name plus ".jpg", then asks
	 * the media scanner to index it. Nothing happens if the image is not yet in the disk cache,
	 * and an existing copy only produces a toast, so repeated saves never write twice.
	 */
	private void downLoad() {
		File file = ImageLoader.getInstance().getDiskCache()
				.get(photoList.get(viewPager.getCurrentItem()).getSourceImages());
		if (file.exists()) {
			String downloadPath = FileUtil.getAppRoot() + "/" + file.getName()
					+ ".jpg";
			if (new File(downloadPath).exists()) {
				showToast("已保存" + downloadPath);
			} else {
				try {
					IOUtilities.copyFile(file.getAbsolutePath(), downloadPath);
					// Scanning the new file adds it to the device's media store, so it shows up
					// outside the app.
					Intent scaleMediaIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scaleMediaIntent.setData(Uri.fromFile(new File(
							downloadPath)));
					sendBroadcast(scaleMediaIntent);
					showToast("保存成功!" + downloadPath);
					// Runs only when the copy succeeded, and logs the saved page's id.
					LogBean logBean = new LogBean(this, "ibd", "i", "d", "idl",
							"i", "a", "", Integer.parseInt(photoList.get(
									viewPager.getCurrentItem()).getId()));
					LogManager.log(logBean);
				} catch (IOException e) {
					e.printStackTrace();
					// Removes any partial copy so that the exists check above does not later
					// report a broken file as already saved.
					new File(downloadPath).delete();
					showToast("保存失败!");
				}
			}
		}
	}

	/**
	 * Configures the share service for five platforms, registers handlers with app credentials,
	 * gives each platform the same title and image URL, and opens the share panel.
	 * SinaShareContent has no title set, so the title text is appended to its body instead. The
	 * analytics event at the end fires when the panel opens, not when sharing completes.
	 */
	private void share() {
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// 设置分享的平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);
		String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
		String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
		UMWXHandler wxHandler = new UMWXHandler(this, WEIXIN_APP_ID,
				WEIXIN_APP_SECRET);

		wxHandler.addToSocialSDK();

		// A second handler with the same credentials, flagged for the circle target, so that both
		// share targets of that platform are registered.
		UMWXHandler wxCircleHandler = new UMWXHandler(this, WEIXIN_APP_ID,
				WEIXIN_APP_SECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 添加QQ平台 APP ID 和 APP KEY
		String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
		String QQ_APP_KEY = "QQ_APP_KEY_PLACEHOLDER";

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_APP_ID,
				QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQ_APP_ID,
				QQ_APP_KEY);
		qZoneSsoHandler.addToSocialSDK();

		// 添加新浪回调
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// Shares getImages, while display and download use getSourceImages, so the shared URL and
		// the shown image come from different fields.
		String imageUrl = photoList.get(viewPager.getCurrentItem()).getImages();
		// 设置qq分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		qqShareContent.setShareContent(imageUrl);
		qqShareContent.setTargetUrl(imageUrl);
		qqShareContent.setShareImage(new UMImage(this, imageUrl));
		mController.setShareMedia(qqShareContent);

		// 设置微信分享内容
		WeiXinShareContent weixinShareContent = new WeiXinShareContent();
		weixinShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		weixinShareContent.setShareContent(imageUrl);
		weixinShareContent.setShareImage(new UMImage(this, imageUrl));
		mController.setShareMedia(weixinShareContent);

		// 设置QQ空间分享内容
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		qzoneShareContent.setShareContent(imageUrl);
		qzoneShareContent.setShareImage(new UMImage(this, imageUrl));
		qzoneShareContent.setTargetUrl(imageUrl);
		mController.setShareMedia(qzoneShareContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		circleShareContent.setShareContent(imageUrl);
		circleShareContent.setShareImage(new UMImage(this, imageUrl));
		mController.setShareMedia(circleShareContent);

		// 设置新浪微博的分享内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(imageUrl
				+ "我在麦萌看到一张超赞的图片，分享给小伙伴");
		sinaShareContent.setShareImage(new UMImage(this, imageUrl));
		mController.setShareMedia(sinaShareContent);

		// 打开分享编辑面板
		mController.openShare(this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				Toast.makeText(LookBigImageActivity.this, "开始分享啦！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Logs every completion with the platform name, whether or not it succeeded; the
				// id comes from the page that is current when the callback runs.
				LogBean logBean = new LogBean(LookBigImageActivity.this, "is",
						"i", "r", "is", "i", "a", platform.name(),
						Integer.parseInt(photoList.get(viewPager.getCurrentItem()).getId()));
				LogManager.log(logBean);
				// 200 counts as success; -101 adds an authorization message to the toast, and
				// other codes show only the number.
				if (eCode == 200) {
					Toast.makeText(LookBigImageActivity.this, "恭喜您，分享成功啦！",
							Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "您还没有没有授权啦！";
					}
					Toast.makeText(LookBigImageActivity.this,
							"对不起，分享失败啦！再试试吧！[" + eCode + "] " + eMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("shareId", photoList.get(viewPager.getCurrentItem()).getId());
		MobclickAgent.onEvent(this, "shareEvent", map);
	}

	/**
	 * Only the first Back event, with repeat count 0, starts the close animation, which finishes
	 * the activity when it ends; super.onKeyDown is never called and every key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnimation();
		}
		return false;
	}

	/**
	 * Shrinks the pager to zero around the original tap point over 300 ms, clearing the background
	 * and hiding the download area as it starts. When it ends, the current page index is returned
	 * under "position" with RESULT_OK and the activity finishes. clearAnimation first cancels any
	 * scale still running.
	 */
	private void finishAnimation() {
		viewPager.clearAnimation();
		Animation animation = new ScaleAnimation(1.0f, 0, 1.0f, 0, clickX,
				clickY);

		animation.setDuration(300);
		animation.setFillAfter(true);
		viewPager.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				final_layout.setBackgroundColor(Color.TRANSPARENT);
				rlayout_download.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent();
				intent.putExtra("position", viewPager.getCurrentItem());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The adapter exists only after initializeData, so it may be null here; dismissing its
		// dialog before destruction keeps the window from outliving the activity.
		if (picApdater != null) {
			picApdater.hide();
		}
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	/**
	 * 点赞
	 */
	public void praisePhoto(int id) {
		// Without a logged-in user, a login prompt is shown and no request is sent.
		if (MyApplication.getLoginUser() == null) {
			GoLoginDialogFragment fragment = GoLoginDialogFragment
					.getInstance("才能点赞哦~", "残忍拒绝", "马上去登录", 11);
			fragment.show(getSupportFragmentManager(), "");

		} else {
			// Posts a like toggle for the given id; the server's result text says whether the
			// photo is now unliked or liked, and the icon, bean flag and count are updated to
			// match.
			VolleyRequest<RootBean<String>> volleyRequest = new VolleyRequest<RootBean<String>>();
			volleyRequest.put("r", "prettyImages/praise");
			volleyRequest.put("id", id);
			volleyRequest.requestPost(this, String.class,
					new VolleyCallback<RootBean<String>>(this) {
						@Override
						public void onSuccess(RootBean<String> response) {

							int code = response.getCode();
							String results = response.getResults();
							if (code == 0) {
								showToast(results);
								// The bean is taken from the page that is current when the
								// response arrives.
								BeautifulPicBean beautifulPicBean = photoList
										.get(viewPager.getCurrentItem());
								praiseList.add(viewPager.getCurrentItem());
								// Any other result text leaves the icon and bean unchanged, though
								// the index was already added to praiseList.
								if (results.equals("取消赞")) {
									praise.setImageResource(R.drawable.dianzan_3);
									beautifulPicBean.setIsPraise("0");
									// The count is kept as a string, so "12" becomes "11"; a
									// non-numeric count throws NumberFormatException.
									beautifulPicBean.setPraiseCount(""
											+ (Integer.parseInt(beautifulPicBean
													.getPraiseCount()) - 1));
								} else if (results.equals("已点赞")) {
									praise.setImageResource(R.drawable.dianzan_4);
									beautifulPicBean.setIsPraise("1");
									beautifulPicBean.setPraiseCount(""
											+ (Integer.parseInt(beautifulPicBean
													.getPraiseCount()) + 1));
								}
							} else {
								showToast(response.getError());
							}
							// Called on both the success and failure paths.
							closeProgress();
						}

						@Override
						public void onFailure(VolleyError error) {
							closeProgress();
						}
					});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels queued requests tagged with the like route when the screen stops.
		MyApplication.getHttpQueues().cancelAll("prettyImages/praise");
	}
}
