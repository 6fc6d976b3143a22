/*
 * Binds one vertically laid out novel page item, a fixed tree of 24 views, to a PageItemViewModel
 * and sends clicks on four of those views back to it. setViewModel and the observable callbacks
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of
 * those bits, clears them, reads only the view model values whose bits are set, and pushes the
 * results into the views. Bit n (n from 0 to 11) stands for the observable registered under local
 * field id n. Bit 0x1000 means everything, and invalidateAll sets it, including once from the
 * constructor.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

import model.NovelPage;

import widget.novelpage.PageItemViewModel;
import widget.novelpage.PageTextView;

/**
 * Also acts as OnClickListener.Listener, so each of the four click callbacks built in the
 * constructor comes back into _internalCallbackOnClick with its own case number.
 */
public class NovelPageVerticalItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both tables are null, so every bound view is found through the tags in the inflated layout,
     * and no included layouts or id-only views are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button btnAction;
    @NonNull
    public final LinearLayout layoutBackground;
    @NonNull
    public final RelativeLayout layoutTop;
    @NonNull
    private final RelativeLayout layoutRoot;
    @NonNull
    private final TextView tvTitle;
    @NonNull
    private final TextView tvSubtitle;
    @NonNull
    private final LinearLayout layoutTitle;
    @NonNull
    private final TextView tvLabel;
    @NonNull
    private final TextView tvTag;
    @NonNull
    private final TextView tvNumber;
    @NonNull
    private final CheckBox checkBox;
    @NonNull
    private final TextView tvPrice;
    @NonNull
    private final TextView tvMore;
    @NonNull
    private final TextView tvCount;
    @NonNull
    private final LinearLayout layoutAd;
    @NonNull
    private final TextView tvAuthor;
    @NonNull
    private final TextView tvDesc;
    @NonNull
    private final TextView tvName;
    @NonNull
    private final TextView tvDate;
    @NonNull
    private final ImageView ivIcon;
    @NonNull
    private final TextView tvStatus;
    @NonNull
    public final PageTextView pageText;
    @NonNull
    public final LinearLayout layoutVip;
    @NonNull
    public final LinearLayout layoutBottom;
    /**
     * Each callback carries a fixed case number (1 to 4) that _internalCallbackOnClick switches
     * on. The 0x1000 pass attaches them: 1 to layoutTitle, 2 to layoutTop, 3 to checkBox and 4 to
     * tvMore.
     */
    @Nullable
    private final View.OnClickListener mClickCallback2;
    @Nullable
    private final View.OnClickListener mClickCallback3;
    @Nullable
    private final View.OnClickListener mClickCallback1;
    @Nullable
    private final View.OnClickListener mClickCallback4;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1000. Only
     * bits 0 to 12 are ever stored here. The higher bits exist only in executeBindings' local
     * copy, where they record which branch of a condition was taken.
     */
    private long mDirtyFlags = -1L;
    /**
     * Set only through setViewModel. Null is allowed: every read in executeBindings and every
     * click case checks for it, so a null model gives empty text, false booleans and ignored
     * clicks.
     */
    @Nullable
    private PageItemViewModel viewModel;

    /**
     * Maps the views, wires the click callbacks, then marks everything dirty so the first
     * executeBindings pass fills every view. The 12 passed to super is the number of observable
     * slots that the updateRegistration calls use, 0 to 11.
     */
    public NovelPageVerticalItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_) {
        super(bindingComponent, root_, 12);
        // Returns an array indexed by the binding index given in the layout, with 24 entries. The
        // index 0 entry is the root, which is why layoutRoot is read from objects[0].
        Object[] objects = ViewDataBinding.mapBindings(bindingComponent, root_, 24, sIncludes, sViewsWithIds);
        this.btnAction = (Button) objects[23];
        // The tags on the views held only layout binding markers. Once mapBindings has read them,
        // they are cleared so the views carry no stale tag.
        this.btnAction.setTag(null);
        this.layoutBackground = (LinearLayout) objects[4];
        this.layoutBackground.setTag(null);
        this.layoutTop = (RelativeLayout) objects[15];
        this.layoutTop.setTag(null);
        this.layoutRoot = (RelativeLayout) objects[0];
        this.layoutRoot.setTag(null);
        this.tvTitle = (TextView) objects[10];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (TextView) objects[11];
        this.tvSubtitle.setTag(null);
        this.layoutTitle = (LinearLayout) objects[12];
        this.layoutTitle.setTag(null);
        this.tvLabel = (TextView) objects[13];
        this.tvLabel.setTag(null);
        this.tvTag = (TextView) objects[14];
        this.tvTag.setTag(null);
        this.tvNumber = (TextView) objects[16];
        this.tvNumber.setTag(null);
        this.checkBox = (CheckBox) objects[17];
        this.checkBox.setTag(null);
        this.tvPrice = (TextView) objects[18];
        this.tvPrice.setTag(null);
        this.tvMore = (TextView) objects[19];
        this.tvMore.setTag(null);
        this.tvCount = (TextView) objects[2];
        this.tvCount.setTag(null);
        this.layoutAd = (LinearLayout) objects[21];
        this.layoutAd.setTag(null);
        this.tvAuthor = (TextView) objects[22];
        this.tvAuthor.setTag(null);
        this.tvDesc = (TextView) objects[3];
        this.tvDesc.setTag(null);
        this.tvName = (TextView) objects[5];
        this.tvName.setTag(null);
        this.tvDate = (TextView) objects[6];
        this.tvDate.setTag(null);
        this.ivIcon = (ImageView) objects[8];
        this.ivIcon.setTag(null);
        this.tvStatus = (TextView) objects[9];
        this.tvStatus.setTag(null);
        this.pageText = (PageTextView) objects[20];
        this.pageText.setTag(null);
        this.layoutVip = (LinearLayout) objects[7];
        this.layoutVip.setTag(null);
        this.layoutBottom = (LinearLayout) objects[1];
        this.layoutBottom.setTag(null);
        // Stores this binding on the root view, so the data binding framework can find the binding
        // from the view later.
        this.setRootTag(root_);
        this.mClickCallback2 = new OnClickListener(this, 2);
        this.mClickCallback3 = new OnClickListener(this, 3);
        this.mClickCallback1 = new OnClickListener(this, 1);
        this.mClickCallback4 = new OnClickListener(this, 4);
        // Must come after the callbacks are assigned, because the full pass it schedules attaches
        // mClickCallback1 to mClickCallback4 to their views.
        this.invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x1000 rather than adding to them, because the full bit
     * already makes every section of executeBindings run.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4096L;
        }
        this.requestRebind();
    }

    /**
     * True while any bit is waiting, whether from invalidateAll, setViewModel or an observable
     * callback, until executeBindings takes the snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the variable id of viewModel. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            this.setViewModel((PageItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swaps the bound model and schedules a rebind. It does not bind immediately: the views change
     * on the next executeBindings pass, where bit 4 causes every model-dependent section to be
     * read again.
     */
    public void setViewModel(@Nullable PageItemViewModel viewModel) {
        // Registers the model itself in slot 2, so a change reported by the model later arrives at
        // onChangeViewModel and sets the same bit 4 as a swap does.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the framework when an observable registered in a slot reports a change. The slot
     * number picks the handler, and each handler sets bit 1 << localFieldId. Going by
     * executeBindings, the slots hold the following values: 0 isScoreInsufficient, 1
     * canPayByScore, 2 the model, 3 isAutoBuy, 4 isLoggedIn, 5 isPaid, 6 isDarkTheme, 7
     * currencyText, 8 availablePriceText, 9 balanceText, 10 isBalanceInsufficient, and 11
     * pointText.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeCheckedState((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeSelected((ObservableBoolean) object, fieldId);
            case 2:
                return this.onChangeViewModel((PageItemViewModel) object, fieldId);
            case 3:
                return this.onChangeEnabled((ObservableBoolean) object, fieldId);
            case 4:
                return this.onChangeVisible((ObservableBoolean) object, fieldId);
            case 5:
                return this.onChangeMarked((ObservableBoolean) object, fieldId);
            case 6:
                return this.onChangeFavorite((ObservableBoolean) object, fieldId);
            case 7:
                return this.onChangeTitle((ObservableField<String>) object, fieldId);
            case 8:
                return this.onChangeContent((ObservableField<String>) object, fieldId);
            case 9:
                return this.onChangeAuthor((ObservableField<String>) object, fieldId);
            case 10:
                return this.onChangeLocked((ObservableBoolean) object, fieldId);
            case 11:
                return this.onChangeDate((ObservableField<String>) object, fieldId);
        }
        // An unknown slot returns false, so no rebind is requested.
        return false;
    }

    /**
     * Every onChange handler below follows one pattern. Only fieldId 0 counts as a change: it ORs
     * one bit into mDirtyFlags under the lock and returns true, and any other field id returns
     * false and leaves the flags alone.
     */
    private boolean onChangeCheckedState(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(PageItemViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisible(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMarked(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFavorite(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContent(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAuthor(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLocked(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDate(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the framework's rebind schedule. Each section is guarded by a mask made of 0x1000,
     * bit 4 (the model) and the bit of the observable that section reads. For example, 0x1084
     * means a full rebind, a new model or a change in slot 7.
     */
    @Override
    protected void executeBindings() {
        // Bit 0x1000 requests a full rebind; the lower bits mark which observable of the view model changed.
        long dirtyFlags;
        // The snapshot and clear happen under the same lock that the setters use. A change that
        // arrives while views are being updated therefore sets a fresh bit and causes another pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int secondaryTextColor = 0;
        ObservableBoolean viewModelPointEnabled = null;
        int primaryTextColor = 0;
        int pointVisibility = 0;
        int noPointVisibility = 0;
        PageItemViewModel viewModel = this.viewModel;
        boolean autoBuyChecked = false;
        Drawable pointIcon = null;
        int tagVisibility = 0;
        boolean pointEnabled = false;
        boolean positionIsNull;
        int topVisibility;
        String pointText;
        String balance;
        String money;
        Integer position;
        NovelPage novelPage;
        String availablePrice;
        // 0x1fff covers bits 0 to 12. When none is set, the else branch below gives every value a
        // default, and none of the view updates that would use those defaults runs.
        if ((dirtyFlags & 0x1fffL) != 0L) {
            // The 0x1007 mask includes bit 0 (isScoreInsufficient) as well as canPayByScore,
            // because both backgrounds depend on pointEnabled together with that value.
            if ((dirtyFlags & 0x1007L) != 0L) {
                if (viewModel != null) {
                    viewModelPointEnabled = viewModel.canPayByScore;
                }
                // Registering again on every pass moves slot 1 onto the current model's
                // observable, so a model swap stops the old model's field from marking this
                // binding dirty.
                updateRegistration(1, viewModelPointEnabled);
                if (viewModelPointEnabled != null) {
                    pointEnabled = viewModelPointEnabled.get();
                }
                // The branch bits added here select, further down, whether the isScoreInsufficient
                // section (0x4000000 and 0x400000000) runs. Those bits are set only when
                // pointEnabled is true.
                if ((dirtyFlags & 0x1006L) != 0L) {
                    if (pointEnabled) {
                        dirtyFlags = dirtyFlags | 0x40000L | 0x100000L | 0x40000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x80000L | 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x1007L) != 0L) {
                    if (pointEnabled) {
                        dirtyFlags = dirtyFlags | 0x4000000L | 0x400000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000000L | 0x200000000L;
                    }
                }
                // The two visibilities are always opposite. With pointEnabled true, tvTitle and
                // tvStatus are VISIBLE, tvSubtitle is GONE and ivIcon shows image_point. With
                // pointEnabled false, the visibilities swap and ivIcon shows image_point_gray.
                if ((dirtyFlags & 0x1006L) != 0L) {
                    pointVisibility = pointEnabled ? View.VISIBLE : View.GONE;
                    noPointVisibility = pointEnabled ? View.GONE : View.VISIBLE;
                    pointIcon = pointEnabled
                            ? getDrawableFromResource(ivIcon, R.drawable.image_point)
                            : getDrawableFromResource(ivIcon, R.drawable.image_point_gray);
                }
            }
            if ((dirtyFlags & 0x100cL) != 0L) {
                ObservableBoolean viewModelAutoBuy = viewModel != null ? viewModel.isAutoBuy : null;
                updateRegistration(3, viewModelAutoBuy);
                if (viewModelAutoBuy != null) {
                    autoBuyChecked = viewModelAutoBuy.get();
                }
            }
            // A true isLoggedIn hides tvTag, and a false or missing value shows it.
            if ((dirtyFlags & 0x1014L) != 0L) {
                ObservableBoolean viewModelHideTag = viewModel != null ? viewModel.isLoggedIn : null;
                updateRegistration(4, viewModelHideTag);
                boolean hideTag = viewModelHideTag != null ? viewModelHideTag.get() : false;
                if ((dirtyFlags & 0x1014L) != 0L) {
                    if (hideTag) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                tagVisibility = hideTag ? View.GONE : View.VISIBLE;
            }
            // Example: isDarkTheme true gives secondary 0xFF999999 and primary 0xFFFFFFFF. False
            // or a null model gives 0xFF666666 and 0xFF333333.
            if ((dirtyFlags & 0x1044L) != 0L) {
                ObservableBoolean viewModelDarkTheme = viewModel != null ? viewModel.isDarkTheme : null;
                updateRegistration(6, viewModelDarkTheme);
                boolean darkTheme = viewModelDarkTheme != null ? viewModelDarkTheme.get() : false;
                if ((dirtyFlags & 0x1044L) != 0L) {
                    if (darkTheme) {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    }
                }
                secondaryTextColor = darkTheme ? 0xFF999999 : 0xFF666666;
                primaryTextColor = darkTheme ? 0xFFFFFFFF : 0xFF333333;
            }
            if ((dirtyFlags & 0x1084L) != 0L) {
                ObservableField<String> viewModelMoney = viewModel != null ? viewModel.currencyText : null;
                updateRegistration(7, viewModelMoney);
                money = viewModelMoney != null ? viewModelMoney.get() : null;
            } else {
                money = null;
            }
            // novelPage is not observable. It is read again only on a full rebind or when the
            // model changes or reports a change.
            if ((dirtyFlags & 0x1004L) != 0L && viewModel != null) {
                novelPage = viewModel.novelPage;
            } else {
                novelPage = null;
            }
            if ((dirtyFlags & 0x1104L) != 0L) {
                ObservableField<String> viewModelAvailablePrice = viewModel != null ? viewModel.availablePriceText : null;
                updateRegistration(8, viewModelAvailablePrice);
                availablePrice = viewModelAvailablePrice != null ? viewModelAvailablePrice.get() : null;
            } else {
                availablePrice = null;
            }
            if ((dirtyFlags & 0x1204L) != 0L) {
                ObservableField<String> viewModelBalance = viewModel != null ? viewModel.balanceText : null;
                updateRegistration(9, viewModelBalance);
                balance = viewModelBalance != null ? viewModelBalance.get() : null;
            } else {
                balance = null;
            }
            // position is a plain field that is not registered. Bit 5 in the mask belongs to
            // isPaid, so a change in isPaid also makes this block read position again. The branch
            // bit records null (0x1000000) or non-null (0x800000).
            if ((dirtyFlags & 0x1024L) != 0L) {
                position = viewModel != null ? viewModel.position : null;
                positionIsNull = position == null;
                if ((dirtyFlags & 0x1024L) != 0L) {
                    if (positionIsNull) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            } else {
                position = null;
                positionIsNull = false;
            }
            // isBalanceInsufficient true makes layoutTop VISIBLE. False, or no model, makes it
            // GONE.
            if ((dirtyFlags & 0x1404L) != 0L) {
                ObservableBoolean viewModelShowTop = viewModel != null ? viewModel.isBalanceInsufficient : null;
                updateRegistration(10, viewModelShowTop);
                boolean showTop = viewModelShowTop != null ? viewModelShowTop.get() : false;
                if ((dirtyFlags & 0x1404L) != 0L) {
                    if (showTop) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                topVisibility = showTop ? View.VISIBLE : View.GONE;
            } else {
                topVisibility = 0;
            }
            if ((dirtyFlags & 0x1804L) != 0L) {
                ObservableField<String> viewModelPointText = viewModel != null ? viewModel.pointText : null;
                updateRegistration(11, viewModelPointText);
                pointText = viewModelPointText != null ? viewModelPointText.get() : null;
            } else {
                pointText = null;
            }
        } else {
            topVisibility = 0;
            position = null;
            positionIsNull = false;
            balance = null;
            pointText = null;
            money = null;
            novelPage = null;
            availablePrice = null;
        }
        Drawable enabledVipBackground;
        Drawable backgroundDrawable;
        // This section is reached only when pointEnabled set one of its branch bits.
        // isScoreInsufficient is therefore read and registered in slot 0 only while canPayByScore
        // is true.
        if ((dirtyFlags & 0x404000000L) != 0L) {
            ObservableBoolean viewModelFirstOptionSelected = viewModel != null ? viewModel.isScoreInsufficient : null;
            updateRegistration(0, viewModelFirstOptionSelected);
            boolean firstOptionSelected = viewModelFirstOptionSelected != null ? viewModelFirstOptionSelected.get() : false;
            if ((dirtyFlags & 0x400000000L) != 0L) {
                if (firstOptionSelected) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x4000000L) != 0L) {
                if (firstOptionSelected) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            // The two drawables here are mirror images. Example: isScoreInsufficient true gives
            // layoutVip shape_vip_bg_normal and layoutBackground select_rectangle_blue. False
            // swaps the two.
            enabledVipBackground = (dirtyFlags & 0x400000000L) != 0L
                    ? firstOptionSelected
                            ? getDrawableFromResource(layoutVip, R.drawable.shape_vip_bg_normal)
                            : getDrawableFromResource(layoutVip, R.drawable.select_rectangle_blue)
                    : null;
            backgroundDrawable = (dirtyFlags & 0x4000000L) != 0L
                    ? firstOptionSelected
                            ? getDrawableFromResource(layoutBackground, R.drawable.select_rectangle_blue)
                            : getDrawableFromResource(layoutBackground, R.drawable.shape_vip_bg_normal)
                    : null;
        } else {
            backgroundDrawable = null;
            enabledVipBackground = null;
        }
        boolean firstOrNoPosition;
        // Only a non-null position is unboxed here, and firstOrNoPosition is true only when it
        // equals 1. Example: position 1 gives true, and position 3 gives false.
        if ((dirtyFlags & 0x800000L) != 0L) {
            firstOrNoPosition = DynamicUtil.safeUnbox(position) == 1;
        } else {
            firstOrNoPosition = false;
        }
        int adVisibility;
        // A null position also counts as true. The result chooses between two layouts. When it is
        // true, the ad is hidden and the bottom bar follows isPaid. When it is false, the ad is
        // shown and the bottom bar is forced to GONE.
        if ((dirtyFlags & 0x1024L) != 0L) {
            if (positionIsNull) {
                firstOrNoPosition = true;
            }
            if ((dirtyFlags & 0x1024L) != 0L) {
                if (firstOrNoPosition) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x1004L) != 0L) {
                if (firstOrNoPosition) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x1004L) != 0L) {
                // Computed only under the model mask, matching the update of layoutAd further
                // down. A change only in isPaid therefore leaves the ad alone.
                adVisibility = firstOrNoPosition ? View.GONE : View.VISIBLE;
            } else {
                adVisibility = 0;
            }
        } else {
            adVisibility = 0;
            firstOrNoPosition = false;
        }
        Drawable vipBackground;
        // Final choice of backgrounds. When pointEnabled is false, layoutBackground becomes
        // select_rectangle_blue and layoutVip becomes shape_vip_bg_normal whatever
        // isScoreInsufficient is. When it is true, the values picked from isScoreInsufficient
        // above are used.
        if ((dirtyFlags & 0x1007L) != 0L) {
            if (!pointEnabled) {
                backgroundDrawable = getDrawableFromResource(layoutBackground, R.drawable.select_rectangle_blue);
            }
            vipBackground = pointEnabled ? enabledVipBackground : getDrawableFromResource(layoutVip, R.drawable.shape_vip_bg_normal);
        } else {
            vipBackground = null;
            backgroundDrawable = null;
        }
        int bottomVisibility;
        // Set only when firstOrNoPosition is true, so isPaid is read and registered in slot 5 only
        // for a first item or an item without a position.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            ObservableBoolean viewModelShowBottom = viewModel != null ? viewModel.isPaid : null;
            updateRegistration(5, viewModelShowBottom);
            boolean showBottom = viewModelShowBottom != null ? viewModelShowBottom.get() : false;
            if ((dirtyFlags & 0x100000000L) != 0L) {
                if (showBottom) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }
            bottomVisibility = showBottom ? View.VISIBLE : View.GONE;
        } else {
            bottomVisibility = 0;
        }
        // Overrides the isPaid result. Example: position 3 forces layoutBottom to GONE even when
        // isPaid is true.
        if ((dirtyFlags & 0x1024L) != 0L) {
            if (!firstOrNoPosition) {
                bottomVisibility = View.GONE;
            }
        } else {
            bottomVisibility = 0;
        }
        // Fixed colors and the click listeners are applied only on a full rebind, because no
        // observable bit affects them.
        if ((dirtyFlags & 0x1000L) != 0L) {
            btnAction.setTextColor(0xFFFFFFFF);
            layoutTop.setOnClickListener(mClickCallback2);
            layoutTitle.setOnClickListener(mClickCallback1);
            tvLabel.setTextColor(0xFFFFFFFF);
            tvTag.setTextColor(0xFFFFFFFF);
            checkBox.setOnClickListener(mClickCallback3);
            tvMore.setOnClickListener(mClickCallback4);
            tvMore.setTextColor(0xFF99D36E);
            tvAuthor.setTextColor(0xFF999999);
            tvDate.setTextColor(0xFF666666);
        }
        // Both backgrounds are set together, because each one is decided by pointEnabled and by
        // isScoreInsufficient.
        if ((dirtyFlags & 0x1007L) != 0L) {
            ViewBindingAdapter.setBackground(layoutBackground, backgroundDrawable);
            ViewBindingAdapter.setBackground(layoutVip, vipBackground);
        }
        if ((dirtyFlags & 0x1404L) != 0L) {
            layoutTop.setVisibility(topVisibility);
        }
        if ((dirtyFlags & 0x1204L) != 0L) {
            TextViewBindingAdapter.setText(tvTitle, balance);
        }
        if ((dirtyFlags & 0x1044L) != 0L) {
            tvTitle.setTextColor(secondaryTextColor);
            tvNumber.setTextColor(secondaryTextColor);
            tvPrice.setTextColor(secondaryTextColor);
            tvCount.setTextColor(secondaryTextColor);
            tvDesc.setTextColor(primaryTextColor);
            tvName.setTextColor(primaryTextColor);
            tvStatus.setTextColor(primaryTextColor);
        }
        if ((dirtyFlags & 0x1006L) != 0L) {
            tvTitle.setVisibility(pointVisibility);
            tvSubtitle.setVisibility(noPointVisibility);
            ImageViewBindingAdapter.setImageDrawable(ivIcon, pointIcon);
            tvStatus.setVisibility(pointVisibility);
        }
        if ((dirtyFlags & 0x1014L) != 0L) {
            tvTag.setVisibility(tagVisibility);
        }
        if ((dirtyFlags & 0x100cL) != 0L) {
            CompoundButtonBindingAdapter.setChecked(checkBox, autoBuyChecked);
        }
        // PageTextView.bindPage receives null whenever the model is null, and it runs on every
        // full rebind or model change.
        if ((dirtyFlags & 0x1004L) != 0L) {
            layoutAd.setVisibility(adVisibility);
            PageTextView.bindPage(pageText, novelPage);
        }
        if ((dirtyFlags & 0x1084L) != 0L) {
            TextViewBindingAdapter.setText(tvName, money);
        }
        if ((dirtyFlags & 0x1104L) != 0L) {
            TextViewBindingAdapter.setText(tvDate, availablePrice);
        }
        if ((dirtyFlags & 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(tvStatus, pointText);
        }
        if ((dirtyFlags & 0x1024L) != 0L) {
            layoutBottom.setVisibility(bottomVisibility);
        }
    }

    /**
     * Sends clicks to the model currently bound, read at click time. A click while no model is
     * bound does nothing. Case 1 calls onShow, case 2 openPurchaseHelp, case 3 toggleAutoBuy and
     * case 4 onHide.
     */
    @Override
    public final void _internalCallbackOnClick(int caseNo, View view) {
        switch (caseNo) {
            case 1:
                PageItemViewModel viewModel = this.viewModel;
                if ((viewModel != null) ? true : false) {
                    viewModel.onShow();
                }
                break;
            case 2:
                PageItemViewModel viewModel_1 = this.viewModel;
                if ((viewModel_1 != null) ? true : false) {
                    viewModel_1.openPurchaseHelp();
                }
                break;
            case 3:
                PageItemViewModel viewModel_2 = this.viewModel;
                if ((viewModel_2 != null) ? true : false) {
                    viewModel_2.toggleAutoBuy();
                }
                break;
            case 4:
                PageItemViewModel viewModel_3 = this.viewModel;
                if ((viewModel_3 != null) ? true : false) {
                    viewModel_3.onHide();
                }
                break;
        }
    }

    /**
     * Creates a binding for an already inflated view. It accepts the view only if its root tag
     * matches this layout's marker, and throws a RuntimeException naming the tag otherwise.
     */
    @NonNull
    public static NovelPageVerticalItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/novel_page_vertical_item_0".equals(view.getTag())) {
            return new NovelPageVerticalItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
