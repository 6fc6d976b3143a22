/*
 * Base home screen whose bottom TabIndicator swaps fragments inside R.id.mHomeFrame.
 * initializeView must run before initializeData, because initializeData uses the indicator to add
 * the subclass's tabs and select the starting one. Each tab click hides every cached fragment,
 * then either shows the cached fragment for that index or creates it by reflection from the tab's
 * fragment class and caches it. All of this happens in one committed transaction.
 */
package com.android.lib.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cn.zenvenia.bean.Tab;
import com.android.lib.utilities.Trace;
import com.cn.zenvenia.utils.TabIndicator;
import com.cn.zenvenia.utils.TabView;
import com.cn.zenvenia.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页底部导航条
 */
public abstract class BaseHomeBottomTabActivity extends BaseActivity implements TabIndicator.OnTabClickListener {

    private TabIndicator mHomeIndicator;

    private FragmentManager supportFragmentManager;

    /**
     * 缓存已经加载过的fragment
     */
    private Map<Integer, Fragment> fragmentCahce = new HashMap<Integer, Fragment>();

    /**
     * Set in initializeData and read in onTabClick to find the fragment class for an index not yet
     * cached.
     */
    private ArrayList<Tab> tabs;

    @Override
    public void initializeView() {
        supportFragmentManager = getSupportFragmentManager();
        mHomeIndicator = (TabIndicator) findViewById(R.id.mHomeIndicator);
        mHomeIndicator.setOnTabClickListener(this);
    }

    @Override
    public void initializeData() {

        tabs = getTabs();
        if (tabs != null && tabs.size() > 0) {
            mHomeIndicator.addTabs(tabs);
            // A start position of 4 means the last tab, whatever the count. For example, with 3
            // tabs it selects index 2; any other value is used as the index directly.
            if (getInitPosition() == 4) {
                mHomeIndicator.setCurrentTab(tabs.size() - 1);
            } else {
                mHomeIndicator.setCurrentTab(getInitPosition());
            }
        } else {
            // A null or empty tab list throws, failing activity creation.
            throw new IllegalArgumentException("you must set tabs tabs size should >0");
        }

    }

    @Override
    public void onTabClick(TabView tabView, int index) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Every cached fragment is hidden, including the target, so only the one shown or added
        // below is visible after the commit.
        for (Map.Entry<Integer, Fragment> fragmentData : fragmentCahce.entrySet()) {
            Trace.d("hide fragment " + fragmentData.getValue().getClass().getSimpleName());
            fragmentTransaction.hide(fragmentData.getValue());
        }
        // Fragments are created on first click and reused afterwards, so each keeps its state
        // across tab switches.
        if (fragmentCahce.get(index) == null) {
            Constructor<? extends Fragment> constructors;
            try {
                // Needs a public no-argument constructor. If reflection fails the error is only
                // printed, nothing is cached, and the commit leaves every fragment hidden.
                constructors = tabs.get(index).getFragmentClass().getConstructor();
                Fragment fragment = constructors.newInstance();
                fragmentTransaction.add(R.id.mHomeFrame, fragment);
                fragmentCahce.put(index, fragment);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            Trace.d("show fragment " + fragmentCahce.get(index).getClass().getSimpleName());
            fragmentTransaction.show(fragmentCahce.get(index));
        }

        fragmentTransaction.commit();

    }

    /**
     * Must return at least one tab. A tab's position in this list is the index onTabClick receives
     * and the cache key.
     */
    public abstract ArrayList<Tab> getTabs();

    /**
     * 初始化加载的页面，为4时加载最后一个页面
     *
     * @return
     */
    public abstract int getInitPosition();

}
