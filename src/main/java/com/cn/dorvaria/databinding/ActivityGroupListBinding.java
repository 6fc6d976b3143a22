/*
 * Binds the group list screen: a toolbar, a recycler view fed from GroupListViewModel.groups, and
 * an included exception_view binding that takes the view model as its presenter. Changes to the
 * list, the view model or the included view reach onFieldChange and set bits 1, 2 and 4 of
 * mDirtyFlags, and invalidateAll sets bit 8 for a full pass. executeBindings snapshots those bits
 * and re-applies only the bindings whose masks they hit.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dorvaria.own.GroupItemViewModel;
import com.cn.dorvaria.own.GroupListViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityGroupListBinding extends ViewDataBinding {
    /**
     * Five binding slots. exception_view is included at slot 4, inside contentLayout at slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 groups list, 2 view model, 4 exception view, 8 full pass. The field starts with
     * every bit set, and the constructor's invalidateAll narrows it to 8.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    private final RelativeLayout headerLayout;
    @Nullable
    private GroupListViewModel viewModel;
    @NonNull
    private final RelativeLayout contentLayout;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Setting only bit 8 is enough, because masks 10 and 11 both include it, as does the static
     * block.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8L;
        }

        this.exceptionView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.exceptionView.hasPendingBindings()?true:false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Other ids return false.
        if(BR.viewModel == variableId) {
            this.setViewModel((GroupListViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Observes the view model in slot 1. Bit 2 is in masks 10 and 11, so a new view model re-reads
     * groups, the loading listener and the presenter.
     */
    public void setViewModel(@Nullable GroupListViewModel ViewModel) {
        this.updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @NonNull
    public static ActivityGroupListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/activity_group_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityGroupListBinding(bindingComponent, view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelList((ObservableList)object, fieldId);
            case 1:
                return this.onChangeViewModel((GroupListViewModel)object, fieldId);
            case 2:
                return this.onChangeExceptionView((ExceptionViewBinding)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Any whole-list notification (id 0) marks bit 1, so the recycler receives its items again on
     * the next pass.
     */
    private boolean onChangeViewModelList(ObservableList<GroupItemViewModel> object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(GroupListViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeExceptionView(ExceptionViewBinding object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        XRecyclerView.LoadingListener loadListener = null;
        long flag;
        synchronized(this) {
            flag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        GroupListViewModel viewModel = this.viewModel;
        ObservableList<GroupItemViewModel> viewModelGroupListObservableList;
        if((11L & flag) != 0L) {
            if(viewModel != null) {
                viewModelGroupListObservableList = viewModel.groups;
            } else {
                viewModelGroupListObservableList = null;
            }

            // Registers slot 0 on the current groups list on each pass, so the list of a newly set
            // view model is the one observed.
            this.updateRegistration(0, viewModelGroupListObservableList);
            if((10L & flag) != 0L) {
                if(viewModel != null) {
                    // loadListener stays null when there is no view model, and that null is what
                    // bindLoadingListener receives.
                    loadListener = viewModel.createLoadingListener();
                }
            }
        } else {
            viewModelGroupListObservableList = null;
        }

        if((10L & flag) != 0L) {
            this.exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, loadListener);
        }

        if((11L & flag) != 0L) {
            BindingAdapters.setItems(this.recyclerView, viewModelGroupListObservableList);
        }

        // bit 8 is set by invalidateAll and covers the static bindings
        if((8L & flag) != 0L) {
            // The layout manager and toolbar colors do not depend on data, so they are applied
            // only on full passes, after setItems in the same pass.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(-174745));
            this.toolbar.setTitleTextColor(-1);
        }

        // The included exception view binds after this layout on every pass.
        executeBindingsOn(this.exceptionView);
    }

    static  {
        // Registers exception_view at slot 4 within slot 2. No views are looked up by id.
        sIncludes.setIncludes(2, new String[]{"exception_view"}, new int[]{4}, new int[]{R.layout.exception_view});
        sViewsWithIds = null;
    }

    public ActivityGroupListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 passed to super is the observable slot count, matching onFieldChange cases 0 to 2.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding)bindings[4];
        setContainedBinding(this.exceptionView);
        this.headerLayout = (RelativeLayout)bindings[0];
        this.headerLayout.setTag((Object)null);
        this.contentLayout = (RelativeLayout)bindings[2];
        this.contentLayout.setTag((Object)null);
        this.recyclerView = (XRecyclerView)bindings[3];
        this.recyclerView.setTag((Object)null);
        this.toolbar = (Toolbar)bindings[1];
        this.toolbar.setTag((Object)null);
        this.setRootTag(root);
        // Called last, so all fields exist before the first full pass is scheduled.
        this.invalidateAll();
    }
}
