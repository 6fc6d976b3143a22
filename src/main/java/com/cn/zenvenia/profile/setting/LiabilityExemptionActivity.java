/*
 * Displays the disclaimer page in a WebView loaded from a fixed URL, with a back image that closes
 * the screen. onCreate inflates the layout, then initview looks up the views before initdata uses
 * them.
 */
package com.cn.zenvenia.profile.setting;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 关于--免责条款
 */
public class LiabilityExemptionActivity extends Activity {

	private ImageView disclaimerBack;
	private WebView disclaimerWebview;
	private TextView disclaimeTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liabilityexemption);
		initview();
		initdata();

	}


	/**
	 * 初始化view
	 */
	private void initview() {
		disclaimerBack = (ImageView) findViewById(R.id.disclaimerBack);
		disclaimerWebview = (WebView) findViewById(R.id.disclaimerWebview);
		disclaimeTitle = (TextView)findViewById(R.id.disclaimeTitle);

	}

	/**
	 * 初始化data
	 */
	private void initdata() {
		disclaimerWebview.loadUrl("http://api.app.example/disclaimer.html");
		disclaimerBack.setOnClickListener(BackClick);
		disclaimeTitle.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener BackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back image is handled, and it finishes the activity.
			if (v.getId() == disclaimerBack.getId()) {
				finish();

			}
		}
	};

}
