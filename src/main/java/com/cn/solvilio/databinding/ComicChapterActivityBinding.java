/*
 * Binds the chapter screen's views to a ChapterViewModel. The constructor collects the views,
 * setChapter supplies the model, and executeBindings pushes model values, click and check
 * listeners, and list items into the views. Changes arrive through onFieldChange, which maps each
 * registered observable (local ids 0 to 11) to one bit in the shared dirtyFlags word.
 * executeBindings takes and clears that word under the instance lock, then runs only the blocks
 * whose masks hit a set bit. While it runs it adds higher bits to its local copy to record which
 * branch a value took (online state, price, login, edit mode, sale), and later steps test those
 * bits to decide what else to read.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.solvilio.detail.chapter.ChapterViewModel;
import com.cn.daltelor.download.ChapterItemViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import binding.BindingAdapters;
import binding.SwitchBindingAdapters;

import model.Book;

import widget.SmoothCompoundButton;
import widget.SmoothSwitch;

public class ComicChapterActivityBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings only walks the views of this layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the five views looked up by resource id to their slots 30 to 34 in the array built by
     * mapBindings; every other slot is filled from the view's binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.cn.zenvenia.R.id.appBarLayout, 30);
        sViewsWithIds.put(com.cn.zenvenia.R.id.download_layout, 31);
        sViewsWithIds.put(com.cn.zenvenia.R.id.pay_layout, 32);
        sViewsWithIds.put(com.cn.zenvenia.R.id.currency, 33);
        sViewsWithIds.put(com.cn.zenvenia.R.id.iv_has_down, 34);
    }

    // Bit set of pending updates; 0x8000 requests a full rebind.
    private long dirtyFlags = -1L;

    /**
     * The id-mapped views (appBarLayout, currencyLabel, downloadLayout, hasDownloadIcon,
     * payLayout) are exposed to callers but never written by executeBindings; the remaining views
     * are binding targets.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView downloadHint;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView currencyLabel;

    @NonNull
    public final RelativeLayout downloadLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SmoothSwitch downloadSwitch;

    @NonNull
    public final ImageView hasDownloadIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout buyLayout;

    /**
     * Private views are reached only through executeBindings and are not exposed to callers.
     */
    @NonNull
    private final View separator;

    @NonNull
    private final SmoothSwitch autoDownloadSwitch;

    @NonNull
    private final RelativeLayout priceLayout;

    @NonNull
    private final TextView originalPriceText;

    @NonNull
    private final TextView saleText;

    @NonNull
    private final LinearLayout discountLayout;

    @NonNull
    private final TextView payPriceText;

    @NonNull
    private final TextView payLabel;

    @NonNull
    private final TextView payLoginText;

    @NonNull
    private final RelativeLayout deleteLayout;

    @NonNull
    private final TextView deleteText;

    @NonNull
    private final ImageView downloadButton;

    @NonNull
    private final RelativeLayout checkLayout;

    @NonNull
    private final CheckBox checkBox;

    @NonNull
    private final TextView priceHintText;

    @NonNull
    public final RelativeLayout payLayout;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final XRecyclerView chapterList;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView sizeLabel;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Current model, read once per pass in executeBindings and handed to the click wrappers; when
     * null, listeners are passed as null and observable-backed values fall back to defaults such
     * as price 0 and unchecked switches.
     */
    @Nullable
    private ChapterViewModel viewModel;

    /**
     * Each click wrapper here and below is created lazily on the first pass with a non-null model
     * and then kept; later passes only retarget it through setValue.
     */
    @Nullable
    private BackClickListener backListener;

    @Nullable
    private DownloadClickListener downloadListener;

    @Nullable
    private BuyClickListener buyListener;

    /**
     * Builds the binding over an already inflated root: collects the views, clears their binding
     * tags, tags the root with this binding, then schedules a full first bind.
     */
    public ComicChapterActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 12 matches local field ids 0 to 11 dispatched in onFieldChange.
        super(bindingComponent, view, 12);
        // 35 is the slot count; the slots not listed in sViewsWithIds are located by their binding
        // tags, and slot 0 is the root coordinatorLayout.
        final Object[] bindings = mapBindings(bindingComponent, view, 35, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[30];
        this.downloadHint = (TextView) bindings[12];
        // Clearing the tag after capture means the binding tag does not stay on the view once its
        // slot is filled.
        this.downloadHint.setTag(null);
        this.backButton = (ImageView) bindings[3];
        this.backButton.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.currencyLabel = (TextView) bindings[33];
        this.downloadLayout = (RelativeLayout) bindings[31];
        this.titleText = (TextView) bindings[17];
        this.titleText.setTag(null);
        this.downloadSwitch = (SmoothSwitch) bindings[20];
        this.downloadSwitch.setTag(null);
        this.hasDownloadIcon = (ImageView) bindings[34];
        this.divider = (View) bindings[21];
        this.divider.setTag(null);
        this.buyLayout = (LinearLayout) bindings[25];
        this.buyLayout.setTag(null);
        this.separator = (View) bindings[10];
        this.separator.setTag(null);
        this.autoDownloadSwitch = (SmoothSwitch) bindings[13];
        this.autoDownloadSwitch.setTag(null);
        this.priceLayout = (RelativeLayout) bindings[14];
        this.priceLayout.setTag(null);
        this.originalPriceText = (TextView) bindings[16];
        this.originalPriceText.setTag(null);
        this.saleText = (TextView) bindings[19];
        this.saleText.setTag(null);
        this.discountLayout = (LinearLayout) bindings[22];
        this.discountLayout.setTag(null);
        this.payPriceText = (TextView) bindings[23];
        this.payPriceText.setTag(null);
        this.payLabel = (TextView) bindings[26];
        this.payLabel.setTag(null);
        this.payLoginText = (TextView) bindings[27];
        this.payLoginText.setTag(null);
        this.deleteLayout = (RelativeLayout) bindings[28];
        this.deleteLayout.setTag(null);
        this.deleteText = (TextView) bindings[29];
        this.deleteText.setTag(null);
        this.downloadButton = (ImageView) bindings[5];
        this.downloadButton.setTag(null);
        this.checkLayout = (RelativeLayout) bindings[7];
        this.checkLayout.setTag(null);
        this.checkBox = (CheckBox) bindings[8];
        this.checkBox.setTag(null);
        this.priceHintText = (TextView) bindings[9];
        this.priceHintText.setTag(null);
        this.payLayout = (RelativeLayout) bindings[32];
        this.sizeText = (TextView) bindings[24];
        this.sizeText.setTag(null);
        this.chapterList = (XRecyclerView) bindings[11];
        this.chapterList.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[6];
        this.headerLayout.setTag(null);
        this.titleLabel = (TextView) bindings[18];
        this.titleLabel.setTag(null);
        this.countText = (TextView) bindings[15];
        this.countText.setTag(null);
        this.sizeLabel = (TextView) bindings[4];
        this.sizeLabel.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        setRootTag(view);

        // Runs only after every view field is assigned, because the full pass it schedules writes
        // to all bound views.
        invalidateAll();
    }

    /**
     * Forces the next pass to recompute every block and asks the library to schedule that pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are replaced by 0x8000 alone. Nothing
            // is lost because every mask tested in executeBindings() includes 0x8000. It also replaces the -1
            // start value.
            dirtyFlags = 32768L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any requested or full-rebind bit waits for executeBindings to clear
        // it; the read takes the same lock that the writers use.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.chapter is accepted; any other id returns false and the value is ignored. A
        // value of another type fails the cast with ClassCastException.
        if (BR.chapter == variableId) {
            setChapter((ChapterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the view model and sets 0x10 so every chapter-dependent block reruns. It then
     * notifies property id BR.chapter, the same id accepted by setVariable. 4 is the local field id
     * routed to onChapterChanged.
     */
    public void setChapter(@Nullable ChapterViewModel chapter) {
        // Moves observation from the old model to the new one under local id 4, so notifications
        // from a replaced model no longer reach onChapterChanged.
        updateRegistration(4, chapter);
        this.viewModel = chapter;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.chapter);
        // requestRebind schedules executeBindings rather than running it inline, so several
        // setters in a row share one pass.
        super.requestRebind();
    }

    /**
     * Called when a registered observable notifies; localFieldId is the id that was given to
     * updateRegistration for that object. Each handler ORs one bit into dirtyFlags and returns
     * true so a pass is scheduled, or returns false to ignore the notification. Each cast holds
     * because every id is registered with a single matching type.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBookChanged((Book) object, fieldId);
            case 1:
                return onDownloadListChanged((ObservableArrayList<ChapterItemViewModel>) object, fieldId);
            case 2:
                return onPriceChanged((ObservableLong) object, fieldId);
            case 3:
                return onAutoBuyChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onChapterChanged((ChapterViewModel) object, fieldId);
            case 5:
                return onSaleCountChanged((ObservableLong) object, fieldId);
            case 6:
                return onPurchasedChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onSubscribedChanged((ObservableBoolean) object, fieldId);
            case 8:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 9:
                return onEditModeChanged((ObservableBoolean) object, fieldId);
            case 10:
                return onCountTextChanged((ObservableField<String>) object, fieldId);
            case 11:
                return onPriceTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-book notification sets 0x1 and an isOnline change sets 0x1000; both bits sit in mask
     * 0x9211, so either one reruns the online and delete-layout logic. Other book properties are
     * ignored.
     */
    private boolean onBookChanged(Book book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * A list notification sets 0x2, which only reruns setItems on chapterList under mask 0x8012.
     */
    private boolean onDownloadListChanged(ObservableArrayList<ChapterItemViewModel> list, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x4 marks paidPoints; it lies in 0x803c and 0x8014, so it refreshes sizeText, the price
     * text, the pay label and the price-dependent visibilities.
     */
    private boolean onPriceChanged(ObservableLong price, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x8 marks autoBuy; masks 0x803c and 0x8018 pick it up for sizeText and for downloadSwitch's
     * checked state.
     */
    private boolean onAutoBuyChanged(ObservableBoolean autoBuy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 4 is the model itself. Field id 0 sets 0x10, which appears in every field-driven mask, so
     * the whole model is reread. A name change (0x2000) redoes only sizeLabel via getBookName, and
     * a chapterCount change (0x4000) redoes only priceHintText via getChapterCountText.
     */
    private boolean onChapterChanged(ChapterViewModel chapter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == BR.chapterCount) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == BR.book) {
            // setBook replaces the book, so everything read from the view model is redone.
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x20 marks discountPoints; it reaches 0x803c for sizeText and 0x8930/0x8830 for the sale
     * text, but the value is only read when autoBuy is true or the user is logged in.
     */
    private boolean onSaleCountChanged(ObservableLong saleCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x40 marks scorePayEnabled, which drives the download drawable and the two visibility groups
     * under mask 0x8050.
     */
    private boolean onPurchasedChanged(ObservableBoolean purchased, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x80 marks useBalance, which is used only for autoDownloadSwitch's checked state under
     * 0x8090.
     */
    private boolean onSubscribedChanged(ObservableBoolean subscribed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x100 marks balanceText, which feeds payLoginText for logged-in users under 0x8110.
     */
    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x200 marks editMode; it reaches both deleteText (0x8210) and the delete-layout visibility
     * (0x9211).
     */
    private boolean onEditModeChanged(ObservableBoolean editMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x400 marks chapterCountText, which is shown in countText under 0x8410.
     */
    private boolean onCountTextChanged(ObservableField<String> countText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x800 marks the model's saleText field; the bit also sits in 0x8930 and 0x8830, so the sale
     * text is rebuilt, although the field itself is only read on the logged-in sale branch.
     */
    private boolean onPriceTextChanged(ObservableField<String> priceText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass for the bits gathered since the last pass. Phase one reads values and
     * re-registers observables for each block whose mask hits. Phase two applies those values to
     * views under the same masks. Every mask on the low 16 bits includes 0x8000, so a full rebind
     * reruns all of them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The copy and clear happen together under the lock, so bits set by notifications during
        // this pass survive for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // These defaults stay in place when a block is skipped; each value is only written to a
        // view under the same mask that would have computed it.
        Book book = null;
        BackClickListener backClickListener = null;
        SmoothCompoundButton.OnCheckedChangeListener downloadSwitchListener = null;
        String priceWithCurrency = null;
        CompoundButton.OnCheckedChangeListener checkBoxListener = null;
        String headerText = null;
        String payLabelValue = null;
        boolean deleteLayoutShown = false;
        int priceVisibility = 0;
        DownloadClickListener downloadClickListener = null;
        String hintText = null;
        boolean autoBuy = false;
        boolean logined = false;
        // The model is read once here, so a setChapter call made during this pass takes effect
        // only through the 0x10 bit it sets for the next pass.
        ChapterViewModel viewModel = this.viewModel;
        BuyClickListener buyClickListener = null;
        SmoothCompoundButton.OnCheckedChangeListener autoDownloadSwitchListener = null;
        String deleteTextValue = null;
        ObservableBoolean editMode = null;
        XRecyclerView.LoadingListener loadingListener = null;
        int purchasedVisibility = 0;
        long price = 0L;
        boolean hasSale = false;
        boolean subscribed;
        int notPurchasedVisibility;
        String countTextValue;
        Integer isOnline;
        Drawable downloadDrawable;
        ObservableArrayList<ChapterItemViewModel> downloadItems;
        boolean isOnlineNull;
        boolean editModeValue;
        // Phase one; nothing in it runs unless at least one requested bit from 0x1 to 0x8000 is
        // set.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // 0x9211 covers the full rebind, the model, the book, its isOnline property and
            // editMode, all of which feed whether deleteLayout is shown.
            if ((dirtyFlags & 0x9211L) != 0L) {
                if (viewModel != null) {
                    book = viewModel.book;
                }
                // Registers the current book under id 0, or drops the registration when it is
                // null, so a later isOnline change on this book comes back through onBookChanged.
                updateRegistration(0, book);
                if (book != null) {
                    isOnline = book.getIsOnline();
                } else {
                    isOnline = null;
                }
                isOnlineNull = isOnline == null;
                // The non-null outcome is recorded as 0x4000000 in the local copy, and that bit
                // later gates the isOnline == 1 test.
                if ((dirtyFlags & 0x9211L) != 0L) {
                    if (isOnlineNull) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            } else {
                isOnlineNull = false;
                isOnline = null;
            }
            // Listeners are rebuilt only on a full rebind or a model change; with a null model
            // they stay null and null is handed to every listener setter below.
            if ((dirtyFlags & 0x8010L) != 0L && viewModel != null) {
                if (backListener == null) {
                    backListener = new BackClickListener();
                }
                backClickListener = backListener.setValue(viewModel);
                downloadSwitchListener = viewModel.createAutoBuyListener();
                checkBoxListener = viewModel.createCheckAllListener();
                if (downloadListener == null) {
                    downloadListener = new DownloadClickListener();
                }
                downloadClickListener = downloadListener.setValue(viewModel);
                if (buyListener == null) {
                    buyListener = new BuyClickListener();
                }
                buyClickListener = buyListener.setValue(viewModel);
                autoDownloadSwitchListener = viewModel.createUseBalanceListener();
                loadingListener = viewModel.createLoadMoreListener();
            }
            // Re-registering under id 1 keeps the observed list in step with the model's current
            // chapterItems, so changes to the items reach onDownloadListChanged.
            if ((dirtyFlags & 0x8012L) != 0L) {
                if (viewModel != null) {
                    downloadItems = viewModel.chapterItems;
                } else {
                    downloadItems = null;
                }
                updateRegistration(1, downloadItems);
            } else {
                downloadItems = null;
            }
            // headerText ends up in sizeLabel under mask 0xa010.
            if ((dirtyFlags & 0xa010L) != 0L && viewModel != null) {
                headerText = viewModel.getBookName();
            }
            // 0x803c covers price, autoBuy, discountPoints and the model; paidPoints and autoBuy
            // are read here for both the pay section and sizeText.
            if ((dirtyFlags & 0x803cL) != 0L) {
                ObservableLong priceField;
                ObservableBoolean autoBuyField;
                if (viewModel != null) {
                    priceField = viewModel.paidPoints;
                    autoBuyField = viewModel.autoBuy;
                } else {
                    autoBuyField = null;
                    priceField = null;
                }
                updateRegistration(2, priceField);
                updateRegistration(3, autoBuyField);
                // A missing field counts as price 0, which then selects the free branch below.
                if (priceField != null) {
                    price = priceField.get();
                } else {
                    price = 0L;
                }
                if (autoBuyField != null) {
                    autoBuy = autoBuyField.get();
                }
                // 0x2000000 (autoBuy true) later pulls in discountPoints for the sizeText
                // subtraction, and 0x1000000 records the false case.
                if ((dirtyFlags & 0x803cL) != 0L) {
                    if (autoBuy) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // Example: price 50 gives "50" followed by the currency string, hasPrice true, the
                // download_pay label and VISIBLE for the price views. Price 0 gives the
                // title_download label and GONE, which hides them.
                if ((dirtyFlags & 0x8014L) != 0L) {
                    priceWithCurrency = price + titleText.getResources().getString(com.cn.zenvenia.R.string.currency);
                    boolean hasPrice = price > 0L;
                    if ((dirtyFlags & 0x8014L) != 0L) {
                        if (hasPrice) {
                            dirtyFlags = 0x20000L | dirtyFlags | 0x200000L;
                        } else {
                            dirtyFlags = 0x10000L | dirtyFlags | 0x100000L;
                        }
                    }
                    if (hasPrice) {
                        payLabelValue = payLabel.getResources().getString(com.cn.zenvenia.R.string.download_pay);
                    } else {
                        payLabelValue = payLabel.getResources().getString(com.cn.zenvenia.R.string.title_download);
                    }
                    priceVisibility = hasPrice ? View.VISIBLE : View.GONE;
                }
            } else {
                price = 0L;
            }
            // priceHintText gets the model's getChapterCountText result and is refreshed by
            // chapterCount changes (0x4000).
            if ((dirtyFlags & 0xc010L) != 0L && viewModel != null) {
                hintText = viewModel.getChapterCountText();
            }
            // 0x8930 is the union of the two login-dependent masks, the sale text (0x8830) and the
            // pay-login text (0x8110). isLogined is a plain call with no registration, so it is
            // re-read only when one of those bits is set.
            if ((dirtyFlags & 0x8930L) != 0L) {
                if (viewModel != null) {
                    logined = viewModel.isLogined();
                }
                // Logged in sets 0x80000, which enables the discountPoints read and the sale or
                // no-sale text; logged out sets 0x40000, and saleText then gets the sale_login
                // string.
                if ((dirtyFlags & 0x8830L) != 0L) {
                    if (logined) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Logged in sets 0x800000, which enables reading balanceText for payLoginText;
                // logged out shows the download_pay_login string instead.
                if ((dirtyFlags & 0x8110L) != 0L) {
                    if (logined) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            }
            // When scorePayEnabled is true, downloadButton gets btn_clear, separator, priceLayout
            // and checkLayout are VISIBLE, and downloadHint and autoDownloadSwitch are GONE. When
            // it is false, the two groups swap and btn_download is used. A missing field counts as
            // false.
            if ((dirtyFlags & 0x8050L) != 0L) {
                ObservableBoolean purchasedField;
                if (viewModel != null) {
                    purchasedField = viewModel.scorePayEnabled;
                } else {
                    purchasedField = null;
                }
                updateRegistration(6, purchasedField);
                boolean purchased;
                if (purchasedField != null) {
                    purchased = purchasedField.get();
                } else {
                    purchased = false;
                }
                if ((dirtyFlags & 0x8050L) != 0L) {
                    if (purchased) {
                        dirtyFlags = 0x8000000000L | (0x800000000L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x4000000000L | (0x400000000L | dirtyFlags);
                    }
                }
                boolean notPurchased = !purchased;
                if (purchased) {
                    downloadDrawable = getDrawableFromResource(downloadButton, com.cn.zenvenia.R.drawable.btn_clear);
                } else {
                    downloadDrawable = getDrawableFromResource(downloadButton, com.cn.zenvenia.R.drawable.btn_download);
                }
                if (purchased) {
                    purchasedVisibility = View.VISIBLE;
                } else {
                    purchasedVisibility = View.GONE;
                }
                if ((dirtyFlags & 0x8050L) != 0L) {
                    if (notPurchased) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                notPurchasedVisibility = notPurchased ? View.VISIBLE : View.GONE;
            } else {
                purchasedVisibility = 0;
                downloadDrawable = null;
                notPurchasedVisibility = 0;
            }
            // useBalance drives only autoDownloadSwitch's checked state; a null field or model
            // reads as false.
            if ((dirtyFlags & 0x8090L) != 0L) {
                ObservableBoolean subscribedField;
                if (viewModel != null) {
                    subscribedField = viewModel.useBalance;
                } else {
                    subscribedField = null;
                }
                updateRegistration(7, subscribedField);
                if (subscribedField != null) {
                    subscribed = subscribedField.get();
                } else {
                    subscribed = false;
                }
            } else {
                subscribed = false;
            }
            // editMode picks deleteText's string, book_delete while editing and book_adjustment
            // otherwise; the value is also kept for the delete-layout visibility.
            if ((dirtyFlags & 0x8210L) != 0L) {
                if (viewModel != null) {
                    editMode = viewModel.editMode;
                } else {
                    editMode = null;
                }
                updateRegistration(9, editMode);
                if (editMode != null) {
                    editModeValue = editMode.get();
                } else {
                    editModeValue = false;
                }
                if ((dirtyFlags & 0x20000000L) != 0L) {
                    if (editModeValue) {
                        dirtyFlags = 0x80000000L | dirtyFlags;
                    } else {
                        dirtyFlags = 0x40000000L | dirtyFlags;
                    }
                }
                if ((dirtyFlags & 0x8210L) != 0L) {
                    if (editModeValue) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                if (editModeValue) {
                    deleteTextValue = deleteText.getResources().getString(com.cn.zenvenia.R.string.book_delete);
                } else {
                    deleteTextValue = deleteText.getResources().getString(com.cn.zenvenia.R.string.book_adjustment);
                }
            } else {
                deleteTextValue = null;
                editModeValue = false;
            }
            // countText shows chapterCountText as it is, or null when the field or the model is
            // missing.
            if ((dirtyFlags & 0x8410L) != 0L) {
                ObservableField<String> countTextField;
                if (viewModel != null) {
                    countTextField = viewModel.chapterCountText;
                } else {
                    countTextField = null;
                }
                updateRegistration(10, countTextField);
                if (countTextField != null) {
                    countTextValue = countTextField.get();
                } else {
                    countTextValue = null;
                }
            } else {
                countTextValue = null;
            }
        } else {
            // No requested bit is set, so every value keeps a neutral default and none of the view
            // blocks below fires.
            editMode = null;
            editModeValue = false;
            isOnline = null;
            priceWithCurrency = null;
            autoDownloadSwitchListener = null;
            downloadDrawable = null;
            downloadSwitchListener = null;
            buyClickListener = null;
            isOnlineNull = false;
            backClickListener = null;
            notPurchasedVisibility = 0;
            subscribed = false;
            logined = false;
            countTextValue = null;
            autoBuy = false;
            hintText = null;
            downloadClickListener = null;
            priceVisibility = 0;
            payLabelValue = null;
            headerText = null;
            checkBoxListener = null;
            downloadItems = null;
        }
        // Reached only when isOnline was non-null, so safeUnbox never sees null here; a value of 1
        // lets deleteLayout show.
        if ((dirtyFlags & 0x4000000L) != 0L) {
            deleteLayoutShown = android.databinding.DynamicUtil.safeUnbox(isOnline) == 1;
        }
        long saleCount;
        String titleValue;
        // 0x2880000 combines autoBuy true (0x2000000), logged in for the pay text (0x800000) and
        // logged in for the sale text (0x80000); discountPoints and balanceText are only read
        // behind these branch bits.
        if ((dirtyFlags & 0x2880000L) != 0L) {
            // discountPoints is needed for sizeText when autoBuy is on and for the sale text when
            // logged in; otherwise it stays 0.
            if ((dirtyFlags & 0x2080000L) != 0L) {
                ObservableLong saleCountField;
                if (viewModel != null) {
                    saleCountField = viewModel.discountPoints;
                } else {
                    saleCountField = null;
                }
                updateRegistration(5, saleCountField);
                if (saleCountField != null) {
                    saleCount = saleCountField.get();
                } else {
                    saleCount = 0L;
                }
                // hasSale (discountPoints > 0) matters only to logged-in users; its true branch
                // sets 0x20000000000, so the model's saleText field is read below.
                if ((dirtyFlags & 0x80000L) != 0L) {
                    hasSale = saleCount > 0L;
                    if ((dirtyFlags & 0x80000L) != 0L) {
                        if (hasSale) {
                            dirtyFlags |= 0x20000000000L;
                        } else {
                            dirtyFlags |= 0x10000000000L;
                        }
                    }
                }
            } else {
                hasSale = false;
                saleCount = 0L;
            }
            // balanceText is read only on the logged-in branch, and its value becomes
            // payLoginText.
            if ((dirtyFlags & 0x800000L) != 0L) {
                ObservableField<String> titleField;
                if (viewModel != null) {
                    titleField = viewModel.balanceText;
                } else {
                    titleField = null;
                }
                updateRegistration(8, titleField);
                if (titleField != null) {
                    titleValue = titleField.get();
                } else {
                    titleValue = null;
                }
            } else {
                titleValue = null;
            }
        } else {
            saleCount = 0L;
            titleValue = null;
        }
        // Logged out gives the download_pay_login string and logged in gives the balanceText
        // value; the result is null when 0x8110 is clear, and then it is not applied.
        String payLoginTextValue = (dirtyFlags & 0x8110L) != 0L
                ? !logined ? payLoginText.getResources().getString(com.cn.zenvenia.R.string.download_pay_login) : titleValue : null;
        // sizeText shows the amount to pay, which is price minus discountPoints when autoBuy is
        // on. Example: price 120, discount 30 and autoBuy on give "90"; with autoBuy off it gives
        // "120".
        String sizeTextValue = (dirtyFlags & 0x803cL) != 0L ? String.valueOf(price - (autoBuy ? saleCount : 0L)) : null;
        // A null isOnline, including one caused by a null book or model, also shows deleteLayout,
        // so only a non-null value other than 1 hides it. Example: isOnline 2 hides the layout,
        // while null or 1 leaves its visibility to editMode.
        if ((dirtyFlags & 0x9211L) != 0L) {
            if (isOnlineNull) {
                deleteLayoutShown = true;
            }
            if ((dirtyFlags & 0x9211L) != 0L) {
                if (deleteLayoutShown) {
                    dirtyFlags = 0x20000000L | dirtyFlags;
                } else {
                    dirtyFlags = 0x10000000L | dirtyFlags;
                }
            }
        } else {
            deleteLayoutShown = false;
        }
        int editModeVisibility;
        // 0x20000000 is set only when deleteLayout may show. editMode is re-read here because a
        // book or isOnline change alone (0x1 or 0x1000) skips the earlier editMode block.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            if (viewModel != null) {
                editMode = viewModel.editMode;
            }
            updateRegistration(9, editMode);
            if (editMode != null) {
                editModeValue = editMode.get();
            }
            if ((dirtyFlags & 0x20000000L) != 0L) {
                if (editModeValue) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x8210L) != 0L) {
                if (editModeValue) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            // editModeVisibility becomes deleteLayout's visibility: VISIBLE while editing and GONE
            // otherwise.
            editModeVisibility = editModeValue ? View.VISIBLE : View.GONE;
        } else {
            editModeVisibility = 0;
        }
        String priceTextValue;
        // The model's saleText field is read and registered under id 11 only on the logged-in sale
        // branch.
        if ((dirtyFlags & 0x20000000000L) != 0L) {
            ObservableField<String> priceTextField;
            if (viewModel != null) {
                priceTextField = viewModel.saleText;
            } else {
                priceTextField = null;
            }
            updateRegistration(11, priceTextField);
            if (priceTextField != null) {
                priceTextValue = priceTextField.get();
            } else {
                priceTextValue = null;
            }
        } else {
            priceTextValue = null;
        }
        // Example: deleteLayoutShown true with editMode on gives VISIBLE, and deleteLayoutShown
        // false gives GONE whatever editMode is.
        int deleteLayoutVisibility = (dirtyFlags & 0x9211L) != 0L ? deleteLayoutShown ? editModeVisibility : View.GONE : 0;
        // For a logged-in user this is the saleText field when discountPoints > 0, or the no_sale
        // string otherwise.
        String saleTextValue = (dirtyFlags & 0x80000L) != 0L
                ? hasSale ? priceTextValue : saleText.getResources().getString(com.cn.zenvenia.R.string.no_sale)
                : null;
        // The logged-out override comes second, so sale_login wins whenever isLogined is false.
        if ((dirtyFlags & 0x8830L) != 0L) {
            if (!logined) {
                saleTextValue = saleText.getResources().getString(com.cn.zenvenia.R.string.sale_login);
            }
        } else {
            saleTextValue = null;
        }
        // Phase two; each block writes views under the same mask that computed its values, so
        // values from skipped blocks are never applied.
        if ((dirtyFlags & 0x8050L) != 0L) {
            this.downloadHint.setVisibility(notPurchasedVisibility);
            this.separator.setVisibility(purchasedVisibility);
            this.autoDownloadSwitch.setVisibility(notPurchasedVisibility);
            this.priceLayout.setVisibility(purchasedVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.downloadButton, downloadDrawable);
            this.checkLayout.setVisibility(purchasedVisibility);
        }
        // With a null model every value here is null, so the click listeners are cleared and the
        // adapters receive null.
        if ((dirtyFlags & 0x8010L) != 0L) {
            this.backButton.setOnClickListener(backClickListener);
            SwitchBindingAdapters.bindCheckedListener(this.downloadSwitch, downloadSwitchListener);
            this.buyLayout.setOnClickListener(buyClickListener);
            SwitchBindingAdapters.bindCheckedListener(this.autoDownloadSwitch, autoDownloadSwitchListener);
            this.downloadButton.setOnClickListener(downloadClickListener);
            BindingAdapters.bindOnCheckedChangeListener(this.checkBox, checkBoxListener);
            BindingAdapters.bindLoadingListener(this.chapterList, loadingListener);
        }
        // Fixed colors and backgrounds are set only on a full rebind, because no observable feeds
        // them.
        if ((dirtyFlags & 0x8000L) != 0L) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.collapsingToolbar, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.coordinatorLayout, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            this.titleText.setTextColor(0xff333333);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.buyLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
            this.originalPriceText.setTextColor(0xff333333);
            this.saleText.setTextColor(0xff999999);
            this.payPriceText.setTextColor(0xff333333);
            this.payLabel.setTextColor(0xffffffff);
            this.payLoginText.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.deleteLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfffafafa));
            this.deleteText.setTextColor(0xff999999);
            this.sizeText.setTextColor(0xfffd5567);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.headerLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfff2f2f2));
            this.titleLabel.setTextColor(0xff333333);
            this.sizeLabel.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
        }
        // The price-dependent views share one visibility, so all of them hide together when
        // paidPoints is 0.
        if ((dirtyFlags & 0x8014L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, priceWithCurrency);
            this.titleText.setVisibility(priceVisibility);
            this.downloadSwitch.setVisibility(priceVisibility);
            this.divider.setVisibility(priceVisibility);
            this.originalPriceText.setVisibility(priceVisibility);
            this.saleText.setVisibility(priceVisibility);
            this.discountLayout.setVisibility(priceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payLabel, payLabelValue);
            this.payLoginText.setVisibility(priceVisibility);
            this.titleLabel.setVisibility(priceVisibility);
        }
        // downloadSwitch mirrors autoBuy and is unchecked when the field is missing.
        if ((dirtyFlags & 0x8018L) != 0L) {
            this.downloadSwitch.setChecked(autoBuy);
        }
        if ((dirtyFlags & 0x8090L) != 0L) {
            this.autoDownloadSwitch.setChecked(subscribed);
        }
        if ((dirtyFlags & 0x8830L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.saleText, saleTextValue);
        }
        if ((dirtyFlags & 0x8110L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payLoginText, payLoginTextValue);
        }
        // deleteLayout's visibility combines the online state and the edit mode computed above.
        if ((dirtyFlags & 0x9211L) != 0L) {
            this.deleteLayout.setVisibility(deleteLayoutVisibility);
        }
        if ((dirtyFlags & 0x8210L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deleteText, deleteTextValue);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceHintText, hintText);
        }
        if ((dirtyFlags & 0x803cL) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, sizeTextValue);
        }
        // setItems receives null when the model is null.
        if ((dirtyFlags & 0x8012L) != 0L) {
            BindingAdapters.setItems(this.chapterList, downloadItems);
        }
        if ((dirtyFlags & 0x8410L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countTextValue);
        }
        // sizeLabel gets the model's book name and is refreshed on name changes (0x2000).
        if ((dirtyFlags & 0xa010L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sizeLabel, headerText);
        }
    }

    /**
     * Binds an existing root view. The tag check confirms which layout the root came from, and a
     * mismatch throws RuntimeException before any view is read.
     */
    @NonNull
    public static ComicChapterActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_chapter_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicChapterActivityBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks on backButton to the model's onBackClick. setValue returns null for a null
     * model, so the view then gets no listener; onClick relies on the last setValue having
     * received a non-null model.
     */
    public static class BackClickListener implements View.OnClickListener {
        private ChapterViewModel chapter;

        public BackClickListener setValue(ChapterViewModel chapter) {
            this.chapter = chapter;
            return (chapter == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.chapter.onBackClick(arg0);
        }
    }

    /**
     * Bound to downloadButton and forwards clicks to the model's onEditClick, with the same null
     * rule in setValue.
     */
    public static class DownloadClickListener implements View.OnClickListener {
        private ChapterViewModel chapter;

        public DownloadClickListener setValue(ChapterViewModel chapter) {
            this.chapter = chapter;
            return (chapter == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.chapter.onEditClick(arg0);
        }
    }

    /**
     * Bound to buyLayout and forwards clicks to the model's onDownloadClick, with the same null
     * rule in setValue.
     */
    public static class BuyClickListener implements View.OnClickListener {
        private ChapterViewModel chapter;

        public BuyClickListener setValue(ChapterViewModel chapter) {
            this.chapter = chapter;
            return (chapter == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.chapter.onDownloadClick(arg0);
        }
    }
}
