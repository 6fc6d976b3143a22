/*
 * Binds an AuthorRelationViewModel's observable list of UserViewModel items to a horizontal
 * RecyclerView, and shows an empty-state text only when that list is null or has no items.
 * setViewModel and the two change handlers OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, re-registers the list in slot 1, and
 * pushes the list and the empty-text visibility. The layout manager is installed only on a full
 * invalidation, not on each data change.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.UserViewModel;
import com.cn.ralmetro.AuthorRelationViewModel;

public class AuthorInfoUserDetailItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final TextView emptyText;
    @NonNull
    public final RecyclerView recyclerView;
    private AuthorRelationViewModel viewModel;
    private long mDirtyFlags = -1;

    public AuthorInfoUserDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the view model and 1 for its userItems list.
        super(bindingComponent, root, 2);
        // Three views are mapped, although only two slots are observed; the slot count and the
        // view count are independent.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.emptyText = (TextView) bindings[1];
        this.emptyText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 is the view model, 0x2 the list contents and 0x4 a full invalidation. 0x8
            // and 0x10 appear only on the local copy during a pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // binding id of the variable set by setViewModel
        if (BR.viewModel == variableId) {
            setViewModel((AuthorRelationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AuthorRelationViewModel viewModel) {
        // The slot 0 observer follows the new view model, and null removes it.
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
            case 0 :
                return onChangeViewModel((AuthorRelationViewModel) object, fieldId);
            case 1 :
                return onChangeUserList((android.databinding.ObservableArrayList<UserViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AuthorRelationViewModel ViewModel, int fieldId) {
        // field id 0 means that all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserList(
            android.databinding.ObservableArrayList<UserViewModel> userList, int fieldId) {
        // The list observer reports every add, remove or set with id 0, so any content change
        // lands here and sets 0x2.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AuthorRelationViewModel viewModel = this.viewModel;
        int viewModelUserItemsSize = 0;
        boolean viewModelUserItemsIsEmpty = false;
        int viewModelUserItemsEmptyViewGo = 0;
        ObservableArrayList<UserViewModel> viewModelUserItems = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                viewModelUserItems = viewModel.userItems;
            }
            // Registering on each pass moves the observer when the view model or its list is
            // swapped.
            updateRegistration(1, viewModelUserItems);


                // A missing view model or list counts as size 0 and therefore as empty.
                viewModelUserItemsSize = viewModelUserItems != null ? viewModelUserItems.size() : 0;


                viewModelUserItemsIsEmpty = viewModelUserItemsSize == 0;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelUserItemsIsEmpty) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModelUserItemsIsEmpty ? View.VISIBLE : View.GONE
                viewModelUserItemsEmptyViewGo = viewModelUserItemsIsEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: zero items makes the empty text VISIBLE, and three items make it GONE. The
            // RecyclerView itself is never hidden and receives the list, possibly null, on every
            // pass.
            this.emptyText.setVisibility(viewModelUserItemsEmptyViewGo);
            BindingAdapters.setItems(this.recyclerView, viewModelUserItems);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only invalidateAll sets 0x4, so the layout manager is attached at construction and
            // on later full invalidations, never on ordinary list or view-model changes.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearHorizontal());
        }
    }
    @NonNull
    public static AuthorInfoUserDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not match this layout, throwing with the tag it
        // found.
        if (!"layout/author_info_user_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AuthorInfoUserDetailItemBinding(bindingComponent, view);
    }

}
