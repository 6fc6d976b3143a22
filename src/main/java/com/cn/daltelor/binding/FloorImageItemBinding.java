/*
 * Binds one image cell to an ImageViewModel: the image's URL, a scaled height and a click handler.
 * The view model sits in slot 1 and its Image in slot 0; their changes set bits in dirtyFlags,
 * which executeBindings takes and clears before re-reading the Image and its images string and
 * reattaching the listener as needed. A single ItemClickListener is created lazily and repointed
 * at each new model, and it forwards clicks to onImageClick.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;

import com.cn.daltelor.ImageViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Image;

public class FloorImageItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final SimpleDraweeView imageView;
    @NonNull
    public final RelativeLayout itemLayout;
    // variables
    @Nullable
    private ImageViewModel viewModel;
    // listeners
    private ItemClickListener clickListener;

    /**
     * Bit 0x1 is the Image object, 0x2 the view model, 0x4 the Image's images property and 0x8 a
     * full rebind; -1 keeps every bit set until invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in both masks used by executeBindings, 0xa and 0xf, so it reruns every
            // step.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public FloorImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the Image and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, sViewsWithIds);
        this.imageView = (SimpleDraweeView) bindings[1];
        this.imageView.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.model is the only variable id this layout accepts. Any other id returns false.
        if (BR.model == variableId) {
            setModel((ImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 lies in both masks, so a new model re-reads the height, listener and URL. A null
     * model removes the click listener and passes height 0 and a null URL.
     */
    public void setModel(@Nullable com.cn.daltelor.ImageViewModel model) {
        updateRegistration(1, model);
        this.viewModel = model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImage((Image) object, fieldId);
            case 1 :
                return onChangeModel((com.cn.daltelor.ImageViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-Image change or a change to its images property reloads only the URL: 0x1 and 0x4
     * lie in mask 0xf but not in 0xa, so the height and listener stay as they are.
     */
    private boolean onChangeImage(Image imageMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == BR.images) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(com.cn.daltelor.ImageViewModel modelMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        ItemClickListener imageClickListener = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cn.daltelor.ImageViewModel model = viewModel;
        java.lang.String modelImageImages;
        int viewModelImageHeight;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xaL) != 0 && model != null) {
                // read viewModel.imageHeight
                viewModelImageHeight = model.getImageHeight();
                // the click listener is created once and reused
                ItemClickListener listener;
                if (clickListener == null) {
                    listener = new ItemClickListener();
                    clickListener = listener;
                }
                else {
                    listener = clickListener;
                }
                // setModel returns the listener only for a non-null model; model is non-null on
                // this path, so the shared instance is repointed at it.
                imageClickListener = listener.setModel(model);
            }
            else {
                imageClickListener = null;
                viewModelImageHeight = 0;
            }

            Image modelImage;
            if (model != null) {
                // read viewModel.image
                modelImage = model.image;
            }
            else {
                modelImage = null;
            }
            // Registering the Image in slot 0 sends its changes to onChangeImage; a null Image
            // drops the previous registration.
            updateRegistration(0, modelImage);

            if (modelImage != null) {
                // read viewModel.image.images
                modelImageImages = modelImage.getImages();
            }
            else {
                modelImageImages = null;
            }
        }
        else {
            modelImageImages = null;
            viewModelImageHeight = 0;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.imageView.setOnClickListener(imageClickListener);
            BindingAdapters.bindScaleHeight(this.imageView, viewModelImageHeight);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            ImageBindingAdapters.setFitImage(this.imageView, modelImageImages);
        }
    }

    @NonNull
    public static FloorImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/floor_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FloorImageItemBinding(bindingComponent, view);
    }
    /**
     * Holds one model at a time. Because the binding reuses a single instance, reassigning it
     * redirects this cell's clicks to the new model.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private ImageViewModel value;
        public ItemClickListener setModel(ImageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The binding attaches this listener only after setModel returned it, which requires a
            // non-null model, so value is set whenever a click arrives from the binding.
            this.value.onImageClick(arg0);
        }
    }
}
