/*
 * Binds a RecommendItemViewModel and its Recommend to a card that has a title, an introduction, an
 * icon, an item list and a clickable container. Setters and change callbacks OR bits into
 * mDirtyFlags under the lock. executeBindings() takes and clears those bits and updates only the
 * views whose mask meets the snapshot. The slots differ from the other recommend binding: 0
 * watches the item, 1 its recommend and 2 its items list. The list is bound with setItems(), and
 * the container's click goes to the item's openModule().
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
 * Same views and click behaviour as NovelRecommendItemBinding, with its own bit layout: 1 item, 2
 * recommend, 4 list, 8/16/32/64 recommend field ids BR.showMode/BR.title/BR.clickUrl/174, and 128 full rebind. The list
 * gets no decoration, and show mode 1 has no special case.
 */
public class NovelRecommendLinearItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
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
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Begins with all bits set, and the constructor's invalidateAll() overwrites it with 128.
     * After that it is read and written only inside synchronized (this).
     */
    private long mDirtyFlags = -1;

    public NovelRecommendLinearItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots, matching the three cases of onFieldChange().
        super(bindingComponent, root, 3);
        // Views arrive by index: 0 card, 1 container, 2 title, 3 icon, 4 introduction and 5 list.
        // Each tag is reset to null once the view is stored.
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
        // Runs the first full pass, so the colours and the click listener are set before any item
        // exists.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs; 128 is in every mask tested in executeBindings().
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id BR.item is accepted here, not the 321 of the other recommend binding.
        if (BR.item != variableId) {
            return false;
        }
        setItem((RecommendItemViewModel) variable);
        return true;
    }

    /**
     * Uses slot 0 and bit 1 here, where the other recommend binding uses slot 1 and bit 2. Bit 1
     * sits in every mask below that reads from the item, so a new item refreshes all of them.
     */
    public void setItem(@Nullable RecommendItemViewModel item) {
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true asks the base class for a rebind. A change from an unknown slot is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeItem((RecommendItemViewModel) object, fieldId);
            case 1:
                return onChangeRecommend((Recommend) object, fieldId);
            case 2:
                return onChangeItemBanners((android.databinding.ObservableList) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(RecommendItemViewModel item, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Field id 0 marks bit 2 for a whole-recommend change. The named field ids each mark one bit,
     * so only the views reading that field are refreshed. Unrecognised ids mark nothing and return
     * false.
     */
    private boolean onChangeRecommend(Recommend Recommend, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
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

    /**
     * Bit 4 appears only in mask 133, so a list change alone just re-applies the items.
     */
    private boolean onChangeItemBanners(android.databinding.ObservableList<BaseViewModel> itemBanners, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String introduction = null;
        LayoutManagers.LayoutManagerFactory layoutManager;
        Recommend recommend = null;
        String clickUrl = null;
        int iconVisibility = 0;
        int visibility = 0;
        android.databinding.ObservableList<BaseViewModel> items = null;
        String title;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during this pass set new bits and
            // cause another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecommendItemViewModel item = this.item;
        if ((255 & dirtyFlags) != 0) {
            // 251 is every bit up to 128 except the list bit 4, so a list-only change skips
            // reading and re-registering the recommend. Example: a snapshot of 4 gives 251&4 = 0
            // here, so title stays null. Of the view masks only 133 fires, so only setItems()
            // runs.
            if ((251 & dirtyFlags) != 0) {
                if (item != null) {
                    recommend = item.recommend;
                }
                updateRegistration(1, recommend);
                if ((195 & dirtyFlags) != 0) {
                    if (recommend != null) {
                        introduction = recommend.getIntroduction();
                    }
                }
                // A null recommend leaves clickUrl null, which counts as empty, so the icon is
                // hidden with 8 (View.GONE).
                if ((163 & dirtyFlags) != 0) {
                    if (recommend != null) {
                        clickUrl = recommend.getClickUrl();
                    }
                    boolean clickUrlEmpty = TextUtils.isEmpty(clickUrl);
                    if ((163 & dirtyFlags) != 0) {
                        if (clickUrlEmpty) {
                            dirtyFlags |= 2048;
                        } else {
                            dirtyFlags |= 1024;
                        }
                    }
                    if (clickUrlEmpty) {
                        iconVisibility = 8;
                    }
                }
                // title has no initial value, so every branch must assign it before the final
                // setText(). It reaches the view only when mask 147 also holds.
                if ((147 & dirtyFlags) != 0 && recommend != null) {
                    title = recommend.getTitle();
                } else {
                    title = null;
                }
                // Show mode 6 gives visibility 8 and hides the whole container. Any other mode,
                // and 0 for a null recommend, leaves the container at 0.
                if ((139 & dirtyFlags) != 0) {
                    boolean showModeIsSix;
                    if ((recommend != null ? recommend.getShowMode() : 0) == 6) {
                        showModeIsSix = true;
                    } else {
                        showModeIsSix = false;
                    }
                    if ((139 & dirtyFlags) != 0) {
                        if (showModeIsSix) {
                            dirtyFlags |= 512;
                        } else {
                            dirtyFlags |= 256;
                        }
                    }
                    if (showModeIsSix) {
                        visibility = 8;
                    }
                }
            } else {
                title = null;
            }
            // 133 is the list, item and full bits, so the list is fetched and re-registered under
            // slot 2 only on those changes.
            if ((133 & dirtyFlags) != 0) {
                if (item != null) {
                    items = item.items;
                }
                updateRegistration(2, items);
            }
            // Only a new item or a full rebind re-reads the layout manager. Otherwise it stays
            // null, and the block for mask 129 does not run to apply it.
            if ((dirtyFlags & 129) != 0 && item != null) {
                layoutManager = item.getLayoutManager();
            } else {
                layoutManager = null;
            }
        } else {
            title = null;
            layoutManager = null;
        }
        if ((163 & dirtyFlags) != 0) {
            this.ivIcon.setVisibility(iconVisibility);
        }
        // Bit 128 comes only from invalidateAll(), so these fixed colours and the listener are set
        // only on full rebinds.
        if ((128 & dirtyFlags) != 0) {
            this.cardView.setCardBackgroundColor(-1);
            this.container.setOnClickListener(this.mCallback);
            this.tvIntroduction.setTextColor(-13421773);
            this.tvTitle.setTextColor(-13421773);
        }
        if ((139 & dirtyFlags) != 0) {
            this.container.setVisibility(visibility);
        }
        if ((dirtyFlags & 195) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntroduction, introduction);
        }
        // Here the items are set before the layout manager is bound, which is the reverse of the
        // other recommend binding.
        if ((dirtyFlags & 133) != 0) {
            BindingAdapters.setItems(this.recyclerView, items);
        }
        if ((dirtyFlags & 129) != 0) {
            BindingAdapters.bindLayoutManager(this.recyclerView, layoutManager);
        }
        if ((dirtyFlags & 147) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    /**
     * The callback id is ignored. A click with no item bound does nothing.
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
     * Accepts only a view tagged with this layout's marker string. Any other tag, null included,
     * throws a RuntimeException naming the tag.
     */
    @NonNull
    public static NovelRecommendLinearItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/novel_recommend_linear_item_0".equals(view.getTag())) {
            return new NovelRecommendLinearItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
