/*
 * Notice-centre menu with four rows. Three of them open ProfileNotifyDetailActivity, with the
 * "type" extra naming the list to show; the letter row opens the conversation list. Each tap also
 * reports a page-transition log entry, and creation and destruction are reported as a pair.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;

/**
 * 消息中心: the entries of the user's notices. Comments, praises and system notices open their
 * list in ProfileNotifyDetailActivity (by its "type" extra); private messages open the
 * conversation list.
 */
public class ProfileNotifyCenterActivity extends BaseTitleActivity implements View.OnClickListener {

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_profile_notify_center);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		findViewById(R.id.rlayout_notify_comment).setOnClickListener(this);
		findViewById(R.id.rlayout_notify_praise).setOnClickListener(this);
		findViewById(R.id.rlayout_notify_system).setOnClickListener(this);
		findViewById(R.id.rlayout_notify_letter).setOnClickListener(this);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		setTitleText(getString(R.string.old_chat_notify_center));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with onPageDestroy in onDestroy.
		LogReporter.onPageCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogReporter.onPageDestroy(this);
	}

	@Override
	public void onClick(View v) {
		// The intent targets the detail page by default; the default branch replaces it. That
		// branch covers the letter row and any other view that gets this listener.
		Intent intent = new Intent(this, ProfileNotifyDetailActivity.class);
		String toPage;
		switch (v.getId()) {
			case R.id.rlayout_notify_comment:
				intent.putExtra("type", "ProfileNotifyCommentFragment");
				toPage = "pncc";
				break;
			case R.id.rlayout_notify_praise:
				intent.putExtra("type", "RecievePraise");
				toPage = "pncp";
				break;
			case R.id.rlayout_notify_system:
				intent.putExtra("type", "ProfileNotifySystemFragment");
				toPage = "pncs";
				break;
			default:
				intent = new Intent(this, UserConversationListActivity.class);
				toPage = "pucl";
				break;
		}
		startActivity(intent);
		// Logs the move from this page ("pnc") to the page code chosen in the switch.
		LogReporter.report(new LogBean(this, "pnc", "p", "l", toPage, "p", "l", "", 0));
	}
}
