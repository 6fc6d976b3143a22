/*
 * Binds the category list screen to a CategoryChannelListViewModel. The recycler view receives the
 * model's channels list and a refresh listener, and an included exception view receives the model
 * as its presenter. Model changes, list changes and full invalidation each set a dirty bit.
 * executeBindings refreshes only the pieces those bits cover, then runs the included binding's own
 * pending work. Invalidation and the pending check both reach into the included binding, so parent
 * and child stay in step.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zalbevik.category.CategoryChannelListViewModel;

public class CategoryFragmentBinding extends ViewDataBinding {
    /**
     * Sized for the three mapped views. The static block declares that view 0, the root, contains
     * the exception_view layout bound at index 2.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[] {"exception_view"}, new int[] {2}, new int[] {com.cn.zenvenia.R.layout.exception_view});
        sViewsWithIds = null;
    }
    /**
     * The included layout's own binding; its views are written by its own executeBindings, which
     * this binding triggers.
     */
    @Nullable
    public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    // variables
    @Nullable
    private CategoryChannelListViewModel mViewModel;
    /**
     * Bits are 0x1 the view model, 0x2 its channels list, 0x4 the included binding, and 0x8 full
     * invalidation. The field starts at -1 until the constructor's invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1;

    public CategoryFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: the view model (0), the channels list (1) and the included
        // binding (2).
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[2];
        // Registers the included binding as a child, so that its rebinds are driven from this
        // parent.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated too; otherwise its views would keep old values after
        // a full rebind here.
        exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the id of the viewModel variable. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.zalbevik.category.CategoryChannelListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.cn.zalbevik.category.CategoryChannelListViewModel ViewModel) {
        // Slot 0 watches the model object itself, and a whole-object change sets 0x1 again through
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.cn.zalbevik.category.CategoryChannelListViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelItems((android.databinding.ObservableList<com.cn.zalbevik.category.CategoryChannelViewModel>) object, fieldId);
            case 2 :
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeViewModel(com.cn.zalbevik.category.CategoryChannelListViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(android.databinding.ObservableList<com.cn.zalbevik.category.CategoryChannelViewModel> ViewModelItems, int fieldId) {
        // A change inside the channels list arrives with field id 0 and sets 0x2. That re-sends
        // only the items, not the refresh listener or the presenter.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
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
        android.databinding.ObservableList<com.cn.zalbevik.category.CategoryChannelViewModel> viewModelItems = null;
        com.cn.zalbevik.category.CategoryChannelListViewModel viewModel = mViewModel;
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener viewModelCreateRefreshListener = null;

        // Items are read again on a model change, full invalidation or list change. Reading them
        // again re-registers slot 1 on the current model's list, or clears it when there is no
        // model.
        if ((((dirtyFlags & 0x1L) != 0) || ((dirtyFlags & 0x8L) != 0) || ((dirtyFlags & 0x2L) != 0))) {


                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.channels;
                }
                updateRegistration(1, viewModelItems);

            // The refresh listener is created only when the model changes or everything is
            // invalidated, so list updates keep the existing listener.
            if (((dirtyFlags & 0x1L) != 0) || ((dirtyFlags & 0x8L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.createRefreshListener()
                        viewModelCreateRefreshListener = viewModel.createRefreshListener();
                    }
            }
        }
        if ((((dirtyFlags & 0x1L) != 0) || ((dirtyFlags & 0x8L) != 0))) {
            // With no model, the presenter and the loading listener are passed on as null.
            this.exceptionView.setPresenter(viewModel);
            binding.BindingAdapters.bindLoadingListener(this.recyclerView, viewModelCreateRefreshListener);
        }
        if ((((dirtyFlags & 0x1L) != 0) || ((dirtyFlags & 0x8L) != 0) || ((dirtyFlags & 0x2L) != 0))) {
            // The list object itself is handed to the adapter; it is null when there is no model.
            binding.BindingAdapters.setItems(this.recyclerView, viewModelItems);
        }
        // This runs after setPresenter, so the included views bind against the current model.
        executeBindingsOn(exceptionView);
    }
    @NonNull
    public static CategoryFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/novel_category_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryFragmentBinding(bindingComponent, view);
    }
}
