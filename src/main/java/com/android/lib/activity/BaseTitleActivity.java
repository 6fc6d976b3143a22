/*
 * Adds a bold title label and a back button to the image-loader base screen. initializeView finds
 * both views and makes the back button finish the activity when isCanFinish allows. initializeData
 * then shows any title passed in the intent extra key_title.
 */
package com.android.lib.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 抽象一个单一标题
 */
public abstract class BaseTitleActivity extends BaseImageLoaderSupportActivity {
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
					if(isCanFinish()){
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
		// Unlike initializeView this does no null check, so the layout must contain
		// generalTitleLabel; taking a String makes it an overload beside Activity's
		// setTitle(CharSequence).
		mTitle.setText(title);
	}
	
	/**
	 * 是否可以退出
	 */
	public boolean isCanFinish(){
		// An override returning false keeps the back button from closing the screen.
		return true;
	}

}
