/*
 * Presents the friend-recommendation screen: a WebView showing a help page, a button that opens a
 * dialog with the user's invitation code for copying, and a button that shares an invitation link.
 * The class overrides initLayout to set the layout and bindViews to find the views. bindViews
 * builds the copy dialog before it starts the code and link requests, so codeText exists when the
 * code arrives. Both requests write into fields that the click handlers read later, and sharing
 * waits until shareUrl is filled. Unlike RecommedFriendDialog, this screen stays open after a
 * share, and onActivityResult passes results to UMShareAPI so that shareListener can log
 * successes.
 */
package com.cn.zenvenia.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.RecommendUrlBean;
import com.cn.zenvenia.bean.UserAniCodeBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.DialogUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 好友推荐
 */

public class RecommendFriendActivity extends BaseTitleActivity implements View.OnClickListener {

	/**
	 * Loaded once into the WebView in bindViews.
	 */
	private String helpUrl = "http://api.starcomic.example/Q&A.html";
	/**
	 * Stays at this initial value until the recommend request succeeds with a non-null bean; the
	 * share button does not share while it is empty.
	 */
	private String shareUrl = "";
	/**
	 * Used as the title on every platform; for SINA it is also joined with shareText and the link
	 * into one text body.
	 */
	private String shareTitle = "您的好友向您提出了一笔交易！";
	private String shareText = "打开新世界的大门，请选择Yes或OK？";


	private WebView webView;
	private Button recommendCodeButton;
	private Button recommendFriendButton;

	/**
	 * Built once in initCopyCodeDialog and shown again on each tap of the code button; codeText is
	 * the TextView inside it, filled by loadUserAniCode.
	 */
	private AlertDialog copyCodeDialog;
	private TextView codeText;

	/**
	 * Obtained in onCreate and written by the dialog's copy button.
	 */
	private ClipboardManager clipboardManager;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 打点
		LogReporter.onPageCreate(this);

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_recommend_friend);
	}


	@Override
	public void bindViews() {
		super.bindViews();

		setTitleText("好友推荐");

		webView = (WebView) findViewById(R.id.mWebView);
		recommendCodeButton = (Button) findViewById(R.id.btn_my_recommendcode);
		recommendFriendButton = (Button) findViewById(R.id.btn_recommend_friend);


		// This call must come before loadUserAniCode, because the code callback writes into
		// codeText, and codeText exists only after the dialog view is inflated here.
		initCopyCodeDialog();

		webView.loadUrl(helpUrl);

		recommendCodeButton.setOnClickListener(this);
		recommendFriendButton.setOnClickListener(this);

		// The two requests are independent and may finish in either order; neither waits for the
		// other.
		loadUserAniCode();//获取用户邀请码
		loadRecommendUrl();//获取邀请链接
	}

	//获取邀请链接
	private void loadRecommendUrl() {
		VolleyStringRequest stringRequest = new VolleyStringRequest();
		stringRequest.put("r", "aniCode/recommend");
		// A failed request is ignored here, so shareUrl keeps its last value; sharing reloads it while empty.
		stringRequest.requestGet(RecommendFriendActivity.this, RecommendUrlBean.class, new VolleyCallback(RecommendFriendActivity.this) {
			@Override
			public void onSuccess(Object data) {
				RecommendUrlBean bean = (RecommendUrlBean) data;
				applyRecommendUrl(bean);
			}

			public void applyRecommendUrl(RecommendUrlBean bean) {
				if (bean != null) {
					// A non-null bean can still carry a null or empty url, and the share button
					// then shows the toast again, since TextUtils.isEmpty treats null as empty.
					shareUrl = bean.getUrl();
				}
			}

			@Override
			public void onFailure(VolleyError error) {}

		});
	}


	//获取用户邀请码
	private void loadUserAniCode() {
		VolleyStringRequest stringRequest = new VolleyStringRequest();
		stringRequest.put("r", "aniCode/getUserAniCode");
		// Failures are ignored, so the user can tap a reload only for the link, not for the code;
		// the code is requested just once, from bindViews.
		stringRequest.requestGet(RecommendFriendActivity.this, UserAniCodeBean.class, new VolleyCallback(RecommendFriendActivity.this) {
			@Override
			public void onSuccess(Object data) {
				UserAniCodeBean bean = (UserAniCodeBean) data;
				applyUserAniCode(bean);
			}

			public void applyUserAniCode(UserAniCodeBean bean) {
				if (bean != null) {
					// If the request fails or yields null, codeText keeps whatever the inflated
					// layout holds, and the copy button copies that text.
					codeText.setText(bean.getContent());
				}
			}

			@Override
			public void onFailure(VolleyError error) {}

		});
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 打点
		LogReporter.onPageDestroy(this);
	}




	private void initCopyCodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Inflated with no parent, because the AlertDialog supplies the container through setView.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_recommend_friend_copy_code, null);
		codeText = (TextView) contentView.findViewById(R.id.text_code);

		builder.setView(contentView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				copyCodeDialog.dismiss();
			}
		});
		builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// 复制邀请码到剪贴板
				clipboardManager.setText(codeText.getText().toString().trim());

				// 打点
				LogBean psrcBean = new LogBean(RecommendFriendActivity.this, "psrc", "p", "psr", "p", "p", "a", "copy", 0);
				LogReporter.report(psrcBean);
			}
		});
		copyCodeDialog = builder.create();
		// Back presses and outside touches cannot close the dialog, so its two buttons are the
		// only ways out; AlertDialog buttons dismiss it on their own, so copy closes it as well.
		copyCodeDialog.setCancelable(false);
		copyCodeDialog.setCanceledOnTouchOutside(false);
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_my_recommendcode:
				// The same dialog is shown each time, holding whatever code has arrived so far.
				copyCodeDialog.show();

				// 打点
				LogBean psrcBean = new LogBean(RecommendFriendActivity.this, "psr", "p", "d", "psrc", "p", "r", "", 0);
				LogReporter.report(psrcBean);

				break;
			case R.id.btn_recommend_friend:
				// Empty means no link request has succeeded yet: the toast is shown and a fresh
				// request is made, and the user must tap again after it returns.
				if (TextUtils.isEmpty(shareUrl)) {
					Toast.makeText(this, "获取邀请链接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					loadRecommendUrl();
					break;
				}

				openShareBoard();


				// 打点
				LogBean psrsBean = new LogBean(RecommendFriendActivity.this, "psr", "p", "d", "psrs", "p", "r", "", 0);
				LogReporter.report(psrsBean);

				break;
		}
	}




/////////////////////////////////////////////////// 友盟 ////////////////////////////////////////////////////////


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get( RecommendFriendActivity.this ).onActivityResult( requestCode, resultCode, data);
	}




	/**
	 * 分享
	 */
	private void openShareBoard() {

		// Assigns a new loading dialog to the library's static Config.dialog before the board
		// opens, replacing any earlier one.
		Config.dialog = DialogUtils.createLoadingDialog(RecommendFriendActivity.this, "");
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
						// The share image is decoded from the drawable again on each platform tap.
						UMImage image = new UMImage(RecommendFriendActivity.this, BitmapFactory.decodeResource(RecommendFriendActivity.this.getResources(), R.drawable.shareimage));
						// SINA receives the link inside its text as title；text；分享链接：shareUrl,
						// while the other platforms receive shareText with shareUrl set as the
						// target URL.
						if(platform == SHARE_MEDIA.SINA) {
							new ShareAction(RecommendFriendActivity.this).setPlatform(platform).setCallback(shareListener)
									.withMedia(image)
									.withTitle(shareTitle)
									.withText(shareTitle + "；" + shareText + "；分享链接：" + shareUrl).share();
						} else {
							new ShareAction(RecommendFriendActivity.this).setPlatform(platform).setCallback(shareListener)
									.withMedia(image)
									.withTitle(shareTitle)
									.withText(shareText)
									.withTargetUrl(shareUrl).share();
						}
					}
				}).open();
	}



	/**
	 * 分享监听接口
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Only successful shares are logged, with the platform's enum name as detail; the
			// screen stays open for another share or copy.
			LogBean psrsBean = new LogBean(RecommendFriendActivity.this, "psrs", "p", "r", "psr", "p", "a", "", 0);
			LogDetail detail = new LogDetail();
			detail.setFenXiang(platform.name());
			psrsBean.setDetail(detail);
			LogReporter.report(psrsBean);
		}

		// Errors and cancellations are ignored, and the screen stays as it was.
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {}

		@Override
		public void onCancel(SHARE_MEDIA platform) {}
	};

}
