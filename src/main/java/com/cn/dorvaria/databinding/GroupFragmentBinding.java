/*
 * Binds a group fragment screen: an XRecyclerView fed by GroupFragmentViewModel.items, plus an
 * included exception_view layout whose presenter is the same view model. Changes to the view model
 * or to its items list set bits in dirtyFlags. executeBindings clears those bits, updates the
 * recycler's items and load listener, then runs the included binding's pending work. invalidateAll
 * and hasPendingBindings both pass through to the included binding, so it is refreshed and waited
 * on together with this one.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dorvaria.GroupFragmentViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GroupFragmentBinding extends ViewDataBinding {


    @Nullable

    private static final IncludedLayouts includes;

    @Nullable

    private static final SparseIntArray viewsWithIds = null;

    static {

        // Three views in total; the include at index 2 sits inside the view at index 0 and is
        // inflated from R.layout.exception_view.
        includes = new IncludedLayouts(3);

        includes.setIncludes(0,

            new String[] {"exception_view"},

            new int[] {2},

            new int[] { R.layout.exception_view });

    }

    @NonNull

    private final RelativeLayout rootLayout;

    @NonNull

    public final XRecyclerView recyclerView;

    @Nullable

    public final ExceptionViewBinding exceptionView;

    @Nullable

    private GroupFragmentViewModel viewModel;

    private long dirtyFlags = -1L;

    public GroupFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // 3 observable slots: view model (0), included binding (1) and items list (2).
        super(bindingComponent, root, 3);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);

        exceptionView = (ExceptionViewBinding) bindings[2];

        // Attaches the included binding to this one as its container.
        setContainedBinding(exceptionView);

        rootLayout = (RelativeLayout) bindings[0];

        rootLayout.setTag(null);

        recyclerView = (XRecyclerView) bindings[1];

        recyclerView.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            // 0x8 is the full-refresh bit and appears in both masks; the included binding is
            // invalidated separately right after.
            dirtyFlags = 0x8L;

        }

            exceptionView.invalidateAll();

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Own bits are checked first, then the included binding; either one having work counts
            // as pending.
            if (dirtyFlags != 0) {

                return true;

            }

        }

            if (exceptionView.hasPendingBindings()) {

                return true;

            }

        return false;

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        if (BR.viewModel == variableId) {

            setViewModel((GroupFragmentViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setViewModel(@Nullable GroupFragmentViewModel viewModel) {

        // Moves slot 0's listener to the new view model so its whole-object changes reach
        // onChangeViewModel.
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

        // The slots match the constructor's count: 0 view model, 1 included binding, 2 items list.
        switch (localFieldId) {

    case 0 :

        return onChangeViewModel((com.cn.dorvaria.GroupFragmentViewModel) object, fieldId);

    case 1 :

        return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);

    case 2 :

        return onChangeItems((android.databinding.ObservableList<base.BaseViewModel>) object, fieldId);

}

        return false;

    }

    private boolean onChangeViewModel(GroupFragmentViewModel viewModel, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

            return true;

        }

        return false;

    }

    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x2L;

                }

            return true;

        }

        return false;

    }

    private boolean onChangeItems(android.databinding.ObservableList<base.BaseViewModel> items, int fieldId) {

        // A whole-list change sets 0x4, which only the 0xd mask contains, so the list is re-read
        // and reset without calling createLoadListener again.
        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x4L;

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

        android.databinding.ObservableList<base.BaseViewModel> viewModelItems = null;

        com.cn.dorvaria.GroupFragmentViewModel viewModel = this.viewModel;

        XRecyclerView.LoadingListener viewModelCreateLoadListener = null;

        // Mask 0xd is full refresh (0x8), items (0x4) and view model (0x1); createLoadListener
        // runs only under 0x9, that is, a new view model or a full pass.
        if ((dirtyFlags & 0xdL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {

                    // read viewModel.createLoadListener()

                    viewModelCreateLoadListener = viewModel.createLoadListener();

                }

            }

            if (viewModel != null) {

                // read viewModel.items

                viewModelItems = viewModel.items;

            }

            // Slot 2 follows whatever list the view model holds now, or none when the view model
            // is null.
            updateRegistration(2, viewModelItems);

        }

        if ((dirtyFlags & 0x9L) != 0) {

                // The presenter and the load listener are reset together; a null view model passes
                // null to both.
                this.exceptionView.setPresenter(viewModel);

            binding.BindingAdapters.bindLoadingListener(this.recyclerView, viewModelCreateLoadListener);

        }

        if ((dirtyFlags & 0xdL) != 0) {

            binding.BindingAdapters.setItems(this.recyclerView, viewModelItems);

        }

        // Runs after this binding's own updates, so the included layout binds with the presenter
        // just set.
        executeBindingsOn(exceptionView);

    }

    @NonNull

    public static GroupFragmentBinding bind(@NonNull View view,

                                            @Nullable DataBindingComponent bindingComponent) {

        // Rejects a root that was not inflated from this layout.
        if (!"layout/group_fragment_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new GroupFragmentBinding(bindingComponent, view);

    }

}
