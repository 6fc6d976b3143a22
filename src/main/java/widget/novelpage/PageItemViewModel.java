/*
 * Backs one page of the vertical reading list. It holds the page and, once setChapter is called,
 * its chapter, and it exposes observable flags and texts that the item layout binds to for the
 * purchase panel. The constructor reads the auto-buy setting, the logged-in user's balances and
 * the theme. setChapter then decides whether the chapter must be bought and which pay option
 * starts selected. The model registers itself as its own adapter listener, so NovelPageAdapter
 * calls bindItem after each bind to wire the panel clicks and pass the panel's position to
 * PageTextView.
 */
package widget.novelpage;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseViewModel;

import com.cn.daltelor.R;
import com.cn.daltelor.binding.NovelPageVerticalItemBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.qiniu.android.utils.UrlSafeBase64;

import config.ApiConfig;

import model.Chapter;
import model.NovelPage;

import rx.RxEvent;

public class PageItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    /**
     * A value of 2 selects the score option (layoutVip) and 1 selects the other option
     * (layoutBackground). Both setChapter and the panel clicks set it.
     */
    private int payMode;
    private NovelPageManager settings;
    /**
     * The key under which the auto-buy setting is read and written in settings.
     */
    private Long autoBuyKey;
    public NovelPage novelPage;
    public Chapter chapter;
    public Integer position;

    public ObservableBoolean isDarkTheme;
    public ObservableBoolean isPaid;
    public ObservableBoolean isLoggedIn;
    public ObservableBoolean isAutoBuy;
    public ObservableBoolean canPayByScore;
    public ObservableBoolean isScoreInsufficient;

    public ObservableField<String> currencyText;
    public ObservableField<String> pointText;
    public ObservableField<String> availablePriceText;
    public ObservableField<String> balanceText;
    public ObservableBoolean isBalanceInsufficient;

    public PageItemViewModel(NovelPage novelPage, Integer position) {
        super(AppManager.getInstance().getApplication());
        this.novelPage = novelPage;
        this.position = position;
        settings = AppManager.getInstance().getNovelPageManager();

        isDarkTheme = new ObservableBoolean();
        isPaid = new ObservableBoolean();
        isLoggedIn = new ObservableBoolean();
        isAutoBuy = new ObservableBoolean();
        canPayByScore = new ObservableBoolean();
        isScoreInsufficient = new ObservableBoolean();

        currencyText = new ObservableField<>();
        pointText = new ObservableField<>();
        availablePriceText = new ObservableField<>();
        balanceText = new ObservableField<>();
        isBalanceInsufficient = new ObservableBoolean();

        // Because this model is its own listener, the adapter's onBindViewHolder ends up in
        // bindItem.
        setOnAdapterListener(this);
        //通过settings初始化 isAutoBuy
        if (settings.isAutoBuy(autoBuyKey)) {
            isAutoBuy.set(true);
        } else {
            isAutoBuy.set(false);
        }

        //通过用户状态获取 isLoggedIn 以及 可用钻石 可用积分
        if (isLogined()) {
            isLoggedIn.set(true);
            availablePriceText.set(mContext.getString(R.string.available_price, "" + AppManager.getInstance().getUser().getPointBalance()));
            balanceText.set(mContext.getString(R.string.balance_of_point, "" + AppManager.getInstance().getUser().getScoreBalance()));
        }

        //通过主题获取 isDarkTheme
        isDarkTheme.set(false);
        // Theme value 5 sets the dark flag. PageTextView uses the same test to choose its text
        // color.
        if (settings.getTheme() == 5) {
            isDarkTheme.set(true);
        }

        refreshBalanceState();
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;

        //payMode表示当前章节选中支付模式
        if (this.chapter.getPaid() == 1) {
            if (this.chapter.getSupportScorePay() == 1) {
                //支持积分支付
                canPayByScore.set(true);
                payMode = 2;
                //如果当前用户积分不足
                if (isLogined() && AppManager.getInstance().getUser().getScoreBalance() < chapter.getPoint()) {
                    isScoreInsufficient.set(true);
                    payMode = 1;
                }
            } else {
                //不支持积分支付
                payMode = 1;
                canPayByScore.set(false);
            }
            isPaid.set(true);
        } else {
            //不需要购买的章节
            isPaid.set(false);
        }

        //设置章节里需要的 钻石数、积分数
        currencyText.set(this.chapter.getPoint() + mContext.getString(R.string.currency));
        pointText.set(this.chapter.getPoint() + mContext.getString(R.string.point));
    }

    public void setAutoBuy(boolean state) {
        isAutoBuy.set(state);
    }

    /*
        切换自动购买状态并发送事件
     */
    public void toggleAutoBuy() {
        // The toggle starts from the stored setting rather than the observable, so the two are
        // brought back into agreement each time.
        if (settings.isAutoBuy(autoBuyKey)) {
            //如果之前是true改为false
            settings.setAutoBuy(autoBuyKey, false);
            isAutoBuy.set(false);
        } else {
            //如果之前是false改为true
            settings.setAutoBuy(autoBuyKey, true);
            isAutoBuy.set(true);
        }

        // Posts an RxEvent with code 26 and the new auto-buy state through
        // AppManager.getDisposables().
        AppManager.getInstance().getDisposables().post(new RxEvent(26, isAutoBuy.get()));
    }

    /*
        打开购买帮助界面
     */
    public void openPurchaseHelp() {
        // The help URL is URL-safe Base64 encoded before it is passed to openUrl with the WEBVIEW
        // page code.
        String encodedUrl = UrlSafeBase64.encodeToString(ApiConfig.PURCHASE_HELP_URL);
        openUrl(PageCode.WEBVIEW, encodedUrl);
    }

    //刷新余额状态
    private void refreshBalanceState() {
        if (isLogined()) {
            if (chapter != null) {
                // The flag becomes true only when a user is logged in, a chapter is set, and the
                // currency total is below the chapter's point cost. Example: a total of 40 against
                // a cost of 50 gives true.
                if (AppManager.getInstance().getUser().getCurrencyTotal() >= chapter.getPoint()) {
                    isBalanceInsufficient.set(false);
                } else {
                    isBalanceInsufficient.set(true);
                }
            } else {
                isBalanceInsufficient.set(false);
            }
        } else {
            isBalanceInsufficient.set(false);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void onBindingPosition(ViewDataBinding binding, Object item, int position) {
        // The adapter always passes this item's PageItemViewModel, so the cast holds for items
        // bound through NovelPageAdapter.
        bindItem(binding, (PageItemViewModel) item, position);
    }

    /*
     *binding   => NovelPageVerticalItemBinding type
     */
    public void bindItem(ViewDataBinding binding, PageItemViewModel item, int position) {
        // Any other binding type is ignored. The click listeners are set again on every bind,
        // replacing the previous ones.
        if (binding instanceof NovelPageVerticalItemBinding) {
            final NovelPageVerticalItemBinding itemBinding = (NovelPageVerticalItemBinding) binding;
            itemBinding.layoutBackground.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payMode = 1;
                            // The chosen option gets select_rectangle_blue and the other one goes
                            // back to the normal background.
                            itemBinding.layoutBackground.setBackgroundResource(R.drawable.select_rectangle_blue);
                            itemBinding.layoutVip.setBackgroundResource(R.drawable.shape_vip_bg_normal);
                        }
                    }
            );

            itemBinding.layoutVip.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps on the score option do nothing when the chapter does not allow
                            // paying by score.
                            if (!item.canPayByScore.get()) {
                                return;
                            }
                            payMode = 2;
                            itemBinding.layoutBackground.setBackgroundResource(R.drawable.shape_vip_bg_normal);
                            itemBinding.layoutVip.setBackgroundResource(R.drawable.select_rectangle_blue);
                        }
                    }
            );

            itemBinding.layoutBottom.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so it runs only once per bind.
                            // The panel's Y position becomes the height the text may fill, and 0
                            // when the panel is hidden.
                            itemBinding.layoutBottom.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (itemBinding.layoutBottom.getVisibility() == View.VISIBLE) {
                                itemBinding.pageText.setVipLayoutHeight(itemBinding.layoutBottom.getY());
                            } else {
                                itemBinding.pageText.setVipLayoutHeight(0);
                            }
                            return true;
                        }
                    }
            );

        }
    }
}
