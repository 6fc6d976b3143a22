/*
 * Fills in a title bar from the fragment arguments. onArgumentsReady stores the "key_title"
 * string, and initViews finds generalTitleLabel, makes it bold and applies the stored title.
 */
package com.cn.zenvenia.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 标题栏基类
 */
public abstract class BaseTitleFragment extends BaseImageloaderSupportFragment {

	private TextView titleLabel;

	private String title;


	@Override
	public void initViews(View rootView) {
		titleLabel = (TextView) rootView.findViewById(R.id.generalTitleLabel);
		if (titleLabel != null) {
			titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
		}
		setTitle(title);
	}

	public void setTitle(String title) {
		// Ignores null or empty titles and any call made before the label is found, so the
		// existing text stays.
		if (titleLabel != null && !TextUtils.isEmpty(title)) {
			titleLabel.setText(title);
		}
	}

	@Override
	public void onArgumentsReady(Bundle args) {
		if (args != null) {
			title = args.getString("key_title");
		}
	}
}
