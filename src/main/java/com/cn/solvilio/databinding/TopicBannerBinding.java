/*
 * Connects the topic banner image to the fragment view model. A full rebind sets one click
 * listener on the image, and that listener calls onBannerClick on whichever view model is set when
 * the click happens. The view model is observed in slot 0, but nothing bound here reads from it,
 * so its changes only mark a dirty bit.
 */
package com.cn.solvilio.databinding;

import com.cn.solvilio.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.solvilio.topic.TopicFragVM;

/**
 * Binds the banner above the topic list. A click on the banner image reaches
 * viewModel.onBannerClick.
 */
public class TopicBannerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    public final ImageView bannerImage;
    @Nullable
    private TopicFragVM mViewModel;
    @Nullable
    private final View.OnClickListener mCallback;
    // Bit 1 is the variable, bit 2 a full rebind.
    private long dirtyFlags = -1L;

    public TopicBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observed slot, the view model, while mapBindings is told of two views: the
        // root and the banner image.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.bannerImage = (ImageView) bindings[1];
        this.bannerImage.setTag(null);
        setRootTag(root);
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit executeBindings acts on, so the listener is attached only
            // through invalidateAll, as called from the constructor. Setting the view model sets
            // bit 1 and changes no view.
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
        if (BR.viewModel == variableId) {
            setViewModel((TopicFragVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TopicFragVM viewModel) {
        // Registering slot 0 unhooks the listener from any previous view model and hooks the new
        // one; passing null only unhooks.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public TopicFragVM getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) from slot 0 count; a change to a single
        // property is ignored.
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
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the mask under the lock lets a change made during this pass set
            // new bits for the next one.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 2L) != 0) {
            this.bannerImage.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The view model is read into a local, so the null check and the call act on the same
        // object even if it is swapped in between.
        TopicFragVM viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.onBannerClick();
        }
    }

    @NonNull
    public static TopicBannerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/topic_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopicBannerBinding(bindingComponent, view);
    }
}
