/*
 * Binds one catalogue row to a CatalogueItemVM, so that the row, state icon, lock icon, checkbox
 * and texts follow the item's observable flags and its chapter. Setters and change callbacks only
 * OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes the collected bits,
 * reads just the values those bits cover, and writes just the views that depend on them.
 * updateRegistration ties each observable read during binding to a local id, so its later changes
 * come back through onFieldChange as another dirty bit. A click on the root layout is passed to
 * the item's onItemClick.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zalbevik.detail.catalogue.CatalogueItemVM;

/**
 * Implements the click callback interface so that the single OnClickListener created with source
 * id 1 calls back into _internalCallbackOnClick.
 */
public class CatalogueItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * There are no included layouts and no views found only by id, so mapBindings locates every
     * view through its binding tag.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout rowContainer;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    private final android.widget.ImageView stateIcon;
    @NonNull
    private final android.view.View divider;
    @NonNull
    private final android.widget.ImageView lockIcon;
    @NonNull
    private final android.widget.CheckBox checkBox;
    @NonNull
    private final android.widget.TextView titleText;

    /**
     * Created once in the constructor with source id 1, and attached to the root only on a full
     * rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    // variables
    @Nullable
    private CatalogueItemVM mItem;
    /**
     * Bits are 0x1 highlighted, 0x2 chapter object, 0x4 cached, 0x8 locked, 0x10 item, 0x20
     * selected, 0x40 editMode, 0x80/0x100/0x200 the chapter's isOnline, paid and name properties,
     * and 0x400 full invalidation. The field starts at -1 (every bit) until the constructor's
     * invalidateAll replaces it with 0x400. Higher bits are set only on the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public CatalogueItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of observable slots, local ids 0 to 6, that onFieldChange
        // dispatches.
        super(bindingComponent, root, 7);
        // 8 is the number of bound views. Each view's array index is fixed by its binding tag,
        // which is why index 2 is the status text while index 1 is the row container.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Once the view has been found, its binding tag has no further use, so it is reset to
        // null; the same is done for every bound view below.
        this.rootLayout.setTag(null);
        this.rowContainer = (android.widget.RelativeLayout) bindings[1];
        this.rowContainer.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.lockIcon = (android.widget.ImageView) bindings[4];
        this.lockIcon.setTag(null);
        this.titleText = (android.widget.TextView) bindings[5];
        this.titleText.setTag(null);
        this.divider = (android.view.View) bindings[6];
        this.divider.setTag(null);
        this.stateIcon = (android.widget.ImageView) bindings[7];
        this.stateIcon.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        // Stores this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x400 is part of every mask tested in executeBindings,
            // so this one bit makes every view refresh on the next pass, including the constant
            // colours and the click listener.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one from a change that arrived after the last pass, means
            // work is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.item is the id of the item variable. Any other id is refused with false.
        if (BR.item == variableId) {
            setItem((CatalogueItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable CatalogueItemVM Item) {
        // Slot 4 watches the item as a whole; passing null or a different item drops the listener
        // on the previous one.
        updateRegistration(4, Item);
        this.mItem = Item;
        synchronized (this) {
            // 0x10 is included in every item-dependent mask, so swapping the item refreshes every
            // derived view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        // This only schedules the rebind; the views change on the next executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration slots used in executeBindings. A true result
        // tells the base class that a rebind is needed; an unknown id is ignored with false.
        switch (localFieldId) {
            case 0 :
                return onChangeRowVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeChapter((model.Chapter) object, fieldId);
            case 2 :
                return onChangeStatusVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDownloadVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeItem((com.cn.zalbevik.detail.catalogue.CatalogueItemVM) object, fieldId);
            case 5 :
                return onChangeChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeEditMode((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeRowVisible(android.databinding.ObservableBoolean RowVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChapter(model.Chapter Chapter, int fieldId) {
        // Chapter properties map to separate bits. A name change (0x200) only retitles the row;
        // isOnline (0x80) reaches both the status text and the lock icon; paid (0x100) reaches
        // only the lock icon.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.isOnline) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.paid) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Any other chapter property is not shown in this row, so it triggers nothing.
        return false;
    }
    private boolean onChangeStatusVisible(android.databinding.ObservableBoolean StatusVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDownloadVisible(android.databinding.ObservableBoolean DownloadVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(com.cn.zalbevik.detail.catalogue.CatalogueItemVM Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChecked(android.databinding.ObservableBoolean Checked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditMode(android.databinding.ObservableBoolean EditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change reported while the views are
        // being updated therefore sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String chapterName = null;
        android.databinding.ObservableBoolean itemDownloadVisible = null;
        android.databinding.ObservableBoolean itemEditMode = null;
        java.lang.Integer chapterIsOnline = null;
        android.databinding.ObservableBoolean itemStatusVisible = null;
        java.lang.String statusTextValue = null;
        android.databinding.ObservableBoolean itemChecked = null;
        int checkBoxVisibility = 0;
        int lockIconVisibility = 0;
        com.cn.zalbevik.detail.catalogue.CatalogueItemVM item = mItem;
        int rowContainerVisibility = 0;
        boolean itemCheckedGet = false;
        model.Chapter chapter = null;
        android.databinding.ObservableBoolean itemRowVisible = null;
        int stateIconVisibility = 0;
        boolean chapterIsOnlineNull = false;
        int statusTextVisibility = 0;
        boolean chapterOnline = false;
        Drawable lockIconDrawable = null;

        // 0x7ff covers every source bit up to full invalidation; values are read only when one of
        // them is set.
        if (((dirtyFlags & 0x7ffL) != 0)) {
            // 0x411 means full invalidation, a new item, or a change to item.highlighted.
            if (((dirtyFlags & 0x411L) != 0)) {
                if (item != null) {
                    itemRowVisible = item.highlighted;
                }
                // Registration happens even when the value is null, which drops the listener on a
                // previous item's observable.
                updateRegistration(0, itemRowVisible);

                boolean itemRowVisibleGet = false;
                if (itemRowVisible != null) {
                    itemRowVisibleGet = itemRowVisible.get();
                }
                if (((dirtyFlags & 0x411L) != 0)) {
                    if (itemRowVisibleGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. A missing item or flag reads as false, so
                // the row is removed from layout rather than just made invisible.
                rowContainerVisibility = ((itemRowVisibleGet) ? (0) : (8));
            }
            // 0x792 means full invalidation, a new item, or any chapter change (the whole object,
            // isOnline, paid or name).
            if (((dirtyFlags & 0x792L) != 0)) {
                if (item != null) {
                    chapter = item.chapter;
                }
                updateRegistration(1, chapter);

                // 0x592 leaves out the name bit, so a rename does not re-read the online state.
                if (((dirtyFlags & 0x592L) != 0)) {
                    if (chapter != null) {
                        chapterIsOnline = chapter.getIsOnline();
                    }
                    chapterIsOnlineNull = (chapterIsOnline == null);
                    if (((dirtyFlags & 0x592L) != 0)) {
                        // A non-null isOnline sets 0x8000000, which below decides whether the
                        // value is unboxed; a null one takes the 0x10000000 side instead.
                        if (chapterIsOnlineNull) {
                            dirtyFlags |= 0x10000000L;
                        } else {
                            dirtyFlags |= 0x8000000L;
                        }
                    }
                }
                // 0x612 means invalidation, item, chapter or name; only the title needs the name.
                if (((dirtyFlags & 0x612L) != 0) && chapter != null) {
                    chapterName = chapter.getName();
                }
            }
            // 0x414 covers item.cached, which only drives the state icon's visibility.
            if (((dirtyFlags & 0x414L) != 0)) {
                if (item != null) {
                    itemStatusVisible = item.cached;
                }
                updateRegistration(2, itemStatusVisible);

                boolean itemStatusVisibleGet = false;
                if (itemStatusVisible != null) {
                    itemStatusVisibleGet = itemStatusVisible.get();
                }
                if (((dirtyFlags & 0x414L) != 0)) {
                    if (itemStatusVisibleGet) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                stateIconVisibility = ((itemStatusVisibleGet) ? (0) : (8));
            }
            // item.locked decides only whether the lock icon is shown; which drawable it holds
            // comes from the chapter further down.
            if (((dirtyFlags & 0x418L) != 0)) {
                if (item != null) {
                    itemDownloadVisible = item.locked;
                }
                updateRegistration(3, itemDownloadVisible);

                boolean itemDownloadVisibleGet = false;
                if (itemDownloadVisible != null) {
                    itemDownloadVisibleGet = itemDownloadVisible.get();
                }
                if (((dirtyFlags & 0x418L) != 0)) {
                    if (itemDownloadVisibleGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                lockIconVisibility = ((itemDownloadVisibleGet) ? (0) : (8));
            }
            // item.selected feeds only the checkbox's checked state; itemCheckedGet stays false
            // when there is no item.
            if (((dirtyFlags & 0x430L) != 0)) {
                if (item != null) {
                    itemChecked = item.selected;
                }
                updateRegistration(5, itemChecked);

                if (itemChecked != null) {
                    itemCheckedGet = itemChecked.get();
                }
            }
            // 0x450 means full invalidation, a new item, or an editMode change.
            if (((dirtyFlags & 0x450L) != 0)) {
                if (item != null) {
                    itemEditMode = item.editMode;
                }
                updateRegistration(6, itemEditMode);

                boolean itemEditModeGet = false;
                if (itemEditMode != null) {
                    itemEditModeGet = itemEditMode.get();
                }
                // Status text and checkbox are always opposite. Edit mode shows the checkbox
                // and hides the status text; otherwise it is the reverse.
                statusTextVisibility = ((itemEditModeGet) ? (8) : (0));
                checkBoxVisibility = ((itemEditModeGet) ? (0) : (8));
                if (((dirtyFlags & 0x450L) != 0)) {
                    if (itemEditModeGet) {
                        dirtyFlags |= 0x4000L | 0x100000L;
                    } else {
                        dirtyFlags |= 0x2000L | 0x80000L;
                    }
                }
            }
        }
        // This runs only when isOnline was read and non-null. For example, isOnline 1 makes the
        // chapter online, while 0 or any other number makes it offline.
        if (((dirtyFlags & 0x8000000L) != 0)) {
            chapterOnline = DynamicUtil.safeUnbox(chapterIsOnline) == 1;
        }
        // The online state decides two outputs. Online sets 0x1000, which leads to the paid check
        // for the lock drawable, and selects R.string.novel_has_download; offline selects
        // R.string.has_down and the ban icon.
        if (((dirtyFlags & 0x592L) != 0)) {
            // a chapter without an online state counts as online
            if (chapterIsOnlineNull) {
                chapterOnline = true;
            }
            if (((dirtyFlags & 0x592L) != 0)) {
                if (chapterOnline) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if (((dirtyFlags & 0x492L) != 0)) {
                if (chapterOnline) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if (((dirtyFlags & 0x492L) != 0)) {
                statusTextValue = ((chapterOnline) ? (statusText.getResources().getString(R.string.novel_has_download)) : (statusText.getResources().getString(R.string.has_down)));
            }
        } else {
            chapterOnline = false;
        }
        // Paid is checked only for online chapters. For example, an online chapter whose getPaid()
        // is 1 gets the lock icon; 0, or no chapter at all (treated as 0), gives the downloaded
        // icon.
        if (((dirtyFlags & 0x1000L) != 0)) {
            boolean chapterPaid = (chapter != null ? chapter.getPaid() : 0) == 1;
            if (((dirtyFlags & 0x1000L) != 0)) {
                if (chapterPaid) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            lockIconDrawable = ((chapterPaid) ? (getDrawableFromResource(lockIcon, R.drawable.icon_lock_small)) : (getDrawableFromResource(lockIcon, R.drawable.icon_downloaded_small)));
        }
        // Offline replaces any icon chosen above with the ban icon. For example, isOnline 0 never
        // sets 0x1000, so paid is not even read.
        if (((dirtyFlags & 0x592L) != 0)) {
            if (!chapterOnline) {
                lockIconDrawable = getDrawableFromResource(lockIcon, R.drawable.icon_ban_small);
            }
        } else {
            // setImageDrawable below is guarded by the same 0x592 mask, so this null is never
            // applied to the view.
            lockIconDrawable = null;
        }
        // The constant styling and the root click listener depend on no variable, so they are set
        // only on full invalidation.
        if (((dirtyFlags & 0x400L) != 0)) {
            this.rootLayout.setOnClickListener(clickListener);
            this.titleText.setTextColor(0xFF333333);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(0xFFE6E6E6));
            this.statusText.setTextColor(0xFF999999);
        }
        // Each write below is guarded by the mask of the inputs it was computed from, so views
        // whose inputs did not change keep their current state.
        if (((dirtyFlags & 0x411L) != 0)) {
            this.rowContainer.setVisibility(rowContainerVisibility);
        }
        if (((dirtyFlags & 0x430L) != 0)) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, itemCheckedGet);
        }
        if (((dirtyFlags & 0x450L) != 0)) {
            this.checkBox.setVisibility(checkBoxVisibility);
            this.statusText.setVisibility(statusTextVisibility);
        }
        if (((dirtyFlags & 0x592L) != 0)) {
            // The lock icon's drawable (chapter state, 0x592) and its visibility (item.locked,
            // 0x418) come from different sources, so each is written under its own mask.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.lockIcon, lockIconDrawable);
        }
        if (((dirtyFlags & 0x418L) != 0)) {
            this.lockIcon.setVisibility(lockIconVisibility);
        }
        if (((dirtyFlags & 0x612L) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, chapterName);
        }
        if (((dirtyFlags & 0x414L) != 0)) {
            this.stateIcon.setVisibility(stateIconVisibility);
        }
        if (((dirtyFlags & 0x492L) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // mItem is read at click time, so the click reaches whichever item is bound then. sourceId
        // is not examined because only listener id 1 exists, and with no item the click does
        // nothing.
        com.cn.zalbevik.detail.catalogue.CatalogueItemVM item = mItem;

        boolean hasItem = (item != null);
        if (hasItem) {
            item.onItemClick();
        }
    }
    @NonNull
    public static CatalogueItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/novel_catalogue_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CatalogueItemBinding(bindingComponent, view);
    }
}
