/*
 * A WebView that every constructor configures through configure(): JavaScript, DOM storage and the
 * app cache are on, scripts may open windows, and the cache follows normal HTTP rules. When the
 * context is an Activity, its screen density picks a default zoom level; otherwise the page is
 * laid out with a wide viewport and zoomed out to fit.
 */
package com.obrobex.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cn.zenvenia.MyApplication;

@SuppressLint("SetJavaScriptEnabled")
public class AdWebView extends WebView {

	/**
	 * Uses the application context from MyApplication, for creation without a caller context.
	 */
	public AdWebView() {
		this(MyApplication.getContext());
	}

	public AdWebView(Context context) {
		super(context);
		configure(context);
	}

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure(context);
	}

	public AdWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configure(context);
	}

	private void configure(Context context) {
		WebSettings settings = getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		if (ContextUtil.isActivity(context)) {
			DisplayMetrics dm = new DisplayMetrics();
			// 取得窗口属性
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int densityDpi = dm.densityDpi;

			// Density 240, 320 and 213 zoom FAR, 120 zooms CLOSE, and 160 or any other value zooms
			// MEDIUM.
			if (densityDpi == 240) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (densityDpi == 160) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} else if (densityDpi == 120) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			} else if (densityDpi == 320) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (densityDpi == 213) {
				settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else {
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}

		} else {
			// 适应屏幕
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
	}
}
