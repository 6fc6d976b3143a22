/*
 * Main screen whose bottom tabs come from getTabs and whose starting tab comes from the
 * "initPosition" extra. setContentView sets the layout, runs an update check at most weekly on
 * Wi-Fi, warns when no network is available and keeps the fragment manager. initializeData
 * registers for push, stores the device UUID as the client id and loads downloaded cartoon sets
 * into MyApplication. Back must be pressed twice within five seconds to finish, and a new intent
 * with "key_exist" true kills the process.
 */
package com.cn.zenvenia.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.lib.activity.BaseHomeBottomTabActivity;
import com.cn.zenvenia.bean.Tab;
import com.android.lib.utilities.DeviceUtils;
import com.android.lib.utilities.Trace;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.ComicFragment;
import com.cn.zenvenia.db.CartoonSetBeanController;
import com.cn.zenvenia.prize.PrizeFragment;
import com.cn.zenvenia.profile.ProfileFragment;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.util.WifiUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * 
 */
public class HomeActivity extends BaseHomeBottomTabActivity {

	private FragmentManager supportFragmentManager;
	long exist_time = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);
		// 友盟检测 在线更新
		SharedPreferences saveData = getPreferences(0);
		long lastUpdateTime = saveData.getLong("lastUpdateTime", 0);

		// 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, one week, which still fits in an int before
		// being added to the long. Because lastUpdateTime defaults to 0, the first launch on Wi-Fi
		// always checks.
		if (WifiUtil.isWifiAvailable(this) && (lastUpdateTime + (7 * 24 * 60 * 60 * 1000) < System.currentTimeMillis())) {
			// 超过一周检查一遍
			lastUpdateTime = System.currentTimeMillis();
			SharedPreferences.Editor editor = getPreferences(0).edit();
			editor.putLong("lastUpdateTime", lastUpdateTime);
			editor.commit();
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.update(this);
		}
		if (!WifiUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
		supportFragmentManager = getSupportFragmentManager();
	}

	@Override
	public void initializeData() {
		super.initializeData();
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(getApplicationContext());
		MyApplication.setClientId(new DeviceUtils(this).getUUID());
		List<CartoonSetBean> downloadCartoonSetBeanList = CartoonSetBeanController.getDownloadCartoonSetList();
		MyApplication.setCartoonSetList(downloadCartoonSetBeanList);

	}

	@Override
	public ArrayList<Tab> getTabs() {
		ArrayList<Tab> mTabs = new ArrayList<Tab>();
		mTabs.add(new Tab("萌资讯", R.drawable.tab_contact_select, HomeFragment.class));
		mTabs.add(new Tab("漫画", R.drawable.tab_comic_select, ComicFragment.class));
		// The gift-center tab exists only when the status is 1. Otherwise the base tab moves from
		// the fourth position to the third, which changes what a given initPosition selects.
		if (MyApplication.getStatus() == 1) 
			mTabs.add(new Tab("礼包中心", R.drawable.tab_conversation_select, PrizeFragment.class));
		mTabs.add(new Tab("基地", R.drawable.tab_plugin_select, ProfileFragment.class));
		
		return mTabs;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The analytics agent is notified before the process is killed, because nothing after
		// killProcess runs.
		if (intent.getBooleanExtra("key_exist", false)) {
			// 退出
			MobclickAgent.onKillProcess(HomeActivity.this); // 统计时长
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		Trace.d("onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring repeat count 0 ignores auto-repeat events while the key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			long nowtime = System.currentTimeMillis();
			// exist_time 0 means no earlier press. Presses at t and t+3000 ms exit. Presses at t
			// and t+6000 ms only show the toast again and move exist_time to the later press.
			if ((nowtime - exist_time) < (5 * 1000) && exist_time != 0) {
				Trace.d("onKeyDown 退出");
				finish();
				return true;
			} else {
				showToast("再按返回键退出程序!");
			}
			exist_time = nowtime;
		}
		return false;
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
		}
	}

	@Override
	public int getInitPosition() {
		Log.i("info", "position:" + getIntent().getIntExtra("initPosition", 0));
		// Defaults to 0, the first tab, when the extra is absent.
		return getIntent().getIntExtra("initPosition", 0);
	}
}
