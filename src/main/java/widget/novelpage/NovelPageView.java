/*
 * Shows a novel reading page in one of two ways. Modes 0 to 3 draw page-turn animations from two
 * screen-sized bitmaps through an AnimationProvider, and mode 4 shows a vertical RecyclerView of
 * pages. Touches on the frame go to PageTouchListener, which turns drags and side taps into
 * direction, cancel and animation calls on the provider, and turns taps on the VIP rectangles into
 * OnVipBtnClickListener callbacks. After release, the Scroller drives the animation through
 * computeScroll, which feeds the provider new touch points until the end point is reached. The
 * animating flag is shared by the touch listener, computeScroll and onDraw, and it decides whether
 * each frame uses drawMove or drawStatic. This class only reads the bitmaps and hit rectangles;
 * owners reach them through the getters.
 */
package widget.novelpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.cn.daltelor.R;

import java.util.ArrayList;
import java.util.List;

import model.Chapter;

import utils.ScreenUtils;

import widget.novelpage.anim.AnimationProvider;
import widget.novelpage.anim.CoverAnimation;
import widget.novelpage.anim.NoneAnimation;
import widget.novelpage.anim.ScrollAnimation;
import widget.novelpage.anim.SlideAnimation;

public class NovelPageView extends FrameLayout {
    public RecyclerView recyclerView;
    public NovelPageAdapter adapter;
    /**
     * The adapter is given this same list object in initView. Callers must therefore change pages
     * by editing this list in place; assigning a new list to the field would not reach the
     * adapter.
     */
    public List<PageItemViewModel> pageItems;//翻页列表

    private LinearLayoutManager layoutManager;
    private OnVipBtnClickListener vipBtnListener;//VIP按钮点击监听
    private Context context;
    /**
     * Both bitmaps are created once. Every provider that setPageMode creates is handed these same
     * two instances.
     */
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    /**
     * Painted over the whole canvas before each frame. setBgColor does not invalidate, so a new
     * color only appears on the next draw.
     */
    private int bgColor = 0xFFCBBB9A;
    private OnPageClickListener pageClickListener;
    /**
     * Stays true while a drag is in progress or the Scroller is still running. It is cleared on
     * touch down and again when the scroller reaches its final point.
     */
    private boolean animating = false;
    private Scroller scroller;
    /**
     * Searched one by one by chapter number. The field is public and could be set to null, which
     * is why both lookups check for null.
     */
    public List<Chapter> chapters;//已购章节

    /**
     * How far a finger must move on either axis before a gesture counts as a drag rather than a
     * tap.
     */
    private int touchSlop;//滑动最小距离
    private AnimationProvider pageAnimation;

    private int screenWidth;
    private int screenHeight;

    //各种VIP功能点
    private Rect buyRect = new Rect();//购买
    /**
     * These hit areas, like buyRect above, start empty and are set by owners through the getters.
     * Rect.contains is false for an empty rect, so an unset area never fires.
     */
    private Rect autoBuyRect = new Rect();//自动购买
    private Rect getPointBtnRect = new Rect();//免费领取
    private Rect currencyRect = new Rect();//货币消费
    private Rect pointRect = new Rect();//积分消费
    private Rect lookCatalogueRect = new Rect();//查看目录
    private Rect freeLayoutRect = new Rect();//限免

    public NovelPageView(Context context) {
        this(context, null);
    }

    public NovelPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initView();
    }

    private void initView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated before findViewById can find mPageRecycler below.
        inflater.inflate(R.layout.novel_page_view, this);
        // Touches on the frame are handled by PageTouchListener. The RecyclerView gets its own
        // listener, used in mode 4.
        setOnTouchListener(new PageTouchListener());
        chapters = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.mPageRecycler);
        recyclerView.setOnTouchListener(new PageScrollTouchListener());
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        pageItems = new ArrayList<>();
        adapter = new NovelPageAdapter(pageItems);
        recyclerView.setAdapter(adapter);
        // The bitmaps must exist before any AnimationProvider is built, because each provider
        // receives these references.
        initBitmaps();
        scroller = new Scroller(context, new LinearInterpolator());
        pageAnimation = new NoneAnimation(currentBitmap, nextBitmap);
    }

    private void initBitmaps() {
        screenWidth = ScreenUtils.getScreenWidth();
        // The same width and height are used for the tap zones. At RGB_565 each pixel takes 2
        // bytes, so a 1080×1920 screen costs about 4 MB per bitmap.
        screenHeight = ScreenUtils.getRealScreenHeight();
        currentBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
    }

    public void setPageMode(int mode) {
        // The list is hidden first, so only mode 4 shows it. Mode 4 keeps the previous provider.
        // Any other unlisted value falls back to NoneAnimation. A new provider starts without the
        // old one's drag state.
        recyclerView.setVisibility(GONE);
        switch (mode) {
            case 0:
                pageAnimation = new NoneAnimation(currentBitmap, nextBitmap);
                break;
            case 1:
                pageAnimation = new CoverAnimation(currentBitmap, nextBitmap);
                break;
            case 2:
                pageAnimation = new ScrollAnimation(currentBitmap, nextBitmap);
                break;
            case 3:
                pageAnimation = new SlideAnimation(currentBitmap, nextBitmap);
                break;
            case 4:
                recyclerView.setVisibility(VISIBLE);
                break;
            default:
                pageAnimation = new NoneAnimation(currentBitmap, nextBitmap);
        }
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Filled first so any area the provider leaves uncovered shows the background color.
        canvas.drawColor(bgColor);
        if (animating) {
            pageAnimation.drawMove(canvas);
        } else {
            pageAnimation.drawStatic(canvas);
        }
    }

    @Override
    public void computeScroll() {
        //自动回弹动画
        if (scroller.computeScrollOffset()) {
            // The Scroller returns whole numbers, so the equality test against getFinalX and
            // getFinalY below is exact. When it matches, animating is cleared and the next onDraw
            // draws the static page.
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            pageAnimation.setTouchPoint(x, y);
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                animating = false;
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            // Moves the provider to the scroller's destination, so an interrupted turn lands on
            // its end state instead of stopping half way. Does nothing if the scroller has already
            // finished.
            pageAnimation.setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            postInvalidate();
        }
    }

    /**
     * 是否拥有给出的章节
     */
    public boolean hasChapter(int chapterNo) {
        // Returns false for a null or empty list, and true on the first chapter whose number
        // matches.
        if (chapters == null || chapters.isEmpty()) {
            return false;
        }
        for (Chapter temp : chapters) {
            if (temp.getChapterNo() == chapterNo) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找给出章节号的章节
     */
    public Chapter findChapter(int chapterNo) {
        // Returns the first chapter with a matching number, or null when there is none or the list
        // is null or empty.
        if (chapters == null || chapters.isEmpty()) {
            return null;
        }
        for (Chapter temp : chapters) {
            if (chapterNo == temp.getChapterNo()) {
                return temp;
            }
        }
        return null;
    }

    public boolean isPointInRect(Rect rect, float x, float y) {
        boolean pointInRect = false;
        // Coordinates are truncated to int before the test. A null rect counts as a miss.
        if (rect != null && rect.contains((int) x, (int) y)) {
            pointInRect = true;
        }
        return pointInRect;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public void setOnVipBtnClickListener(OnVipBtnClickListener vipBtnListener) {
        this.vipBtnListener = vipBtnListener;
    }

    public Rect getBuyRect() {
        return buyRect;
    }

    public Rect getFreeLayoutRect() {
        return freeLayoutRect;
    }

    public Rect getAutoBuyRect() {
        return autoBuyRect;
    }

    public Rect getGetPointRect() {
        return getPointBtnRect;
    }

    public Rect getCurrencyRect() {
        return currencyRect;
    }

    public Rect getPointRect() {
        return pointRect;
    }

    public Rect getLookCatalogueRect() {
        return lookCatalogueRect;
    }

    //翻页点击事件
    public interface OnPageClickListener {
        /**
         * Called for taps in the middle zone in either mode. That zone is the middle three fifths
         * of the width and the middle third of the height.
         */
        void onCenterClick();

        /**
         * Asked when a drag or side tap picks a direction. Returning false stops the turn before
         * any animation starts. Both listeners call these two methods without a null check.
         */
        boolean canTurnPre();

        boolean canTurnNext();

        /**
         * Called on finger up when the last drag step went against the chosen direction, which
         * means the turn is being cancelled.
         */
        void onDragRelease();

        /**
         * Called on every move event past the touch slop in both listeners, so it can fire many
         * times during one gesture.
         */
        void onScrollStart();
    }

    //VIP点击事件
    public interface OnVipBtnClickListener {
        /**
         * Each method fires on a tap, with no movement past the slop, whose down point lies inside
         * the matching rectangle.
         */
        void onBuyClick();

        void onAutoBuyClick();

        void onGetPointClick();

        void onCurrencyClick();

        void onPointClick();

        void onLookCatalogueClick();

        void onFreeLayoutClick();
    }

    class PageTouchListener implements OnTouchListener {
        /**
         * downX and downY hold where the gesture started. lastX and lastY hold the previous
         * handled move, and a value of 0,0 means no drag step has been handled since the down
         * event.
         */
        float downX;
        float downY;
        float lastX;
        float lastY;
        boolean moved = false;
        /**
         * True when the gesture is turning to the next page.
         */
        boolean forward = false;
        /**
         * True when the latest move went back against the chosen direction.
         */
        boolean dragging = false;
        /**
         * Set when the listener refuses the turn. It stops the release animation from starting.
         */
        boolean turnBlocked = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // Every event updates the provider's touch point, including down and up.
            pageAnimation.setTouchPoint(x, y);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                lastX = 0;
                lastY = 0;
                moved = false;
                turnBlocked = false;
                forward = false;
                animating = false;
                // A new gesture resets all flags and sets the provider's start point. It also ends
                // any running turn first.
                pageAnimation.setStartPoint(downX, downY);
                //如果动画正在进行，立刻结束
                stopScroll();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //判定是否移动了
                if (!moved) {
                    // Once moved becomes true it stays true for the rest of the gesture. Example:
                    // with a slop of 24, a horizontal move of 30 px sets it.
                    moved = Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop;
                }
                //一旦移动就当滑动，消灭事件
                if (moved) {
                    if (pageClickListener != null) {
                        pageClickListener.onScrollStart();
                    }
                    boolean hasTurnPre = true;
                    boolean hasTurnNext = true;
                    //初始化滑动方向
                    if (lastX == 0 && lastY == 0) {
                        // The first drag step picks the direction. Example: downX 500 and x 470
                        // gives forward, meaning next. A move with no horizontal change also
                        // counts as forward.
                        forward = x - downX > 0 ? false : true;
                        dragging = false;
                        if (forward) {
                            hasTurnNext = pageClickListener.canTurnNext();
                            pageAnimation.setDirection(AnimationProvider.Direction.next);
                            if (!hasTurnNext) {
                                // The early return happens before lastX and lastY are stored.
                                // Every later move therefore re-enters this branch and asks the
                                // listener again, while animating stays false.
                                turnBlocked = true;
                                return true;
                            }
                        } else {
                            hasTurnPre = pageClickListener.canTurnPre();
                            pageAnimation.setDirection(AnimationProvider.Direction.pre);
                            if (!hasTurnPre) {
                                turnBlocked = true;
                                return true;
                            }
                        }
                    } else {
                        if (forward) {
                            //如果是向前翻
                            //判定是否翻页成功
                            if (x - lastX > 0) {
                                dragging = true;
                                pageAnimation.setCancel(true);
                            } else {
                                dragging = false;
                                pageAnimation.setCancel(false);
                            }
                        } else {
                            //如果是向后翻
                            //判定是否翻页成功
                            if (x - lastX < 0) {
                                pageAnimation.setCancel(true);
                                dragging = true;
                            } else {
                                pageAnimation.setCancel(false);
                                dragging = false;
                            }
                        }
                    }
                    lastX = x;
                    lastY = y;
                    // Setting animating makes onDraw use drawMove for this drag frame.
                    animating = true;
                    //刷新界面
                    postInvalidate();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!moved) {
                    // Taps are checked against the rectangles in this fixed order, so where
                    // rectangles overlap the earlier one wins. A hit returns without turning the
                    // page.
                    if (isPointInRect(buyRect, downX, downY)) {//点击了购买
                        if (vipBtnListener != null) {
                            vipBtnListener.onBuyClick();
                        }
                        return true;
                    } else if (isPointInRect(freeLayoutRect, downX, downY)) {//限免
                        if (vipBtnListener != null) {
                            vipBtnListener.onFreeLayoutClick();
                        }
                        return true;
                    } else if (isPointInRect(autoBuyRect, downX, downY)) {//自动购买
                        if (vipBtnListener != null) {
                            vipBtnListener.onAutoBuyClick();
                        }
                        return true;
                    } else if (isPointInRect(getPointBtnRect, downX, downY)) {//免费领取
                        if (vipBtnListener != null) {
                            vipBtnListener.onGetPointClick();
                        }
                        return true;
                    } else if (isPointInRect(currencyRect, downX, downY)) {//货币消费
                        if (vipBtnListener != null) {
                            vipBtnListener.onCurrencyClick();
                        }
                        return true;
                    } else if (isPointInRect(pointRect, downX, downY)) {//积分消费
                        if (vipBtnListener != null) {
                            vipBtnListener.onPointClick();
                        }
                        return true;
                    } else if (isPointInRect(lookCatalogueRect, downX, downY)) {//查看目录
                        if (vipBtnListener != null) {
                            vipBtnListener.onLookCatalogueClick();
                        }
                        return true;
                    }

                    boolean hasTurnPre = true;
                    boolean hasTurnNext = true;
                    //设置翻页的模式
                    dragging = false;
                    //是否中部
                    if (downX > screenWidth / 5 && downX < (screenWidth * 4) / 5 && downY > screenHeight / 3 && downY < (screenHeight * 2) / 3) {
                        if (pageClickListener != null) {
                            pageClickListener.onCenterClick();
                        }
                        return true;
                    }

                    // The side is judged from the up position x, not from downX. Example: with a
                    // width of 1080, x of 600 turns to the next page.
                    forward = x < screenWidth / 2 ? false : true;
                    if (forward) {
                        hasTurnNext = pageClickListener.canTurnNext();
                        pageAnimation.setDirection(AnimationProvider.Direction.next);
                        if (!hasTurnNext) {
                            // A refused tap turn returns here, so the animation below never starts
                            // for it.
                            return true;
                        }
                    } else {
                        hasTurnPre = pageClickListener.canTurnPre();
                        pageAnimation.setDirection(AnimationProvider.Direction.pre);
                        if (!hasTurnPre) {
                            return true;
                        }
                    }
                }

                // After a tap, dragging is always false, so only a drag that ends cancelled
                // reports onDragRelease.
                if (dragging && pageClickListener != null) {
                    pageClickListener.onDragRelease();
                }
                //未被阻止翻页时启动翻页动画
                if (!turnBlocked) {
                    animating = true;
                    pageAnimation.startAnim(scroller);
                    postInvalidate();
                }
            }
            // Every event is consumed so that the move and up events keep arriving here.
            return true;
        }
    }

    /**
     * Handles taps while the RecyclerView is shown. It returns false so the RecyclerView still
     * performs its own scrolling.
     */
    class PageScrollTouchListener implements OnTouchListener {
        float downX = 0;
        float downY = 0;
        boolean moved;
        boolean forward = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    forward = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!moved) {
                        moved = Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop;
                    }
                    if (moved && pageClickListener != null) {
                        pageClickListener.onScrollStart();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        //是否中部
                        if (downX > screenWidth / 5 && downX < (screenWidth * 4) / 5 && downY > screenHeight / 3 && downY < (screenHeight * 2) / 3) {
                            if (pageClickListener != null) {
                                pageClickListener.onCenterClick();
                            }
                            return true;
                        }

                        // Unlike the frame listener, this one picks the side from downX.
                        forward = downX < screenWidth / 2 ? false : true;
                        if (forward) {
                            if (pageItems.size() > 0) {
                                // Example: with 10 items and last visible position 3, the list
                                // scrolls to 4. If the last visible position is already 9, nothing
                                // happens.
                                int position = layoutManager.findLastVisibleItemPosition();
                                if (position + 1 < pageItems.size()) {
                                    recyclerView.smoothScrollToPosition(position + 1);
                                }
                            }

                        } else {
                            if (pageItems.size() > 0) {
                                // Scrolls to the item just before the last visible one. At
                                // position 0 nothing happens.
                                int position = layoutManager.findLastVisibleItemPosition();
                                if (position - 1 >= 0) {
                                    recyclerView.smoothScrollToPosition(position - 1);
                                }
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    }
}
