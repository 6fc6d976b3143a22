/*
 * Hosts the password-retrieval steps as fragments in one container, starting with
 * RetrievePasswordOneFragment. Steps can store values in a shared map through put and read them
 * back through getPasswordInfo, which returns the live map. nextFragment switches the container by
 * step code.
 */
package com.cn.zenvenia.profile.setting;

import android.support.v4.app.FragmentManager;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;

import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordActivity extends BaseTitleActivity {

	private FragmentManager supportFragmentManager;

	/**
	 * Step codes accepted by nextFragment.
	 */
	public static final int one = 1;
	public static final int two = 2;
	public static final int three = 3;
	public static final int complete = 4;

	private Map<String, String> passwordInfo = new HashMap<String, String>();

	public void put(String key, String value) {
		passwordInfo.put(key, value);
	}

	public Map<String, String> getPasswordInfo() {
		return passwordInfo;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_retrieve_password);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("找回密码");
		// Kept so nextFragment can reuse the manager. replace drops any fragment already in the
		// container.
		supportFragmentManager = getSupportFragmentManager();
		supportFragmentManager.beginTransaction()
				.replace(R.id.mRetrieveContainer, new RetrievePasswordOneFragment()).commit();
	}

	@Override
	public boolean isCanFinish() {
		return true;
	}

	/**
	 * Only step three acts, by swapping in RetrievePasswordThreeFragment and retitling the screen.
	 * One, two, complete and unknown codes do nothing.
	 */
	public void nextFragment(int status) {
		switch (status) {
		case one:

			break;
		case two:

			break;
		case three:
			supportFragmentManager
					.beginTransaction()
					.replace(R.id.mRetrieveContainer,
							new RetrievePasswordThreeFragment()).commit();
			setTitle("设置新密码");
			break;
		case complete:

			break;
		default:
			break;
		}
	}

}
