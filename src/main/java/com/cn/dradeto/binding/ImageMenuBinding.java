/*
 * Binds an ImageViewModel to a menu of three text entries. Each entry gets a click listener and a
 * fixed text color, and the model's isOwner boolean shows or hides shareText. The model is passed
 * in as the menu variable but kept in the field named detail. Slot 1 observes the model and slot 0
 * the isOwner ObservableBoolean it holds. Changes only set bits in dirtyFlags (1 for isOwner, 2
 * for the model, 4 for a full invalidation) and request a rebind, which executeBindings later
 * applies. Clicks arrive through _internalCallbackOnClick, which chooses the model action by the
 * firing listener's source id.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.dradeto.detail.ImageViewModel;

public class ImageMenuBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView editText;
    @NonNull
    private final TextView shareText;
    @NonNull
    private final TextView deleteText;
    // variables
    @Nullable
    private ImageViewModel detail;
    // listeners
    @Nullable
    private final View.OnClickListener editClickListener;
    @Nullable
    private final View.OnClickListener shareClickListener;
    @Nullable
    private final View.OnClickListener deleteClickListener;
    // dirty flags; each bit marks a part of the layout that has to be bound again
    private long dirtyFlags = -1L;

    public ImageMenuBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 2);
        // Four views are mapped: index 0 is the container, 1 editText, 2 shareText and 3
        // deleteText.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.editText = (TextView) bindings[1];
        this.editText.setTag(null);
        this.shareText = (TextView) bindings[2];
        this.shareText.setTag(null);
        this.deleteText = (TextView) bindings[3];
        this.deleteText.setTag(null);
        setRootTag(root);
        // Each listener carries a source id, and _internalCallbackOnClick switches on that id to
        // choose which model method to call.
        this.editClickListener = new OnClickListener(this, 2);
        this.shareClickListener = new OnClickListener(this, 3);
        this.deleteClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 4 lies inside every mask in executeBindings, so setting it alone re-runs all
            // bindings.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending binding.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.menu is the only variable id accepted, and it is stored in the field named detail. Any
        // other id returns false.
        if (BR.menu == variableId) {
            setMenu((ImageViewModel) variable);
        } else { variableSet = false; }
        return variableSet;
    }

    public void setMenu(@Nullable ImageViewModel menu) {
        // Moves the slot-1 listener to the new model. A null model is simply unregistered.
        updateRegistration(1, menu);
        this.detail = menu;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.menu);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the isOwner boolean registered during executeBindings, and slot 1 is the model
        // registered in setMenu. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onExpandedChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onMenuChanged((ImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onExpandedChanged(ObservableBoolean Expanded, int fieldId) {
        // Only field id 0 from isOwner counts. It sets bit 1 so that the visibility is recomputed.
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

    private boolean onMenuChanged(ImageViewModel menu, int fieldId) {
        // A field-id-0 change from the model sets bit 2, the same bit that setMenu sets.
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
        // Taking and clearing the flags under the lock means a change made during the bind stays
        // pending for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        android.databinding.ObservableBoolean detailIsOwner = null;

        int detailIsOwnerEditShareTextVISIBLEGONE = 0;
        boolean detailIsOwnerGet = false;
        ImageViewModel detail = this.detail;

        if ((dirtyFlags & 7L) != 0) {


            // The inner test repeats the outer mask 7, so isOwner is read on any change.
            if ((dirtyFlags & 7L) != 0) {

                    if (detail != null) {
                        // read detail.isOwner
                        detailIsOwner = detail.isOwner;
                    }
                    // Slot 0 is pointed at the current model's isOwner on each pass. With no model
                    // or no boolean, detailIsOwnerGet stays false and shareText ends up GONE.
                    updateRegistration(0, detailIsOwner);
                    if (detailIsOwner != null) {
                        // read detail.isOwner.get()
                        detailIsOwnerGet = detailIsOwner.get();
                    }
                if((dirtyFlags & 7L) != 0) {
                    if(detailIsOwnerGet) {
                            dirtyFlags |= 0x10L;
                    } else {
                            dirtyFlags |= 8L;
                    }
                }


                    // read detail.isOwner.get() ? View.VISIBLE : View.GONE
                    detailIsOwnerEditShareTextVISIBLEGONE = detailIsOwnerGet ? View.VISIBLE : View.GONE;
            }
        }
        // The listeners and text colors do not depend on the model, so they are set only on a full
        // invalidation.
        if ((dirtyFlags & 4L) != 0) {

            this.editText.setOnClickListener(this.deleteClickListener);
            this.editText.setTextColor(-13421773);
            this.shareText.setOnClickListener(this.editClickListener);
            this.shareText.setTextColor(-13421773);
            this.deleteText.setOnClickListener(this.shareClickListener);
            this.deleteText.setTextColor(-13421773);
        }
        // Example: isOwner becoming true sets bit 1. Since 1 & 7 is nonzero, shareText turns
        // VISIBLE, and the listeners under mask 4 are not touched.
        if ((dirtyFlags & 7L) != 0) {

            this.shareText.setVisibility(detailIsOwnerEditShareTextVISIBLEGONE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // detail != null
        boolean detailJavaLangObjectNull = false;
        // detail != null
        boolean detailJavaLangObjectNull_1 = false;
        // detail != null
        boolean detailJavaLangObjectNull_2 = false;
        // detail
        ImageViewModel detail_2 = this.detail;
        // detail
        ImageViewModel detail = this.detail;


        // sourceId is the id given to the OnClickListener that fired. Id 1 calls onShareClick, 2
        // calls confirmDelete and 3 calls reportImage, each only when a model is set. Any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                // detail != null
                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {
                    // detail.onShareClick()
                    detail.onShareClick();
                }
                break;
            }
            case 2: {
                // detail != null
                detailJavaLangObjectNull_1 = (detail_2) != (null);
                if (detailJavaLangObjectNull_1) {
                    // detail.confirmDelete()
                    detail_2.confirmDelete();
                }
                break;
            }
            case 3: {
                // detail != null
                detailJavaLangObjectNull_2 = (detail) != (null);
                if (detailJavaLangObjectNull_2) {
                    // detail.reportImage()
                    detail.reportImage();
                }
                break;
            }
        }
    }
    @NonNull
    public static ImageMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // view tag isn't set on View falling back to a view.getTag() check
        if (!"layout/image_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageMenuBinding(bindingComponent, view);
    }
}
