/*
 * Binds a recommend fragment, made of an XRecyclerView and an included exception view, to a
 * RecommendViewModel. The included layout gets its own ExceptionViewBinding, which this binding
 * invalidates, reports as pending and executes along with its own work. The dirty bits are 0x1
 * items list, 0x2 view model, 0x4 included binding and 0x8 full invalidation. executeBindings uses
 * them to decide whether to reapply the item list, the refresh listener and the exception view's
 * presenter.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.R;

public class NovelRecommendFragmentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares one include under the root (slot 0): the exception_view layout fills slot 2 of
        // the three-slot bindings array.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"exception_view"},
            new int[] {2},
            new int[] {
                R.layout.exception_view
            });
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final com.cn.daltelor.binding.ExceptionViewBinding exception;
    @NonNull
    private final android.widget.RelativeLayout root;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    // variables
    @Nullable
    private com.cn.zalbevik.recommend.RecommendViewModel viewModel;
    private long mDirtyFlags = -1L;

    public NovelRecommendFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exception = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[2];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.exception);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated together with this one, so a full pass redraws both.
        this.exception.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, since executeBindings runs
        // it too.
        if (exception.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.zalbevik.recommend.RecommendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.cn.zalbevik.recommend.RecommendViewModel viewModel) {
        // Slot 1 watches the view model; slot 0 belongs to its items list, which executeBindings
        // registers.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((ObservableList<BaseViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.cn.zalbevik.recommend.RecommendViewModel) object, fieldId);
            case 2 :
                return onChangeException((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<BaseViewModel> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.zalbevik.recommend.RecommendViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeException(com.cn.daltelor.binding.ExceptionViewBinding Exception, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener viewModelRefreshListener = null;
        com.cn.zalbevik.recommend.RecommendViewModel viewModel_ = viewModel;
        ObservableList<BaseViewModel> viewModelItems = null;
        // 0xb is full invalidation, view model and items. A change to the items list alone (0x1)
        // passes this mask but not 0xa, so the list is reapplied while the presenter and refresh
        // listener stay as they are.
        if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel_ != null) {
                    // read viewModel.items
                    viewModelItems = viewModel_.items;
                }
                // Re-registering on each pass moves slot 0 to whichever list the current view
                // model holds; a null view model empties the slot and passes a null list to
                // setItems.
                updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                if (viewModel_ != null) {
                    // read viewModel.refreshListener
                    viewModelRefreshListener = viewModel_.getRefreshListener();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // The exception view gets the view model itself as its presenter, null included.
            this.exception.setPresenter(viewModel_);
            binding.BindingAdapters.bindLoadingListener(this.recyclerView, viewModelRefreshListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            binding.BindingAdapters.setItems(this.recyclerView, viewModelItems);
        }
        // Runs the included binding's pending work at the end of every pass, so both layouts
        // update in the same pass.
        executeBindingsOn(exception);
    }
    @NonNull
    public static NovelRecommendFragmentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag is rejected with a RuntimeException.
        if (!"layout/novel_recommend_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelRecommendFragmentBinding(bindingComponent, view);
    }
}
