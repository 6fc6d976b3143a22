/*
 * Bottom-tab host: initializeView loads the tabs from getTabs into the indicator and registers
 * this fragment as its click listener. A tab click creates that tab's fragment the first time, by
 * reflection, and caches it by index. Later clicks show the cached fragment, and each click hides
 * every cached fragment first, all within one transaction.
 */
package com.android.lib.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn.zenvenia.bean.Tab;
import com.cn.zenvenia.utils.TabIndicator;
import com.cn.zenvenia.utils.TabView;
import com.cn.zenvenia.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseHomeBottomTabFragment extends BaseFragment implements TabIndicator.OnTabClickListener{

	private TabIndicator mHomeIndicator;
	
	private FragmentManager supportFragmentManager;
	
	private ArrayList<Tab> tabs;

	/**
	 * Keyed by tab index; an entry is stored only after its fragment has been built and queued for
	 * adding.
	 */
	private Map<Integer, Fragment> fragmentCahce = new HashMap<Integer, Fragment>();


	
	@Override
	public void initializeView(View view) {
		// The manager this fragment belongs to, so tab fragments are added beside it and not as
		// its children.
		supportFragmentManager = getFragmentManager();
		mHomeIndicator = (TabIndicator) view.findViewById(R.id.mHomeIndicator);
		mHomeIndicator.setOnTabClickListener(this);
		tabs = getTabs();
		// A null or empty tab list stops setup with IllegalArgumentException.
		if (tabs == null || tabs.size() <= 0) {
			throw new IllegalArgumentException("you must set tabs tabs size should >0");
		}
		mHomeIndicator.addTabs(tabs);
		mHomeIndicator.setCurrentTab(0);
	}
	
	public abstract ArrayList<Tab> getTabs();
	
	
	@Override
	public void onTabClick(TabView tabView, int index) {
		FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
		// Hiding every cached fragment first means the clicked tab is the only one the commit
		// leaves visible.
		for (Map.Entry<Integer, Fragment> entry : fragmentCahce.entrySet()) {
			beginTransaction.hide(entry.getValue());
		}
		if (fragmentCahce.get(index) == null) {
			Constructor<? extends Fragment> constructors;
			try {
				// getConstructor finds public constructors only, so each tab's fragment class
				// needs a public no-argument one.
				constructors = tabs.get(index).getFragmentClass().getConstructor();
				Fragment newInstance = constructors.newInstance();
				// Fragments are placed into R.id.mHomeFrame, which must be present in this
				// fragment's layout hierarchy.
				beginTransaction.add(R.id.mHomeFrame, newInstance);
				fragmentCahce.put(index, newInstance);
				
			} catch (NoSuchMethodException e) {
				// On any reflection failure nothing is cached and the transaction still commits,
				// leaving every tab hidden; the next click on that tab tries again.
				e.printStackTrace();
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			beginTransaction.show(fragmentCahce.get(index));
		}
		// A single commit applies the hides together with the add or show.
		beginTransaction.commit();
	}
	
	
}
