// Stand-in for the app's unpublished bottom tab module, older form (com.zenvenia.bottomtab): reports selections and every tap.
package com.zenvenia.bottomtab.listener;

public interface BottomTabListener {
    void onTabSelected(int position, int prePosition);

    void onTabClicked(int position);
}
