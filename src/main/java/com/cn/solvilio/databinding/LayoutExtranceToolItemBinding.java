/*
 * Binds a tool entry item, an icon and a title, to a ComicToolViewModel. The model is observed in
 * slot 1, and its two ObservableFields, name in slot 0 and icon in slot 2, are observed directly,
 * so a set() on either field refreshes just the matching view. setItem or change callbacks set
 * bits in mDirtyFlags and ask for a rebind. executeBindings snapshots and clears them,
 * re-registers the current fields, reads their values and pushes them to the ImageView and
 * TextView.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daltelor.ComicToolViewModel;

public class LayoutExtranceToolItemBinding extends ViewDataBinding {
    
    private static final @Nullable IncludedLayouts sIncludes = null;
    private static final @Nullable SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final ImageView iconView;
    private final TextView titleView;

    // variables
    private ComicToolViewModel itemVM;

    // runtime values
    private long mDirtyFlags = -1;

    public LayoutExtranceToolItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        
        // Three observable slots: the title field, the model and the icon field.
        super(bindingComponent, root, 3);
        // All three views are found by their binding tags, which are cleared right after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView)bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView)bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 title field changed, 0x2 model, 0x4 icon field, 0x8 full pass; 0x8 is
                // contained in every mask.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (BR.item == variableId) {
                setItem((ComicToolViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable ComicToolViewModel Item) {
        // Slot 1 observes the model object itself; its name and icon fields get their own slots
        // during executeBindings.
        updateRegistration(1, Item);
        this.itemVM = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // An ObservableField fires with field id 0 when set() is called, which marks only
                // its own bit here.
                return onChangeItemTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeItem((ComicToolViewModel) object, fieldId);
            case 2 :
                return onChangeItemIcon((ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemTitle(ObservableField<java.lang.String> ItemTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(ComicToolViewModel ItemComicToolVM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemIcon(ObservableField<android.graphics.drawable.Drawable> ItemIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        android.graphics.drawable.Drawable ItemIconItemIcon = null;
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any change that arrives during this pass
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.daltelor.ComicToolViewModel ItemComicToolVM = itemVM;
        java.lang.String ItemTitleItemTitle;
        // 0xf is the union of all four bits, so nothing is read when no bit is pending.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb = 0x8|0x2|0x1 means the title is re-read on a full pass, a new model or a title
            // set(). An icon set() (0x4) skips this block.
            if ((dirtyFlags & 0xbL) != 0) {
                android.databinding.ObservableField<java.lang.String> ItemTitle;
                if (ItemComicToolVM != null) {
                    ItemTitle = ItemComicToolVM.name;
                } else {
                    ItemTitle = null;
                }
                // Re-pointing slot 0 keeps the observer on the current model's name field; a null
                // model drops it.
                updateRegistration(0, ItemTitle);
                if (ItemTitle != null) {
                    ItemTitleItemTitle = ItemTitle.get();
                } else {
                    ItemTitleItemTitle = null;
                }
            } else {
                ItemTitleItemTitle = null;
            }

            // 0xe = 0x8|0x4|0x2 means the icon is re-read on a full pass, a new model or an icon
            // set(); a title set() (0x1) skips it.
            if ((dirtyFlags & 0xeL) != 0) {
                android.databinding.ObservableField<android.graphics.drawable.Drawable> ItemIcon;
                if (ItemComicToolVM != null) {
                    ItemIcon = ItemComicToolVM.icon;
                } else {
                    ItemIcon = null;
                }
                // Same re-pointing for the icon field in slot 2, so a new model's icon changes are
                // heard.
                updateRegistration(2, ItemIcon);
                if (ItemIcon != null) {
                    // If the model or its icon field is null, the drawable stays null, and the
                    // adapter below is given null for the ImageView.
                    ItemIconItemIcon = ItemIcon.get();
                }
            }
        } else {
            ItemTitleItemTitle = null;
        }

        // Example: icon.set(d) marks bit 0x4, and 0x4 & 0xe is non-zero while 0x4 & 0xb is 0, so
        // only the image is updated.
        if ((dirtyFlags & 0xeL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, ItemIconItemIcon);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, ItemTitleItemTitle);
        }
    }

    public static @NonNull LayoutExtranceToolItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's binding tag; any other view causes a
        // RuntimeException.
        if (!"layout/layout_extrance_tool_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExtranceToolItemBinding(bindingComponent, view);
    }

}
