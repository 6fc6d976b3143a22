/*
 * Backs one page of the novel reader and the pay panel drawn on it. The constructor fills the
 * balance texts from the current user and reads the stored page background. bindChapter sets the
 * paid flags and the default pay method, and bindChapterId reads the favourite flag from
 * ReaderSettings. bindItemView lets the user switch the pay method, which purchase then uses to
 * route through the NovelReadPresenter. setCallback must run before purchase or
 * showRechargeDialog, and bindChapterId must run before toggleFavorite.
 */
package widget.novelpage;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.NovelPageVerticalItemBinding;
import com.cn.zenvenia.novel.read.NovelReadPresenter;

import rx.RxEvent;

import model.Chapter;
import model.NovelPage;
import model.User;

public class NovelPageItem extends BaseViewModel implements BaseViewModel.ItemBinder<NovelPageItem> {
    public NovelPage novelPage;
    private Chapter chapter;
    private Long chapterId;
    private ReaderSettings settings;
    private NovelReadPresenter callback;
    /**
     * Stays 0 until bindChapter sees a paid chapter or a pay option is clicked in bindItemView;
     * purchase reads it to pick the balance it checks.
     */
    private int payType;//2-消积分 1-消币

    public ObservableBoolean isVipEnabled;
    public ObservableBoolean isPaid;//是否是付费章节
    public ObservableBoolean isLoggedIn;//是否登录
    public ObservableBoolean isFavorited;//是否收藏
    public ObservableBoolean canUseScore;//能否用积分
    public ObservableBoolean isScoreInsufficient;//积分不足
    public ObservableField<String> priceText;//积分或消币的值
    public ObservableField<String> pointText;//最大积分值
    public ObservableField<String> availablePriceText;//可用积分
    public ObservableField<String> balanceText;//积分余额

    public NovelPageItem(NovelPage page) {
        super(MyApplication.appContext);
        this.novelPage = page;
        settings = MyApplication.getNovelPageHelper();

        isVipEnabled = new ObservableBoolean();
        isPaid = new ObservableBoolean();
        isLoggedIn = new ObservableBoolean();
        isFavorited = new ObservableBoolean();
        canUseScore = new ObservableBoolean();
        isScoreInsufficient = new ObservableBoolean();
        priceText = new ObservableField<>();
        pointText = new ObservableField<>();
        availablePriceText = new ObservableField<>();
        balanceText = new ObservableField<>();


        // Registers this item as its own binder, so the adapter calls bindItemView for it.
        setOnAdapterListener(this);

        // With no current user, the two balance texts stay null and isLoggedIn stays false. The
        // available text shows the point balance, and the balance text shows the score balance.
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            isLoggedIn.set(true);
            availablePriceText.set(mContext.getString(R.string.available_price, user.getPointBalance
                    () + ""));
            balanceText.set(mContext.getString(R.string.balance_of_point, user.getScoreBalance() + ""));
        }

        isVipEnabled.set(false);
        // The VIP look turns on only when the stored page background equals 5.
        if (settings.getPageBg() == 5) {
            isVipEnabled.set(true);
        }
    }


    /**
     * Chapter paid with score support, score balance 30, chapter point 50: canUseScore true, then
     * isScoreInsufficient true and payType falls back to 1. With enough score, payType stays 2. A
     * free chapter sets only isPaid false and the texts, and leaves payType and the other flags as
     * they were.
     */
    public void bindChapter(Chapter chapter) {
        this.chapter = chapter;
        //是否是付费章节
        if (this.chapter.getPaid() == 1) {
            //能否使用积分支付
            if (this.chapter.getSupportScorePay() == 1) {
                canUseScore.set(true);
                payType = 2;
                User user = MyApplication.getInstance().getCurrentUser();
                //判断积分是否充足
                if (user != null && user.getScoreBalance() < chapter.getPoint()) {
                    isScoreInsufficient.set(true);
                    payType = 1;
                }

            } else {
                payType = 1;
                canUseScore.set(false);
            }
            isPaid.set(true);
        } else {
            isPaid.set(false);
        }

        // Both texts use the same point count, so 50 gives "50" plus the currency string and "50"
        // plus the point string. They are set even for free chapters.
        priceText.set(this.chapter.getPoint() + mContext.getString(R.string.currency));
        pointText.set(this.chapter.getPoint() + mContext.getString(R.string.point));
    }

    public void bindChapterId(Long chapterId) {
        this.chapterId = chapterId;
        // The stored per-chapter flag decides the state, and a chapter never stored reads as not
        // favourited.
        if (settings.isChapterCollected(this.chapterId)) {
            isFavorited.set(true);
        } else {
            isFavorited.set(false);
        }
    }

    /**
     * Changes only the observable, not the stored flag, so the next bindChapterId or
     * toggleFavorite goes back to the stored value.
     */
    public void setFavorite(boolean isFavorited) {
        this.isFavorited.set(isFavorited);
    }

    public void toggleFavorite() {
        // The stored flag, not isFavorited, decides which way this flips.
        if (settings.isChapterCollected(chapterId)) {
            //取消收藏
            settings.setChapterCollected(chapterId, false);
            isFavorited.set(false);
        } else {
            //收藏
            settings.setChapterCollected(chapterId, true);
            isFavorited.set(true);
        }

        // Posts the new favourite state on the app event bus so other listeners can follow it.
        RxEvent event = new RxEvent(26, isFavorited.get());
        MyApplication.getInstance().getEventBus().post(event);
    }

    public void purchase() {
        //判断是否登录
        if (!checkIsLogined()) return;

        if (chapter != null) {
            User user = MyApplication.getInstance().getCurrentUser();

            // payType 2 with score 30 and point 50 opens the web view. payType 1 with point
            // balance 30 shows the pay page for 50. Otherwise the chapter is paid with the chosen
            // type.
            if (payType == 2 && user.getScoreBalance() < chapter
                    .getPoint()) {
                callback.openWebView();
            } else if (payType == 1 && user.getPointBalance() < chapter
                    .getPoint()) {
                callback.showPayPage(chapter.getPoint());
            } else {
                callback.payChapter(chapter.getId(), payType);
            }
        }
    }

    public void showRechargeDialog() {
        callback.openWebView();
    }

    @Override
    public void bindItemView(final ViewDataBinding binding, final NovelPageItem item, final int
            position) {
        if (binding instanceof NovelPageVerticalItemBinding) {
            final NovelPageVerticalItemBinding binding2 = (NovelPageVerticalItemBinding) binding;
            //币支付
            binding2.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing coin payment needs no check and swaps the two highlight
                    // backgrounds.
                    payType = 1;
                    binding2.container.setBackgroundResource(R.drawable.select_rectangle_blue);
                    binding2.bottomLayout.setBackgroundResource(R.drawable.shape_vip_bg_normal);
                }
            });
            //积分支付
            binding2.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Score payment can be chosen only when bindChapter set canUseScore; otherwise
                    // the click does nothing.
                    if (item.canUseScore.get()) {
                        payType = 2;
                        binding2.container.setBackgroundResource(R.drawable.shape_vip_bg_normal);
                        binding2.bottomLayout.setBackgroundResource(R.drawable.select_rectangle_blue);
                    }
                }
            });

            binding2.rootContentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                    .OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first so the height is measured once, on the first draw after
                    // binding.
                    binding2.rootContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The page text view gets the content layout's Y as the height of the VIP
                    // area, or 0 while the layout is not visible. Returning true lets that frame
                    // draw.
                    if(binding2.rootContentLayout.getVisibility() == View.VISIBLE) {
                        binding2.pageTextView.setVipLayoutHeight(binding2.rootContentLayout.getY());
                    } else {
                        binding2.pageTextView.setVipLayoutHeight(0);
                    }
                    return true;
                }
            });
        }
    }

    public void setCallback(NovelReadPresenter callback) {
        this.callback = callback;
    }


}
