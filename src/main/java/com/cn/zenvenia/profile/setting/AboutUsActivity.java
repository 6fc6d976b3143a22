/*
 * Shows a titled screen whose WebView loads a fixed remote about page; the view is looked up in
 * initializeView, so initializeData's load depends on that step running first.
 */
package com.cn.zenvenia.profile.setting;

import android.webkit.WebView;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseTitleActivity
{
	private WebView mAboutUsWebView;
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_profile_setting_about_us);
	}
	
	public void initializeView()
	{
		super.initializeView();
		mAboutUsWebView = (WebView) findViewById(R.id.mAboutUsWebView);
	}
	
	public void initializeData()
	{
		super.initializeData();
		setTitle("联系我们");
		mAboutUsWebView.loadUrl("http://api.comicapp.example/app/about.php");
	}
}
