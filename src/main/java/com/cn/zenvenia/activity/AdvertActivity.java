/*
 * Splash advert screen that reads the stored ad record, shows its locally saved image, and counts
 * down the ad's duration once per second before opening HomeActivity. A Timer thread posts the
 * seconds left to a Handler, which updates tv_time and, at zero, logs and moves on. The skip area
 * and the handled ad clicks also leave the screen and cancel the timer, so the countdown cannot
 * open HomeActivity a second time. With no stored ad, the screen goes straight to HomeActivity.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.db.LbtBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends BaseImageLoaderSupportActivity {

	ImageView advert;
	TextView tv_skip, tv_time;
	RelativeLayout skip_layout;
	LbtBean lbBean;
	Timer timer;
	boolean isFirst = false;

	/**
	 * Left empty because onCreate sets the layout itself.
	 */
	@Override
	public void setContentView() {
	}

	@Override
	public void initializeData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		// 查询得到的小图片
		lbBean = LbtBeanController.queryAdds();
		advert = (ImageView) findViewById(R.id.advert);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_time = (TextView) findViewById(R.id.tv_time);
		skip_layout = (RelativeLayout) findViewById(R.id.skip_layout);
		if(lbBean != null){
			// The image file is named after the ad id. For id 12 it reads <external
			// storage>/zenvenia/ad/12.jpg.
			imageLoader.displayImage("file://" + Environment.getExternalStorageDirectory() + "/zenvenia/ad/" + lbBean.getId() + ".jpg", advert);
		}

		// Skip opens HomeActivity at once, and cancelling the timer keeps a later zero tick from
		// opening it again.
		skip_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AdvertActivity.this, HomeActivity.class));
				finish();
				timer.cancel();

			}

		});

		// 加载倒计时
		Countdown();

		// The ad's customType, parsed as an int, picks the target: 1, 3 and 5 open in-app detail
		// screens, 20 opens the value in WebViewActivity, and 21 hands it to an external viewer.
		// Any other type does nothing, so the countdown goes on. Each handled case logs the click
		// with the ad id.
		advert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (Integer.parseInt(lbBean.getCustomType())) {
				case 1://漫画信息
					LogBean logBean = new LogBean(
							AdvertActivity.this,"ad",
							"a","r","md","m","d","",Integer.parseInt(lbBean.getId()));
					LogManager.log(logBean);
					Intent intntinneib = new Intent(AdvertActivity.this, InformationDetailActivity.class);
					intntinneib.putExtra("key_information_id", lbBean.getCustomValue());
					intntinneib.putExtra("isFromSplashActivity", true);
					startActivity(intntinneib);
					finish();
					timer.cancel();
					break;
				case 3://奖品详情
					LogBean logBean1 = new LogBean(
							AdvertActivity.this,"ad",
							"a","r","gd","g","d","",Integer.parseInt(lbBean.getId()));
					LogManager.log(logBean1);
					Intent intntprize = new Intent(AdvertActivity.this, PrizeDetailActivity.class);
					intntprize.putExtra("key_prize_id", lbBean.getCustomValue());
					intntprize.putExtra("isFromSplashActivity", true);
					startActivity(intntprize);
					finish();
					timer.cancel();
					break;
				case 5://漫画详情
					LogBean logBean2 = new LogBean(
							AdvertActivity.this,"ad",
							"a","r","cd","c","d","",Integer.parseInt(lbBean.getId()));
					LogManager.log(logBean2);
					Intent intntComic = new Intent(AdvertActivity.this, ComicDetailActivity.class);
					// Only type 5 parses customValue as an int; the other types pass it on as a
					// string.
					intntComic.putExtra("cartoonId", Integer.parseInt(lbBean.getCustomValue()));
					intntComic.putExtra("isFromSplashActivity", true);//标记来自启动页
					AdvertActivity.this.startActivity(intntComic);
					finish();
					timer.cancel();
					break;
				case 20://H5 link
					LogBean logBean3 = new LogBean(
							AdvertActivity.this,"ad",
							"a","r","","","a","",Integer.parseInt(lbBean.getId()));
					LogManager.log(logBean3);
					Log.i("getCustomType", lbBean.getCustomValue());
					Intent intntWeb = new Intent(AdvertActivity.this, WebViewActivity.class);
					intntWeb.putExtra("key_html_url", lbBean.getCustomValue());
					startActivity(intntWeb);
					finish();
					timer.cancel();
					break;
				case 21://外部链接
					LogBean logBean4 = new LogBean(
							AdvertActivity.this,"ad",
							"a","r","","","a","",Integer.parseInt(lbBean.getId()));
					LogManager.log(logBean4);
					// This case does not finish the activity; isFirst makes onResume open
					// HomeActivity when the user comes back from the external viewer.
					isFirst = true;
					timer.cancel();
					Intent intent = new Intent();  
					intent.setAction("android.intent.action.VIEW");  
					Uri content_url = Uri.parse(lbBean.getCustomValue());  
					intent.setData(content_url);  
					startActivity(intent);
					timer.cancel();
					break;
				default:
					break;
				}

			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isFirst is set only by an external-link click, so the onResume right after onCreate
		// passes through.
		if(isFirst){
			startActivity(new Intent(AdvertActivity.this, HomeActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// timer stays null when no ad was found, because Countdown returns before creating it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 建立倒计时
	 */
	private void Countdown() {
		if (lbBean == null) {
			startActivity(new Intent(AdvertActivity.this, HomeActivity.class));
			finish();
			return;
		}
		// The Handler is built on the UI thread during onCreate, so messages sent from the Timer
		// thread are handled there and may touch views.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Values above zero are shown as seconds left and zero ends the ad; values below
				// zero match neither branch and are ignored.
				if (msg.what > 0) {
					tv_time.setText((msg.what) + "");
				} else if (msg.what == 0) {
					timer.cancel();
					LogBean logBean = new LogBean(
							AdvertActivity.this,"ad",
							"a","d","crh","c","h","",Integer.parseInt(lbBean.getId()));
					LogManager.log(logBean);
					startActivity(new Intent(AdvertActivity.this, HomeActivity.class));
					finish();
				}
			}
		};
		timer = new Timer();
		// The task runs at once and then every 1000 ms, sending the count before decrementing it.
		// A duration of "3" sends 3, 2, 1 and 0 at 0, 1, 2 and 3 seconds, so HomeActivity opens
		// after about three seconds.
		timer.schedule(new TimerTask() {
			// duration must be a numeric string; it is parsed once, when the task is created.
			int i = Integer.parseInt(lbBean.getDuration());

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		}, 0, 1000);

	}

}
