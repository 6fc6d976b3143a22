/*
 * Puts a bold title label and a back button above the waterfall list screen. initializeView finds
 * both views and makes the back button finish the activity when isCanFinish allows. initializeData
 * then shows any title from the intent extra key_title.
 */
package com.android.lib.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 标题加瀑布流列表
 */
public abstract class BaseTitleListPLAActivity extends BaseListPLAActivity {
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

	@Override
	public void initializeData() {
		title = getIntent().getStringExtra("key_title");
		if (title != null) {
			setTitle(title);
		}
	}

	public void setTitle(String title) {
		// mTitle is not null-checked here, so the layout must contain generalTitleLabel; as a
		// String overload it sits beside Activity's setTitle(CharSequence).
		mTitle.setText(title);
	}

	/**
	 * 是否可以退出
	 */
	public boolean isCanFinish() {
		// Returning false from an override keeps the back button from closing the screen.
		return true;
	}
}
