/*
 * Binds a post image tile: a container holding an image and a text label. The label is styled on a
 * full invalidation, and tapping the container calls openPost on the current ImageItemViewModel.
 * The view model is observed in slot 0, but no view reads it, so the only drawing work is that
 * fixed styling. The image view is left for callers to fill.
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
import android.widget.TextView;

import com.cn.daltelor.ImageItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cn.daltelor.R;

public class PostImageItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 2, the image, comes from its id. The container at 0 and the text at 1 are found by
        // binding tag, which the constructor then clears.
        sViewsWithIds.put(R.id.image, 2);
    }

    // views
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final SimpleDraweeView image;

    // variables
    @Nullable
    private ImageItemViewModel viewModel;

    @NonNull
    public final TextView text;

    @Nullable
    private final android.view.View.OnClickListener callback;

    // runtime
    private long mDirtyFlags = -1;
    public PostImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A single observable slot is reserved, and setViewModel uses it for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        callback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // runtime
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so the label style and the click
                // listener are applied only after invalidateAll, as the constructor calls it.
                mDirtyFlags = 0x2L;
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
        // BR.viewModel must match the id notified in setViewModel.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if the value passed is not an ImageItemViewModel.
            // Null is accepted and clears the model.
            setViewModel((ImageItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ImageItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Sets only 0x1, which executeBindings() never tests. Nothing drawn reads the view model, and the
            // click callback looks it up at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ImageItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ImageItemViewModel ViewModel, int fieldId) {
        // A whole-object change (field id 0) sets 0x1 and reports the change. Notifications for
        // single properties return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        com.cn.daltelor.ImageItemViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x2L) != 0) {


            // The label gets a fixed, partly transparent black background and opaque white text.
            // Nothing here depends on the view model.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.text, android.databinding.adapters.Converters.convertColorToDrawable(0x87000000));
            this.text.setTextColor(0xffffffff);
            this.container.setOnClickListener(callback);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // A tap before any view model is set, or after it is set to null, does nothing. sourceId
        // is ignored because the container's callback is the only one created.
        ImageItemViewModel viewModel = this.viewModel;
        final boolean viewModelNotNull1 = viewModel != null;
        if (viewModelNotNull1) {
            viewModel.openPost();
        }
    }
    @NonNull
    public static PostImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the post_image_item binding tag. Any other view, including an
        // untagged one, throws a RuntimeException.
        if (!"layout/post_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostImageItemBinding(bindingComponent, view);
    }
}
