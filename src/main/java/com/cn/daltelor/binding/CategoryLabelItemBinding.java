/*
 * Binds one category label TextView to a ContentViewModel item, showing the item's content string
 * in a fixed text colour. setItem registers the item in observer slot 0, marks bit 0x1 and
 * requests a rebind; executeBindings then copies content into the label. Bit 0x2 is the
 * full-refresh bit set by invalidateAll, and only it applies the colour.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.daltelor.ContentViewModel;

public class CategoryLabelItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private ContentViewModel item;
    private long mDirtyFlags;
    @NonNull
    private final TextView categoryLabel;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CategoryLabelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, used for the item.
        super(bindingComponent, root, 1);

        mDirtyFlags = -1L;

        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        categoryLabel = (TextView) bindings[0];

        categoryLabel.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls in both masks executeBindings tests (0x3 and 0x2), so the next pass writes
            // both the text and the colour.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id BR.item is accepted. Any other id returns false.
        if (BR.item == variableId) {
            setItem((ContentViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null item is accepted; the label text then becomes null on the next pass.
     */
    public void setItem(@Nullable ContentViewModel item) {
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onItemChanged((ContentViewModel) object, fieldId);
            }
        }
        return false;

    }

    private boolean onItemChanged(ContentViewModel contentViewModel, int fieldId) {
        // Only a whole-object notification (field id 0) marks the item dirty; notifications for
        // individual property ids return false and leave the label as it is.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String stringItem = null;
        ContentViewModel item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                stringItem = item.content;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {


            TextViewBindingAdapter.setText(categoryLabel, stringItem);
        }
        // The colour never changes, so it is written only on full refresh.
        if ((dirtyFlags & 0x2L) != 0) {


            categoryLabel.setTextColor(0xfffd5567);
        }
    }

    @NonNull
    public static CategoryLabelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying the expected layout tag can be bound; any other tag, including
        // null, throws RuntimeException.
        if (!"layout/category_label_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryLabelItemBinding(bindingComponent, view);
    }
}
