// Stand-in for the app's unpublished bottom tab module, older form (com.zenvenia.bottomtab): a row of icon-and-title tabs that reports taps and selections.
package com.zenvenia.bottomtab;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvenia.bottomtab.listener.BottomTabListener;

import bottomtab.PageBottomTabLayout;

public class BottomTabBar extends PageBottomTabLayout {
    private BottomTabListener listener;
    private int dividerColor;

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTabBar init() {
        builder();
        return this;
    }

    public BottomTabBar addItem(int normalIcon, int selectedIcon, String title, int selectedColor, int normalColor) {
        addTabView(normalIcon, selectedIcon, title, selectedColor, normalColor);
        return this;
    }

    public BottomTabBar setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    /** In pixels. */
    public BottomTabBar setDividerHeight(int height) {
        setLine(dividerColor, height);
        return this;
    }

    /** Shows the tabs with the first one selected. */
    public BottomTabBar build() {
        showSelected(0);
        return this;
    }

    public void setListener(BottomTabListener listener) {
        this.listener = listener;
    }

    /** Selects the tab; the listener hears of it when the selection changes. */
    public void setSelect(int position) {
        int previous = getSelectedTab();
        if (position < 0 || position >= getTabCount() || position == previous) {
            return;
        }
        showSelected(position);
        if (listener != null) {
            listener.onTabSelected(position, previous);
        }
    }

    public int getSelected() {
        return getSelectedTab();
    }

    @Override
    protected void onTabClick(int position) {
        if (listener != null) {
            listener.onTabClicked(position);
        }
        setSelect(position);
    }
}
