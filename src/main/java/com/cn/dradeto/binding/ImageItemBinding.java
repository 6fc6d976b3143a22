/*
 * Binds a list screen: the RecyclerView inside the root SwipeRefreshLayout gets the items list of
 * an ImagePageViewModel through BindingAdapters.setItems. setViewModel and the model's own
 * notifications set bit 0x2, a change on the registered items list sets 0x1, and invalidateAll()
 * sets 0x4. Any of the three bits rereads the items, re-registers slot 0 on them and passes them
 * to setItems; only a full rebind also installs LayoutManagers.linearVertical().
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import base.BaseViewModel;
import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.dradeto.detail.ImagePageViewModel;

/**
 * Dirty bits: 0x1 items list, 0x2 view model, 0x4 full rebind set by invalidateAll().
 */
public class ImageItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * -1 sets every bit. The constructor's call to invalidateAll() replaces it with 0x4.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @Nullable
    private ImagePageViewModel mViewModel;

    public ImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the items list and 1 for the view model.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Index 0 is the root SwipeRefreshLayout and index 1 the RecyclerView; swipeRefresh
        // receives no bound values here.
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4;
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
        // Only id BR.viewModel is accepted. Others return false.
        if (BR.viewModel == variableId) {
            setViewModel((ImagePageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ImagePageViewModel ViewModel) {
        // Slot 1 sends the model's field-id-0 notifications to onChangeViewModel, which sets the
        // same 0x2 bit as this setter.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is the items list (bit 0x1) and case 1 is the view model (bit 0x2). These numbers
        // must match the first argument used with each in executeBindings() and setViewModel.
        switch (localFieldId) {
            case 0:
                return onChangeItems(
                        (android.databinding.ObservableList<BaseViewModel>) object
                        , fieldId);
            case 1:
                return onChangeViewModel((ImagePageViewModel) object
                        , fieldId);
        }
        return false;
    }

    private boolean onChangeItems(android.databinding.ObservableList<BaseViewModel> object, int fieldId) {
        // Only field id 0 counts; other ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ImagePageViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2;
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
        android.databinding.ObservableList<BaseViewModel> viewModelItems = null;
        ImagePageViewModel viewModel = mViewModel;

        // Example: the items list reports a change, so the snapshot is 0x1; 0x7 matches and the
        // items are reread and rebound, but 0x4 does not, so the layout manager stays as it was.
        // With a null view model, null is registered in slot 0 and passed to setItems.
        if ((dirtyFlags & 0x7) != 0) {


            if (viewModel != null) {
                // read ViewModel.items
                viewModelItems = viewModel.items;
            }
            updateRegistration(0, viewModelItems);
        }
        // Same mask as the read above, so setItems runs exactly when the items were just reread.
        if ((dirtyFlags & 0x7) != 0) {

            BindingAdapters.setItems(this.recyclerView, viewModelItems);
        }
        if ((dirtyFlags & 0x4) != 0) {

            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
        }
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag string is accepted; otherwise a RuntimeException
        // shows the actual tag.
        if (!"layout/image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageItemBinding(bindingComponent, view);
    }
}
