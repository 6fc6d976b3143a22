/*
 * Keeps one upload label row, a text view and a remove button, in step with an
 * ImageLabelViewModel. setLabelItem and whole-object change events from the view model set bit 1
 * of dirtyFlags, and invalidateAll sets bit 2. Each sets up a rebind. On the next pass,
 * executeBindings takes and zeroes the flags under the lock, writes the label text when either bit
 * is set, and attaches the remove listener only on a full rebind. A tap on the remove button
 * reaches the current view model's onRemoveClick, or nothing if none is set.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.dradeto.upload.ImageLabelViewModel;

/**
 * Binds one label chosen for an upload: its text, and a remove button that reaches
 * labelItem.onRemoveClick.
 */
public class ImageUploadLabelItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ImageView removeButton;
    @Nullable
    private ImageLabelViewModel labelItem;
    @Nullable
    private final View.OnClickListener mCallback;
    // Bit 1 is the variable, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public ImageUploadLabelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 sets up one observed slot. Slot 0 is filled with the label view model in
        // setLabelItem.
        super(bindingComponent, root, 1);
        // Three views are mapped: index 0 is the root, 1 the text and 2 the remove button. Each
        // has its layout tag cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.removeButton = (ImageView) bindings[2];
        this.removeButton.setTag(null);
        setRootTag(root);
        // One listener with id 1 is built once and reused on every full rebind.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting exactly 2 means a full rebind: the text is rewritten, because that check
            // tests mask 3, and the remove listener is attached again.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.labelItem == variableId) {
            setLabelItem((ImageLabelViewModel) variable);
            return true;
        }
        return false;
    }

    public void setLabelItem(@Nullable ImageLabelViewModel labelItem) {
        // Moves observation of slot 0 to the new view model, so its later whole-object changes
        // mark this row dirty.
        updateRegistration(0, labelItem);
        this.labelItem = labelItem;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.labelItem);
        super.requestRebind();
    }

    @Nullable
    public ImageLabelViewModel getLabelItem() {
        return this.labelItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change other than a whole-object one on slot 0 is ignored and returns false, so
        // property-level updates do not redraw the row.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing under the lock keeps a change that arrives during this pass
            // flagged for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImageLabelViewModel labelItem = this.labelItem;
        String text = null;
        // With no view model, text stays null and the text view is set from null.
        if ((dirtyFlags & 3L) != 0 && labelItem != null) {
            text = labelItem.text;
        }
        if ((dirtyFlags & 2L) != 0) {
            // The listener is attached only on a full rebind, because mCallback is the same object
            // for the binding's whole life.
            this.removeButton.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, text);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ImageLabelViewModel labelItem = this.labelItem;
        if (labelItem != null) {
            // sourceId is ignored: the only callback here belongs to the remove button.
            labelItem.onRemoveClick();
        }
    }

    @NonNull
    public static ImageUploadLabelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag, otherwise a RuntimeException stops the bind.
        if (!"layout/image_upload_label_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageUploadLabelItemBinding(bindingComponent, view);
    }
}
