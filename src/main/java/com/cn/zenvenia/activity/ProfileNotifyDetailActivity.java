/*
 * Shows one of three notification lists, chosen by the "type" extra, under a matching title.
 * initData sets the layout and stores the fragment manager; bindViews uses that manager, so it
 * depends on initData having run first. bindViews reads the type, adds the chosen fragment to the
 * fragment_layout container and sets the back button to finish the activity. Page creation and
 * destruction are reported to LogReporter.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.ProfileNotifyCommentFragment;
import com.cn.zenvenia.fragment.ProfileNotifyRecievePraiseFragment;
import com.cn.zenvenia.fragment.ProfileNotifySystemFragment;
import com.cn.zenvenia.log.LogReporter;

public class ProfileNotifyDetailActivity extends BaseTitleActivity {

	private FragmentManager fragmentManager;

	ImageView backButton;
	RelativeLayout fragmentLayout;
	private String fragmentType="";
	private String notifyTitle="";
	private String notifyContent="";
	private String notifyExtraA="";
	private String notifyExtraB="";
	private String notifyExtraC="";
	private String notifyExtraD="";

	/**
	 * 初始化
	 */
	@Override
	public void initData() {
		fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_profile_notify);

	}

	/**
	 * 初始化视图
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		Intent intent = getIntent();
		fragmentType = intent.getStringExtra("type");

		backButton = (ImageView) findViewById(R.id.back);
		fragmentLayout = (RelativeLayout) findViewById(R.id.fragment_layout);

		//根据类型加载fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A missing or empty type commits nothing, leaving the container empty. An unknown
		// non-empty type commits an empty transaction and keeps the default title.
		if(!TextUtils.isEmpty(fragmentType)) {
			if (fragmentType.equals("ProfileNotifyCommentFragment")) {
				setTitleText("收到的评论");

				ProfileNotifyCommentFragment profileNotifyCommentFragment = new ProfileNotifyCommentFragment();
				// The fragment is added, not swapped in, so the container holds whatever fragments
				// have been added to it.
				transaction.add(R.id.fragment_layout, profileNotifyCommentFragment);
			} else if (fragmentType.equals("ProfileNotifySystemFragment")) {
				setTitleText("系统通知");

				ProfileNotifySystemFragment profileNotifySystemFragment = new ProfileNotifySystemFragment();
				transaction.add(R.id.fragment_layout, profileNotifySystemFragment);
			} else if (fragmentType.equals("RecievePraise")) {
				setTitleText("收到的点赞");

				ProfileNotifyRecievePraiseFragment profileNotifyRecievePraiseFragment = new ProfileNotifyRecievePraiseFragment();
				transaction.add(R.id.fragment_layout, profileNotifyRecievePraiseFragment);
			}
			transaction.commit();
		}


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogReporter.onPageCreate(this);
	}

	//按下键盘上返回按钮 back键 back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding the back key finishes only once. The method returns
		// false for every key, so no key event is consumed here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		return false;
	}

	@Override
	public void initTitle() {
		super.initTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogReporter.onPageDestroy(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
