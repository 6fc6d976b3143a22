/*
 * Binds one ImageLabelItemViewModel to a single TextView. The label's text goes into the view, its
 * selected ObservableBoolean picks one of two text colors, and a click on the view calls the
 * model's onItemClick. Setting the model or toggling the boolean only ORs a bit into dirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the view properties whose mask overlaps them. Bit 1 tracks the selected boolean,
 * bit 2 the model and bit 4 a full invalidation, while observer slots 0 and 1 follow the boolean
 * and the model.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.dradeto.ImageLabelItemViewModel;

public class ImageLabelItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id-to-index table for
     * this layout.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView labelText;
    // variables
    @Nullable
    private ImageLabelItemViewModel label;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;
    // dirty flags; each bit marks a part of the layout that has to be bound again
    private long dirtyFlags = -1L;

    public ImageLabelItemBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The 2 sizes the observer-registration table: slot 0 is used for label.selected and slot
        // 1 for the label model, as seen in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Maps the one bound view under the root into a one-element array, where index 0 is the
        // TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.labelText = (TextView) bindings[0];
        this.labelText.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        // Requests a first bind right away, so the view gets its listener, text and color even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Bit 4 alone is enough, because every mask tested in
            // executeBindings includes 4, so all bindings run on the next pass.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true while any bit is set, including before the first executeBindings clears
            // them.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.label is the only variable id accepted here. Any other id returns false, so the caller can
        // tell the value was not used.
        if (BR.label == variableId) {
            setLabel((ImageLabelItemViewModel) variable);
        } else { variableSet = false; }
        return variableSet;
    }

    public void setLabel(@Nullable ImageLabelItemViewModel label) {
        // Moves the slot-1 listener from the old model to the new one, or drops it for null, so
        // later changes reported by the model reach onLabelChanged.
        updateRegistration(1, label);
        this.label = label;
        synchronized(this) {
            // Bit 2 marks the text and color as stale. The lock keeps this OR from racing the
            // read-and-clear in executeBindings.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is the selected boolean registered in
        // executeBindings and 1 is the model registered in setLabel. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onLabelChanged((ImageLabelItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean Selected, int fieldId) {
        // Only field id 0 counts as a change here. Any other id returns false and leaves the flags
        // alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLabelChanged(ImageLabelItemViewModel label, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a change that arrives while views are
        // being updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String labelLabel = null;
        int labelSelectedTextColorColor = 0;
        boolean labelSelectedGet = false;
        android.databinding.ObservableBoolean labelSelected = null;
        ImageLabelItemViewModel label = this.label;

        if ((dirtyFlags & 7L) != 0) {


            // The text depends only on the model or a full invalidation (mask 6), so toggling
            // selected (bit 1) skips re-reading label.label.
            if (((dirtyFlags & 6L) != 0)) {

                    if (label != null) {
                        // read label.label
                        labelLabel = label.label;
                    }
            }
            if ((dirtyFlags & 7L) != 0) {

                    if (label != null) {
                        // read label.selected
                        labelSelected = label.selected;
                    }
                    // Re-registers slot 0 on whatever boolean the current model holds. With a null
                    // model or null boolean, labelSelectedGet stays false and the unselected color
                    // is used.
                    updateRegistration(0, labelSelected);
                    if (labelSelected != null) {
                        // read label.selected.get()
                        labelSelectedGet = labelSelected.get();
                    }
                if((dirtyFlags & 7L) != 0) {
                    if(labelSelectedGet) {
                            dirtyFlags |= 16L;
                    } else {
                            dirtyFlags |= 8L;
                    }
                }


                    // read label.selected.get() ? selected color : default color
                    labelSelectedTextColorColor = labelSelectedGet ? 0xFFFD5567 : 0xFF999999;
            }
        }
        // The click listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 4L) != 0) {
            this.labelText.setOnClickListener(this.clickListener);
        }
        // Example: a toggle of selected sets only bit 1. Since 1 & 6 is 0, the text is left alone,
        // while 1 & 7 is 1, so the color below is set again.
        if ((dirtyFlags & 6L) != 0) {

            TextViewBindingAdapter.setText(this.labelText, labelLabel);
        }
        if ((dirtyFlags & 7L) != 0) {

            this.labelText.setTextColor(labelSelectedTextColorColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // label != null
        boolean labelJavaLangObjectNull = false;
        // label
        ImageLabelItemViewModel label = this.label;


        // The model is read once into a local, so a click with no model set does nothing.
        labelJavaLangObjectNull = (label) != (null);
        if (labelJavaLangObjectNull) {

            label.onItemClick();
        }
    }
    @NonNull
    public static ImageLabelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // view tag isn't set on View falling back to a view.getTag() check
        if (!"layout/image_label_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageLabelItemBinding(bindingComponent, view);
    }
}
