/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, starting
 * on the page whose URL matches the clicked one. initializeView reads the extras and finds that
 * start index, then initializeData attaches the inner PagerAdapter. The adapter builds a
 * GifImageView for URLs ending in .gif and a zoomable PhotoView otherwise, and loads each through
 * the image loader while a shared progress dialog is shown. The download button copies the current
 * page's disk-cached file into the app folder and asks the media scanner to index it. Tapping an
 * image or pressing any key closes the screen with the same exit animation.
 */
package com.cn.zenvenia.pic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.IOUtilities;
import com.cn.zenvenia.utils.MyViewPager;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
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
import java.util.Map;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片
 */
public class LookImageActivity extends BaseTitleActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Created in initializeData; onDestroy reaches into it to dismiss the dialog it owns.
	 */
	private PicApdater picApdater;

	private MyViewPager viewPager;

	/**
	 * URL of the image the user opened, used only to pick the starting page.
	 */
	private String clickImageUrl;

	private String[] imgUrls;

	private TextView mLabel;

	/**
	 * Zero-based index into imgUrls of the page shown first.
	 */
	private int position;

	/**
	 * Share ids read by index in parallel with imgUrls in share(); replaced by the "ids" extra in
	 * initializeView.
	 */
	private ArrayList<String> imgIds = new ArrayList<String>();




	@Override
	public void setContentView() {
		setContentView(R.layout.activity_picture_look);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		imgUrls = getIntent().getStringArrayExtra("key_lookimage");
		clickImageUrl = getIntent().getStringExtra("key_imageurl");
		// The loop never breaks, so with duplicate URLs the last match wins; with no match,
		// position keeps its default 0.
		for (int i = 0; i < imgUrls.length; i++) {
			if (clickImageUrl.equals(imgUrls[i])) {
				position = i;
			}
		}
		imgIds = getIntent().getStringArrayListExtra("ids");
		this.mLabel = (TextView) this.findViewById(R.id.mLabel);
		this.viewPager = (MyViewPager) this.findViewById(R.id.viewPager);
		this.findViewById(R.id.mPicDownloadIbtn).setOnClickListener(this);
		this.findViewById(R.id.mPicShareIbtn).setVisibility(View.GONE);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		picApdater = new PicApdater(LookImageActivity.this);
		viewPager.setAdapter(picApdater);
		viewPager.setOnPageChangeListener(this);
		// Must follow setAdapter, since the pager can only select an item the adapter reports. The
		// label is one-based: start index 2 of 5 URLs shows "3/5".
		viewPager.setCurrentItem(position);
		mLabel.setText(position + 1 + "/" + imgUrls.length);
		// The animation from R.anim.anim is attached to the pager and started once, when the
		// screen opens.
		AnimationSet animationSet = (AnimationSet) AnimationUtils
				.loadAnimation(this, R.anim.anim);
		this.viewPager.setAnimation(animationSet);
		animationSet.start();
	}

	/**
	 * Builds a launch intent for a single image: the URL array holds only that URL, so the viewer
	 * opens on page 0 with the label "1/1".
	 */
	public static Intent getIntent(Context context, String imgUrls, String id) {
		Intent intent = new Intent(context, LookImageActivity.class);
		intent.putExtra("key_lookimage", new String[]{imgUrls});
		intent.putExtra("key_imageurl", imgUrls);
		intent.putExtra("id", id);
		return intent;
	}

	@Override
	public void onPageSelected(int position) {
		// Same one-based label as in initializeData, refreshed on every page change.
		mLabel.setText(position + 1 + "/" + imgUrls.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The ViewPager builds pages on demand. Each page's view is also its key object, so
	 * isViewFromObject compares identity and destroyItem removes that same view.
	 */
	class PicApdater extends PagerAdapter {

		private Activity context;

		public PicApdater(Activity context) {
			super();
			this.context = context;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i("test", "销毁view位置:" + position);
			container.removeView((View) object);
		}

		/**
		 * Shows a transparent loading dialog whose message text is hidden. Back can cancel it, but
		 * touching outside cannot.
		 */
		public void show() {
			// Any earlier dialog is dismissed before the field is replaced, so only the newest one
			// stays referenced.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = new Dialog(context);
			progressDialog.setContentView(R.layout.dialog);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView t = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			t.setVisibility(View.GONE);
			progressDialog.show();
		}

		/**
		 * One dialog shared by every page's load listener, so pages loading at the same time share
		 * it and the newest show() replaces it.
		 */
		private Dialog progressDialog;

		/**
		 * Dismisses whichever dialog show() created last; the load listeners only call it after
		 * onLoadingStarted has called show().
		 */
		public void hide() {
			progressDialog.dismiss();
		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {

			ImageView view = null;
			// The suffix runs from the last dot to the end, dot included: "a/b.gif" gives ".gif",
			// but "a/b.gif?x=1" gives ".gif?x=1" and goes to the PhotoView branch.
			String suffix = imgUrls[position].substring(imgUrls[position]
					.lastIndexOf("."));
			Log.i("suffix", suffix + "");
			if (suffix.endsWith(".gif")) {
				final GifImageView gifImageView = new GifImageView(
						container.getContext());
				// Caching on disk matters: downLoad later reads the saved image back from the
				// loader's disk cache.
				options = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true).build();
				imageLoader.displayImage(imgUrls[position], gifImageView,
						options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								show();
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
				// Besides the loader, setImage fetches the same URL again as raw bytes so a
				// GifDrawable can animate it. Tapping the view closes the viewer.
				setImage(imgUrls[position], gifImageView).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								finish();
								overridePendingTransition(0,
										R.anim.anim_s);
							}
						});
				view = gifImageView;
				// GIF pages wrap their content, while photo pages below fill the parent.
				container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

			} else {
				PhotoView photoView = new PhotoView(container.getContext());
				options = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true).build();
				imageLoader.displayImage(imgUrls[position], photoView, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								show();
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

				view = photoView;
				container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				Log.i("test", "实例化view位置pos:" + position);
				// PhotoView reports taps through its own listener, which here closes the viewer
				// with the exit animation.
				photoView
						.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

							@Override
							public void onPhotoTap(View view, float x,
									float y) {
								finish();
								overridePendingTransition(0,
										R.anim.anim_s);
							}
						});
			}
			return view;
		}

		@Override
		public int getCount() {
			return imgUrls.length;
		}

	}

	/**
	 * Saves the current page's image by looking up its URL in the loader's disk cache and copying
	 * that file into the app root. The copy is named after the cache file plus .gif or .jpg.
	 * Success shows a toast with the path, and an IOException shows the failure toast.
	 */
	private void downLoad() {
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		File file = cache.get(imgUrls[viewPager.getCurrentItem()]);
		if (file.exists()) {
			File newFile = new File(FileUtil.getAppRoot() + "/"
					+ file.getName() + ".jpg");
			String pathString = "";
			// indexOf > 0 matches ".gif" anywhere after the first character, including a query
			// string, unlike the endsWith check used when building pages.
			if (imgUrls[viewPager.getCurrentItem()].indexOf(".gif") > 0) {
				pathString = FileUtil.getAppRoot() + "/" + file.getName()
						+ ".gif";
			} else {
				pathString = FileUtil.getAppRoot() + "/" + file.getName()
						+ ".jpg";
			}
			try {
				IOUtilities.copyFile(file.getAbsolutePath(), pathString);
				// The scan broadcast makes the copied file visible to gallery apps without waiting
				// for a full media rescan.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(pathString));
				intent.setData(uri);
				sendBroadcast(intent);
				showToast("保存成功!" + pathString);
			} catch (IOException e) {
				e.printStackTrace();
				showToast("保存失败!");
			}

		}

	}

	/**
	 * Download always runs. Share first requires a logged-in user; without one it shows a login
	 * prompt dialog and returns.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPicDownloadIbtn:
			downLoad();
			break;
		case R.id.mPicShareIbtn:
			if (MyApplication.getLoginUser() == null) {
				GoLoginDialogFragment fragment = GoLoginDialogFragment
						.getInstance("才能分享哦", "取消", "立刻去登录", 0);
				fragment.show(getSupportFragmentManager(), "");
				return;
			}
			share();
			break;
		default:
			break;
		}
	}

	/**
	 * Registers the platform handlers, gives each platform share content built from the current
	 * page's URL, and opens the share panel. It then logs an analytics event with the id at the
	 * same index in imgIds, so imgIds must line up with imgUrls.
	 */
	private void share() {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// 设置分享平台
		mController
				.getConfig()
				.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";// 微信开放平台上申请的APPID
		String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";// 微信开放平台上申请的APPSECRET


		// 下面是各个需要使用第三方socialsdk的平台
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, WEIXIN_APP_ID,
				WEIXIN_APP_SECRET);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler circleHandler = new UMWXHandler(this, WEIXIN_APP_ID,
				WEIXIN_APP_SECRET);
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		// QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// QZone平台需要额外添加QZoneSsoHandler
		// QQ和QZone appid要一样
		QZoneSsoHandler qZoneSsoHandlerQQ = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandlerQQ.addToSocialSDK();
		// 新浪平台
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// The current page's URL serves as image, text and target link for every platform.
		String imgUrl = imgUrls[viewPager.getCurrentItem()];
		// 分享QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
		qqShareContent.setShareContent(imgUrl);
		qqShareContent.setTargetUrl(imgUrl);
		qqShareContent.setShareImage(new UMImage(this, imgUrl));
		mController.setShareMedia(qqShareContent);
		// 分享微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(this, imgUrl));
		mController.setShareMedia(weixinContent);
		// 分享QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
		qzone.setShareContent(imgUrl);
		qzone.setShareImage(new UMImage(this, imgUrl));
		qzone.setTargetUrl(imgUrl);
		mController.setShareMedia(qzone);
		// 分享朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
		circleMedia.setShareContent(imgUrl);
		circleMedia.setShareImage(new UMImage(this, imgUrl));
		mController.setShareMedia(circleMedia);
		SinaShareContent contentSina = new SinaShareContent();
		contentSina.setShareContent(imgUrl+"我在麦萌看到一张超赞的图片，安利给小伙伴");
		contentSina.setShareImage(new UMImage(this, imgUrl));
		mController.setShareMedia(contentSina);

		mController.openShare(this, false);
		// The event is logged right after openShare is called, keyed by "shareId".
		Map<String, String> map = new HashMap<String, String>();
		map.put("shareId", imgIds.get(viewPager.getCurrentItem()));
		MobclickAgent.onEvent(this, "shareEvent", map);
	}

	/**
	 * Starts an async GET for the URL and returns the same view at once, so the caller can chain a
	 * click listener. On success the bytes are decoded into a GifDrawable, started and set on the
	 * view.
	 */
	public GifImageView setImage(String url, final GifImageView imageView) {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				GifDrawable gifDrawable = null;
				try {
					gifDrawable = new GifDrawable(responseBody);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 数据不是有效的GIF时不显示
				if (gifDrawable == null) {
					return;
				}
				Bitmap src = gifDrawable.getCurrentFrame();
				gifDrawable.start();

				imageView.setImageDrawable(gifDrawable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();

			}
		});
		return imageView;
	}

	/**
	 * Replaced on every setImage call, so only the most recent client stays referenced.
	 */
	private AsyncHttpClient asyncHttpClient;

	/**
	 * Any key, not just back, finishes the viewer with the exit animation before the event goes to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		overridePendingTransition(0, R.anim.anim_s);

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-visible loading dialog so it does not outlive the activity's window.
		if (picApdater != null && picApdater.progressDialog != null) {
			picApdater.progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
