// Stand-in for the app's unpublished bottom tab module (bottomtab): reports a newly selected tab and a tap on the selected one.
package bottomtab.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position, int prePosition);

    void onTabReselect(int position);
}
