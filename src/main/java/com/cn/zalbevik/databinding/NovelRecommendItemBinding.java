/*
 * Keeps a card layout's title, introduction, icon, item list and click target in step with a
 * RecommendItemViewModel and its Recommend. Setters and change callbacks only OR bits into
 * mDirtyFlags under the object lock and ask for a rebind. executeBindings() later takes and clears
 * those bits, reads only the values whose bits are set, and pushes them into the views. The item,
 * its items list and its recommend are each watched under their own slot, so a change in any of
 * them reaches onFieldChange() and marks the matching bits. Clicks on the container go through one
 * shared callback to the item's openModule().
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseViewModel;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.zalbevik.recommend.RecommendItemViewModel;

import model.Recommend;

/**
 * Binds one RecommendItemViewModel to the recommend item layout. Dirty bits: 1 banner list, 2
 * item, 4 recommend, 8/16/32/64 recommend field ids BR.showMode/BR.title/BR.clickUrl/174, and 128 full rebind. Bits from
 * 256 up exist only in the local copy during executeBindings().
 */
public class NovelRecommendItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Both lookup tables are null, so mapBindings() is given no included layouts and no extra id
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final RelativeLayout container;
    @Nullable
    private RecommendItemViewModel item;
    @NonNull
    private final TextView tvIntroduction;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvTitle;
    /**
     * A single listener, created in the constructor with callback id 1 and attached to the
     * container only on a full rebind; every click on it lands in _internalCallbackOnClick().
     */
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Starts with every bit set, but the constructor's invalidateAll() replaces it with 128 before
     * any binding runs. Every later read and write happens inside synchronized (this).
     */
    private long mDirtyFlags = -1;

    public NovelRecommendItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots: 0 the items list, 1 the item and 2 the
        // recommend, matching the three cases in onFieldChange().
        super(bindingComponent, root, 3);
        // The 6 views come back in an array indexed 0 to 5. Each one is cast, stored in its field
        // and then has its tag reset to null.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[3];
        this.ivIcon.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.container = (RelativeLayout) bindings[1];
        this.container.setTag(null);
        this.tvIntroduction = (TextView) bindings[4];
        this.tvIntroduction.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        this.recyclerView.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, so the views get their fixed colours, the click listener
        // and null-item values even before setItem() runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so earlier bits are dropped; 128 alone is enough
            // because every view update in executeBindings() tests a mask holding 128.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit still set means executeBindings() has not yet consumed it, because that method
        // resets the field to 0.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id BR.item is accepted; any other id returns false and leaves the bound item
        // unchanged.
        if (BR.item != variableId) {
            return false;
        }
        setItem((RecommendItemViewModel) variable);
        return true;
    }

    /**
     * Registers the new item under slot 1, stores it, marks bit 2 and requests a rebind. With a
     * null item the next pass binds null text and a null list, hides the icon and leaves the
     * container visible.
     */
    public void setItem(@Nullable RecommendItemViewModel item) {
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Tells observers of this binding that its item variable changed, before the rebind is
        // requested.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the slot it was registered under. Returning true makes the base class
        // schedule a rebind; false means the change is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeItemBanners((android.databinding.ObservableList) object, fieldId);
            case 1:
                return onChangeItem((RecommendItemViewModel) object, fieldId);
            case 2:
                return onChangeRecommend((Recommend) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemBanners(android.databinding.ObservableList<BaseViewModel> itemBanners, int fieldId) {
        // Only field id 0 marks bit 1. Bit 1 is inside mask 143, so a list change rebinds the
        // items and recomputes the decoration.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeItem(RecommendItemViewModel item, int fieldId) {
        // Field id 0 means the item as a whole changed. Bit 2 is in every view mask of
        // executeBindings() except the fixed-colour block, so the whole item is re-read.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeRecommend(Recommend Recommend, int fieldId) {
        // Each recommend field id has its own bit, so one field change rebinds only the views that
        // read it, and an unknown id marks nothing. Example: id BR.title sets 16, and of the masks in
        // executeBindings() only 255 and 150 contain 16, so only the title is rebound.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == BR.showMode) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == BR.clickUrl) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId != 174) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int itemShowMode = 0;
        int boolean1Databinding2 = 0;
        LayoutManagers.LayoutManagerFactory layoutManager = null;
        int boolean1Databinding1 = 0;
        Recommend recommend1 = null;
        String string4 = null;
        android.databinding.ObservableList<BaseViewModel> itemItems = null;
        String string2 = null;
        String title = null;
        boolean showModeIsOne = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecommendItemViewModel item = this.item;
        // 255 covers bits 1 through 128. The inner masks then choose which values to fetch.
        if ((255 & dirtyFlags) != 0) {
            if ((143 & dirtyFlags) != 0) {
                if (item != null) {
                    itemItems = item.items;
                }
                updateRegistration(0, itemItems);
            }
            if ((130 & dirtyFlags) != 0 && item != null) {
                layoutManager = item.getLayoutManager();
            }
            // The recommend is re-read and re-registered under slot 2 on every pass that enters
            // this block, not only under a narrower mask.
            if (item != null) {
                recommend1 = item.recommend;
            }
            updateRegistration(2, recommend1);
            if ((198 & dirtyFlags) != 0) {
                if (recommend1 != null) {
                    string4 = recommend1.getIntroduction();
                }
                string2 = string4;
            }
            if ((150 & dirtyFlags) != 0) {
                if (recommend1 != null) {
                    title = recommend1.getTitle();
                }
            }
            // A null recommend gives a null click URL, which TextUtils.isEmpty() treats as empty.
            // The icon is then hidden with 8 (View.GONE); otherwise it stays at 0 (View.VISIBLE).
            if ((166 & dirtyFlags) != 0) {
                boolean clickUrlEmpty = TextUtils.isEmpty(recommend1 != null ? recommend1.getClickUrl() : null);
                if ((166 & dirtyFlags) != 0) {
                    if (clickUrlEmpty) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                if (clickUrlEmpty) {
                    boolean1Databinding2 = 8;
                }
            }
            // Mask 143 also holds the list bit 1, so a list change alone re-reads the show mode,
            // which is needed to compute the decoration.
            if ((dirtyFlags & 143) != 0) {
                if (recommend1 != null) {
                    itemShowMode = recommend1.getShowMode();
                }
                showModeIsOne = itemShowMode == 1;
                if ((dirtyFlags & 143) != 0) {
                    if (showModeIsOne) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                // Show mode 6 hides the container with 8. Mode 1, all other modes, and 0 for a
                // null recommend keep it visible. Mask 142 leaves out the list bit.
                if ((dirtyFlags & 142) != 0) {
                    boolean showModeIsSix = 6 == itemShowMode;
                    if ((dirtyFlags & 142) != 0) {
                        if (showModeIsSix) {
                            dirtyFlags |= 512;
                        } else {
                            dirtyFlags |= 256;
                        }
                    }
                    if (showModeIsSix) {
                        boolean1Databinding1 = 8;
                    }
                }
            }
        }
        // Bit 4096 is set above only when the show mode is not 1, so this checks for mode 6 only
        // in that case, and mode 1 is folded in below. Example: mode 6 gives true; mode 3 gives
        // false, so the decoration becomes 2.
        boolean showModeOneOrSix = false;
        if ((4096 & dirtyFlags) != 0) {
            showModeOneOrSix = 6 == itemShowMode;
        }
        // show modes 1 and 6 bind the items with 0, every other mode with 2
        int decoration = 0;
        if ((143 & dirtyFlags) != 0) {
            if (showModeIsOne) {
                showModeOneOrSix = true;
            }
            if ((143 & dirtyFlags) != 0) {
                if (showModeOneOrSix) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            decoration = showModeOneOrSix ? 0 : 2;
        }
        if ((dirtyFlags & 166) != 0) {
            this.ivIcon.setVisibility(boolean1Databinding2);
        }
        // Bit 128 is set only by invalidateAll(), so the fixed colours and the container's click
        // listener are applied on full rebinds only, starting with the constructor's.
        if ((dirtyFlags & 128) != 0) {
            this.cardView.setCardBackgroundColor(-1);
            this.container.setOnClickListener(this.mCallback);
            this.tvIntroduction.setTextColor(-13421773);
            this.tvTitle.setTextColor(-13421773);
        }
        if ((dirtyFlags & 142) != 0) {
            this.container.setVisibility(boolean1Databinding1);
        }
        if ((dirtyFlags & 198) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntroduction, string2);
        }
        // In this binding the layout manager is bound before the items. Only a new item (bit 2) or
        // a full rebind re-applies it.
        if ((dirtyFlags & 130) != 0) {
            BindingAdapters.bindLayoutManager(this.recyclerView, layoutManager);
        }
        if ((dirtyFlags & 143) != 0) {
            BindingAdapters.bindItemsWithDecoration(this.recyclerView, itemItems, decoration);
        }
        if ((dirtyFlags & 150) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    /**
     * The callback id i is not read, because only one listener exists. When no item is bound, a
     * click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        RecommendItemViewModel recommendItemViewModel = this.item;
        boolean hasItem = false;
        if (recommendItemViewModel != null) {
            hasItem = true;
        }
        if (hasItem) {
            recommendItemViewModel.openModule();
        }
    }

    /**
     * Accepts only a view whose tag equals this layout's marker string. Any other tag, null
     * included, throws a RuntimeException naming the tag.
     */
    @NonNull
    public static NovelRecommendItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/novel_recommend_item_0".equals(view.getTag())) {
            return new NovelRecommendItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
