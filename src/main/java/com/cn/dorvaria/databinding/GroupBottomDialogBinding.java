/*
 * Binds a dialog's vertical list to a GroupViewModel: the RecyclerView receives the view model's
 * novels list and is refilled when the view model or that list reports a change. setViewModel and
 * the two observable slots set bits in dirtyFlags. executeBindings clears those bits and, on a
 * full pass (bit 0x4), also installs a vertical linear layout manager.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.LayoutManagers;

import com.cn.zenvenia.community.group.detail.GroupViewModel;

public class GroupBottomDialogBinding extends ViewDataBinding {


    @Nullable

    private static final IncludedLayouts includes = null;

    @Nullable

    private static final SparseIntArray viewsWithIds = null;

    @NonNull

    private final RelativeLayout rootLayout;

    @NonNull

    private final RecyclerView recyclerView;

    /**
     * Slot 0 observes this view model; slot 1 observes the list read from it.
     */
    @Nullable

    private GroupViewModel viewModel;

    /**
     * Bits: 0x1 view model, 0x2 list contents, 0x4 full refresh; mask 0x7 covers all three.
     */
    private long dirtyFlags = -1L;

    public GroupBottomDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 2);

        // Two tagged views: the RelativeLayout root at index 0 and the RecyclerView at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);

        rootLayout = (RelativeLayout) bindings[0];

        rootLayout.setTag(null);

        recyclerView = (RecyclerView) bindings[1];

        recyclerView.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            // 0x4 alone suffices because both masks in executeBindings contain it.
            dirtyFlags = 0x4L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        if (BR.viewModel == variableId) {

            setViewModel((GroupViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setViewModel(@Nullable GroupViewModel viewModel) {

        // Moves slot 0's listener to the new view model; with null, the next pass hands a null
        // list to setItems.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;

        synchronized (this) {

            dirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Slot 0 is the view model and slot 1 its list; other slots are ignored.
        switch (localFieldId) {

    case 0 :

        return onChangeViewModel((com.cn.zenvenia.community.group.detail.GroupViewModel) object, fieldId);

    case 1 :

        return onChangeItems((android.databinding.ObservableList<com.cn.daltelor.BookItemViewModel>) object, fieldId);

}

        return false;

    }

    private boolean onChangeViewModel(GroupViewModel viewModel, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

            return true;

        }

        return false;

    }

    private boolean onChangeItems(android.databinding.ObservableList<com.cn.daltelor.BookItemViewModel> items, int fieldId) {

        // Only the fieldId 0 notification is acted on for the list; it sets 0x2, which reruns
        // setItems with the same list.
        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x2L;

                }

            return true;

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        android.databinding.ObservableList<com.cn.daltelor.BookItemViewModel> viewModelItems = null;

        com.cn.zenvenia.community.group.detail.GroupViewModel viewModel = this.viewModel;

        // Any bit re-reads novels and moves slot 1 to it, so a list replaced on the view model is
        // picked up once the view model notifies.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {

                // read viewModel.bookItems

                viewModelItems = viewModel.novels;

            }

            updateRegistration(1, viewModelItems);

        }

        if ((dirtyFlags & 0x7L) != 0) {

            binding.BindingAdapters.setItems(this.recyclerView, viewModelItems);

        }

        if ((dirtyFlags & 0x4L) != 0) {

            // The layout manager is set only on a full pass, so later list updates keep the same
            // one.
            binding.BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());

        }

    }

    @NonNull

    public static GroupBottomDialogBinding bind(@NonNull View view,

                                                @Nullable DataBindingComponent bindingComponent) {

        // Rejects a root that was not inflated from this layout before any view is cast.
        if (!"layout/group_bottom_dialog_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new GroupBottomDialogBinding(bindingComponent, view);

    }

}
