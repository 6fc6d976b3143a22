// Stand-in for the app's unpublished bottom tab module (bottomtab): a row of icon-and-title tabs under a top line; one tab is selected.
package bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageBottomTabLayout extends LinearLayout {
    private final View line;
    private final LinearLayout tabRow;
    private final List<int[]> tabLooks = new ArrayList<>();
    private int selected = -1;
    BottomTabController controller;

    public PageBottomTabLayout(Context context) {
        this(context, null);
    }

    public PageBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Builder builder() {
        tabRow.removeAllViews();
        tabLooks.clear();
        selected = -1;
        return new Builder();
    }

    public class Builder {
        public Builder addTab(int normalIcon, int selectedIcon, String title, int selectedColor, int normalColor) {
            addTabView(normalIcon, selectedIcon, title, selectedColor, normalColor);
            return this;
        }

        public Builder setLineColor(int color) {
            line.setBackgroundColor(color);
            return this;
        }

        /** In pixels. */
        public Builder setLineHeight(int height) {
            line.getLayoutParams().height = height;
            line.requestLayout();
            return this;
        }

        /** Shows the tabs with the first one selected. */
        public BottomTabController build() {
            showSelected(0);
            return new BottomTabController(PageBottomTabLayout.this);
        }
    }

    protected void addTabView(int normalIcon, int selectedIcon, String title, int selectedColor, int normalColor) {
        final int position = tabRow.getChildCount();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        tab.addView(new ImageView(getContext()));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        tab.addView(titleView);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabLooks.add(new int[]{normalIcon, selectedIcon, selectedColor, normalColor});
    }

    protected void setLine(int color, int height) {
        line.setBackgroundColor(color);
        line.getLayoutParams().height = height;
        line.requestLayout();
    }

    /** A tap on a tab; the controller reports it. */
    protected void onTabClick(int position) {
        if (controller != null) {
            controller.onTabClick(position);
        }
    }

    protected void showSelected(int position) {
        selected = position;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabRow.getChildAt(i);
            int[] look = tabLooks.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == position ? look[1] : look[0]);
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? look[2] : look[3]);
        }
    }

    protected int getSelectedTab() {
        return selected;
    }

    protected int getTabCount() {
        return tabRow.getChildCount();
    }
}
