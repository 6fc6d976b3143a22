/*
 * Hands a fixed list of fragments to a ViewPager; page i shows fragmentsList.get(i).
 */
package com.cn.zenvenia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of the old comic tab, one fragment per page in list order. */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragmentsList;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when its FragmentManager holds no fragment for
        // that position yet, so each list entry is handed over once and is then kept by the
        // manager.
        return fragmentsList.get(position);
    }
}
