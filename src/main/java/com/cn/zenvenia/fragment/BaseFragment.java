/*
 * Base for fragments in the app. onCreateView inflates the layout that the subclass supplies
 * through getLayoutId and passes its root to initViews before returning it. b passes the bundle
 * from i() to the onArgumentsReady hook. r and s report page start and end to the analytics agent,
 * all under the one name "MainScreen".
 */
package com.cn.zenvenia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 *  基类
 */
public abstract class BaseFragment extends Fragment implements LifecycleCallbacks {

	private View rootView;

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		onArgumentsReady(i());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		initViews(rootView);
		return rootView;
	}

	/**
	 * Does nothing by default; subclasses override it to read their arguments, and the bundle may
	 * be null.
	 */
	public void onArgumentsReady(Bundle args) {

	}

	@Override
	public void r() {
		super.r();
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}

	@Override
	public void s() {
		super.s();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
