/*
 * View model for one chapter page in the novel reader, holding observable state that a
 * data-binding layout reads to draw the purchase panel. The constructor reads the auto-buy flag,
 * the user's balances and the page background. bindChapter then sets the paid flag, prices and the
 * default buyMode from the chapter. buy() compares the current user's balance with the chapter
 * price and calls the reader view to get points, recharge or buy. onBind, registered as this
 * object's own adapter listener, lets taps on the two payment panels switch buyMode, and passes
 * the footer position to the page text once before drawing.
 */
package widget.novelpage;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelPageVerticalItemBinding;
import com.cn.zenvenia.application.MyApplication;

import rx.BusEvent;

import base.BaseViewModel;

import model.Chapter;
import model.NovelPage;
import model.User;

import utils.PageRenderer;

public class ChapterPageItem extends BaseViewModel implements BaseViewModel.AdapterListener<ChapterPageItem> {
    public Integer chapterIndex;
    public NovelPage page;
    public ObservableBoolean nightMode;
    public ObservableBoolean isPaid;
    public ObservableBoolean isLogined;
    public ObservableBoolean autoBuy;
    public ObservableBoolean supportScorePay;
    public ObservableBoolean scoreInsufficient;
    public ObservableField<String> priceText;
    public ObservableField<String> pointText;
    public ObservableField<String> availablePriceText;
    public ObservableField<String> balanceText;
    public Chapter chapter;
    private PageSettings settings;
    private Long userId;
    /**
     * Payment choice sent to buyChapter: 1 is checked against the point balance and 2 against the
     * score balance. It is set by bindChapter and changed by panel taps in onBind.
     */
    private int buyMode;

    public ChapterPageItem(NovelPage page, Integer chapterIndex) {
        super(MyApplication.appContext);
        this.page = page;
        this.chapterIndex = chapterIndex;
        // The auto-buy preference key comes from PageRenderer's getChapterId, with 0 used when
        // that returns null.
        userId = PageRenderer.getInstance().getChapterId() == null ? 0L : PageRenderer.getInstance().getChapterId();
        settings = MyApplication.getNovelPageManager();
        nightMode = new ObservableBoolean();
        isPaid = new ObservableBoolean();
        isLogined = new ObservableBoolean();
        autoBuy = new ObservableBoolean();
        supportScorePay = new ObservableBoolean();
        scoreInsufficient = new ObservableBoolean();
        priceText = new ObservableField<>();
        pointText = new ObservableField<>();
        availablePriceText = new ObservableField<>();
        balanceText = new ObservableField<>();
        // Registers this object as its own adapter listener, so onBind below runs when the item is
        // bound to a view.
        setOnAdapterListener(this);
        if (settings.isAutoBuyFor(userId)) {
            autoBuy.set(true);
        } else {
            autoBuy.set(false);
        }
        // Balance texts are filled only for a logged-in user; otherwise they stay null in the
        // layout.
        if (isLogined()) {
            isLogined.set(true);
            availablePriceText.set(mContext.getString(R.string.available_price, "" + MyApplication.getInstance().getCurrentUser().getPointBalance()));
            balanceText.set(mContext.getString(R.string.balance_of_point, "" + MyApplication.getInstance().getCurrentUser().getScoreBalance()));
        }
        nightMode.set(false);
        // Night styling is turned on only when the stored page background equals BACKGROUND_5.
        if (settings.getPageBackground() == PageSettings.BACKGROUND_5) {
            nightMode.set(true);
        }
    }

    /**
     * Must run before buy(), which does nothing while chapter is null. For a paid chapter, the
     * default mode is 2 when score pay is supported, otherwise 1.
     */
    public void bindChapter(Chapter chapter) {
        this.chapter = chapter;
        if (this.chapter.getPaid() == 1) {
            if (this.chapter.getSupportScorePay() == 1) {
                supportScorePay.set(true);
                buyMode = 2;
                // Falls back to mode 1 when the score balance cannot cover the price. For example,
                // a score balance of 10 against a price of 20 sets scoreInsufficient and mode 1.
                if (isLogined() && MyApplication.getInstance().getCurrentUser().getScoreBalance() < chapter.getPoint()) {
                    scoreInsufficient.set(true);
                    buyMode = 1;
                }
            } else {
                buyMode = 1;
                supportScorePay.set(false);
            }
            isPaid.set(true);
        } else {
            isPaid.set(false);
        }
        // Both texts use the same chapter point value, with only the currency or point suffix
        // differing.
        priceText.set(this.chapter.getPoint() + mContext.getString(R.string.currency));
        pointText.set(this.chapter.getPoint() + mContext.getString(R.string.point));
    }

    public void setAutoBuy(boolean autoBuy) {
        this.autoBuy.set(autoBuy);
    }

    /**
     * Flips the stored preference first and then mirrors it into the observable, so the view and
     * the settings stay in step.
     */
    public void toggleAutoBuy() {
        if (settings.isAutoBuyFor(userId)) {
            settings.setAutoBuyFor(userId, false);
            autoBuy.set(false);
        } else {
            settings.setAutoBuyFor(userId, true);
            autoBuy.set(true);
        }
        // Posts the new auto-buy state on the event bus with event code 26, so other listeners can
        // react.
        MyApplication.getInstance().getApiComponent().post(new BusEvent(26, autoBuy.get()));
    }

    /**
     * Does nothing unless checkIsLogined() passes and a chapter has been bound.
     */
    public void buy() {
        if (checkIsLogined() && chapter != null) {
            User user = MyApplication.getInstance().getCurrentUser();
            // A shortfall in the balance for the chosen mode sends the user to get points (mode 2)
            // or to recharge for the chapter price (mode 1). Only a covered price reaches
            // buyChapter.
            if (buyMode == 2 && user.getScoreBalance() < chapter.getPoint()) {
                if (PageRenderer.getInstance().getReaderView() != null) {
                    PageRenderer.getInstance().getReaderView().toGetPoint();
                }
            } else if (buyMode == 1 && user.getPointBalance() < chapter.getPoint()) {
                if (PageRenderer.getInstance().getReaderView() != null) {
                    PageRenderer.getInstance().getReaderView().showRecharge(chapter.getPoint());
                }
            } else {
                if (PageRenderer.getInstance().getReaderView() != null) {
                    PageRenderer.getInstance().getReaderView().buyChapter(chapter, buyMode);
                }
            }
        }
    }

    public void requestVip() {
        if (PageRenderer.getInstance().getReaderView() != null) {
            PageRenderer.getInstance().getReaderView().toGetPoint();
        }
    }

    /**
     * Acts only on the vertical page binding; other binding types are ignored.
     */
    @Override
    public void onBind(ViewDataBinding viewBinding, final ChapterPageItem item, int position) {
        if (viewBinding instanceof NovelPageVerticalItemBinding) {
            final NovelPageVerticalItemBinding binding = (NovelPageVerticalItemBinding) viewBinding;
            binding.layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyMode = 1;
                    binding.layoutBg.setBackgroundResource(R.drawable.select_rectangle_blue);
                    binding.layoutContainer.setBackgroundResource(R.drawable.shape_vip_bg_normal);
                }
            });
            binding.layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The score panel is selectable only when the bound chapter supports score
                    // pay, so mode 2 cannot be picked for other chapters.
                    if (item.supportScorePay.get()) {
                        buyMode = 2;
                        binding.layoutBg.setBackgroundResource(R.drawable.shape_vip_bg_normal);
                        binding.layoutContainer.setBackgroundResource(R.drawable.select_rectangle_blue);
                    }
                }
            });
            // Footer geometry is only known after layout, so its position is read in a pre-draw
            // pass.
            binding.layoutFooter.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself right away so the measurement runs once per bind, not on
                    // every frame.
                    binding.layoutFooter.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (binding.layoutFooter.getVisibility() == View.VISIBLE) {
                        binding.pageText.setVipLayoutHeight(binding.layoutFooter.getY());
                    } else {
                        binding.pageText.setVipLayoutHeight(0);
                    }
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        }
    }
}
