/*
 * Binds one image cell of a post's detail view to an ImageItemViewModel. The model's isNarrow flag
 * chooses between the full scale image view and the thumbnail, one visible and the other gone, and
 * the model's height and click handler go to both views. Slot 0 observes isNarrow and slot 1 the
 * model; a single ViewModelClickListener is created lazily and reused across rebinds.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.dorvaria.ImageItemViewModel;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;

public class PostDetailImageItemBinding extends ViewDataBinding {

    /**
     * Created on first need and then re-aimed at each new model through withViewModel instead of
     * being reallocated.
     */
    private PostDetailImageItemBinding.ViewModelClickListener clickListener;

    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable

    private static final SparseIntArray sViewsWithIds;

    static {

        sIncludes = null;

        sViewsWithIds = null;

    }

    @NonNull

    public final SubsamplingScaleImageView imageView;

    @NonNull

    public final SimpleDraweeView thumbView;

    @NonNull

    public final RelativeLayout rootLayout;

    @Nullable

    private ImageItemViewModel viewModel;

    /**
     * Bits: 0x1 isNarrow, 0x2 model, 0x4 refresh everything; all access holds this object's lock.
     */
    private long mDirtyFlags = -1L;

    public PostDetailImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.imageView = (SubsamplingScaleImageView) bindings[2];

        this.imageView.setTag(null);

        this.thumbView = (SimpleDraweeView) bindings[1];

        this.thumbView.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x4L;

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

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // BR.viewModel is the binding id of the view model variable
        if (BR.viewModel == variableId) {

            setViewModel((ImageItemViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setViewModel(@Nullable ImageItemViewModel viewModel) {

        updateRegistration(1, viewModel);

        this.viewModel = viewModel;

        synchronized (this) {

            // 0x2 is in both masks 0x7 and 0x6, so a new model refreshes visibility, height and
            // click handling.
            mDirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangeFlag((ObservableBoolean) object, fieldId);

            case 1:

                return onChangeViewModel((ImageItemViewModel) object, fieldId);

        }

        return false;

    }

    private boolean onChangeFlag(ObservableBoolean flag, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x1L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeViewModel(ImageItemViewModel ViewModel, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x2L;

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

        boolean flag = false;

        PostDetailImageItemBinding.ViewModelClickListener viewModelClickListener = null;

        int viewModelHeight = 0;

        int viewVISIBLEViewGONE = 0;

        int viewGONEViewVISIBLE = 0;

        ObservableBoolean flag1 = null;

        ImageItemViewModel viewModel = this.viewModel;

        // Mask 0x7 covers every pending bit, so this reads the isNarrow flag on any rebind.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {

                flag1 = viewModel.isNarrow;

            }

            updateRegistration(0, flag1);

            if (flag1 != null) {

                // With no model or no flag it stays false, which shows the thumbnail and hides the
                // full image.
                flag = flag1.get();

            }

            if ((dirtyFlags & 0x7L) != 0) {

                if (flag) {

                    dirtyFlags |= 0x10L;

                    dirtyFlags |= 0x40L;

                } else {

                    dirtyFlags |= 0x8L;

                    dirtyFlags |= 0x20L;

                }

            }

            // A true flag gives the full image 0 (VISIBLE) and the thumbnail 8 (GONE); false gives
            // the reverse, so exactly one of them shows.
            viewVISIBLEViewGONE = (flag) ? 0 : 8;

            viewGONEViewVISIBLE = (flag) ? 8 : 0;

        }

        // A flag-only change (0x1) skips this block, so height and listener are left as they were.
        if ((dirtyFlags & 0x6L) != 0) {

            if (viewModel != null) {

                viewModelHeight = viewModel.getHeight();

                if (clickListener == null) {

                    clickListener = new PostDetailImageItemBinding.ViewModelClickListener();

                }

                // Only runs with a non-null model, so a null model leaves both views with a null
                // listener while the cached listener keeps its earlier model.
                viewModelClickListener = clickListener.withViewModel(viewModel);

            }

        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.imageView.setOnClickListener(viewModelClickListener);

            // Both views get the same height, 0 when the model is null.
            BindingAdapters.bindScaleHeight(this.imageView, viewModelHeight);

            this.thumbView.setOnClickListener(viewModelClickListener);

            BindingAdapters.bindScaleHeight(this.thumbView, viewModelHeight);

        }

        if ((dirtyFlags & 0x7L) != 0) {

            this.imageView.setVisibility(viewVISIBLEViewGONE);

            this.thumbView.setVisibility(viewGONEViewVISIBLE);

        }

    }

    @NonNull

    public static PostDetailImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        final Object tag = view.getTag();

        if (!"layout/post_detail_image_item_0".equals(tag)) {

            throw new RuntimeException("view tag isn't correct on view:" + tag);

        }

        return new PostDetailImageItemBinding(bindingComponent, view);

    }

    /**
     * Holds the current model and forwards each click to onItemClick with the clicked view.
     */
    public static class ViewModelClickListener implements View.OnClickListener {

        private ImageItemViewModel viewModel;

        public PostDetailImageItemBinding.ViewModelClickListener withViewModel(ImageItemViewModel value) {

            this.viewModel = value;

            // Returning null for a null model lets the caller clear the views' listeners rather
            // than attach one with nothing to call.
            return (value == null) ? null : this;

        }

        @Override

        public void onClick(android.view.View arg0) {

            this.viewModel.onItemClick(arg0);

        }

    }

}
