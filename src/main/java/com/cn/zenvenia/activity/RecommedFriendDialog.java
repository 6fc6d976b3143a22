/*
 * Shows a full-screen prompt that invites the user to share an invitation link, and fetches that
 * link from the server as soon as the views are bound. onCreate sets the layout and calls
 * initViews. initViews reads the "type" extra, wires the three buttons to onClick and starts the
 * request that fills shareUrl. Confirm opens the share board only once shareUrl is non-empty, and
 * it first hides the prompt so the board appears alone. shareListener logs a successful share and
 * finishes the activity on result, error or cancel, and onActivityResult hands platform results to
 * UMShareAPI.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.RecommendUrlBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ActionStatUtil;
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
 * 好友推荐向导
 */
public class RecommedFriendDialog extends FragmentActivity implements View.OnClickListener {



	private RelativeLayout rootLayout;
	private RelativeLayout dialogRoot;
	private Button confirmButton;
	private Button cancelButton;
	private ImageView dismissButton;
	private TextView tipContentText;

	/**
	 * Read from the "type" intent extra in initViews and passed unchanged into both log records;
	 * it is null when the extra is absent.
	 */
	private String type;
	/**
	 * Stays at this initial value until the recommend request succeeds with a non-null bean; confirm
	 * does not share while it is empty.
	 */
	private String shareUrl = "";
	/**
	 * Used as the title on every platform; for SINA it is also joined with shareText and the link
	 * into one text body.
	 */
	private String shareTitle = "您的好友向您提出了一笔交易！";
	private String shareText = "打开新世界的大门，请选择Yes或OK？";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 打点
		LogReporter.onPageCreate(this);

		// The layout has to be set before initViews, because initViews looks up its views by id in
		// it.
		setContentView(R.layout.dialog_recommend_friend);
		initViews();

		ActionStatUtil.onEvent(this, "recommendFriend");
	}




	private void initViews(){
		type = getIntent().getStringExtra("type");

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		dialogRoot = (RelativeLayout) findViewById(R.id.dialog_root);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		dismissButton = (ImageView) findViewById(R.id.btn_dismiss);
		tipContentText = (TextView) findViewById(R.id.text_tip_content);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dismissButton.setOnClickListener(this);

		tipContentText.setText("喜欢星河漫画么\n快安利给小伙伴吧~！");


		// Started last, after the listeners are attached, so a confirm tap before the response
		// arrives finds shareUrl empty and triggers a reload instead of sharing.
		loadRecommendUrl();
	}


	//获取邀请链接
	private void loadRecommendUrl() {
		// A failed request is ignored here, so shareUrl keeps its last value; confirm reloads it while empty.
		VolleyStringRequest stringRequest = new VolleyStringRequest();
		stringRequest.put("r", "aniCode/recommend");
		// The callback runs later, so shareUrl is written asynchronously; each call builds a new
		// request, and every success with a non-null bean overwrites shareUrl.
		stringRequest.requestGet(RecommedFriendDialog.this, RecommendUrlBean.class, new VolleyCallback(RecommedFriendDialog.this) {
			@Override
			public void onSuccess(Object data) {
				RecommendUrlBean bean = (RecommendUrlBean) data;
				applyRecommendUrl(bean);
			}

			public void applyRecommendUrl(RecommendUrlBean bean) {
				if (bean != null) {
					// A non-null bean can still carry a null or empty url, and confirm then shows
					// the toast again, since TextUtils.isEmpty treats null as empty.
					shareUrl = bean.getUrl();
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





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_dismiss:
				finish();
				break;
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_confirm:
				// Empty means no request has succeeded yet: the toast is shown and a fresh request
				// is made, and the user must tap confirm again after it returns.
				if (TextUtils.isEmpty(shareUrl)) {
					Toast.makeText(this, "获取邀请链接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					loadRecommendUrl();
					break;
				}
				openShareBoard();

				// 打点
				LogBean psrhBean = new LogBean(this, "psrh", "", "r", "psrs", "", "r", type, 0);
				LogReporter.report(psrhBean);

				break;
		}
	}



	private void openShareBoard() {
		// Clearing the background and hiding the prompt leave only the share board visible above
		// whatever lies beneath this activity.
		rootLayout.setBackgroundResource(R.color.transparent);
		dialogRoot.setVisibility(View.GONE);

		// Assigns a new loading dialog to the library's static Config.dialog before the board
		// opens, replacing any earlier one.
		Config.dialog = DialogUtils.createLoadingDialog(RecommedFriendDialog.this, "");
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
						// The share image is decoded from the drawable again on each platform tap.
						UMImage image = new UMImage(RecommedFriendDialog.this, BitmapFactory.decodeResource(RecommedFriendDialog.this.getResources(), R.drawable.shareimage));
						// SINA receives the link inside its text as title；text；分享链接：shareUrl,
						// while the other platforms receive shareText with shareUrl set as the
						// target URL.
						if(platform == SHARE_MEDIA.SINA) {
							new ShareAction(RecommedFriendDialog.this).setPlatform(platform).setCallback(shareListener)
									.withMedia(image)
									.withTitle(shareTitle)
									.withText(shareTitle + "；" + shareText + "；分享链接：" + shareUrl).share();
						} else {
							new ShareAction(RecommedFriendDialog.this).setPlatform(platform).setCallback(shareListener)
									.withMedia(image)
									.withTitle(shareTitle)
									.withText(shareText)
									.withTargetUrl(shareUrl).share();
						}
					}
				}).open();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Platform apps return their results here, and forwarding them to UMShareAPI lets it
		// complete the share and call shareListener.
		UMShareAPI.get( RecommedFriendDialog.this ).onActivityResult( requestCode, resultCode, data);
	}



	/**
	 * 分享监听接口
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Reported only on a successful share; the detail carries the platform's enum name,
			// for example "QZONE".
			LogBean psrsBean = new LogBean(RecommedFriendDialog.this, "psrs", "", "r", "", "", "a", type, 0);
			LogDetail detail = new LogDetail();
			detail.setFenXiang(platform.name());
			psrsBean.setDetail(detail);
			LogReporter.report(psrsBean);

			// Every outcome finishes the activity, so the hidden prompt is not left on screen
			// after a share attempt.
			finish();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			finish();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			finish();
		}
	};

}
