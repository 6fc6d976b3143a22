// Stand-in for the app's unpublished bottom tab module (bottomtab): selects tabs of a PageBottomTabLayout and reports selections.
package bottomtab;

import bottomtab.listener.OnTabSelectListener;

public class BottomTabController {
    private final PageBottomTabLayout layout;
    private OnTabSelectListener listener;

    BottomTabController(PageBottomTabLayout layout) {
        this.layout = layout;
        layout.controller = this;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects the tab; the listener hears of it when the selection changes. */
    public void setSelect(int position) {
        int previous = layout.getSelectedTab();
        if (position < 0 || position >= layout.getTabCount() || position == previous) {
            return;
        }
        layout.showSelected(position);
        if (listener != null) {
            listener.onTabSelect(position, previous);
        }
    }

    public int getSelected() {
        return layout.getSelectedTab();
    }

    void onTabClick(int position) {
        if (position == layout.getSelectedTab()) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
        } else {
            setSelect(position);
        }
    }
}
