/*
 * Paginates novel chapters and renders them onto the two bitmaps of a bound NovelPageView, or, in
 * page mode 4, fills that view's RecyclerView with one item per page. A single lazily created
 * renderer holds the current, previous and next chapters plus the current page. loadChapter hands
 * chapters to ChapterPaginator, while the page-turn methods, edge handlers and scroll listener
 * move currentPage across pages and chapters and ask the host view model to load neighbors ahead
 * of time. Each draw paints the background, then text lines or a purchase or catalogue overlay,
 * then a status bar with page number, battery, network, time and chapter title. The page view must
 * be set and a theme applied before bindPageView, and reset clears the view-bound state.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cn.daltelor.NovelReadViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.daltelor.binding.LayoutNovelDownBinding;
import com.cn.daltelor.binding.NovelReadVipBinding;
import com.cn.zenvenia.log.PageCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Book;
import model.Chapter;
import model.NovelPage;
import model.User;

import rx.RxEvent;

import widget.novelpage.NovelPageManager;
import widget.novelpage.NovelPageView;
import widget.novelpage.PageItemViewModel;

/**
 * 分页渲染器
 * - 绑定 {@link NovelPageView}，为该 View 分页、渲染（绘制）数据等
 */

public class NovelPageRenderer {
    /**
     * Static singleton holding the application context plus, once set, the bound view and host,
     * which reset() clears.
     */
    @SuppressLint("StaticFieldLeak")
    private static NovelPageRenderer instance;

    /* Application context */
    private Context context;
    /* The View to display text and receive touch */
    private NovelPageView pageView;
    /* Page reader settings */
    private NovelPageManager settings;

    /* Page start x point */
    private float textStartX;
    /* Background Bitmap */
    private Bitmap backgroundBitmap;
    /* Responsible to refresh battery level and time text */
    private String timeText;
    /**
     * Last known battery level. It is first read from the sticky intent (0 when that intent lacks
     * the "level" extra), then updated by onBatteryLevelChanged, and divided by the intent's
     * "scale" when the status bar is drawn.
     */
    private int batteryLevel;
    /**
     * Network label drawn in the status bar; only onNetworkChanged replaces it, and only when the
     * description differs.
     */
    private String networkState = "";
    /**
     * Sticky battery intent captured once in the constructor; drawStatusBar reads its "scale"
     * extra on every draw, while the level comes from batteryLevel.
     */
    private Intent batteryIntent;

    /* Set when the list is scrolled to its top or bottom edge, cleared once the edge is handled */
    private boolean atTopEdge;
    private boolean atBottomEdge;
    /* True while the previous or next chapter is requested or being paginated */
    private boolean prevLoadPending = true;
    /**
     * Both flags start true, so the first neighbor handed to loadChapter with flag 2 or 3 is
     * accepted; the edge and page-turn methods request a neighbor only while its flag is false.
     */
    private boolean nextLoadPending = true;

    /* Id passed to the auto-buy setting and the catalogue page */
    private Long chapterId;
    /* Pay mode, 0:default, 1:currency, 2:points */
    private int payMode;

    /* Current theme style */
    private int themeIndex;
    /* Text color of the content and the status bar */
    private int textColor;
    /* Horizontal page margin */
    private float marginWidth;
    /* Vertical page margin */
    private float marginHeight;
    /* Extra distance for statusBar, relative to the bottom of the screen */
    private float statusMarginBottom;
    /* Line's extra space, for row spacing */
    private float lineSpacing;
    /* The text width, equals "screenWidth - 2 * marginWidth" */
    private float contentWidth;
    /* The text height, equals "screenHeight - 2 * marginHeight" */
    private float contentHeight;
    /* The width of the screen */
    private int screenWidth;
    /* The height of the screen */
    private int screenHeight;
    /**
     * Number of lines that fit in contentHeight at the current textSize plus lineSpacing;
     * recomputed by updateLinesPerPage and exposed through getLinesPerPage.
     */
    private int linesPerPage;

    /**
     * Taken from the settings once at construction and shared by the text, title and status
     * paints.
     */
    private Typeface typeface;
    /* Paint object for drawing text */
    private Paint textPaint;
    /**
     * Current content font size; drawPage reapplies it to textPaint before every draw, and
     * setTextSize changes it and triggers repagination.
     */
    private float textSize;
    /**
     * Sized from the max_text_size dimension rather than from textSize, so font size changes made
     * through setTextSize leave it as it is.
     */
    private Paint titlePaint;
    /**
     * Thickness used throughout the battery icon: it insets the frame and the fill, and it sets
     * the width of the nub on the right.
     */
    private float batteryBorderWidth;
    /* Paint object for drawing statusBar */
    private Paint infoPaint;
    /* StatusBar's textSize always equals to 12dp */
    private float infoTextSize;

    /* Object of current page */
    private NovelPage currentPage;
    /* Page shown before the last page turn */
    private NovelPage lastDrawnPage;
    /* Object of current chapter */
    private Chapter currentChapter;
    /* Object of next chapter and preChapter */
    private Chapter nextChapter;
    private Chapter prevChapter;

    /**
     * Optional callback that receives the 1-based page position and the page count each time the
     * status bar is drawn.
     */
    private PageProgressListener progressListener;

    /* For anchor chapter when the font size changed */
    private long anchorBegin;
    /* Whether anchorBegin already holds the page start to keep after a font size change */
    private boolean anchorSaved;

    /**
     * View model used to load chapters, announce the current chapter and open purchase, help and
     * catalogue pages; cleared by reset.
     */
    private NovelReadViewModel host;


    /**
     * Reads the screen size, margins and spacing from resources, builds the three paints from the
     * stored settings, and captures the initial time, network label and battery level so the first
     * status bar has values. contentWidth and contentHeight subtract both margins; for example, a
     * 1080 px wide screen with 48 px margins gives 984 px of text width.
     */
    private NovelPageRenderer() {
        this.context = AppManager.getInstance().getApplication();
        this.settings = AppManager.getInstance().getNovelPageManager();
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.screenHeight = ScreenUtils.getRealScreenHeight();
        this.timeText = getTimeFormat().format(new Date());
        this.networkState = NetworkUtils.describeNetwork(NetworkUtils.getNetworkType());
        this.textColor = Color.DKGRAY;
        this.marginWidth = context.getResources().getDimension(com.cn.daltelor.R.dimen.margin_width);
        this.marginHeight = context.getResources().getDimension(com.cn.daltelor.R.dimen.margin_height);
        this.statusMarginBottom = context.getResources().getDimension(com.cn.daltelor.R.dimen.status_margin_bottom);
        this.lineSpacing = context.getResources().getDimension(com.cn.daltelor.R.dimen.line_spacing);
        this.contentWidth = screenWidth - marginWidth * 2;
        this.contentHeight = screenHeight - marginHeight * 2;
        this.typeface = settings.getTypeface();
        this.textSize = settings.getTextSize();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(textColor);
        this.textPaint.setTypeface(typeface);
        this.textPaint.setSubpixelText(true);
        this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setTextAlign(Paint.Align.LEFT);
        this.titlePaint.setTextSize(context.getResources().getDimension(com.cn.daltelor.R.dimen.max_text_size));
        this.titlePaint.setColor(textColor);
        this.titlePaint.setTypeface(typeface);
        this.titlePaint.setSubpixelText(true);
        updateLinesPerPage();
        this.batteryBorderWidth = context.getResources().getDimension(com.cn.daltelor.R.dimen.battery_border_width);
        this.infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.infoTextSize = DensityUtils.dpToPx(context, 12);
        this.infoPaint.setTextSize(infoTextSize);
        this.infoPaint.setTypeface(typeface);
        this.infoPaint.setTextAlign(Paint.Align.LEFT);
        this.infoPaint.setColor(textColor);
        // Status text and the battery icon are drawn at alpha 153 of 255, about 60% opacity.
        this.infoPaint.setAlpha(153);
        // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent;
        // it subscribes to nothing. The initial level is read from this stored intent.
        this.batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.batteryLevel = batteryIntent.getIntExtra("level", 0);
        // textStartX depends on the text paint's size, so it is computed only after that paint is
        // fully configured.
        updateTextStartX();
    }

    /**
     * Singleton instance
     */
    public static NovelPageRenderer getInstance() {
        // Double-checked creation: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from building two renderers.
        if (instance == null) {
            synchronized (NovelPageRenderer.class) {
                if (instance == null) {
                    instance = new NovelPageRenderer();
                }
            }
        }
        return instance;
    }

    /**
     * Aligns the text block to whole columns of the ideographic space U+3000 by splitting the
     * leftover width that cannot hold another full-width character between both sides. Example: a
     * contentWidth of 984 and a space 45 px wide leave 984 % 45 = 39, so text starts 19.5 px past
     * marginWidth.
     */
    private void updateTextStartX() {
        float widthOfSpace = textPaint.measureText("\u3000");
        float availableWidth = contentWidth;
        textStartX = (availableWidth % widthOfSpace / 2) + marginWidth;
    }

    private void updateLinesPerPage() {
        // Truncating division keeps only whole lines; for example, a contentHeight of 1800 with
        // textSize 48 and lineSpacing 12 fits 1800 / 60 = 30 lines.
        this.linesPerPage = (int) (contentHeight / (textSize + lineSpacing));
    }

    /**
     * Requires setPageView and a background from applyTheme, because both bitmaps are filled with
     * that background before any page is drawn. It also registers the scroll listener that drives
     * list mode and the VIP button listener; each call adds the scroll listener again.
     */
    public void bindPageView() {
        // init current page background
        Canvas canvasOfCurrentPage = new Canvas(pageView.getCurrentBitmap());
        canvasOfCurrentPage.drawBitmap(backgroundBitmap, 0, 0, null);
        // init next page background
        Canvas canvasOfNextPage = new Canvas(pageView.getNextBitmap());
        canvasOfNextPage.drawBitmap(backgroundBitmap, 0, 0, null);

        {
            pageView.recyclerView.addOnScrollListener(scrollListener);
            pageView.setOnVipBtnClickListener(vipClickListener);
        }
    }

    /**
     * 章节的分页为异步操作
     * flag: 1 当前章节, 2 上一章, 3 下一章
     */
    public void loadChapter(Chapter chapter, int flag) {
        // The flag picks the slot. Flag 1 replaces the current chapter and redraws once pagination
        // finishes; flags 2 and 3 fill the previous and next slots without drawing. Other values
        // are ignored.
        switch (flag) {
            case 1: {
                currentChapter = chapter;
                new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                    @Override
                    public void onPaginated() {
                        // Runs after pagination so that the saved reading position is matched
                        // against the new page ranges.
                        currentPage = findStartPage();

                        if (pageView != null) {
                            // In page mode 4 the list is rebuilt from the new pages before the
                            // bitmaps are drawn.
                            if (settings.getPageMode() == 4) {
                                refreshPages();
                            }
                            redrawPages();
                        }
                    }
                }).execute(currentChapter);
                break;
            }
            case 2: {
                // A neighbor is accepted only while its pending flag is true, and further calls
                // with this flag are dropped until then. Clearing the flag after pagination lets
                // the edge and page-turn methods request the following neighbor.
                if (prevLoadPending) {
                    prevChapter = chapter;
                    new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                        @Override
                        public void onPaginated() {
                            prevLoadPending = false;
                        }
                    }).execute(prevChapter);
                }
                break;
            }
            case 3: {
                if (nextLoadPending) {
                    nextChapter = chapter;
                    new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                        @Override
                        public void onPaginated() {
                            nextLoadPending = false;
                        }
                    }).execute(nextChapter);
                }
                break;
            }
        }
    }

    /**
     * Rebuilds the list from the current chapter and scrolls to the item whose page starts where
     * currentPage starts, or to item 0 if none matches. A chapter whose isOnline is 0 becomes a
     * single item without a NovelPage; otherwise each page becomes an item. Items of a chapter
     * whose paid is 1 also carry the chapter. If the chapter has no pages, the list stays empty
     * and the adapter is not notified.
     */
    public void refreshPages() {
        pageView.pageItems.clear();

        int anchorIndex = 0;
        if (this.currentChapter != null && this.currentChapter.getPages() != null && !this.currentChapter.getPages().isEmpty()) {
            if (this.currentChapter.getIsOnline() != null && this.currentChapter.getIsOnline() == 0) {
                final PageItemViewModel pageItem = new PageItemViewModel(null, this.currentChapter.getIsOnline());
                if (this.currentChapter.getPaid() == 1) {
                    pageItem.setChapter(this.currentChapter);
                }
                pageView.pageItems.add(pageItem);
            } else {
                for(int i = 0; i < this.currentChapter.getPages().size(); i ++) {
                    final NovelPage novelPage = this.currentChapter.getPages().get(i);
                    if (this.currentPage.getBegin() == novelPage.getBegin()) {
                        anchorIndex = i;
                    }

                    final PageItemViewModel pageItem = new PageItemViewModel(novelPage, this.currentChapter.getIsOnline());
                    if (this.currentChapter.getPaid() == 1) {
                        pageItem.setChapter(this.currentChapter);
                    }
                    pageView.pageItems.add(pageItem);
                }
            }
            pageView.adapter.notifyDataSetChanged();
        }
        pageView.recyclerView.scrollToPosition(anchorIndex);
    }

    /**
     * 在绑定的 {@link NovelPageView} 上渲染给定的页面对象数据.
     * 先在 Bitmap 上绘制正文内容, 然后才调用 pageView.postInvalidate()
     * @param bitmap Bitmap
     */
    public void drawPage(Bitmap bitmap) {
        // The order matters: background first, then content, then the status bar, and the view is
        // invalidated last so it shows the finished bitmap. The paints are reset from the stored
        // size and color on every call, so a theme or font change takes effect on the next draw.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getBackgroundBitmap(), 0, 0, null);

        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getTextColor());
        infoPaint.setColor(getTextColor());
        // setColor also overwrites the alpha, so the status bar alpha has to be set again after
        // it.
        infoPaint.setAlpha(153);

        // In page mode 4 the list items show the text, so only the background and the status bar
        // are painted here.
        if (settings.getPageMode() != 4) {
            // Text is drawn here only when not in scroll mode
            if (this.currentPage == null || this.currentPage.getLines() == null || this.currentPage.getLines().size() == 0) {
                return;
            }

            // Chapters whose isOnline is 0 show the catalogue hint layout instead of text.
            if (this.currentChapter.getIsOnline() != null && this.currentChapter.getIsOnline() == 0) {
                drawCatalogueHint(canvas);
            } else {
                // drawVipOverlay returns the top of the VIP layout, or 0 when there is no overlay.
                float height = drawVipOverlay(canvas);

                if (this.currentPage.getLines().size() > 0) {
                    // Each baseline is advanced before its line is drawn, so the first line sits
                    // one textSize plus lineSpacing below marginHeight. With an overlay, drawing
                    // stops above it: a marginHeight of 40, a step of 60 and an overlay top of 600
                    // draw baselines 100 through 580 (nine lines) and break at 640.
                    float y = marginHeight;
                    for (String line : this.currentPage.getLines()) {
                        y += textSize + lineSpacing;
                        if (height <= 0 || y <= height) {
                            canvas.drawText(line, textStartX, y, textPaint);
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // 底部信息栏
        drawStatusBar(canvas);

        pageView.postInvalidate();
    }

    /**
     * 底线包括: 1. 页码提示 2. 电池信息 3.当前网络类型 4. 时间 5.章节标题
     * 信息栏字体大小为12dp
     */
    @SuppressLint("WrongConstant")
    public void drawStatusBar(Canvas canvas) {
        // currentPage and currentChapter are used here without checks, so callers must have set
        // both. The listener is read into a local so the check and the call use the same object.
        // The position is the page index plus one; for example, index 4 in a 20-page chapter
        // reports 5 of 20 and draws "5/20" at the bottom left.
        final PageProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgress(this.currentPage.getIndex() + 1, this.currentChapter.getPageCount());
        }

        canvas.drawText((this.currentPage.getIndex() + 1) + "/" + this.currentChapter.getPageCount(), this.marginWidth, this.screenHeight - this.statusMarginBottom, infoPaint);

        // The scale defaults to 100 if the intent lacks it; for example, level 45 over scale 100
        // fills 45% of the inner battery width.
        float scale = (float) batteryIntent.getIntExtra("scale", 100);

        // 电池百分比
        float percent = batteryLevel / scale;
        // 电池距离边框
        float x = screenWidth - marginWidth - DensityUtils.dpToPx(context, 20) - batteryBorderWidth;
        // 电池边框,宽度为20dp,高度为10dp
        RectF rect1 = new RectF();
        RectF rect2 = new RectF();
        float w = DensityUtils.dpToPx(context, 20) - batteryBorderWidth;
        float h = DensityUtils.dpToPx(context, 10);

        // rect1 is the battery outline at the right margin, 20dp wide less one border width and
        // 10dp high, with its bottom on the status baseline. rect2 is the same box inset by
        // batteryBorderWidth on every side. x also anchors the network and time text placed to its
        // left.
        rect1.set(x, (this.screenHeight - h - this.statusMarginBottom), (x + w), (this.screenHeight - this.statusMarginBottom));
        rect2.set(x + batteryBorderWidth, (this.screenHeight - h + batteryBorderWidth - this.statusMarginBottom), x + w - batteryBorderWidth,
                (this.screenHeight - batteryBorderWidth - this.statusMarginBottom));

        // infoPaint fills rather than strokes, so filling rect1 with the inset box clipped out
        // leaves only a frame of batteryBorderWidth. save and restore keep that clip from
        // affecting later drawing.
        canvas.save(2);
        canvas.clipRect(rect2, Region.Op.DIFFERENCE);
        canvas.drawRect(rect1, infoPaint);
        canvas.restore();

        // The fill sits one more border width inside the frame on each side, which leaves a gap
        // between frame and fill, and its width is scaled by percent; for example, a 40 px inner
        // width at 0.45 gives 18 px.
        rect2.left += batteryBorderWidth;
        rect2.right -= batteryBorderWidth;

        float fillBatteryWidth = rect2.width();
        rect2.right = rect2.left + percent * fillBatteryWidth;

        rect2.top += batteryBorderWidth;
        rect2.bottom -= batteryBorderWidth;

        canvas.drawRect(rect2, infoPaint);

        // The nub to the right of the outline is one border width wide, shortened at top and
        // bottom by a quarter of half of 10dp, using integer division. For example, if 10dp is 30
        // px, margin is 15 and each end loses 15 / 4 = 3 px.
        int margin = DensityUtils.dpToPx(context, 10) / 2;
        rect2.left = rect1.right;
        rect2.top += margin / 4;
        rect2.right = rect1.right + batteryBorderWidth;
        rect2.bottom -= margin / 4;
        canvas.drawRect(rect2, infoPaint);

        // Data network
        int stringWidth = (int) infoPaint.measureText(networkState);
        // The network text ends 10dp left of the battery icon.
        canvas.drawText(networkState, x - stringWidth - DensityUtils.dpToPx(context, 10), (this.screenHeight - this.statusMarginBottom), infoPaint);
        // Current time
        int timeWidth = (int) (infoPaint.measureText(timeText) + batteryBorderWidth);
        // The time is placed left of the network text, with 10dp plus one border width between
        // them. The chapter title then goes at the top left, with its baseline statusMarginBottom
        // plus the 12dp text size below the top edge.
        canvas.drawText(timeText, x - stringWidth - timeWidth - DensityUtils.dpToPx(context, 20), (this.screenHeight - this.statusMarginBottom), infoPaint);
        // Draw chapter title
        canvas.drawText(this.currentChapter.getFullName(), this.marginWidth, this.statusMarginBottom + this.infoTextSize, infoPaint);
    }

    /**
     * Inflates the catalogue hint layout at full screen size and draws its snapshot from the top
     * left when one was produced. It also copies the download button's visible rect into the rect
     * the view returns from getLookCatalogueRect.
     */
    private void drawCatalogueHint(Canvas canvas) {
        LayoutNovelDownBinding layoutNovelDownBinding = DataBindingUtil.inflate(LayoutInflater.from(context), com.cn.daltelor.R.layout.layout_novel_down, null, false);

        layoutNovelDownBinding.statusText.setTextColor(0xff999999);

        Bitmap bitmap = viewToBitmap(layoutNovelDownBinding.getRoot());
        layoutNovelDownBinding.downButton.getGlobalVisibleRect(pageView.getLookCatalogueRect());

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * @return 返回VipLayout的Y轴坐标，避免和vip层的位置错乱； 返回0是不绘制VipLayout
     */
    private float drawVipOverlay(Canvas canvas) {
        // Builds the purchase overlay for a chapter whose paid value is not 0. Text colors follow
        // the theme, balances and the free-reading option follow the logged-in user, the
        // highlighted payment option follows payMode and score support, and the switch follows the
        // auto-buy setting for chapterId. The snapshot is drawn full screen, the button rects are
        // copied into the view, and the VIP layout's Y is returned so drawPage stops text above
        // it.
        float y = 0;
        if (this.currentChapter != null && this.currentChapter.getPaid() != 0) {
            NovelReadVipBinding novelReadVipBinding = DataBindingUtil.inflate(LayoutInflater.from(context), com.cn.daltelor.R.layout.novel_read_vip, null, false);

            if (settings.getTheme() == 5) {
                novelReadVipBinding.mVipTitle.setTextColor(0xff999999);
                novelReadVipBinding.mVipTip.setTextColor(Color.WHITE);
                novelReadVipBinding.mAutoBuyTip.setTextColor(0xff999999);
            }
            else {
                novelReadVipBinding.mVipTitle.setTextColor(0xff666666);
                novelReadVipBinding.mVipTip.setTextColor(0xff333333);
                novelReadVipBinding.mAutoBuyTip.setTextColor(0xff666666);
            }

            User user = AppManager.getInstance().getUser();
            // Balances are shown only for a user whose register type is not 50; otherwise the buy
            // tip is shown and both balances are blank. pointBalance fills the currency balance
            // and scoreBalance fills the point balance.
            if (user != null && user.getRegisterType() != 50) {
                novelReadVipBinding.mBuyTip.setVisibility(View.GONE);

                novelReadVipBinding.balanceOfCurrency.setText(
                        context.getString(com.cn.daltelor.R.string.available_price,
                                user.getPointBalance() + ""));
                novelReadVipBinding.balanceOfPoint.setText(
                        context.getString(com.cn.daltelor.R.string.balance_of_point,
                                user.getScoreBalance() + ""));
            } else {
                novelReadVipBinding.mBuyTip.setVisibility(View.VISIBLE);

                novelReadVipBinding.balanceOfCurrency.setText("");
                novelReadVipBinding.balanceOfPoint.setText("");
            }

            if (settings.getTheme() == 5) {
                novelReadVipBinding.currency.setTextColor(0xfffafafa);
                novelReadVipBinding.balanceOfCurrency.setTextColor(0xfffafafa);
                novelReadVipBinding.point.setTextColor(0xfffafafa);
                novelReadVipBinding.balanceOfPoint.setTextColor(0xfffafafa);
                novelReadVipBinding.unsupportOfPoint.setTextColor(0xfffafafa);
            }
            else {
                novelReadVipBinding.currency.setTextColor(this.context.getResources().getColor(com.cn.daltelor.R.color.color_text_big_dark_33));
                novelReadVipBinding.balanceOfCurrency.setTextColor(this.context.getResources().getColor(com.cn.daltelor.R.color.color_text_dark_66));
                novelReadVipBinding.point.setTextColor(this.context.getResources().getColor(com.cn.daltelor.R.color.color_text_big_dark_33));
                novelReadVipBinding.balanceOfPoint.setTextColor(this.context.getResources().getColor(com.cn.daltelor.R.color.color_text_dark_66));
                novelReadVipBinding.unsupportOfPoint.setTextColor(this.context.getResources().getColor(com.cn.daltelor.R.color.color_text_dark_66));
            }

            // 是否可免费阅读
            if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getRegisterType() != 50) {
                // The free-reading option is hidden only when a user whose register type is not 50
                // has a currency total at least equal to the chapter's point price; for example, a
                // total of 100 against a price of 30 hides it.
                if (this.currentChapter != null) {
                    if (AppManager.getInstance().getUser().getCurrencyTotal() >= this.currentChapter.getPoint()) {
                        novelReadVipBinding.freeLayout.setVisibility(View.GONE);
                    } else {
                        novelReadVipBinding.freeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    novelReadVipBinding.freeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                novelReadVipBinding.freeLayout.setVisibility(View.VISIBLE);
            }

            // A chapter with supportScorePay 0 shows the gray point icon and the unsupported label
            // in place of the point price and balance.
            if (this.currentChapter.getSupportScorePay() == 0) {
                novelReadVipBinding.imagePoint.setImageResource(com.cn.daltelor.R.drawable.image_point_gray);
                novelReadVipBinding.unsupportOfPoint.setVisibility(View.VISIBLE);
                novelReadVipBinding.point.setVisibility(View.GONE);
                novelReadVipBinding.balanceOfPoint.setVisibility(View.GONE);
            } else {
                novelReadVipBinding.imagePoint.setImageResource(com.cn.daltelor.R.drawable.image_point);
                novelReadVipBinding.unsupportOfPoint.setVisibility(View.GONE);
                novelReadVipBinding.point.setVisibility(View.VISIBLE);
                novelReadVipBinding.balanceOfPoint.setVisibility(View.VISIBLE);
            }

            // Highlights the option that matches payMode. A stored choice of points on a chapter
            // without score support falls back to currency and resets payMode to 0. With no choice
            // made, points are highlighted unless the chapter lacks score support or a user whose
            // register type is not 50 has fewer points than the price.
            if (payMode == 1) {
                novelReadVipBinding.currencyLayout.setBackgroundResource(com.cn.daltelor.R.drawable.select_rectangle_blue);
                novelReadVipBinding.pointLayout.setBackgroundResource(com.cn.daltelor.R.drawable.shape_vip_bg_normal);
            } else if (payMode == 2) {
                if (this.currentChapter.getSupportScorePay() == 1) {
                    novelReadVipBinding.currencyLayout.setBackgroundResource(com.cn.daltelor.R.drawable.shape_vip_bg_normal);
                    novelReadVipBinding.pointLayout.setBackgroundResource(com.cn.daltelor.R.drawable.select_rectangle_blue);
                } else {
                    novelReadVipBinding.currencyLayout.setBackgroundResource(com.cn.daltelor.R.drawable.select_rectangle_blue);
                    novelReadVipBinding.pointLayout.setBackgroundResource(com.cn.daltelor.R.drawable.shape_vip_bg_normal);
                    payMode = 0;  // 表示不支持积分
                }
            } else {
                if (this.currentChapter.getSupportScorePay() == 0) {
                    novelReadVipBinding.currencyLayout.setBackgroundResource(com.cn.daltelor.R.drawable.select_rectangle_blue);
                    novelReadVipBinding.pointLayout.setBackgroundResource(com.cn.daltelor.R.drawable.shape_vip_bg_normal);
                } else {
                    // 积分不足时默认货币支付
                    if (user!=null &&user.getRegisterType() != 50 &&
                            user.getScoreBalance() < this.currentChapter.getPoint()) {
                        novelReadVipBinding.currencyLayout.setBackgroundResource(com.cn.daltelor.R.drawable.select_rectangle_blue);
                        novelReadVipBinding.pointLayout.setBackgroundResource(com.cn.daltelor.R.drawable.shape_vip_bg_normal);
                    } else {
                        novelReadVipBinding.currencyLayout.setBackgroundResource(com.cn.daltelor.R.drawable.shape_vip_bg_normal);
                        novelReadVipBinding.pointLayout.setBackgroundResource(com.cn.daltelor.R.drawable.select_rectangle_blue);
                    }
                }
            }

            // Both options show the same number, the chapter's point price, followed by the
            // currency or point unit string.
            String currency = this.currentChapter.getPoint() + this.context.getString(com.cn.daltelor.R.string.currency);
            novelReadVipBinding.currency.setText(currency);

            String point = this.currentChapter.getPoint() + this.context.getString(com.cn.daltelor.R.string.point);
            novelReadVipBinding.point.setText(point);

            if (this.settings.isAutoBuy(this.chapterId)) {
                novelReadVipBinding.smoothSwitch.setChecked(true);
            } else {
                novelReadVipBinding.smoothSwitch.setChecked(false);
            }

            // The snapshot is taken after all text, visibility and background changes, so both the
            // image and the copied rects reflect them.
            Bitmap bitmap = viewToBitmap(novelReadVipBinding.getRoot());

            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }

            novelReadVipBinding.mBuyBtn.getGlobalVisibleRect(pageView.getBuyRect());
            novelReadVipBinding.smoothSwitch.getGlobalVisibleRect(pageView.getAutoBuyRect());
            novelReadVipBinding.mBtnGetPoint.getGlobalVisibleRect(pageView.getGetPointRect());
            novelReadVipBinding.currencyLayout.getGlobalVisibleRect(pageView.getCurrencyRect());
            novelReadVipBinding.pointLayout.getGlobalVisibleRect(pageView.getPointRect());
            novelReadVipBinding.freeLayout.getGlobalVisibleRect(pageView.getFreeLayoutRect());

            // When the title reports a top of 0, the six button rects are shifted down by the VIP
            // layout's Y, the same value returned to drawPage, so they share the drawn overlay's
            // offset.
            Rect rect = new Rect();
            novelReadVipBinding.mVipTitle.getGlobalVisibleRect(rect);
            float y0 = novelReadVipBinding.vipLayout.getY();

            y = y0;
            if (rect.top == 0) {
                pageView.getBuyRect().top = (int) (pageView.getBuyRect().top + y0);
                pageView.getBuyRect().bottom = (int) (pageView.getBuyRect().bottom + y0);
                pageView.getAutoBuyRect().top = (int) (pageView.getAutoBuyRect().top + y0);
                pageView.getAutoBuyRect().bottom = (int) (pageView.getAutoBuyRect().bottom + y0);
                pageView.getGetPointRect().top = (int) (pageView.getGetPointRect().top + y0);
                pageView.getGetPointRect().bottom = (int) (pageView.getGetPointRect().bottom + y0);
                pageView.getCurrencyRect().top = (int) (pageView.getCurrencyRect().top + y0);
                pageView.getCurrencyRect().bottom = (int) (pageView.getCurrencyRect().bottom + y0);
                pageView.getPointRect().top = (int) (pageView.getPointRect().top + y0);
                pageView.getPointRect().bottom = (int) (pageView.getPointRect().bottom + y0);
                pageView.getFreeLayoutRect().top = (int) (pageView.getFreeLayoutRect().top + y0);
                pageView.getFreeLayoutRect().bottom = (int) (pageView.getFreeLayoutRect().bottom + y0);
            }
        }

        return y;
    }

    /**
     * Measures and lays out the view at exactly the screen size from the origin, then builds and
     * returns its drawing cache. The result can be null, which the callers in this class check
     * before drawing.
     */
    public Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screenWidth, screenHeight);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 当 pageView 到达当前页的顶部触发
     * Previous chapter.
     */
    public void onTopEdge() {
        // Runs when the list comes to rest at its top with atTopEdge set, and on every upward
        // scroll. It first preloads the previous chapter when none is pending, the list lacks it
        // and the previous slot holds another chapter, and then redraws. Only when atTopEdge is
        // set and the previous chapter is paginated does it switch to that chapter and prepend its
        // pages. Every path taken with atTopEdge set clears it, so the next rest at the top can
        // try again.
        if (currentChapter == null || currentPage == null) {
            return;
        }

        // 当前页为第一章
        if (currentChapter.getLastChapterNo() == null || currentChapter.getLastChapterNo() == 0) {
            // On the first chapter, reaching the top shows the first-page message once per
            // arrival.
            if (atTopEdge) {
                atTopEdge = false;
                Toast.makeText(context, context.getString(com.cn.daltelor.R.string.text_is_first_page), Toast.LENGTH_SHORT).show();
            }
        }
        // 当前页不是第一章
        else {
            // 提前预加载前一个章节
            if (!prevLoadPending) {
                if (!pageView.hasChapter(currentChapter.getLastChapterNo())
                        && (prevChapter == null || prevChapter.getChapterNo() != currentChapter.getLastChapterNo())) {
                    prevLoadPending = true;
                    host.loadChapter(currentChapter.getLastChapterNo(), 2);
                }
            }
        }

        // Any move clears the saved font-size anchor, so a later setTextSize anchors to the page
        // now shown; lastDrawnPage lets restoreLastPage come back here.
        anchorSaved = false;
        lastDrawnPage = currentPage;
        if (pageView != null) {
            drawPage(pageView.getCurrentBitmap());
        }

        // 滚动到顶部时把上一章插入列表
        if (atTopEdge) {
            // The previous slot must hold exactly the chapter named by lastChapterNo, the list
            // must not already contain it, and it must have pages; otherwise nothing is inserted.
            if (currentChapter.getLastChapterNo() != null && prevChapter != null && prevChapter.getChapterNo() == currentChapter.getLastChapterNo()) {
                if (!pageView.hasChapter(currentChapter.getLastChapterNo())) {
                    if (prevChapter.getPages() != null && !prevChapter.getPages().isEmpty()) {
                        atTopEdge = false;
                        // The chapters shift by one slot: the old current chapter becomes next,
                        // and the host is told the new current chapter.
                        nextChapter = currentChapter;
                        currentChapter = prevChapter;
                        host.shareChapter(currentChapter);

                        {
                            final List<PageItemViewModel> datas = new ArrayList<>();
                            if (currentChapter.getIsOnline() != null && currentChapter.getIsOnline() == 0) {
                                final PageItemViewModel pageItem = new PageItemViewModel(null, currentChapter.getIsOnline());
                                if (currentChapter.getPaid() == 1) {
                                    pageItem.setChapter(currentChapter);
                                }
                                datas.add(pageItem);
                            } else {
                                for (final NovelPage novelPage : currentChapter.getPages()) {
                                    final PageItemViewModel pageItem = new PageItemViewModel(novelPage, currentChapter.getIsOnline());
                                    if (currentChapter.getPaid() == 1) {
                                        pageItem.setChapter(currentChapter);
                                    }
                                    datas.add(pageItem);
                                }
                            }

                            pageView.chapters.add(currentChapter);
                            // The pages go in front of the existing items, so positions shift:
                            // with a 5-page previous chapter, the item that was at 0 is now at 5,
                            // and only the inserted range is notified.
                            pageView.pageItems.addAll(0, datas);

                            pageView.adapter.notifyItemRangeInserted(0, datas.size());
                        }
                    } else {
                        atTopEdge = false;
                    }
                } else {
                    atTopEdge = false;
                }
            } else {
                atTopEdge = false;
            }
        }

        if (pageView != null) {
            // Drawn after any insertion, so the next bitmap reflects the chapter state just set.
            drawPage(pageView.getNextBitmap());
        }
    }

    /**
     * 当 pageView 到达当前页的底部触发
     * 当前页是最后一章，不需要加载下一章
     * Next page of PageReader to the bottom,
     */
    public void onBottomEdge() {
        // Counterpart of onTopEdge for the bottom of the list. It preloads the next chapter under
        // the same conditions and, only when atBottomEdge is set and the next chapter is
        // paginated, switches to it and appends its pages.
        if (currentChapter == null || currentPage == null) {
            return;
        }

        // 当前页为最后一章
        if (currentChapter.getNextChapterNo() == null || currentChapter.getNextChapterNo() == 0) {
            // On the last chapter, coming to rest at the bottom while on its final page asks the
            // host to open the next extension instead of loading a chapter.
            if (atBottomEdge) {
                atBottomEdge = false;

                if (currentPage.getIndex() >= (currentChapter.getPages().size()-1)) {
                    host.openNextExtension();
                }
            }
        }
        // 当前页不是最后一章
        else {
            // 提前预加载下一章
            if (!nextLoadPending) {
                if (!pageView.hasChapter(currentChapter.getNextChapterNo())
                        && (nextChapter == null || nextChapter.getChapterNo() != currentChapter.getNextChapterNo())) {
                    nextLoadPending = true;
                    host.loadChapter(currentChapter.getNextChapterNo(), 3);
                }
            }
        }

        anchorSaved = false;
        lastDrawnPage = currentPage;
        if (pageView != null) {
            drawPage(pageView.getCurrentBitmap());
        }

        if (atBottomEdge) {
            if (currentChapter.getNextChapterNo() != null && nextChapter != null && nextChapter.getChapterNo() == currentChapter.getNextChapterNo()) {
                if (!pageView.hasChapter(currentChapter.getNextChapterNo())) {
                    if (nextChapter.getPages() != null && !nextChapter.getPages().isEmpty()) {
                        atBottomEdge = false;
                        prevChapter = currentChapter;
                        currentChapter = nextChapter;
                        host.shareChapter(currentChapter);

                        {
                            final List<PageItemViewModel> datas = new ArrayList<>();
                            if (currentChapter.getIsOnline() != null && currentChapter.getIsOnline() == 0) {
                                final PageItemViewModel pageItem = new PageItemViewModel(null, currentChapter.getIsOnline());
                                if (this.currentChapter.getPaid() == 1) {
                                    pageItem.setChapter(this.currentChapter);
                                }
                                datas.add(pageItem);
                            } else {
                                for (final NovelPage novelPage : currentChapter.getPages()) {
                                    final PageItemViewModel pageItem = new PageItemViewModel(novelPage, currentChapter.getIsOnline());
                                    if (this.currentChapter.getPaid() == 1) {
                                        pageItem.setChapter(this.currentChapter);
                                    }
                                    datas.add(pageItem);
                                }
                            }

                            // The old item count is the first position of the appended range; for
                            // example, 12 existing items and an 8-page chapter notify positions 12
                            // to 19.
                            final int count = pageView.pageItems.size();
                            pageView.chapters.add(currentChapter);
                            pageView.pageItems.addAll(datas);

                            pageView.adapter.notifyItemRangeInserted(count, datas.size());
                        }
                    } else {
                        atBottomEdge = false;
                    }
                } else {
                    atBottomEdge = false;
                }
            } else {
                atBottomEdge = false;
            }
        }

        if (pageView != null) {
            drawPage(pageView.getNextBitmap());
        }
    }

    /**
     * If previous page exists, pre-render it on the nextBitmap, and return true,
     * or return false if not able to pre-render prevPage.
     * e.g. If the chapter is first and the page is index=0, the page can not be rendered
     */
    public boolean prevPage() {
        // Turns back one page, crossing to the previous chapter's last page when the current page
        // is its chapter's first. The current bitmap is drawn with the page being left before
        // currentPage changes, and the next bitmap with the new page. Returns false on the first
        // page of the first chapter, or when the previous chapter is not paginated yet. The
        // previous chapter is requested ahead of time when none is pending and the slot holds
        // another chapter.
        if (currentChapter == null || currentPage == null) {
            return false;
        }

        // 当前页为第一章
        if (currentChapter.getLastChapterNo() == null || currentChapter.getLastChapterNo() == 0) {
            // Only index 0 or below stops the turn; later pages of the first chapter still go
            // back.
            if (currentPage.getIndex() <= 0) {
                Toast.makeText(context, context.getString(com.cn.daltelor.R.string.text_is_first_page), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // 当前页不是第一章
        else {
            // 提前预加载上一章
            if (!prevLoadPending) {
                if (prevChapter == null || prevChapter.getChapterNo() != currentChapter.getLastChapterNo()) {
                    prevLoadPending = true;
                    host.loadChapter(currentChapter.getLastChapterNo(), 2);
                }
            }
        }

        anchorSaved = false;
        lastDrawnPage = currentPage;
        if (pageView != null) {
            drawPage(pageView.getCurrentBitmap());
        }

        // Example: from index 0 with a paginated 12-page previous chapter, that chapter becomes
        // current and the index becomes 11.
        int index = currentPage.getIndex() - 1;
        if (index < 0) {
            if (prevChapter != null && prevChapter.getChapterNo() == currentChapter.getLastChapterNo()) {
                if (prevChapter.getPages() != null && !prevChapter.getPages().isEmpty()){
                    nextChapter = currentChapter;
                    currentChapter = prevChapter;
                    host.shareChapter(currentChapter);

                    index = currentChapter.getPages().size() - 1;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // Load newPage if this page is loaded successfully, or do not scroll
        if (currentChapter.getPages() != null && !currentChapter.getPages().isEmpty()) {
            if (index < currentChapter.getPages().size()) {
                NovelPage newPage = currentChapter.getPages().get(index);
                currentPage = newPage;
            }
        }

        if (pageView != null) {
            drawPage(pageView.getNextBitmap());
        }

        return true;
    }

    /**
     * If next page exists, pre-render it on the nextBitmap, and return true,
     * or return false if not able to pre-render nextPage.
     * e.g. If the chapter is the last and the page is the last, the page can not be rendered
     */
    public boolean nextPage() {
        // Counterpart of prevPage going forward: after the last page it crosses to index 0 of the
        // next chapter, and it returns false when that chapter is not paginated yet. On the last
        // page of the last chapter it asks the host to open its previous extension and returns
        // false.
        if (currentChapter == null || currentPage == null) {
            return false;
        }

        // 当前页为最后一章
        if (currentChapter.getNextChapterNo() == null || currentChapter.getNextChapterNo() == 0) {
            if (currentChapter.getPages() != null && currentPage.getIndex() >= (currentChapter.getPages().size()-1)) {
                host.openPrevExtension();
                return false;
            }
        }
        // 当前页不是最后一章
        else {
            // 提前预加载下一章
            if (!nextLoadPending) {
                if (nextChapter == null || nextChapter.getChapterNo() != currentChapter.getNextChapterNo()) {
                    nextLoadPending = true;
                    host.loadChapter(currentChapter.getNextChapterNo(), 3);
                }
            }
        }

        anchorSaved = false;
        lastDrawnPage = currentPage;
        if (pageView != null) {
            drawPage(pageView.getCurrentBitmap());
        }

        // Example: index 19 of a 20-page chapter gives 20, which is past the last index of 19, so
        // a paginated next chapter becomes current at index 0.
        int index = currentPage.getIndex() + 1;
        if (currentChapter.getPages() != null && index > (currentChapter.getPages().size()-1)) {
            if (nextChapter != null && nextChapter.getChapterNo() == currentChapter.getNextChapterNo()) {
                if (nextChapter.getPages() != null && !nextChapter.getPages().isEmpty()){
                    prevChapter = currentChapter;
                    currentChapter = nextChapter;
                    host.shareChapter(currentChapter);

                    index = 0;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // Load newPage if this page is loaded successfully, or do not scroll
        if (currentChapter.getPages() != null && !currentChapter.getPages().isEmpty()) {
            if (index < currentChapter.getPages().size()) {
                NovelPage newPage = currentChapter.getPages().get(index);
                currentPage = newPage;
            }
        }

        if (pageView != null) {
            drawPage(pageView.getNextBitmap());
        }

        return true;
    }

    /**
     * Chooses the page to open on. The book's last read index is used only when the cached book's
     * last read chapter is this chapter; otherwise the position is 0. The first page whose
     * begin-to-end range contains the position wins, and a position inside no page falls back to
     * the first page. Example: pages 0–499 and 500–999 with position 730 give the second page.
     * Returns null when the chapter has no pages.
     */
    public NovelPage findStartPage() {
        if (currentChapter == null || currentChapter.getPages() == null || currentChapter.getPages().isEmpty()) {
            return null;
        }

        NovelPage lastReadPage = null;

        // 找到上次阅读的位置
        long lastReadPosition = 0;
        Book book = db.cache.BookCache.getInstance().getBook(currentChapter.getBookId());
        if (book == null || !currentChapter.getId().equals(book.getLastReadChapterId())) {
            lastReadPosition = 0;
        } else {
            lastReadPosition = book.getLastReadIndex();
        }

        // 重新计算阅读页面
        int index = 0;
        for (int i = 0; i < currentChapter.getPages().size(); i ++) {
            if (lastReadPosition >= currentChapter.getPages().get(i).getBegin() && lastReadPosition <= currentChapter.getPages().get(i).getEnd()) {
                index = i;
                break;
            }
        }

        lastReadPage = currentChapter.getPages().get(index);

        return lastReadPage;
    }

    /**
     * Puts back the page held before the last page turn or edge call; lastDrawnPage is not
     * cleared, so repeated calls give the same page.
     */
    public void restoreLastPage() {
        currentPage = lastDrawnPage;
    }

    /**
     * Switch to the previous chapter, or load it if it is not ready.
     */
    public void goPrevChapter() {
        // Switches at once when the previous slot already holds the chapter named by
        // lastChapterNo. Otherwise it asks the host to load that chapter with flag 1, the flag
        // loadChapter treats as a new current chapter. In page mode 4 the list is replaced by that
        // chapter's pages alone and scrolled to the top; otherwise its first page is drawn.
        if (currentChapter != null) {
            // 如果是第一章节直接返回
            if (currentChapter.getLastChapterNo() == null || currentChapter.getLastChapterNo() == 0) {
                Toast.makeText(context, context.getString(com.cn.daltelor.R.string.text_is_first_chapter), Toast.LENGTH_SHORT).show();
            }
            else {
                if (prevChapter != null && prevChapter.getChapterNo() == currentChapter.getLastChapterNo()) {
                    nextChapter = currentChapter;
                    currentChapter = prevChapter;
                    host.shareChapter(currentChapter);

                    if (settings.getPageMode() == 4) {
                        pageView.pageItems.clear();

                        if (this.currentChapter.getIsOnline() != null && this.currentChapter.getIsOnline() == 0) {
                            final PageItemViewModel pageItem = new PageItemViewModel(null, this.currentChapter.getIsOnline());
                            if (this.currentChapter.getPaid() == 1) {
                                pageItem.setChapter(this.currentChapter);
                            }

                            pageView.pageItems.add(pageItem);
                        } else {
                            for (final NovelPage novelPage : this.currentChapter.getPages()) {
                                final PageItemViewModel pageItem = new PageItemViewModel(novelPage, this.currentChapter.getIsOnline());
                                if (this.currentChapter.getPaid() == 1) {
                                    pageItem.setChapter(this.currentChapter);
                                }

                                pageView.pageItems.add(pageItem);
                            }
                        }

                        pageView.adapter.notifyDataSetChanged();
                        pageView.recyclerView.scrollToPosition(0);
                    } else {
                        if (currentChapter.getPages() != null && !currentChapter.getPages().isEmpty()) {
                            currentPage = currentChapter.getPages().get(0);
                        }

                        redrawPages();
                    }
                }
                // 加载上一章
                else {
                    host.loadChapter(currentChapter.getLastChapterNo(), 1);
                }
            }
        }
    }

    /**
     * Switch to the next chapter, or load it if it is not ready.
     */
    public void goNextChapter() {
        // Same as goPrevChapter toward the next chapter: switches at once when the next slot is
        // ready, otherwise requests it with flag 1. The old current chapter becomes the previous
        // one.
        if (currentChapter != null) {
            // 如果是最终章节直接返回
            if (currentChapter.getNextChapterNo() == null || currentChapter.getNextChapterNo() == 0) {
                Toast.makeText(context, context.getString(com.cn.daltelor.R.string.text_is_last_chapter), Toast.LENGTH_SHORT).show();
            }
            else {
                if (nextChapter != null && nextChapter.getChapterNo() == currentChapter.getNextChapterNo()) {
                    prevChapter = currentChapter;
                    currentChapter = nextChapter;
                    host.shareChapter(currentChapter);

                    if (settings.getPageMode() == 4) {
                        pageView.pageItems.clear();

                        if (this.currentChapter.getIsOnline() != null && this.currentChapter.getIsOnline() == 0) {
                            final PageItemViewModel pageItem = new PageItemViewModel(null, this.currentChapter.getIsOnline());
                            if (this.currentChapter.getPaid() == 1) {
                                pageItem.setChapter(this.currentChapter);
                            }

                            pageView.pageItems.add(pageItem);
                        } else {
                            for (final NovelPage novelPage : this.currentChapter.getPages()) {
                                final PageItemViewModel pageItem = new PageItemViewModel(novelPage, this.currentChapter.getIsOnline());
                                if (this.currentChapter.getPaid() == 1) {
                                    pageItem.setChapter(this.currentChapter);
                                }

                                pageView.pageItems.add(pageItem);
                            }
                        }

                        pageView.adapter.notifyDataSetChanged();
                        pageView.recyclerView.scrollToPosition(0);
                    } else {
                        if (currentChapter.getPages() != null && !currentChapter.getPages().isEmpty()) {
                            currentPage = currentChapter.getPages().get(0);
                        }

                        redrawPages();
                    }
                }
                // 加载下一章
                else {
                    host.loadChapter(currentChapter.getNextChapterNo(), 1);
                }
            }
        }
    }

    /**
     * Redraw the screen.
     */
    public void redrawPages() {
        // Both bitmaps end up showing the current page. Nothing is drawn until a page exists, and
        // pageView must be bound.
        if (currentPage != null) {
            drawPage(pageView.getCurrentBitmap());
            drawPage(pageView.getNextBitmap());
        }
    }

    public void onBatteryLevelChanged(int level) {
        // Skips redraws while a page animation runs or when nothing is shown. The new level is not
        // stored in that case either, so it only applies at the next call that brings a different
        // value.
        if (currentPage == null || pageView == null || pageView.isAnimating()) {
            return;
        }

        if (batteryLevel != level) {
            batteryLevel = level;
            redrawPages();
        }
    }

    public void onTimeTick() {
        if (currentPage == null || pageView == null || pageView.isAnimating()) {
            return;
        }

        // The time is formatted to hours and minutes, so ticks within the same minute compare
        // equal and cause no redraw.
        String timeTip = getTimeFormat().format(new Date());
        if (!timeText.equals(timeTip)) {
            timeText = timeTip;
            redrawPages();
        }
    }

    public void onNetworkChanged() {
        // An unknown network type leaves the label unchanged.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == null) {
            return;
        }

        String networkTip = NetworkUtils.describeNetwork(networkType);
        if (!networkState.equals(networkTip)) {
            networkState = networkTip;
            redrawPages();
        }
    }

    /**
     * Changes the font size and repaginates the current, next and previous chapters in the
     * background. The neighbors get empty callbacks because they are only shown after a later
     * move.
     */
    public void setTextSize(float fontSize) {
        textSize = fontSize;
        textPaint.setTextSize(textSize);
        updateLinesPerPage();
        updateTextStartX();

        // In page mode 4 the list is rebuilt and scrolled to the new page that contains the old
        // current page's start. When several ranges contain it, the last one wins, because the
        // loop does not break.
        if (settings.getPageMode() == 4) {
            new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                @Override
                public void onPaginated() {
                    pageView.pageItems.clear();

                    int anchorIndex = 0;
                    if (currentChapter.getIsOnline() != null && currentChapter.getIsOnline() == 0) {
                        final PageItemViewModel pageItem = new PageItemViewModel(null, currentChapter.getIsOnline());
                        if (currentChapter.getPaid() == 1) {
                            pageItem.setChapter(currentChapter);
                        }
                        pageView.pageItems.add(pageItem);
                    } else {
                        for(int i = 0; i < currentChapter.getPages().size(); i ++) {
                            final NovelPage novelPage = currentChapter.getPages().get(i);
                            if (currentPage.getBegin() >= novelPage.getBegin() && currentPage.getBegin() <= novelPage.getEnd()) {
                                anchorIndex = i;
                            }

                            final PageItemViewModel pageItem = new PageItemViewModel(novelPage, currentChapter.getIsOnline());
                            if (currentChapter.getPaid() == 1) {
                                pageItem.setChapter(currentChapter);
                            }
                            pageView.pageItems.add(pageItem);
                        }
                    }

                    pageView.adapter.notifyDataSetChanged();
                    pageView.recyclerView.scrollToPosition(anchorIndex);
                }
            }).execute(currentChapter);

            if (nextChapter != null) {
                new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                    @Override
                    public void onPaginated() {
                    }
                }).execute(nextChapter);
            }
            if (prevChapter != null) {
                new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                    @Override
                    public void onPaginated() {
                    }
                }).execute(prevChapter);
            }
        } else {
            // The anchor is saved only once until a page turn or edge call clears anchorSaved.
            // Several size changes in a row therefore keep aiming at the text shown before the
            // first change, instead of drifting to each new page's start; a page starting at 1200
            // stays anchored to 1200 through any number of changes.
            if (!anchorSaved) {
                anchorSaved = true;
                anchorBegin = currentPage.getBegin();
            }

            if (currentChapter != null) {
                new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                    @Override
                    public void onPaginated() {
                        // Picks the new page whose range contains the anchor; the last match wins.
                        for (NovelPage novelPage : currentChapter.getPages()) {
                            if (anchorBegin >= novelPage.getBegin() && anchorBegin <= novelPage.getEnd()) {
                                currentPage = novelPage;
                            }
                        }

                        redrawPages();
                    }
                }).execute(currentChapter);
            }
            if (nextChapter != null) {
                new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                    @Override
                    public void onPaginated() {
                    }
                }).execute(nextChapter);
            }
            if (prevChapter != null) {
                new ChapterPaginator(new ChapterPaginator.PaginationListener() {
                    @Override
                    public void onPaginated() {
                    }
                }).execute(prevChapter);
            }
        }
    }

    /**
     * jumpTo is 1-based: 3 selects the page at index 2, and a value outside 1 to the page count
     * makes the list lookup throw. In page mode 4 the list is scrolled to the item with the same
     * chapter number and page index, or to 0 if none matches; otherwise both bitmaps are redrawn.
     */
    public void jumpToPage(int jumpTo) {
        if (currentChapter == null || currentChapter.getPages() == null || currentChapter.getPages().isEmpty()) {
            return;
        }

        currentPage = currentChapter.getPages().get(jumpTo-1);

        if (settings.getPageMode() == 4) {
            int anchorIndex = 0;
            if (!pageView.pageItems.isEmpty()) {
                for (int i = 0; i < pageView.pageItems.size(); i++) {
                    final NovelPage novelPage = pageView.pageItems.get(i).novelPage;
                    if (novelPage != null && novelPage.getChapterNo() == currentPage.getChapterNo()
                            && novelPage.getIndex() == currentPage.getIndex()) {
                        anchorIndex = i;
                        break;
                    }
                }
            }
            pageView.recyclerView.scrollToPosition(anchorIndex);
        } else {
            redrawPages();
        }
    }

    /**
     * Switch to the given theme
     */
    public void setTheme(int index) {
        // Applies the background and text color, then redraws both bitmaps so the change shows at
        // once.
        themeIndex = index;
        applyTheme(index);
        redrawPages();
    }

   /**
     * Init PageView background theme
     * 支持6款主题
     * @param index Theme Style Index
     */
    public void applyTheme(int index) {
        // Set text color
        int textColorInt = Color.DKGRAY;
        // Set background color of NovelPageView
        int bgColorInt;
        // Set page background
        Bitmap background = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        // Builds a screen-size RGB_565 background. Theme 0 discards it and the old background,
        // then decodes the default page drawable sampled to the screen size; themes 1 to 5 fill it
        // with a solid color. Each of these six themes also passes its color to the bound view,
        // and only theme 5 switches the text to 0xff999999. An unknown index leaves the bitmap
        // blank and sets the text color to 0. Nothing is redrawn here; drawPage picks up the new
        // bitmap and color on its next call.
        Canvas canvas = new Canvas(background);

        {
            switch (index) {
                case 0: {
                    background.recycle();
                    if (getBackgroundBitmap() != null) {
                        getBackgroundBitmap().recycle();
                    }

                    // Default background
                    background = ImageDecoder.decodeSampledResource(context.getResources(), com.cn.daltelor.R.drawable.page_bg_default, screenWidth, screenHeight);

                    bgColorInt = 0xffcbbb9a;
                    setBgColor(bgColorInt);
                    break;
                }
                case 1: {
                    bgColorInt = 0xffffffff;
                    canvas.drawColor(bgColorInt);
                    setBgColor(bgColorInt);
                    break;
                }
                case 2: {
                    bgColorInt = 0xffeee0ca;
                    canvas.drawColor(bgColorInt);
                    setBgColor(bgColorInt);
                    break;
                }
                case 3: {
                    bgColorInt = 0xffcdefcd;
                    canvas.drawColor(bgColorInt);
                    setBgColor(bgColorInt);
                    break;
                }
                case 4: {
                    bgColorInt = 0xffcee9f1;
                    canvas.drawColor(bgColorInt);
                    setBgColor(bgColorInt);
                    break;
                }
                case 5: {
                    bgColorInt = 0xff333333;
                    canvas.drawColor(bgColorInt);
                    textColorInt = 0xff999999;
                    setBgColor(bgColorInt);
                    break;
                }
                default: {
                    textColorInt = 0;
                    break;
                }
            }
        }

        // Stored last, so drawPage and bindPageView use the new background from now on.
        setBackgroundBitmap(background);
        setTextColor(textColorInt);
    }

    public void setBgColor(int bgColor) {
        // Without a bound view the color is discarded; nothing here keeps it for later.
        if (pageView != null) {
            pageView.setBgColor(bgColor);
        }
    }

    /**
     * Detaches the singleton from the view and host, forgets the chapters, pages, listener and pay
     * choice, and re-arms both pending flags so the next neighbors are accepted. Font size,
     * background, text color and chapterId are kept.
     */
    public void reset() {
        pageView = null;
        host = null;

        currentPage = null;
        lastDrawnPage = null;
        currentChapter = null;
        nextChapter = null;
        prevChapter = null;
        progressListener = null;
        prevLoadPending = true;
        nextLoadPending = true;
        payMode = 0;
    }

    /**
     * Id used for the auto-buy setting and the catalogue link; it is set separately from the
     * chapters loaded here.
     */
    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    public NovelPage getCurrentPage() {
        return currentPage;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Must be set before bindPageView or any drawing; reset() clears it.
     */
    public void setPageView(NovelPageView pageView) {
        this.pageView = pageView;
    }

    public void setHost(NovelReadViewModel host) {
        this.host = host;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public int getLinesPerPage() {
        return linesPerPage;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public SimpleDateFormat getTimeFormat() {
        // Creates a new formatter on every call, giving 24-hour "HH:mm" text in the default
        // locale.
        return new SimpleDateFormat("HH:mm");
    }

    public void setProgressListener(PageProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Invoked from drawStatusBar, so each redrawPages call reports twice, once per bitmap.
     */
    public interface PageProgressListener {
        void onProgress(int position, int count); // position:1..count
    }

    /**
     * Handles taps on the overlays drawn by drawVipOverlay and drawCatalogueHint; the handlers
     * that change what the overlay shows redraw both bitmaps.
     */
    NovelPageView.OnVipBtnClickListener vipClickListener = new NovelPageView.OnVipBtnClickListener() {
        @Override
        public void onAutoBuyClick() {
            // Flips the setting for chapterId and redraws so the switch reflects it.
            if (settings.isAutoBuy(chapterId)) {
                settings.setAutoBuy(chapterId, false);
            } else {
                settings.setAutoBuy(chapterId, true);
            }

            redrawPages();
        }

        @Override
        public void onBuyClick() {  // 购买
            // Without a login, only needReload is set to true. An unset payMode is resolved and
            // kept: points by default, or currency when the chapter lacks score support or the
            // score balance is below the price. Example: a price of 30, a score balance of 10 and
            // a point balance of 50 choose currency and call voteChapter(chapter, 1); with a point
            // balance of 20, the pay page opens for 30.
            if (host.checkIsLogined()) {
                host.needReload = false;

                if (currentChapter != null) {
                    User user = AppManager.getInstance().getUser();

                    if (payMode == 0) {
                        payMode = 2; // 默认使用积分支付
                        if (currentChapter.getSupportScorePay() == 0 || user.getScoreBalance() < currentChapter.getPoint()) {
                            payMode = 1;
                        }
                    }

                    if (payMode == 2 && user.getScoreBalance() < currentChapter.getPoint()) {
                        host.openWebHelpPage();
                    } else if (payMode == 1 && user.getPointBalance() < currentChapter.getPoint()) {
                        host.openPayPage(currentChapter.getPoint());
                    } else {
                        host.voteChapter(currentChapter, payMode);
                    }
                }
            } else {
                host.needReload = true;
            }
        }

        @Override
        public void onGetPointClick() {
            host.openWebHelpPage();
        }

        @Override
        public void onPointClick() { // 使用积分支付
            // Points can be selected only on a chapter whose paid is 1 and which supports score
            // payment; currency can always be chosen.
            if (currentChapter != null && currentChapter.getPaid() == 1 && currentChapter.getSupportScorePay() == 1) {
                payMode = 2;
                redrawPages();
            }
        }

        @Override
        public void onCurrencyClick() { // 使用货币支付
            payMode = 1;
            redrawPages();
        }

        @Override
        public void onLookCatalogueClick() {
            // Finishes the host before posting event 73 on the app's disposables and opening the
            // catalogue page for chapterId.
            host.finish();

            AppManager.getInstance().getDisposables().post(new RxEvent(73));
            host.openUrl(PageCode.NOVEL_CATALOGUE, String.valueOf(chapterId) + "");
        }

        @Override
        public void onFreeLayoutClick() {
            host.openHelpPage();
        }
    };

    /**
     * Drives list mode. Coming to rest at either end calls that end's handler with its flag set.
     * Every scroll updates the current page and chapter and runs the matching handler, which
     * preloads and redraws and appends or prepends only if the flag is still set.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int itemCount = recyclerView.getAdapter().getItemCount();
            int firstVisiblePosition = lm.findFirstVisibleItemPosition();
            int lastVisiblePosition = lm.findLastVisibleItemPosition();
            int visibleCount = recyclerView.getChildCount();

            // The flag check keeps a second idle event at the same end from re-entering while the
            // handler still holds the flag, and visibleCount > 0 excludes an empty list. Example:
            // with 30 items, coming to rest with item 29 as the last visible one triggers the
            // bottom edge.
            if (!atTopEdge && newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0 && visibleCount > 0) {
                atTopEdge = true;
                onTopEdge();
            }
            if (!atBottomEdge && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == (itemCount - 1) && visibleCount > 0) {
                atBottomEdge = true;
                onBottomEdge();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisiblePosition = lm.findLastVisibleItemPosition();

            // The last visible item counts as the current page, so progress follows the lower of
            // two partly visible pages. Items without a NovelPage leave currentPage unchanged.
            if (lastVisiblePosition >= 0 && lastVisiblePosition < pageView.pageItems.size()) {
                // record current page
                final NovelPage novelPage = pageView.pageItems.get(lastVisiblePosition).novelPage;
                if (novelPage != null) {
                    currentPage = novelPage;
                }

                // When that page belongs to another chapter already in the list, the current
                // chapter follows it, so the next prepend or append works from the chapter being
                // read.
                if (novelPage != null && currentChapter.getChapterNo() != currentPage.getChapterNo()) {
                    Chapter chapter = pageView.findChapter(currentPage.getChapterNo());
                    if (chapter != null) {
                        currentChapter = chapter;
                    }
                }
            }

            if (dy > 0) {
                onBottomEdge();
            } else if (dy < 0) {
                onTopEdge();
            }
        }
    };
}
