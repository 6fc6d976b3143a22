// Stand-in for youth Banner 1.4 (com.youth.banner): a ViewPager of images with titles, a page indicator, auto play and click reports.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int NUM_INDICATOR = 2, NUM_INDICATOR_TITLE = 3;
    private static final int CIRCLE_INDICATOR = 1, CIRCLE_INDICATOR_TITLE = 4, CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    private static final int LEFT = 5, CENTER = 6;

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final TextView numView;
    private final LinearLayout indicator;
    private final float density;
    private int bannerStyle = CIRCLE_INDICATOR;
    private boolean showTitle;
    private int gravity = CENTER;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private ImageLoaderInterface imageLoader;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private OnBannerListener listener;
    /**
     * Unlike the library's Banner, which stops auto play while a finger is down and starts it
     * again on release, this runnable keeps turning pages during a drag.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // After the last page this animates back to the first; the library pages on
                // through an extra copy of each end page instead, so it loops forward with no jump
                // back.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        bottomBar.setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine(true);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        numView = new TextView(context);
        numView.setTextColor(0xFFFFFFFF);
        bottomBar.addView(numView);
        indicator = new LinearLayout(context);
        bottomBar.addView(indicator);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            // A transformer class that cannot be built reflectively is thrown here as
            // IllegalArgumentException, where the library only logs an error and leaves the
            // pager's transformer unset.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int type) {
        gravity = type;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the settings made so far and starts auto play. */
    public Banner start() {
        showTitle = bannerStyle == NUM_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showCircles = bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        // Each page shows its own title; the bar's unseen, empty title line keeps the bar, and so the banner, one line high.
        titleView.setVisibility(showTitle ? INVISIBLE : GONE);
        numView.setVisibility(bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE ? VISIBLE : GONE);
        indicator.setVisibility(showCircles ? VISIBLE : GONE);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL | (gravity == LEFT ? Gravity.LEFT : gravity == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT));
        indicator.removeAllViews();
        int size = (int) (6 * density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new ImagePages());
        showPage(viewPager.getCurrentItem());
        removeCallbacks(autoPlay);
        if (isAutoPlay) {
            postDelayed(autoPlay, delayTime);
        }
        return this;
    }

    private void showPage(int position) {
        numView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private class ImagePages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(position), view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            // A page is its image with its title over the bottom, so the title stands beside the tapped image.
            FrameLayout page = new FrameLayout(getContext());
            page.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A title list shorter than the images just leaves the later pages untitled; for the
            // title styles the library throws a RuntimeException when the numbers of titles and
            // images differ.
            if (showTitle && position < titles.size()) {
                TextView title = new TextView(getContext());
                title.setTextColor(0xFFFFFFFF);
                title.setSingleLine(true);
                title.setBackgroundColor(0x44000000);
                int padding = (int) (8 * density);
                title.setPadding(padding, padding / 2, padding + (indicator.getVisibility() == VISIBLE ? indicator.getChildCount() * (int) (12 * density) : 0), padding / 2);
                title.setText(titles.get(position));
                page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            container.addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
