/*
 * Immutable description of one bottom tab, set once in the constructor. fragmentClass holds a
 * class, not an instance, so whatever shows the tab must create the fragment itself. iconRes is an
 * int resource id.
 */
package com.cn.zenvenia.bean;

import android.support.v4.app.Fragment;

/**
 * One bottom tab: its label, icon and the fragment it shows.
 */
public class Tab {
    private String label;
    private int iconRes;
    private Class<? extends Fragment> fragmentClass;

    public Tab(String label, int iconRes, Class<? extends Fragment> fragmentClass) {
        this.label = label;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
