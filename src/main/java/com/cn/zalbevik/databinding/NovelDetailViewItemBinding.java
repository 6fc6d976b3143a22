/*
 * Binds a list screen backed by a BookListViewModel: an XRecyclerView shows the model's items, and
 * an included exception_view layout gets the model as its presenter. setViewModel observes the
 * model as slot 1; executeBindings then observes the items list as slot 0, hands the model's
 * refresh listener and items to the recycler through BindingAdapters, and finally runs the
 * included binding's own pending work. invalidateAll and hasPendingBindings forward to the
 * included binding, so a full refresh or a pending-work check covers both.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.zalbevik.category.BookCellViewModel;
import com.cn.zalbevik.category.BookListViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Dirty bits: 0x1 items list changed, 0x2 model set or changed, 0x4 included binding changed, 0x8
 * full refresh.
 */
public class NovelDetailViewItemBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Declares that view position 0, the root, holds an exception_view include whose binding
        // is stored at position 2.
        sIncludes.setIncludes(0, new String[] {"exception_view"}, new int[] {2}, new int[] {R.layout.exception_view});
        sViewsWithIds = null;
    }
    
    // bit mask of pending binding updates
    private long dirtyFlags = -1L;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    private final RelativeLayout rootLayout;
    
    public NovelDetailViewItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: 0 items list, 1 view model, 2 the included binding.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[2];
        // Marks the include as contained in this binding.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // Also resets the include so a full refresh redraws the exception view too.
        exceptionView.invalidateAll();
        requestRebind();
    }
    
    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while the include still has unapplied changes, even when this
        // binding's own bits are clear.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((BookListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable BookListViewModel ViewModel) {
        // Slot 1 here, not 0, because slot 0 is reserved for the items list.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItems((android.databinding.ObservableList<BookCellViewModel>) object, fieldId);
            case 1:
                return onChangeViewModel((BookListViewModel) object, fieldId);
            case 2:
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItems(android.databinding.ObservableList<BookCellViewModel> items, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(BookListViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a change during binding triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BookListViewModel viewModel = this.viewModel;
        android.databinding.ObservableList<BookCellViewModel> items = null;
        XRecyclerView.LoadingListener viewModelCreateRefreshListener = null;
        
        // 0xb = 0x8|0x2|0x1: items are re-read and slot 0 re-registered on a full refresh, a model
        // change or a list change.
        if ((dirtyFlags & 0xbL) != 0) {
            
                    
                    
                    if (viewModel != null) {
                        // read viewModel.items
                        items = viewModel.items;
                    }
                updateRegistration(0, items);
        }
        // 0xa = 0x8|0x2. Example: adding an item sets 0x1; 0x1 & 0xa is 0, so no new refresh
        // listener is made and only setItems below runs.
        if ((dirtyFlags & 0xaL) != 0) {
                    
                    
                    if (viewModel != null) {
                        // read viewModel.createRefreshListener()
                        viewModelCreateRefreshListener = viewModel.createRefreshListener();
                    }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The include gets the same model as presenter, or null when none is set.
            exceptionView.setPresenter(viewModel);
            
            BindingAdapters.bindLoadingListener(recyclerView, viewModelCreateRefreshListener);
        }
        // 0x8 is set only by invalidateAll: one-time static setup
        if ((dirtyFlags & 0x8L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            
            // The vertical layout manager and white root background are set only under 0x8.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdapters.setItems(this.recyclerView, items);
        }
        // Runs the include's pending bindings last, after its presenter was set above.
        executeBindingsOn(exceptionView);
    }
    @Nullable
    private BookListViewModel viewModel;
    @NonNull
    public static NovelDetailViewItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/novel_detail_view_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NovelDetailViewItemBinding(bindingComponent, root);
    }
}
