package com.cn.zenvenia.bean;

/**
 * One bottom tab: its label, icon and the fragment it shows.
 */
public class Tab {
    private String label;
    private int iconRes;
    private Class<?> fragmentClass;

    public Tab(String label, int iconRes, Class<?> fragmentClass) {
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

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
