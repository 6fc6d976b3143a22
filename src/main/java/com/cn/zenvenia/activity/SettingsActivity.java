/*
 * Drives the settings screen: it shows the temp-folder size and version, keeps five preference
 * switches in step with PrefsAccessor, and routes row taps to cache clearing, logout, password
 * change, contact, disclaimer, update checks and QR scanning. Cache size and deletion run through
 * a Handler whose messages call two one-shot Runnables guarded by static flags. Logout confirms in
 * a dialog, posts the logout request, then goLogin calls doCloud. That step uploads changed
 * collection and read-history records and clears the local table once the uploads succeed. Finally
 * it drops the stored user and reopens HomeActivity.
 */
package com.cn.zenvenia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.DialogManager;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.PrefsAccessor;
import com.android.lib.utilities.Trace;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonCollectionBean;
import com.cn.zenvenia.bean.CartoonHistoryBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.LoginOutRoot;
import com.cn.zenvenia.bean.UpHistoryRootBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.WiperSwitch;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人设置
 */
public class SettingsActivity extends BaseTitleActivity implements
		View.OnClickListener, WiperSwitch.OnChangedListener {
	/**
	 * Clickable rows; each one is matched by view id in onClick.
	 */
	private RelativeLayout cacheRlay, checkRlay, modificationRlay, contactRlay,
			feedbackRlay, statementRlay, saoyisao_layout;
	private Button mLoginOutBtn;
	/**
	 * Preference toggles; each is seeded in initializeView from a PrefsAccessor key and written
	 * back in OnChanged.
	 */
	private WiperSwitch newsSwitch, downloadSwitch,

	lookSwitch, ws_update_comic, ws_shake;
	private TextView Cache_size;
	private TextView Version_info;
	private TextView check_number;
	private ProgressDialog dialog;
	/**
	 * Message codes read by the Handler built in initializeView.
	 */
	private static final int TEMP_SIZE = 1;
	private static final int TEMP_DELETE = 2;
	/**
	 * Static, so they are shared by every instance; initializeView resets both to true so each
	 * Runnable does its work once per screen setup.
	 */
	private static boolean getSize = true, deleteSize = true;
	private String tempSize;
	private Handler handler;
	/**
	 * Holds lastUpdateCollectionTime and lastUpdateReadTime, in seconds, read by doCloud and
	 * written by the upload callbacks.
	 */
	private SharedPreferences sharefs;
	/** Uploads queued by doCloud that have not succeeded yet. */
	private int uploadsLeft;
	/**
	 * Null until onResume calls initShakeUtils; onPause calls stop on it.
	 */
	private ShakeListener mShakeListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opened before super.onCreate so the sync-timestamp store is set before any base-class
		// setup runs.
		sharefs = getSharedPreferences("UpdateCartoonInfoTime",MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_settings);
	}

	/**
	 * 获得文件夹大小
	 *
	 */
	public String getTempSize() {
		// Sums only the direct entries of the temp folder, for example files of 1000 and 500 bytes
		// give 1500, which Formatter turns into a localized size string.
		String tempFilePath = FileUtil.getTmpDir();
		File file = new File(tempFilePath);
		long size = 0l;
		String fileNames[] = file.list();
		File f;
		for (String filename : fileNames) {
			f = new File(tempFilePath + "/" + filename);
			size = size + f.length();
			Trace.d(filename);
		}
		return android.text.format.Formatter.formatFileSize(this, size);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		// Resetting the static flags lets a new screen show the size and offer clearing again even
		// after an earlier instance used them.
		getSize = true;
		deleteSize = true;
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		setTitle("设置");
		mLoginOutBtn = (Button) findViewById(R.id.mLoginOutBtn);
		cacheRlay = (RelativeLayout) findViewById(R.id.cacheRlay);
		Cache_size = (TextView) findViewById(R.id.cache_size);
		checkRlay = (RelativeLayout) findViewById(R.id.checkRlay);
		check_number = (TextView) findViewById(R.id.check_number);
		check_number.setText(MyApplication.getLoactionAPkVersionName());
		modificationRlay = (RelativeLayout) findViewById(R.id.modificationRlay);
		contactRlay = (RelativeLayout) findViewById(R.id.Contact_Rlay);
		statementRlay = (RelativeLayout) findViewById(R.id.statementRlay);
		saoyisao_layout = (RelativeLayout) findViewById(R.id.saoyisao_layout);
		newsSwitch = (WiperSwitch) findViewById(R.id.newsSwitch);
		// The default values here must match the ones OnChanged reads; otherwise a first toggle
		// could log a change that did not happen.
		newsSwitch.setChecked(PrefsAccessor.getInstance(this).getBoolean(
				"key_is_receiver_message", true));
		downloadSwitch = (WiperSwitch) findViewById(R.id.downloadSwitch);
		downloadSwitch.setChecked(PrefsAccessor.getInstance(this).getBoolean(
				"key_netdownload", false));
		lookSwitch = (WiperSwitch) findViewById(R.id.lookSwitch);
		lookSwitch.setChecked(PrefsAccessor.getInstance(this).getBoolean(
				"key_netread", false));
		ws_update_comic = (WiperSwitch) findViewById(R.id.ws_update_comic);
		ws_update_comic.setChecked(PrefsAccessor.getInstance(this).getBoolean(
				"key_update_comic", true));
		ws_shake = (WiperSwitch) findViewById(R.id.ws_shake);
		ws_shake.setChecked(PrefsAccessor.getInstance(this).getBoolean(
				"key_shake", true));
		// With no login user, logout and password change are hidden; password change shows only
		// when the login type is below 1, for example 0.
		if (MyApplication.getLoginUser() == null) {
			mLoginOutBtn.setVisibility(View.GONE);
			modificationRlay.setVisibility(View.GONE);
		} else {
			mLoginOutBtn.setVisibility(View.VISIBLE);
			if (MyApplication.getLoginUser().getLogintype() < 1) {
				modificationRlay.setVisibility(View.VISIBLE);
			} else {
				modificationRlay.setVisibility(View.GONE);
			}
		}
		// Registers WeChat and QQ login handlers with the social SDK and sets a Sina handler on
		// mController, so unionLogout can revoke those authorizations later.
		wxHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		wxHandler.addToSocialSDK();
		qqSsoHandler = new UMQQSsoHandler(SettingsActivity.this, QQ_APP_ID,
				QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		new UMQQSsoHandler(this, "YOUR_QZONE_APP_ID",
				"YOUR_QZONE_APP_KEY");
		cacheRlay.setOnClickListener(this);
		mLoginOutBtn.setOnClickListener(this);
		modificationRlay.setOnClickListener(this);
		contactRlay.setOnClickListener(this);
		checkRlay.setOnClickListener(this);
		statementRlay.setOnClickListener(this);
		saoyisao_layout.setOnClickListener(this);
		newsSwitch.setOnChangedListener(this);
		downloadSwitch.setOnChangedListener(this);
		lookSwitch.setOnChangedListener(this);
		ws_update_comic.setOnChangedListener(this);
		ws_shake.setOnChangedListener(this);
		// Created on the thread running initializeView, so both Runnables run there when a message
		// arrives.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case TEMP_SIZE:
					tempSizeRunnable.run();
					break;
				case TEMP_DELETE:
					tempDeleteRunnable.run();
					break;
				}
			}
		};
		// Posting instead of calling directly computes the size after initializeView returns.
		handler.sendEmptyMessage(TEMP_SIZE);
	}

	/**
	 * 初始化晃动工具
	 */
	private void initShakeUtils() {
		// Each resume builds a fresh listener tied to this activity and a log record; a shake
		// calls doShake with this activity.
		LogBean logBean = new LogBean(this, "psh", "p", "h", "sf", "p", "l",
				"", 0);
		mShakeListener = new ShakeListener(SettingsActivity.this, logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				mShakeListener.doShake(SettingsActivity.this);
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
		mShakeListener.stop();
	}

	@Override
	public void onClick(View v) {
		// Each branch does its action and logs a LogBean event through LogManager.
		if (v.getId() == cacheRlay.getId()) {// 清除缓存
			// Goes through the Handler; tempDeleteRunnable shows the confirmation only while
			// deleteSize is still true.
			handler.sendEmptyMessage(TEMP_DELETE);
			LogBean logBean = new LogBean(this, "psh", "p", "h", "psh", "p",
					"h", "clear_cache", 0);
			LogManager.log(logBean);
		} else if (v.getId() == mLoginOutBtn.getId()) {// 退出登陆
			loginOut();
			LogBean logBean = new LogBean(this, "psh", "p", "h", "pse", "p",
					"a", "", 0);
			LogManager.log(logBean);
		} else if (v.getId() == modificationRlay.getId()) {// 修改密码
			Intent intent = new Intent(this, UpdatePasswordActivity.class);
			// Request code 1000 is checked in onActivityResult, which finishes this screen when
			// the password change returns RESULT_OK.
			startActivityForResult(intent, 1000);
			LogBean logBean = new LogBean(this, "psh", "p", "h", "psmp", "p",
					"r", "", 0);
			LogManager.log(logBean);
		} else if (v.getId() == contactRlay.getId()) {// 联系我们
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			LogBean logBean = new LogBean(this, "psh", "p", "h", "pscu", "p",
					"d", "", 0);
			LogManager.log(logBean);
		} else if (v.getId() == statementRlay.getId()) {// 免责声明
			Intent intent = new Intent(this, LiabilityExemptionActivity.class);
			startActivity(intent);
			LogBean logBean = new LogBean(this, "psh", "p", "h", "psd", "p",
					"d", "", 0);
			LogManager.log(logBean);
		} else if (v.getId() == checkRlay.getId()) {// 版本更新
			LogBean logBean = new LogBean(this, "psh", "p", "h", "psh", "p",
					"r", "update_version", 0);
			LogManager.log(logBean);
			// Mode 0 is passed before the update check starts from this activity.
			UpdateManager.setTestMode(0);
			UpdateManager.checkUpdate(this);
		} else if (v.getId() == R.id.saoyisao_layout) {// 扫一扫
			LogBean logBean = new LogBean(this, "psh", "p", "h", "psc", "p",
					"r", "", 0);
			LogManager.log(logBean);
			Intent openCameraIntent = new Intent();
			openCameraIntent.setClass(SettingsActivity.this,
					MipcaActivityCapture.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 marks a scan result for onActivityResult.
			startActivityForResult(openCameraIntent, 1);

		}
	}

	/**
	 * Fills Cache_size once, then turns its flag off, so later TEMP_SIZE messages do nothing until
	 * initializeView runs again.
	 */
	Runnable tempSizeRunnable = new Runnable() {
		@Override
		public void run() {
			if (getSize) {
				tempSize = getTempSize();
				Cache_size.setText(tempSize);
				getSize = false;
			} else {
				return;
			}
		}
	};
	/**
	 * After the first run deleteSize stays false, so later taps on the cache row show no dialog on
	 * this screen.
	 */
	Runnable tempDeleteRunnable = new Runnable() {
		@Override
		public void run() {
			if (deleteSize) {
				deleteTempFile();
				deleteSize = false;
			} else {
				return;
			}
		}
	};

	private void deleteTempFile() {
		String tempFilePath = FileUtil.getTmpDir();
		File file = new File(tempFilePath);
		// The list is taken before the dialog opens, so only entries present now are deleted when
		// the user confirms.
		final File[] listFiles = file.listFiles();
		DialogManager.getInstance(SettingsActivity.this).createNormalDialog(
				"温馨提示", "确认清除缓存?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes only top-level entries of the temp folder, then measures the
						// folder again directly with getTempSize, without going through the
						// getSize flag.
						for (File files : listFiles) {
							files.delete();
						}
						showToast("清理成功!");
						Cache_size.setText(getTempSize());
					}
				}).show();
	}

	// 友盟联合登陆
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	// 微信
	UMWXHandler wxHandler;
	/**
	 * Read when initializeView builds the WeChat handler.
	 */
	public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	// QQ
	UMQQSsoHandler qqSsoHandler;
	/**
	 * Read when initializeView builds the QQ handler.
	 */
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	// QQ空间
	QZoneSsoHandler qZoneSsoHandler;

	/*
	 * 开关状态改变
	 */
	@Override
	public void OnChanged(WiperSwitch switchView, boolean checkState) {
		// Each case logs only when the stored value differs from the new state, then saves the
		// state and sets the switch to it, so repeated callbacks with the same value are not
		// logged twice.
		switch (switchView.getId()) {
		case R.id.newsSwitch:
			if (PrefsAccessor.getInstance(this).getBoolean(
					"key_is_receiver_message", true) != checkState) {
					LogBean logBean = new LogBean(this,
							"psh", "p", "h", "psh", "p", "h",
							"receive_message", 0);
					LogDetail logDetail = new LogDetail();
					logDetail.setChecked(checkState);
					logBean.setDetail(logDetail);
					LogManager.log(logBean);
			}
			PrefsAccessor.getInstance(this).saveBoolean(
					"key_is_receiver_message", checkState);
			newsSwitch.setChecked(checkState);
			break;
		case R.id.downloadSwitch:
			if (PrefsAccessor.getInstance(this).getBoolean(
					"key_netdownload", false) != checkState) {
					LogBean logBean = new LogBean(this,
							"psh", "p", "h", "psh", "p", "h",
							"flow_download_comic", 0);
					LogDetail logDetail = new LogDetail();
					logDetail.setChecked(checkState);
					logBean.setDetail(logDetail);
					LogManager.log(logBean);
			}
			PrefsAccessor.getInstance(this).saveBoolean(
					"key_netdownload", checkState);
			downloadSwitch.setChecked(checkState);
			break;
		case R.id.lookSwitch:
			if (PrefsAccessor.getInstance(this).getBoolean(
					"key_netread", false) != checkState) {
					LogBean logBean = new LogBean(this,
							"psh", "p", "h", "psh", "p", "h",
							"flow_read_comic", 0);
					LogDetail logDetail = new LogDetail();
					logDetail.setChecked(checkState);
					logBean.setDetail(logDetail);
					LogManager.log(logBean);
			}
			PrefsAccessor.getInstance(this).saveBoolean("key_netread",
					checkState);
			lookSwitch.setChecked(checkState);
			break;
		case R.id.ws_update_comic:
			if (PrefsAccessor.getInstance(this).getBoolean(
					"key_update_comic", true) != checkState) {
					LogBean logBean = new LogBean(this,
							"psh", "p", "h", "psh", "p", "h",
							"comic_update_tip", 0);
					LogDetail logDetail = new LogDetail();
					logDetail.setChecked(checkState);
					logBean.setDetail(logDetail);
					LogManager.log(logBean);
			}
			PrefsAccessor.getInstance(this).saveBoolean(
					"key_update_comic", checkState);
			ws_update_comic.setChecked(checkState);
			break;
		case R.id.ws_shake:
			if (PrefsAccessor.getInstance(this).getBoolean(
					"key_shake", true) != checkState) {
					LogBean logBean = new LogBean(this,
							"psh", "p", "h", "psh", "p", "h",
							"shake", 0);
					LogDetail logDetail = new LogDetail();
					logDetail.setChecked(checkState);
					logBean.setDetail(logDetail);
					LogManager.log(logBean);
			}
			PrefsAccessor.getInstance(this).saveBoolean("key_shake",
					checkState);
			// Also updates the app-wide shake flag so it takes effect without rereading
			// preferences.
			MyApplication.isOpenShake = checkState;
			ws_shake.setChecked(checkState);
			break;
		default:
			break;
		}
	}

	/**
	 * Revokes Sina, QQ and WeChat authorization in turn; the callbacks are empty, so their
	 * outcomes are not acted on.
	 */
	private void unionLogout(int logintype) {
		/**
		 * 取消第三方授权
		 */
		mController.deleteOauth(SettingsActivity.this, SHARE_MEDIA.SINA,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {

					}
				});
		mController.deleteOauth(SettingsActivity.this, SHARE_MEDIA.QQ,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {

					}
				});

		mController.deleteOauth(SettingsActivity.this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {

					}
				});
	}

	/*
	 * 退出登录
	 */
	private void loginOut() {
		// On confirm, third-party users with a login type above 1, for example 2, have their
		// authorizations revoked first, and then the logout request is queued.
		DialogManager.getInstance(SettingsActivity.this).createNormalDialog(
				"温馨提示", "是否退出登录?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (MyApplication.getLoginUser().getLogintype() > 1) {// 第三方登录取消授权
							unionLogout(MyApplication.getLoginUser()
									.getLogintype());
						}
						VolleyStringRequest<LoginOutRoot> volleyStringRequest = new VolleyStringRequest<LoginOutRoot>();
						volleyStringRequest.put("r", "user/logout");
						volleyStringRequest.requestPost(SettingsActivity.this,
								LoginOutRoot.class,
								new VolleyCallback<LoginOutRoot>(
										SettingsActivity.this) {
									// Only after the server confirms logout is the EMClient
									// session closed; its result is only logged.
									@Override
									public void onSuccess(LoginOutRoot t) {
										// 退出环信
										EMClient.getInstance()
												.logout(true, new EMCallBack() {
													@Override
													public void onSuccess() {
														Log.i("login",
																"loginout =  ok! ");
													}

													@Override
													public void onProgress(
															int progress,
															String status) {
													}

													@Override
													public void onError(
															int code,
															String message) {
														Log.i("login",
																"loginout = "
																		+ message);
													}
												});
									}

									@Override
									public void onFailure(VolleyError error) {
									}
								});
						// Runs right after queueing the request, without waiting for its reply, so
						// local data is cleared whether or not the logout succeeds; dialog here is
						// the confirmation dialog, not the ProgressDialog field.
						goLogin();
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 退出登录后返回首页
	 */
	private void goLogin() {
		// doCloud runs first, while the login user and its data are still present, before they are
		// cleared below.
		doCloud();
		UserBeanController.deleteAll();
		MyApplication.clearLoginUser();
		// Finishes the existing HomeActivity through its static instance and starts a new one with
		// initPosition 4, so the back stack restarts from home.
		HomeActivity.instance.finish();
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("initPosition", 4);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_close_exit);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			finish();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// A scan returning RESULT_OK must carry extras; a non-empty "result" string opens
			// MyScoreActivity with it as the code.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			Log.i("getExtras", bundle.getString("result"));
			if (scanResult != null && !scanResult.equals("")) {
				LogBean logBean = new LogBean(this, "psc", "p", "h", "psc",
						"p", "a", "", 0);
				LogManager.log(logBean);
				Intent intent = new Intent(this, MyScoreActivity.class);
				intent.putExtra("isFromCode", true);
				intent.putExtra("code", scanResult);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the ProgressDialog made in initializeView before the base teardown; the
		// activity is then removed from LogManager.
		dialog.dismiss();
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	/**
	 * 云端同步本地观看记录和收藏记录
	 *
	 */
	public void doCloud() {
		// A stored value of 0 means no sync has been recorded yet, and it is passed to the query
		// as is.
		long lastUpdateCollectionTime = sharefs.getLong("lastUpdateCollectionTime", 0);
		long lastUpdateReadTime = sharefs.getLong("lastUpdateReadTime", 0);

		List<InfoDetailBean> collectionBeans = InfoDetailBeanController
				.queryCollectionNeedUpdate(lastUpdateCollectionTime);
		List<InfoDetailBean> historyBeans = InfoDetailBeanController
				.queryHistoryNeedUpdate(lastUpdateReadTime);
		// Each non-empty list raises uploadsLeft before its request is sent, for example 2 when
		// both have records; each success lowers it, and the one that reaches 0 clears the table.
		if (collectionBeans != null&& collectionBeans.size() > 0) {
			ArrayList<CartoonCollectionBean> cartoonCollection = new ArrayList<CartoonCollectionBean>();
			for (InfoDetailBean bean : collectionBeans) {
				// Only the id, collection status and collect time are sent per record.
				CartoonCollectionBean cartoonCollectionBean = new CartoonCollectionBean(
						bean.getId().intValue(),
						bean.getCollectionStatus(),
						bean.getCollectTime());
				cartoonCollection.add(cartoonCollectionBean);
			}
			uploadsLeft++;
			uploadCollectionStatus(cartoonCollection);
		}
		if (historyBeans != null&& historyBeans.size() > 0) {
			ArrayList<CartoonHistoryBean> cartoonHistory = new ArrayList<CartoonHistoryBean>();
			for (InfoDetailBean bean : historyBeans) {
				// Only the id, current chapter, current album and last read time are sent per
				// record.
				CartoonHistoryBean cartoonCollectionBean = new CartoonHistoryBean(
						bean.getId().intValue(),
						bean.getCurrentReadChapterId(),
						bean.getCurrentReadAlbumId(),
						bean.getLastReadTime());
				cartoonHistory.add(cartoonCollectionBean);
			}
			uploadsLeft++;
			uploadHistory(cartoonHistory);
		}
		// The local table is cleared here only when nothing had to be uploaded; otherwise the
		// last upload to succeed clears it, and a failed upload keeps the records.
		if (uploadsLeft == 0) {
			InfoDetailBeanController.deleteAll();
		}
	}


	/**
	 * 上传收藏信息到服务器
	 *
	 */
	private void uploadCollectionStatus(
			ArrayList<CartoonCollectionBean> uploadData) {
		Gson gson = new Gson();
		// The list goes as one JSON string in the postData field, routed by the "r" parameter.
		String postData = gson.toJson(uploadData);
		VolleyStringRequest<UpHistoryRootBean> volleyStringRequest = new VolleyStringRequest<>();
		volleyStringRequest.put("r", "cartoonCollection/synUserCollectionInfo");
		volleyStringRequest.put("postData", postData);
		volleyStringRequest.requestPost(SettingsActivity.this,
				UpHistoryRootBean.class,
				new VolleyCallback<UpHistoryRootBean>(SettingsActivity.this) {

					@Override
					public void onSuccess(UpHistoryRootBean t) {
						// The sync time is saved in seconds before the counter check, so the next
						// doCloud only queries collection changes after this point.
						sharefs.edit().putLong("lastUpdateCollectionTime", System.currentTimeMillis() / 1000).commit();
						if (--uploadsLeft == 0) {
							InfoDetailBeanController.deleteAll();
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}

	/**
	 * 上传历史观看到服务器
	 *
	 */
	private void uploadHistory(List<CartoonHistoryBean> historyList) {
		Gson gson = new Gson();
		String postData = gson.toJson(historyList);
		VolleyStringRequest<UpHistoryRootBean> volleyRequest = new VolleyStringRequest<>();
		volleyRequest.put("r", "cartoonReadHistory/synUserReadInfo");
		volleyRequest.put("postData", postData);
		volleyRequest.requestPost(SettingsActivity.this,
				UpHistoryRootBean.class,
				new VolleyCallback<UpHistoryRootBean>(SettingsActivity.this) {

					@Override
					public void onSuccess(UpHistoryRootBean t) {
						// Saved in seconds, like the collection time, so the next history query
						// starts from this upload.
						sharefs.edit().putLong("lastUpdateReadTime", System.currentTimeMillis()/1000).commit();
						if (--uploadsLeft == 0) {
							InfoDetailBeanController.deleteAll();
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});

	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any request in the shared Volley queue tagged "user/logout" once this screen is
		// no longer visible.
		MyApplication.getHttpQueues().cancelAll("user/logout");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes the screen directly; auto-repeat events are ignored, and
		// false is returned for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){  
			this.finish();  
        }
		return false;
	}
}
