/*
 * Puts a bold title label and a back button above the pull-to-refresh list screen. initializeView
 * finds both views after the list is set up. initializeData shows any title from the intent extra
 * key_title and makes the back button finish the activity when isCanFinish allows.
 */
package com.android.lib.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 标题加listview
 */
public abstract class BaseTitleListActivity extends BaseListActivity {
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
		// Relies on initializeView having already looked up backImg; otherwise the button gets no
		// click listener.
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
		// Writes to mTitle without a null check, so the layout must include generalTitleLabel.
		mTitle.setText(title);
	}
	
	/**
	 * 是否可以退出
	 */
	public boolean isCanFinish(){
		return true;
	}
}
