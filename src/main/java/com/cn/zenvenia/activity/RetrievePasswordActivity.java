/*
 * Runs a password-recovery flow inside one container. It opens on the first step fragment and
 * swaps to the third step fragment when nextFragment receives three. Step fragments share entered
 * values through a string map via put and getPasswordInfo. The activity registers with LogManager
 * on create and unregisters on destroy.
 */
package com.cn.zenvenia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.RetrievePasswordOneFragment;
import com.cn.zenvenia.fragment.RetrievePasswordThreeFragment;
import com.cn.zenvenia.log.LogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseTitleActivity {

	/**
	 * Shared state for the step fragments; putting an existing key overwrites its earlier value.
	 */
	private Map<String, String> passwordInfo = new HashMap<>();

	public void put(String key, String value) {
		passwordInfo.put(key, value);
	}

	public Map<String, String> getPasswordInfo() {
		return passwordInfo;
	}

	/**
	 * Set in initializeData, which must run before nextFragment uses it.
	 */
	private FragmentManager supportFragmentManager;

	/**
	 * Step codes passed to nextFragment.
	 */
	public static final int one = 1;

	public static final int two = 2;

	public static final int three = 3;

	public static final int complete = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	@Override
	public boolean isCanFinish() {
		return true;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_retrieve_password);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("找回密码");
		supportFragmentManager = getSupportFragmentManager();
		// Replace, not add, so the container holds a single step fragment at a time.
		supportFragmentManager.beginTransaction().replace(R.id.mRetrieveContainer, new RetrievePasswordOneFragment())
				.commit();
	}

	public void nextFragment(int status) {
		switch (status) {
		case one:
			break;
		case two:
			break;
		case three:
			supportFragmentManager.beginTransaction().replace(R.id.mRetrieveContainer, new RetrievePasswordThreeFragment())
					.commit();
			// The title changes along with the fragment swap, so it matches the new-password step.
			setTitle("设置新密码");
			break;
		case complete:
			break;
		default:
			break;
		}

	}
}
