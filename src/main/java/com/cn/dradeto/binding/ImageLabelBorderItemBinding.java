/*
 * Binds a single label TextView, which is also the root, to an ImageLabelItemViewModel. It watches
 * the model in slot 1 and its selected ObservableBoolean in slot 0. Each change sets a dirty bit,
 * and executeBindings later rewrites the label text, the text colour and the background. A click
 * goes through one numbered callback to the model's onItemClick.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zenvenia.R;

public class ImageLabelBorderItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    
        private final android.widget.TextView labelView;
    private final android.view.View.OnClickListener mCallback;

    public ImageLabelBorderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots, matching cases 0 and 1 in onFieldChange;
        // mapBindings returns a one-element array holding the root TextView.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.labelView = (android.widget.TextView) bindings[0];
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
    /**
     * Bits: 0x1 selected changed, 0x2 item changed, 0x4 full refresh. Bits 0x8 to 0x40 are branch
     * markers set only on the local copy during executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.cn.dradeto.ImageLabelItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Re-registering slot 1 before setting 0x2 makes later field-0 changes of the new item mark
     * 0x2 and detaches the old item.
     */
    public void setItem(@Nullable com.cn.dradeto.ImageLabelItemViewModel item) {
        updateRegistration(1, item);
        this.mItem = item;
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
                return onChangeItemVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItem((com.cn.dradeto.ImageLabelItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemVisible(android.databinding.ObservableBoolean ItemVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItem(com.cn.dradeto.ImageLabelItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private com.cn.dradeto.ImageLabelItemViewModel mItem;

    @Override
    protected void executeBindings() {
        android.databinding.ObservableBoolean itemSelected = null;
        android.graphics.drawable.Drawable itemSelectedBackground = null;
        int itemSelectedTextColor = 0;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.dradeto.ImageLabelItemViewModel item = mItem;
        java.lang.String itemLabel;

        // Any of the three bits re-reads selected, but the label is read only under 0x6, so a
        // selection-only change keeps the text as it is.
        if ((dirtyFlags & 0x7L) != 0) {
            itemLabel = (dirtyFlags & 0x6L) != 0 && item != null ? item.label : null;
            if(item != null) {
                itemSelected = item.selected;
            }

            // Slot 0 follows whichever selected observable the current item holds; with no item it
            // is registered as null and reads as false.
            updateRegistration(0, itemSelected);

            boolean itemSelectedGet;
            if (itemSelected != null) {
                itemSelectedGet = itemSelected.get();
            } else {
                itemSelectedGet = false;
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(itemSelectedGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // Selected gives red text 0xFFFD5567 on shape_label_red_bg; unselected gives grey
            // 0xFF999999 on shape_label_bg.
            itemSelectedTextColor = itemSelectedGet ? 0xFFFD5567 : 0xFF999999;
            itemSelectedBackground = itemSelectedGet ? getDrawableFromResource(labelView, R.drawable.shape_label_red_bg)
                    : getDrawableFromResource(labelView, R.drawable.shape_label_bg);
        } else {
            itemLabel = null;
        }

        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindingAdapter.setBackground(this.labelView, itemSelectedBackground);
            this.labelView.setTextColor(itemSelectedTextColor);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The click callback is attached only on a full refresh, since it reads mItem at click
            // time.
            this.labelView.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Skipped when only selected changed, which leaves the current text in place.
            TextViewBindingAdapter.setText(this.labelView, itemLabel);
        }
    }
    /**
     * Only one callback id exists, so sourceId is not checked; with no item set, a click does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg) {
        boolean itemJavaLangObjectNull;
        com.cn.dradeto.ImageLabelItemViewModel item = mItem;
        itemJavaLangObjectNull = (item) != (null);
        if(itemJavaLangObjectNull) {
            item.onItemClick();
        }
    }
    @NonNull
    public static ImageLabelBorderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag throws before a binding is built.
        if (!"layout/image_label_border_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageLabelBorderItemBinding(bindingComponent, view);
    }
}
