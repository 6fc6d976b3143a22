/*
 * Keeps the image view of one related-image tile in step with a RelatedImageViewModel. Setting the
 * variable, or a change the view model reports for all of its fields, sets bit 1 in dirtyFlags and
 * asks for a rebind. invalidateAll sets bit 2. executeBindings takes and clears the flags under
 * the lock, reloads the image whenever either bit is set, and attaches the single click callback
 * only on a full rebind. Clicks pass through _internalCallbackOnClick to the current view model
 * and do nothing while none is set.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.dradeto.detail.RelatedImageViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

/**
 * Binds one related-image tile: the image's picture, and a click that reaches
 * relatedImage.onClick.
 */
public class ImageRelativeItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    public final SimpleDraweeView image;
    @Nullable
    private RelatedImageViewModel relatedImage;
    @Nullable
    private final View.OnClickListener mCallback;
    // Bit 1 is the variable, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public ImageRelativeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields. Slot 0 holds the view model and is
        // registered in setRelatedImage.
        super(bindingComponent, root, 1);
        // Two views are mapped: index 0 is the root and index 1 is the image. Their layout tags
        // are cleared once they have been read.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.image = (SimpleDraweeView) bindings[1];
        this.image.setTag(null);
        setRootTag(root);
        // A single listener instance with id 1 serves every click and calls back into
        // _internalCallbackOnClick.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 2 alone still reloads the image, because that
            // check tests mask 3, and it also reattaches the click listener.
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
        if (BR.relatedImage == variableId) {
            setRelatedImage((RelatedImageViewModel) variable);
            return true;
        }
        return false;
    }

    public void setRelatedImage(@Nullable RelatedImageViewModel relatedImage) {
        // Registers slot 0 on the new view model, so its change events reach onFieldChange.
        updateRegistration(0, relatedImage);
        this.relatedImage = relatedImage;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.relatedImage);
        super.requestRebind();
    }

    @Nullable
    public RelatedImageViewModel getRelatedImage() {
        return this.relatedImage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (_all) marks the binding dirty. A change to a single named
        // property is ignored and returns false.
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
            // The flags are copied and zeroed under the lock. A change that arrives during binding
            // then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RelatedImageViewModel relatedImage = this.relatedImage;
        String images = null;
        // Mask 3 matches bit 1 or bit 2, so flags of 2 after invalidateAll still reload the image.
        // images stays null when the view model or its image is missing, and that null is passed
        // on to the adapter.
        if ((dirtyFlags & 3L) != 0 && relatedImage != null && relatedImage.image != null) {
            images = relatedImage.image.getImages();
        }
        if ((dirtyFlags & 2L) != 0) {
            // This runs only on a full rebind because mCallback never changes.
            this.image.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 3L) != 0) {
            ImageBindingAdapters.setFitImage(this.image, images);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        RelatedImageViewModel relatedImage = this.relatedImage;
        if (relatedImage != null) {
            // sourceId is not checked because this binding has only one callback.
            relatedImage.onClick(callbackArg_0);
        }
    }

    @NonNull
    public static ImageRelativeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag. Any other view fails at once with a
        // RuntimeException.
        if (!"layout/image_relative_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageRelativeItemBinding(bindingComponent, view);
    }
}
