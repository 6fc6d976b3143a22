// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, support-library era): a scrolling row of tabs that follows a ViewPager, with badges.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int TEXT_SELECT_COLOR = 0xFFFFFFFF;
    private static final int TEXT_UNSELECT_COLOR = 0xAAFFFFFF;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private float tabWidth = -1;
    private float tabPadding = 20;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // Only the view attributes reach the superclass. Unlike the library, this stub reads no
        // tab, indicator or text attributes from XML, so colours and indicator height stay at the
        // fixed values here.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(TEXT_SELECT_COLOR);
    }

    /** One tab per page, titled by the adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        tabsContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        tab.addView(msgView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        tabsContainer.addView(tab, tabParams());
    }

    private LinearLayout.LayoutParams tabParams() {
        return tabWidth > 0
                ? new LinearLayout.LayoutParams((int) (tabWidth * density), LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
            int padding = (int) (tabPadding * density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setLayoutParams(tabParams());
            ((TextView) tab.getChildAt(0)).setTextColor(i == currentTab ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Width of every tab in dp; 0 or less lets each tab wrap its title. */
    public void setTabWidth(float tabWidth) {
        this.tabWidth = tabWidth;
        updateTabStyles();
    }

    /** Left and right padding of every tab in dp. */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = tabPadding;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
    }

    public MsgView getMsgView(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (MsgView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** A small dot badge on the tab. */
    public void showDot(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            msgView.setText("");
            int size = (int) (8 * density);
            msgView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            msgView.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            msgView.setVisibility(GONE);
        }
    }

    /**
     * Left empty, unlike the library, where the indicator and the tab strip follow the finger
     * during a swipe; here both move only once onPageSelected reports the new page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
