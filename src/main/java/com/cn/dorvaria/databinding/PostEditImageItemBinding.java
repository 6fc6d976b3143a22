/*
 * Binds one image tile of the post editor to a PostImageItemVM: the overlay view is shown only
 * while the model's hasImage flag is true, and tapping it calls removeFromList on the model. Slot
 * 0 observes the model and slot 1 the hasImage flag. The image view is found by id and exposed
 * publicly, with nothing bound to it here, so callers load the picture themselves.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;
import com.cn.dorvaria.post.PostImageItemVM;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostEditImageItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The overlay's only listener; _internalCallbackOnClick ignores the source id.
     */
    private final android.view.View.OnClickListener clickListener;

    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable

    private static final SparseIntArray sViewsWithIds;

    static {

        sIncludes = null;

        sViewsWithIds = new SparseIntArray();

        // Places the image view at index 2 by its id; the root (0) and the overlay (1) are found
        // through binding tags instead.
        sViewsWithIds.put(R.id.mImage, 2);

    }

    @NonNull

    public final SimpleDraweeView imageView;

    @NonNull

    private final ImageView overlayView;

    @Nullable

    private PostImageItemVM viewModel;

    @NonNull

    private final RelativeLayout rootLayout;

    /**
     * Bits: 0x1 model, 0x2 hasImage, 0x4 refresh everything; all access holds this object's lock.
     */
    private long mDirtyFlags = -1L;

    public PostEditImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.imageView = (SimpleDraweeView) bindings[2];

        this.rootLayout = (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.overlayView = (ImageView) bindings[1];

        this.overlayView.setTag(null);

        setRootTag(root);

        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // 0x4 is in both masks in executeBindings, so this both attaches the overlay listener
            // and sets its visibility.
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

            setViewModel((PostImageItemVM) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setViewModel(@Nullable PostImageItemVM viewModel) {

        // Slot 0 is the model here, the reverse of the detail-image binding, matching the cases in
        // onFieldChange.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;

        synchronized (this) {

            mDirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangeViewModel((PostImageItemVM) object, fieldId);

            case 1:

                return onChangeFlag((ObservableBoolean) object, fieldId);

        }

        return false;

    }

    private boolean onChangeViewModel(PostImageItemVM ViewModel, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x1L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeFlag(ObservableBoolean flag, int fieldId) {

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

        int flagVISIBLEFlagGONE = 0;

        boolean flag = false;

        PostImageItemVM viewModel = this.viewModel;

        ObservableBoolean flag1 = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {

                flag1 = viewModel.hasImage;

            }

            // Re-registering slot 1 each pass follows the flag object the current model holds, so
            // later toggles reach onChangeFlag.
            updateRegistration(1, flag1);

            if (flag1 != null) {

                flag = flag1.get();

            }

            if ((dirtyFlags & 0x7L) != 0) {

                if (flag) {

                    dirtyFlags |= 0x10L;

                } else {

                    dirtyFlags |= 0x8L;

                }

            }

            // A true flag gives 0 (VISIBLE); false, a null model or a null flag give 8 (GONE),
            // hiding the overlay.
            flagVISIBLEFlagGONE = (flag) ? 0 : 8;

        }

        // Only a full refresh attaches the listener; model or flag changes leave it in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.overlayView.setOnClickListener(clickListener);

        }

        if ((dirtyFlags & 0x7L) != 0) {

            this.overlayView.setVisibility(flagVISIBLEFlagGONE);

        }

    }

    @Override

    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // The model is read at click time, so a tap after the model is cleared does nothing.
        PostImageItemVM viewModel = this.viewModel;

        boolean viewModelNotNull = (viewModel != null);

        if (viewModelNotNull) {

            viewModel.removeFromList();

        }

    }

    @NonNull

    public static PostEditImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        final Object tag = view.getTag();

        // Throws for any view, tagged or not, that does not carry this layout's tag.
        if (!"layout/post_edit_image_item_0".equals(tag)) {

            throw new RuntimeException("view tag isn't correct on view:" + tag);

        }

        return new PostEditImageItemBinding(bindingComponent, view);

    }

}
