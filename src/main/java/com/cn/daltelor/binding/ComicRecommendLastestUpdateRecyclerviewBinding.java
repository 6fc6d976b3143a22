/*
 * Binds a single RecyclerView to a RecommendItemsPresenter and shows its items list in a grid with
 * three columns. The presenter sits in slot 1 and its list in slot 0. A change to either, or a
 * call to setViewModel, marks a dirty bit. executeBindings then reloads the list, re-registers it
 * and pushes it with an item decoration, while the grid layout manager is set only on a full
 * rebind.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.RecommendItemsPresenter;

public class ComicRecommendLastestUpdateRecyclerviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private RecommendItemsPresenter viewModel;
    /**
     * Bits: 1 items list, 2 presenter, 4 full rebind. The constructor's invalidateAll replaces the
     * -1 starting value with 4.
     */
    private long dirtyFlags = -1;

    public ComicRecommendLastestUpdateRecyclerviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The library is told about 2 observable slots and 1 bound view, the RecyclerView at index
        // 0.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ComicRecommendLastestUpdateRecyclerviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_recommend_lastest_update_recyclerview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendLastestUpdateRecyclerviewBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is handled. Any other id returns false.
        if (BR.viewModel == variableId) {
            this.setViewModel((RecommendItemsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the presenter in slot 1 and sets bit 2. Because mask 7 covers bits 1, 2 and 4, the
     * next pass re-reads items from the new presenter.
     */
    public void setViewModel(@Nullable RecommendItemsPresenter ViewModel) {
        this.updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeBookList((ObservableArrayList<BookViewModel>) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModel((RecommendItemsPresenter) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Reacts to any change in the registered list and sets bit 1, so the items are pushed again.
     */
    private boolean onChangeBookList(ObservableArrayList<BookViewModel> BookList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RecommendItemsPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so changes that arrive mid-pass wait for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableArrayList<BookViewModel> BookList = null;
        com.cn.daltelor.RecommendItemsPresenter viewModel = this.viewModel;
        // Any pending bit reloads the list. With no presenter, slot 0 is registered with null and
        // null is passed on as the items.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                BookList = viewModel.items;
            }
            this.updateRegistration(0, BookList);
        }
        if ((dirtyFlags & 4) != 0) {
            // Applied only on a full rebind; swapping the presenter or the list keeps the same
            // three-column grid.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.gridLayout(3));
        }
        if ((dirtyFlags & 7) != 0) {
            BindingAdapters.bindItemsWithDecoration(this.recyclerView, BookList, 2);
        }
    }
}
