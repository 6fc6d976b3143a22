/*
 * Binds the bill list fragment to an AccountBillViewModel: the recycler view gets the model's
 * bills list and a refresh listener created by the model, and an included exception view gets the
 * same model as its presenter. Three observable slots feed dirtyFlags: slot 0 is the bills list
 * (bit 0x1), slot 1 is the model (0x2) and slot 2 is the included binding (0x4), while 0x8 marks a
 * full invalidation. executeBindings applies the changed parts and then always runs the included
 * binding's own pending work. invalidateAll and hasPendingBindings also reach into the included
 * binding.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.ralmetro.AccountBillViewModel;
import com.cn.ralmetro.BillItemViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import binding.BindingAdapters;

public class ProfileAccountBillFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 3 binding slots; the root in slot 0 includes the exception_view layout as
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"exception_view"},new int[]{2},new int[]{R.layout.exception_view});
        sViewsWithIds = null;
    }
    private long dirtyFlags = -1;
    @Nullable
    public final ExceptionViewBinding exceptionView;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView recyclerView;
    // variables
    @Nullable
    private AccountBillViewModel viewModel;

    public ProfileAccountBillFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[2];
        // Registers the included binding as a child of this one, so its rebind requests are
        // handled through this binding.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        // The included binding is invalidated as well, so the whole screen redraws on the next
        // pass.
        exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, even when this binding's own bits are
        // clear.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id BR.viewModel matches the id passed to notifyPropertyChanged in setViewModel. Other ids return
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((AccountBillViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AccountBillViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((ObservableArrayList<BillItemViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((AccountBillViewModel) object, fieldId);
            case 2 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeList(ObservableArrayList<BillItemViewModel> List, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AccountBillViewModel ViewModel, int fieldId) {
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableArrayList<BillItemViewModel> list = null;
        AccountBillViewModel viewModel = this.viewModel;
        XRecyclerView.LoadingListener billRefresh = null;

        // 0xb is the list, the model or a full invalidation; a list change alone (0x1) rereads
        // bills and reapplies the items, but it leaves the presenter and the refresh listener
        // untouched because 0xa is clear.
        if ((dirtyFlags & 0xbL) != 0) {
                // createRefreshListener runs only when the model itself changed or everything was
                // invalidated, so list updates do not create a new listener.
                if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {
                    // read viewModel::createRefreshListener
                    billRefresh = viewModel.createRefreshListener();
                }
                if (viewModel != null) {
                    // read viewModel.bills
                    list = viewModel.bills;
                }
                // Keeps slot 0 on the current model's bills list; with no model the list is null,
                // and setItems receives null.
                updateRegistration(0, list);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Bit 0x4 from the included binding never enters these masks; that change is handled
            // by executeBindingsOn below.
            this.exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, billRefresh);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdapters.setItems(this.recyclerView, list);
        }
        // Runs after this binding's own updates, so the included view sees the presenter just set
        // on it.
        executeBindingsOn(exceptionView);
    }

    @NonNull
    public static ProfileAccountBillFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker; anything else throws.
        if (!"layout/profile_account_bill_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileAccountBillFragmentBinding(bindingComponent, view);
    }
}
