/*
 * Shows a locally picked image, lets the user type a tag, and uploads the image in two server
 * steps, with scale animations centred on a tap point. onCreate reads the intent extras and sizes
 * the photo area to a square one screen width minus a margin wide. It then grows photo_layout out
 * of the tapped point and shows the top and bottom bars once that ends. Tapping upload stores the
 * tag in label, gets a token from system/getUpToken, puts the file with Qiniu, then posts the
 * preview URL and label to prettyImages/add. Success plays a closing animation and returns
 * isUpload=true; the back arrow and back key instead shrink the photo into the tap point and
 * finish without setting a result.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.UploadBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.pic.QiNiuManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.PhotoUploadImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * <pre>
 * 上传美图页面  包括放大缩小动画
 * </pre>
 */
public class PhotoUploadActivity extends BaseTitleActivity {
	private PhotoUploadImageView photo;
	private ImageView back;
	private ScrollView photo_scrollView;
	private Button upload;
	private EditText et_tag;
	private RelativeLayout photo_layout;
	private RelativeLayout final_layout;
	private RelativeLayout top_layout;
	private RelativeLayout bottom_layout;

	/**
	 * Screen point, in pixels, that the grow and shrink animations scale around; it defaults to
	 * the screen centre when the caller sends none.
	 */
	private float clickX;
	private float clickY;

	private float photoWidth;// 消息传递过来真实的大图的大小
	private float photoHeight;

	private String uploadPhotoPath;// 待上传图片的本地路径

	/**
	 * Tag text captured when upload is tapped and read later by addPhotoInfoToServer, so edits
	 * made while the upload runs are not sent.
	 */
	String label = "";// 标签

	private ShakeListener mShakeListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_upload);
		LogManager.registerActivity(this);

		uploadPhotoPath = getIntent().getStringExtra("uploadPhotoPath");
		clickX = getIntent().getFloatExtra("clickX", MyApplication.screenWidth / 2);
		clickY = getIntent().getFloatExtra("clickY", MyApplication.screenHeight / 2);
		photoWidth = getIntent().getFloatExtra("photoWidth", 0);
		photoHeight = getIntent().getFloatExtra("photoWidth", 0);

		photo = (PhotoUploadImageView) findViewById(R.id.photo);
		back = (ImageView) findViewById(R.id.back);
		photo_scrollView = (ScrollView) findViewById(R.id.photo_scrollView);
		upload = (Button) findViewById(R.id.upload);
		et_tag = (EditText) findViewById(R.id.et_tag);
		photo_layout = (RelativeLayout) findViewById(R.id.photo_layout);
		final_layout = (RelativeLayout) findViewById(R.id.final_layout);
		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);

		// The scroll area and the image are both forced to the same side length, screenWidth -
		// fitX(20), which makes the visible photo a square.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo_scrollView.getLayoutParams();
		params.height = MyApplication.screenWidth - MyApplication.fitX(20);
		photo_scrollView.setLayoutParams(params);
		photo.setImageWidth(MyApplication.screenWidth - MyApplication.fitX(20));
		photo.setImageHeight(MyApplication.screenWidth - MyApplication.fitX(20));

		imageLoader.displayImage("file://" + uploadPhotoPath, photo);// 加载本地图片

		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Full-width commas are turned into ASCII commas so that either separator
					// gives the same list, e.g. "sea，sky" becomes "sea,sky".
					label = et_tag.getText().toString().trim().replaceAll("，", ",");
					// getUploadToken shows progress and disables the button itself, so the catch
					// below must undo both when it throws.
					getUploadToken(uploadPhotoPath);
					
					LogBean logBean = new LogBean(PhotoUploadActivity.this, "iut", "i", "r", "iu", "i", "a", "", 0);
					LogManager.log(logBean);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// The file could not be read, so progress is closed and the button re-enabled
					// to let the user retry.
					closeProgress();
					upload.setClickable(true);
					Toast.makeText(PhotoUploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				}

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The bars are hidden first so that only the photo shrinks toward the tap point.
				top_layout.setVisibility(View.INVISIBLE);
				bottom_layout.setVisibility(View.INVISIBLE);

				// Scales from full size to zero about the absolute pixel pivot (clickX, clickY);
				// fill-after keeps it invisible until finish() runs from the listener.
				ScaleAnimation shrinkAnimation = new ScaleAnimation(1, 0, 1, 0, clickX, clickY);
				shrinkAnimation.setDuration(300);
				shrinkAnimation.setFillAfter(true);
				photo_layout.startAnimation(shrinkAnimation);

				shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						final_layout.setVisibility(View.GONE);
						finish();
					}
				});

			}
		});

		et_tag.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Upload is enabled only while the trimmed tag is non-blank, so a tag of only
				// spaces keeps it disabled.
				if (et_tag.getText().toString().trim().length() > 0) {
					upload.setEnabled(true);
					upload.setBackgroundResource(R.drawable.btn_upload);
				} else {
					upload.setEnabled(false);
					upload.setBackgroundResource(R.drawable.btn_color);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 放大动画
		int screenWidth = MyApplication.screenWidth - MyApplication.fitX(20);// 最初动画图现实的width
		// Start scale is the caller's thumbnail size over the displayed width, e.g. a 340 px
		// thumbnail shown at 680 px starts at 0.5 and grows to 1 over 300 ms around the tap point.
		ScaleAnimation growAnimation = new ScaleAnimation(photoWidth / screenWidth, 1, photoHeight / screenWidth, 1, clickX, clickY);
		growAnimation.setDuration(300);
		growAnimation.setFillAfter(true);
		photo_layout.startAnimation(growAnimation);

		growAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The bars appear only after the photo reaches full size, which mirrors the shrink
				// path that hides them first.
				top_layout.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new ShakeListener is built on every resume; onPause stops it, so onPause relies on
		// onResume having run first.
		initShakeUtils();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
	}

	private void initShakeUtils() {
		LogBean logBean = new LogBean(this, "iut", "i", "l", "sf", "p", "l", "", 0);
		mShakeListener = new ShakeListener(this, logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				mShakeListener.doShake(PhotoUploadActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 reacts only to the first press, so holding the key does not restart
		// the shrink animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			top_layout.setVisibility(View.INVISIBLE);
			bottom_layout.setVisibility(View.INVISIBLE);

			ScaleAnimation shrinkAnimation = new ScaleAnimation(1, 0, 1, 0, clickX, clickY);
			shrinkAnimation.setDuration(300);
			shrinkAnimation.setFillAfter(true);
			photo_layout.startAnimation(shrinkAnimation);

			shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					final_layout.setVisibility(View.GONE);
					finish();
				}
			});
		}

		return false;
	}

	@Override
	public void initializeView() {
		super.initializeView();
	}

	@Override
	public void initializeData() {
		super.initializeData();
	}

	/**
	 * Left empty; the layout is set directly in onCreate.
	 */
	@Override
	public void setContentView() {

	}

	/**
	 * 拉取Token
	 * 
	 * @throws FileNotFoundException
	 */
	private void getUploadToken(final String savePath) throws FileNotFoundException {
		// Progress and the disabled button stay on until one of the failure paths below or the
		// final success path ends the flow.
		showProgress("");
		upload.setClickable(false);
		VolleyRequest<RootBean<UploadBean>> mRequest = new VolleyRequest<RootBean<UploadBean>>();
		final File file = new File(savePath);
		mRequest.put("r", "system/getUpToken");
		// The token request describes the file by its MD5, its extension with the leading dot
		// (e.g. "a.jpg" gives ".jpg") and its length in bytes.
		mRequest.put("md5", QiNiuManager.getMd5ByFile(file));
		mRequest.put("filetype", file.getName().substring(file.getName().lastIndexOf(".")));
		mRequest.put("filesize", file.length());
		mRequest.requestPost(this, UploadBean.class, new VolleyCallback<RootBean<UploadBean>>(PhotoUploadActivity.this) {
			@Override
			public void onSuccess(RootBean<UploadBean> uploadTokenBean) {
				// The token answer supplies the upload server, the save key, the token and the
				// preview URL used after the file is stored.
				final UploadBean result = uploadTokenBean.getResults();

				// 调用qiniuutils上传图片, to the upload server the token answer names
				QiNiuManager.uploadManager(result.getUploadServer()).put(savePath, result.getSaveKey(), result.getUploadToken(), new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// A null or non-OK response from Qiniu ends the flow here; the photo
						// record is only added after a successful put.
						if (info == null || !info.isOK()) {
							closeProgress();
							upload.setClickable(true);
							Toast.makeText(PhotoUploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// The server stores the preview URL from the token answer, not the local
						// path.
						addPhotoInfoToServer(result.getUrlPreview());
					}
				}, null);

			}

			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
				upload.setClickable(true);
				Toast.makeText(PhotoUploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * <pre>
	 * 上传美图成功后,将美图信息存储到服务器
	 * </pre>
	 */
	public void addPhotoInfoToServer(String images) {
		VolleyRequest<RootBean<BeautifulPicBean>> volleyRequest = new VolleyRequest<RootBean<BeautifulPicBean>>();
		// Links the uploaded image's preview URL to the tag typed when upload was tapped.
		volleyRequest.put("r", "prettyImages/add");
		volleyRequest.put("images", images);
		volleyRequest.put("label", label);
		volleyRequest.requestPost(this, BeautifulPicBean.class, new VolleyCallback<RootBean<BeautifulPicBean>>(this) {
			@Override
			public void onSuccess(RootBean<BeautifulPicBean> response) {
				closeProgress();

				// The result is only set once anim_s finishes on final_layout, so the caller sees
				// isUpload=true after the animation rather than at the server answer.
				AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(PhotoUploadActivity.this, R.anim.anim_s);
				final_layout.startAnimation(set);

				set.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Log.i("complete", "onAnimationEnd");

						Intent intent = new Intent();
						intent.putExtra("isUpload", true);
						// RESULT_OK with isUpload=true tells the caller that an image was added.
						setResult(RESULT_OK, intent);
						finish();

					}

				});

			}

			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
				upload.setClickable(true);
				Toast.makeText(PhotoUploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

	// 缩放动画(只创建，不启动)
	public void showPhotoAsAnimation(float x, float y) {
		ScaleAnimation zoomAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_PARENT, x / MyApplication.screenWidth,
				Animation.RELATIVE_TO_PARENT, y / MyApplication.screenHeight);
		zoomAnimation.setDuration(2000);
		zoomAnimation.setFillAfter(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any queued request whose tag equals one of these route strings, so their
		// callbacks do not fire on a stopped screen.
		MyApplication.getHttpQueues().cancelAll("prettyImages/add");
		MyApplication.getHttpQueues().cancelAll("system/getUpToken");
	}

}
