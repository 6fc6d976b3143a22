/*
 * Adds a bold title label and a back button to the grid screen that refreshes from both ends.
 * initializeView only looks up the two views. initializeData shows any title from the intent extra
 * key_title and then makes the back button finish the activity when isCanFinish allows.
 */
package com.android.lib.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 创建一个gridview页面
 */
public abstract class BaseTitleTwoWayRefreshGridActivity extends BaseTwoWayRefreshGridActivity {
	/**
	 * 标题
	 */
	private TextView mTitle;
	/**
	 * 标题
	 */
	private String title;

	/**
	 * 退出
	 */
	private ImageView backImg;

	@Override
	public void initializeView() {
		super.initializeView();
		mTitle = (TextView) findViewById(R.id.generalTitleLabel);
		if (mTitle != null) {
			mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		}
		backImg = (ImageView) findViewById(R.id.generalTitleBackImg);
	}

	@Override
	public void initializeData() {
		title = getIntent().getStringExtra("key_title");
		if (title != null) {
			setTitle(title);
		}
		// backImg comes from initializeView, so that call must run before this one or the back
		// button gets no listener.
		if (backImg != null) {
			backImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCanFinish()) {
						finish();
					}
				}
			});
		}
	}

	public void setTitle(String title) {
		// Not null-checked, so the layout must contain generalTitleLabel.
		mTitle.setText(title);
	}
	
	/**
	 * 是否可以退出
	 */
	public boolean isCanFinish(){
		return true;
	}
}
