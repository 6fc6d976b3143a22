/*
 * Binds one label row: a single TextView shows the label string of an ImageLabelItemViewModel and
 * sends clicks to that model's openImageList(). setLabel, or a field-id-0 notification from the
 * registered model, sets dirty bit 0x1, and invalidateAll() sets the full-rebind bit 0x2.
 * executeBindings() takes and clears the bits under the object lock and then reapplies only what
 * they cover: the click listener and text color on a full rebind, and the text on either bit.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.dradeto.ImageLabelItemViewModel;

public class ImageDetailLabelItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 0x2 before the
     * first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private ImageLabelItemViewModel mLabel;
    @NonNull
    private final TextView mLabelText;
    @Nullable
    private final View.OnClickListener mCallback;

    public ImageDetailLabelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the observable slot count; slot 0 holds the label model once setLabel registers
        // it.
        super(bindingComponent, root, 1);
        // One entry only: index 0 is the root view, which is the TextView itself.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mLabelText = (TextView)bindings[0];
        this.mLabelText.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick, which ignores it because
        // this binding has a single callback.
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped. That is harmless because every
            // mask in executeBindings() that tests 0x1 also tests 0x2.
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id BR.label is accepted. Any other id returns false and leaves the binding unchanged.
        if (BR.label == variableId) {
            setLabel((ImageLabelItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLabel(@Nullable ImageLabelItemViewModel Label) {
        // Slot 0 routes the model's notifications to onFieldChange case 0 and from there to
        // onChangeLabel.
        updateRegistration(0, Label);
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLabel((ImageLabelItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLabel(ImageLabelItemViewModel object, int fieldId) {
        // Only field id 0 marks the label dirty; any other id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String labelText = null;
        ImageLabelItemViewModel Label = mLabel;

        // Example: after setLabel the snapshot is 0x1, so this test and the setText test match
        // while the 0x2 test does not, and only the text is rewritten. A null label leaves
        // labelText null, and that null is what setText receives.
        if ((dirtyFlags & 0x3) != 0) {

            if (Label != null) {
                // read Label.label
                labelText = Label.label;
            }
        }
        if ((dirtyFlags & 0x2) != 0) {

            this.mLabelText.setOnClickListener(mCallback);
            this.mLabelText.setTextColor(0xffffffff);
        }
        if ((dirtyFlags & 0x3) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mLabelText, labelText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The field is read at click time, so the label held then is the one whose openImageList()
        // runs; with no label the click does nothing.
        ImageLabelItemViewModel Label = mLabel;
        boolean LabelJavaLangObjectNull = false;



        LabelJavaLangObjectNull = (Label) != (null);
        if (LabelJavaLangObjectNull) {


            Label.openImageList();
        }
    }
    @NonNull
    public static ImageDetailLabelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's tag string is rejected with a
        // RuntimeException that shows the actual tag.
        if (!"layout/image_detail_label_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageDetailLabelItemBinding(bindingComponent, view);
    }

}
