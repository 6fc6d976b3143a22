/*
 * Splash screen that shows the advert image from the LbtBean in the "lbBean" extra and counts down
 * its duration in seconds before opening HomeActivity. A Timer thread sends the remaining seconds
 * to a Handler on the main thread once a second. Positive values update the label, and zero
 * cancels the timer and opens the home screen. Tapping skip goes home early, and tapping the
 * advert opens a screen chosen by its custom type; both click handlers cancel the timer.
 */
package com.cn.zenvenia.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.information.InformationDetailActivity;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.prize.PrizeDetailActivity;
import com.cn.zenvenia.prize.WebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏界面
 * 
 */
public class AdvertActivity extends BaseImageLoaderSupportActivity {
	ImageView advert;
	TextView tv_skip, tv_time;
	Timer timer;
	LbtBean lbBean;
	RelativeLayout skip_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		if (getIntent().getSerializableExtra("lbBean") != null) {
			lbBean = (LbtBean) getIntent().getSerializableExtra("lbBean");
		}
		advert = (ImageView) findViewById(R.id.advert);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_time = (TextView) findViewById(R.id.tv_time);
		skip_layout = (RelativeLayout) findViewById(R.id.skip_layout);
		imageLoader.displayImage(lbBean.getImages(), advert);
		skip_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AdvertActivity.this, HomeActivity.class));
				AdvertActivity.this.finish();
				timer.cancel();
			}
		});
		advert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intents;
				// customType must parse as an integer. Types 1, 3 and 20 open the information
				// detail, gift detail or web page, each keyed by customValue, and then finish this
				// activity.
				switch (Integer.parseInt(lbBean.getCustomType())) {
				case 1:
					// 资讯
					intents = new Intent(AdvertActivity.this, InformationDetailActivity.class);
					intents.putExtra("key_information_id", lbBean.getCustomValue());
					startActivity(intents);
					AdvertActivity.this.finish();
					break;
				case 3:
					// 礼包
					intents = new Intent(AdvertActivity.this, PrizeDetailActivity.class);
					intents.putExtra("key_prize_id", lbBean.getCustomValue());
					startActivity(intents);
					AdvertActivity.this.finish();
					break;
				case 20:
					// 链接地址
					intents = new Intent(AdvertActivity.this, WebViewActivity.class);
					intents.putExtra("key_html_url", lbBean.getCustomValue());
					startActivity(intents);
					AdvertActivity.this.finish();
					break;

				default:
					break;
				}
				timer.cancel();
			}
		});
		Countdown();
	}

	private void Countdown() {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Negative counts match neither branch. They can arrive if the timer fires again
				// before the cancel at zero runs.
				if (msg.what > 0) {
					tv_time.setText(msg.what + "s");
				} else if (msg.what == 0) {
					timer.cancel();
					startActivity(new Intent(AdvertActivity.this, HomeActivity.class));
					AdvertActivity.this.finish();
				}

			};
		};

		timer = new Timer();
		// Delay 0 and period 1000 ms. With duration "3", the task sends 3, 2, 1 and 0 at 0, 1, 2
		// and 3 seconds, and the zero message goes home.
		timer.schedule(new TimerTask() {
			int i = Integer.parseInt(lbBean.getDuration());

			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// A second Timer.cancel has no effect, so this is harmless after a click or the countdown
		// has already cancelled it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setContentView() {

	}

	@Override
	public void initializeData() {

	}
}
