/*
 * Shows a splash screen for about 1.5 seconds and then sends the user to one destination screen,
 * chosen from the intentType and intentUrl extras it was launched with. While the timer runs,
 * onCreate starts two background requests: one stores the server's gift status, the other syncs
 * the first boot ad into the local database. When the countdown reaches zero, gointoswitch reads
 * that database to choose between the ad and the home screen, so an ad fetched during this launch
 * is used only if its sync has already finished. Each route starts one activity and finishes this
 * one.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.lib.utilities.PrefsAccessor;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.GiftsBean;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.db.LbtBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity{

private static final String SHARE_APP_TAG = null;
/**
 * Holds the first ad from the latest boot-ad response; only getHeaderImages sets it.
 */
LbtBean lbBean;
/**
 * Private preferences shared by the gift check and the ad logic: gift_status, show_ad_num (how
 * many times the counted ad has been shown, starting at 1) and show_ad_id (id of the ad being
 * counted).
 */
private SharedPreferences sharefs_new_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);
		
		sharefs_new_user = getSharedPreferences(
				"sharefs_new_user", MODE_PRIVATE);

		/**注册到记录器*/
		LogManager.registerActivity(this);

		getHeaderImages();

		// The key defaults to true when absent, so this block runs only on the first launch and
		// turns on the notification and shake switches once.
		boolean isFirstOpenApp = PrefsAccessor.getInstance(getApplicationContext()).getBoolean("key_is_first_open_app",true);
		if(isFirstOpenApp){
			//第一次打开应用,设置信息更新时应用通知为开:true
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean("key_is_first_open_app", false);
			//更新信息时,应用通知为开:true
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean("key_is_receiver_message", true);
			//系统更新时,应用通知为开:true
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean("key_update_comic", true);
			//第一次打开应用,设置摇一摇为开:true
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean("key_shake", true);
		}
		// With no extra, intentType stays 999, which is the normal launch path with the boot ad;
		// intentUrl becomes null if its extra is missing.
		intentType = getIntent().getIntExtra("intentType", 999);
		intentUrl = getIntent().getStringExtra("intentUrl");
		checkIsGiftFunctionFromServer(true);
		Countdown();
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "引导页");
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "引导页");
	}
	/**
	 * Asks the server whether the gift feature is enabled for this channel and client version. On
	 * success the status goes into MyApplication and into gift_status so later launches can read
	 * it; a failure changes neither.
	 */
	public void checkIsGiftFunctionFromServer(boolean isRefresh){
		VolleyStringRequest <GiftsBean> volleyStringRequest = new VolleyStringRequest<GiftsBean>();
		volleyStringRequest.put("r", "quDaoConfig/checkIsEnableGift");
		volleyStringRequest.put("deviceType", 3);
		volleyStringRequest.put("name", AnalyticsConfig.getChannel(this));
		volleyStringRequest.put("clientVersion", MyApplication.getLoactionAPkVersionName());
		volleyStringRequest.requestGet(this, GiftsBean.class,new VolleyCallback<GiftsBean>(this) {
			@Override
			public void onSuccess(GiftsBean response) {
				MyApplication.setStatus(response.getStatus());
				sharefs_new_user.edit().putInt("gift_status",response.getStatus()).commit();
			}
			
			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}
	/**
	 * Created by Countdown and cancelled either when the count reaches zero or in onDestroy.
	 */
	Timer timer;
	private int intentType = 999;
	private String intentUrl = "";
	/**
	 * Set to false in gointoswitch when the stored ad's image file is not on external storage.
	 */
	private boolean canShowAdvert = true;
	/**
	 * Runs the task at once and then every 1500 ms on a timer thread. The Handler is created here
	 * on the UI thread, so handleMessage and the navigation run there. The counter posts 1 first,
	 * which is ignored, then 0 at about 1500 ms, which cancels the timer and calls gointoswitch,
	 * so the switch runs once.
	 */
	private void Countdown() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {

				} else if (msg.what == 0) {
					timer.cancel();
					gointoswitch();
				}
			}

		};

		TimerTask tasks = new TimerTask() {
			int i = 1;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};
		timer = new Timer();
		timer.schedule(tasks, 0, 1500);
	}

	private void gointoswitch() {
		
		SharedPreferences setting = getSharedPreferences(SHARE_APP_TAG, 0);
		Boolean first = setting.getBoolean("FIRST", true);
			Log.i("intentType", "intentType:"+intentType+"intentUrl"+intentUrl);
			
			Log.i("lbBean", "222");
		Log.i("intentType", "intentType:" + intentType);
		// Each case logs a view event, starts one screen with the id or address in intentUrl, and
		// finishes the splash so Back does not return to it. Cases 3, 5 and 10 parse intentUrl as
		// an int, so it must hold a decimal number there or parseInt throws NumberFormatException.
		switch (intentType) {
		case 1:
			LogBean showLogBean1 = new LogBean(this,"", "", "", "md", "m", "d",
					"click", 0);
			LogManager.log(showLogBean1);
			Intent i1 = new Intent(this, InformationDetailActivity.class);
			i1.putExtra("key_information_id", intentUrl);
			i1.putExtra("isFromSplashActivity", true);
			startActivity(i1);
			finish();
			break;
		case 2:
			LogBean showLogBean2 = new LogBean(this,"", "", "", "id", "i", "d","",0);
			LogManager.log(showLogBean2);
			Intent i2 = new Intent(this, LookBigImageByViewPagerActivity.class);
			i2.putExtra("isNeedRequestDetail", true);
			i2.putExtra("imageId", intentUrl);
			i2.putExtra("isFromSplashActivity", true);
			i2.putExtra("isNeedLoadMore", false);
			startActivity(i2);
			finish();
			break;
		case 3:
			LogBean showLogBean3 = new LogBean(this,"", "", "", "pnc", "p", "l",
					"", Integer.parseInt(intentUrl));
			LogManager.log(showLogBean3);
			Intent i3 = new Intent(this, ProfileNotifyCenterActivity.class);
			i3.putExtra("isFromSplashActivity", true);
			startActivity(i3);
			finish();
			break;
		case 4:
				LogBean showLogBeanNew1 = new LogBean(this,"", "", "", "pnc", "p", "l",
						"", 0);
				LogManager.log(showLogBeanNew1);
				Intent iNew1 = new Intent(this, ProfileNotifyCenterActivity.class);
				iNew1.putExtra("isFromSplashActivity", true);
				startActivity(iNew1);
				finish();
				break;
		case 5:
			LogBean showLogBean4 = new LogBean(this,"", "", "", "cd", "c", "d",
					"", Integer.parseInt(intentUrl));
			LogManager.log(showLogBean4);
			Intent i4 = new Intent(this, ComicDetailActivity.class);
			i4.putExtra("cartoonId", Integer.parseInt(intentUrl));
			i4.putExtra("isFromSplashActivity", true);
			startActivity(i4);
			finish();
			break;
		// The Bundle is empty, so putExtras adds nothing and only isFromSplashActivity reaches the
		// feedback screen.
		case 6:
			LogBean showLogBean5 = new LogBean(this,"", "", "", "sf", "p", "d",
					"", 0);
			LogManager.log(showLogBean5);
			Intent i5 = new Intent(this,FeedbackActivity.class);
			Bundle b5 = new Bundle();
			i5.putExtras(b5);
			i5.putExtra("isFromSplashActivity", true);
			startActivity(i5);
			finish();
			break;
		// Unlike case 5, this marks the comic screen with isFromDailyPush instead of
		// isFromSplashActivity and logs the dailypush label.
		case 10:
			LogBean showLogBean6 = new LogBean(this,"", "", "", "cd", "c", "d",
					"dailypush", Integer.parseInt(intentUrl));
			LogManager.log(showLogBean6);
			Intent i6 = new Intent(this, ComicDetailActivity.class);
			i6.putExtra("cartoonId", Integer.parseInt(intentUrl));
			i6.putExtra("isFromDailyPush", true);
			startActivity(i6);
			finish();
			break;
		// Cases 11 and 12 both open the home screen at position 0; case 13 uses position 2 and
		// case 15 uses position 1.
		case 11:
			LogBean showLogBean7 = new LogBean(this,"", "", "", "ml", "m", "l",
					"", 0);
			LogManager.log(showLogBean7);
			Intent i7 = new Intent(this, HomeActivity.class);
			i7.putExtra("initPosition", 0);
			startActivity(i7);
			finish();
			break;
			
		case 12:
			LogBean showLogBean8 = new LogBean(this,"", "", "", "ml", "m", "l",
					"", 0);
			LogManager.log(showLogBean8);
			Intent i8 = new Intent(this, HomeActivity.class);
			i8.putExtra("initPosition", 0);
			startActivity(i8);
			finish();
			break;
		case 13:
			LogBean showLogBean9 = new LogBean(this,"", "", "", "il", "i", "l",
					"", 0);
			LogManager.log(showLogBean9);
			Intent i9 = new Intent(this, HomeActivity.class);
			i9.putExtra("initPosition", 2);
			startActivity(i9);
			finish();
			break;
		case 15:
			LogBean showLogBean10 = new LogBean(this,"", "", "", "crh", "c", "h",
					"", 0);
			LogManager.log(showLogBean10);
			Intent i10 = new Intent(this, HomeActivity.class);
			i10.putExtra("initPosition", 1);
			startActivity(i10);
			finish();
			break;
		case 20:
			LogBean showLogBean11 = new LogBean(this,"", "", "", "web", "w", "a",
					"", 0);
			LogManager.log(showLogBean11);
			Intent i11 = new Intent(this, WebViewActivity.class);
			i11.putExtra("key_html_url", intentUrl);
			startActivity(i11);
			finish();
			break;
		// Hands intentUrl to whichever installed app handles ACTION_VIEW for that URI.
		case 21:
			LogBean showLogBean12 = new LogBean(this,"", "", "", "ou", "o", "a",
					"", 0);
			LogManager.log(showLogBean12);
			Uri uri = Uri.parse(intentUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
			break;
		// Normal launch, which chooses between the stored boot ad and the home screen. The ad is
		// shown only if its image is already cached as zenvenia/ad/<id>.jpg under external
		// storage.
		case 999:
			LbtBean dbLbt = LbtBeanController.queryAdds();
    	    	if(dbLbt!=null){
    	    		File f =new File(Environment.getExternalStorageDirectory() + "/zenvenia/ad/"+dbLbt.getId()+".jpg");
					if (!f.exists()) {
						canShowAdvert = false;
					} 
    	    	}
    	    	if(dbLbt!=null){
    	    		// show_ad_num starts at 1 and rises by one each time the ad is shown. One ad
    	    		// is therefore shown while the count is 1, 2 or 3, and the fourth launch falls
    	    		// into the else branch.
    	    		int show_ad_num = sharefs_new_user.getInt("show_ad_num", 1);
    	    		String show_ad_id = sharefs_new_user.getString("show_ad_id", "0");
    	    		if (show_ad_num<4&&canShowAdvert) {
    	    			Log.i("show_ad_num", "show_ad_id:"+show_ad_id+"show_ad_num:"+show_ad_num);
    	    	    	Intent intent_ad = new Intent(this, AdvertActivity.class);
    	    	    	intent_ad.putExtra("lbBean", dbLbt);
    	    	        startActivity(intent_ad);
    	    	        LogBean showLogBean = new LogBean(this, "", "", "", "ad", "a", "d","", 0);
    		    		LogManager.log(showLogBean);
    	    	        sharefs_new_user.edit().putInt("show_ad_num", show_ad_num+1).commit();
    	    	        // Records the ad id only on its first showing; the else branch compares
    	    	        // against this id later.
    	    	        if(show_ad_num==1){
    	    	        	sharefs_new_user.edit().putString("show_ad_id", dbLbt.getId()).commit();
    	    	        }
    	    		}else {
    	    			Log.i("show_ad_num11", "show_ad_id:"+show_ad_id+"show_ad_num:"+show_ad_num);
    	    			Intent intent_ad;
    	    			// A matching id means the current ad has used up its showings, or its
    	    			// image is missing, so the user goes straight home.
    	    			if(show_ad_id.equals(dbLbt.getId())){
    	    				LogBean showLogBean = new LogBean(this, "", "", "", "crh", "c", "h","", 0);
    	    				LogManager.log(showLogBean);
    	    				intent_ad = new Intent(this, HomeActivity.class);
    	    				startActivity(intent_ad);
    	    			}else {
    	    				boolean canshow = false;
    						File f =new File(Environment.getExternalStorageDirectory() + "/zenvenia/ad/"+dbLbt.getId()+".jpg");
							if (!f.exists()) {
								canshow = false;
							} else {
								canshow = true;
							}
							if (canshow) {
								LogBean showLogBean = new LogBean(this, "", "", "", "ad", "a", "d","", 0);
								LogManager.log(showLogBean);
								Intent intent_down = new Intent(this, AdvertActivity.class);
								intent_down.putExtra("lbBean", dbLbt);
		            	        startActivity(intent_down);
		            	        sharefs_new_user.edit().putInt("show_ad_num", 1).commit();
		        	    		sharefs_new_user.edit().putString("show_ad_id", dbLbt.getId()).commit();
							}else {
								LogBean showLogBean = new LogBean(this, "", "", "", "crh", "c", "h","", 0);
								LogManager.log(showLogBean);
								intent_ad = new Intent(this, HomeActivity.class);
								intent_ad.putExtra("needDownload", true);
								startActivity(intent_ad);
							}
							
						}
					}
    	    	}else{
    	    		// With no ad stored, the user goes straight home.
    	    		LogBean showLogBean = new LogBean(this, "", "", "", "crh", "c", "h","", 0);
    	    		LogManager.log(showLogBean);
					Intent intent_ad = new Intent(this, HomeActivity.class);
					startActivity(intent_ad);
    	    	}
    	    
			// Finishes after whichever screen in this case was started.
			finish();
			break;
		// Any other intentType opens the home screen with no extras.
		default:
			LogBean showLogBean22 = new LogBean(this,"", "", "", "crh", "c", "h",
					"", 0);
			LogManager.log(showLogBean22);
			Intent i22 = new Intent(this, HomeActivity.class);
			startActivity(i22);
			finish();
			break;
		}

	}

	/**
	 * 获取开屏广告并同步到本地数据库
	 */
	private void getHeaderImages() {
	
		// Asks for up to 999 boot ads but keeps only the first. The database holds at most one ad
		// from this path, because a stored ad with a different id is deleted before the new one is
		// added.
		VolleyRequest<RootListBean<LbtBean>> volleyRequest = new VolleyRequest<RootListBean<LbtBean>>();
		volleyRequest.put("r", "adImage/getBootAds");
		volleyRequest.put("page", 1);
		volleyRequest.put("size", 999);
		
		volleyRequest.requestGet(this, LbtBean.class, new VolleyCallback<RootListBean<LbtBean>>(this) {
			
			@Override
			public void onFailure(VolleyError error) {
			}
			
			@Override
			public void onSuccess(RootListBean<LbtBean> response) {
				Log.i("response", response.getResults().size()+"");
				if (response != null) {
					// 获取广告网络数据
					if (response.getResults().size() > 0) {
						lbBean = response.getResults().get(0);
						// 将网路数据同步到本地数据库
						LbtBean dbLbt = LbtBeanController.queryAdds();
						// A stored ad with the same id is left unwritten, and a different id
						// replaces it. An empty result list leaves the stored ad in place.
						if(dbLbt!=null){
							if(!dbLbt.getId().equals(lbBean.getId())){
								LbtBeanController.delete(dbLbt.getId());
								LbtBeanController.addOrUpdate(lbBean);
							}
					} else {
						LbtBeanController.addOrUpdate(lbBean);
					}
					
				}	
			}
			}
		}, true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks if the activity is destroyed before the countdown reaches zero.
		if (timer != null) {
			timer.cancel();
		}
		LogManager.unregisterActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels queued requests under this tag, which matches the r value sent by the gift
		// check.
		MyApplication.getHttpQueues().cancelAll("quDaoConfig/checkIsEnableGift");
	}
}
