/*
 * Binds a fragment tree, made of an XRecyclerView and an included exception_view layout, to a
 * RecommendViewModel. The view model's items list fills the recycler, and its refreshListener
 * result becomes the recycler's loading listener. The view model itself is handed to the included
 * binding as its presenter. Pending work lives in mDirtyFlags: 0x1 for the view model, 0x2 for
 * items, 0x4 for the included binding and 0x8 for full invalidation. Invalidation and pending
 * checks also reach the included binding, and every executeBindings pass ends by running that
 * binding's own updates.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;

import com.cn.solvilio.recommend.RecommendViewModel;
import com.cn.daltelor.RecommendModuleVM;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ComicRecommendFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root slot 0 includes exception_view, whose binding lands in slot 2; the 3 is the total
        // slot count passed to mapBindings.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"exception_view"},
            new int[] {2},
            new int[] {R.layout.exception_view});
        sViewsWithIds = null;
    }

    @NonNull
    public final XRecyclerView recyclerView;

    @Nullable
    public final ExceptionViewBinding exceptionView;

    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private RecommendViewModel viewModel;

    private long mDirtyFlags = -1L;


    public ComicRecommendFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed slots: 0 the view model, 1 the items list, 2 the included binding, the
        // same numbers onFieldChange switches on.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = ((XRecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.exceptionView = (ExceptionViewBinding) bindings[2];
        setContainedBinding(this.exceptionView);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated as well, so the first pass also fully refreshes
        // exception_view.
        exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, even when this binding's own bits are
        // all clear.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id BR.viewModel is accepted, the same id setViewModel passes to notifyPropertyChanged.
        if (BR.viewModel == variableId) {
            setViewModel((RecommendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RecommendViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RecommendViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelItems((ObservableArrayList<RecommendModuleVM>) object, fieldId);
            case 2 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(RecommendViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableArrayList<RecommendModuleVM> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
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

        XRecyclerView.LoadingListener viewModelRefreshListener = null;
        RecommendViewModel viewModel = this.viewModel;
        ObservableArrayList<RecommendModuleVM> ViewModelItems = null;

        // Mask 0xb means view model, items or full refresh; changes inside the included binding
        // are carried out by executeBindingsOn at the end.
        if ((dirtyFlags & 0xbL) != 0) {



                // Mask 0x9 means view model or full refresh; only then is refreshListener called
                // again and the presenter handed on.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::refreshListener
                        viewModelRefreshListener = ((RecommendViewModel) viewModel).refreshListener();
                    }
                }
                if (viewModel != null) {
                    // read viewModel.items
                    ViewModelItems = viewModel.items;
                }
                // Moves the slot 1 observer to the current items list, or clears it when there is
                // no view model, so later list changes set bit 0x2.
                updateRegistration(1, ViewModelItems);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            BindingAdapters.setItems(this.recyclerView, ViewModelItems);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            BindingAdapters.bindLoadingListener(this.recyclerView, viewModelRefreshListener);
            // The same view model, null included, becomes the included binding's presenter.
            this.exceptionView.setPresenter(viewModel);
        }
        // Always runs last, so the included layout applies a presenter set just above within the
        // same pass.
        executeBindingsOn(exceptionView);
    }
    @NonNull
    public static ComicRecommendFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected before any binding is built.
        if (!"layout/comic_recommend_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendFragmentBinding(bindingComponent, view);
    }
}
