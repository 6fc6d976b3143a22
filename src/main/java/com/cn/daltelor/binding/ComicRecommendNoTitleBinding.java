/*
 * Binds a RecommendModuleVM to a single RecyclerView, feeding it the model's items list and a
 * layout manager built by createLayoutManager(). Calling setViewModel(), or a change notice from
 * the view model or its items list, sets a bit in dirtyFlags and requests a rebind.
 * executeBindings() later takes and clears those bits under the lock and pushes only the affected
 * values into the RecyclerView through BindingAdapters. The items list is registered again as
 * observable slot 1 on every pass that reads it, so list edits reach onFieldChange without the
 * caller doing anything. bind() is the entry point for a root view that carries this layout's tag.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import binding.LayoutManagers;

import com.cn.daltelor.RecommendModuleVM;

public class ComicRecommendNoTitleBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;
    
    @NonNull
    private final RecyclerView recyclerView;
    /**
     * Flags start at -1 (every bit set), so the first pass after construction sees everything
     * dirty. Bits: 0x1 view model, 0x2 item list, 0x4 set only by invalidateAll().
     */
    private long dirtyFlags = -1;
    
    public ComicRecommendNoTitleBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // The 2 is the number of observable slots this binding watches: slot 0 for the view model
        // and slot 1 for the item list.
        super(bindings, root, 2);
        // mapBindings collects one view from the root, and index 0 is the RecyclerView, so no
        // view-id table is needed.
        final Object[] bindings_ = mapBindings(bindings, root, 1, INCLUDES, VIEW_IDS);
        this.recyclerView = (RecyclerView) bindings_[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the list is set up even before any view model is assigned.
        invalidateAll();
    }
    
    /**
     * Replaces all pending flags with 0x4. executeBindings() tests 0x7 and 0x5, so this reloads both the items
     * and the layout manager.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the 0x4 from invalidateAll(), means executeBindings()
            // still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Any other id returns false and leaves the state
        // untouched.
        if (BR.viewModel == variableId) {
            setViewModel((RecommendModuleVM) variable );
            
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Nullable
    private RecommendModuleVM viewModel ;
    public void setViewModel(@Nullable RecommendModuleVM viewModel) {
        // The new model is registered in slot 0 before it is stored, so its later change notices
        // are routed to onViewModelChanged.
        updateRegistration(0, viewModel );
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the view model and 1 is the item list, matching the first argument passed
        // to updateRegistration(0, ...) and updateRegistration(1, ...).
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((RecommendModuleVM) object, fieldId);
            case 1 :
                return onItemListChanged((ObservableArrayList<com.cn.daltelor.BookViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(RecommendModuleVM ViewModel, int fieldId) {
        // Field id 0 is the whole-object change notice. Any other property id on the view model is
        // ignored, because only items and createLayoutManager() are read.
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    private boolean onItemListChanged(ObservableArrayList<com.cn.daltelor.BookViewModel> ItemList, int fieldId) {
        // Any notice from the list sets only 0x2, so the next pass rebinds the items but does not
        // ask for a new layout manager.
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock, so a change that arrives during
            // the pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableArrayList<com.cn.daltelor.BookViewModel> itemList = null;
        LayoutManagers.LayoutManagerFactory layoutManager = null;
        com.cn.daltelor.RecommendModuleVM viewModel = this.viewModel;
    
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: after only a list change (0x2), 0x2 & 0x5 is 0, so layoutManager stays null
            // and bindLayoutManager below is skipped. After setViewModel (0x1), both the items and
            // the layout manager are applied.
            if ((dirtyFlags & 0x5L) != 0) {
                    if(viewModel != null) {
                        // read viewModel.createLayoutManager()
                        layoutManager = viewModel.createLayoutManager();
                    }
            }
                if(viewModel != null) {
                    // read viewModel.items
                    itemList = viewModel.items;
                }
                // Registering on each pass moves the listener to whichever list the view model now
                // holds. With no view model, itemList is null and the slot is left empty.
                updateRegistration(1, itemList);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null view model, null is passed as the items.
            binding.BindingAdapters.setItems(this.recyclerView, itemList);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            binding.BindingAdapters.bindLayoutManager(this.recyclerView, layoutManager);
        }
    }
    @NonNull
    public static ComicRecommendNoTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; any other tag, including none,
        // throws.
        if ("layout/comic_recommend_no_title_0".equals(view.getTag())) {
            return new ComicRecommendNoTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
}
