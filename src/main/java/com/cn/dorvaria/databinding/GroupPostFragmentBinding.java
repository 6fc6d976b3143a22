/*
 * Binds a fragment layout (a RelativeLayout root, an XRecyclerView and an included exception_view
 * binding) to a GroupPostPresenter. setPresenter, or setVariable with BR.presenter, stores the
 * presenter, watches it, marks it dirty and asks for a rebind. executeBindings then takes the
 * dirty bits and gives the recycler view the presenter's load listener and items list. It also
 * passes the presenter to the included binding. Bits are 0x1 presenter, 0x2 exception view, 0x4
 * items and 0x8 full rebind.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import base.BaseViewModel;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dorvaria.detail.GroupPostPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds the group post list to a GroupPostPresenter.
 */
@SuppressWarnings("unchecked")
public class GroupPostFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView recyclerView;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @Nullable
    private GroupPostPresenter presenter;

    public GroupPostFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of watched slots: 0 presenter, 1 exception view, 2 items list.
        super(bindingComponent, root, 3);
        // With sIncludes, index 0 is the root, 1 the recycler view and 2 the included exception
        // view binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[2];
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits rather than adding to them; 0x8 lies in both
                // masks 0xd and 0x9, so the next pass runs every step.
                dirtyFlags = 0x8L;
        }
        this.exceptionView.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending while the included binding has its own pending work, even with
        // no local bits set.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.presenter == variableId) {
                setPresenter((GroupPostPresenter) variable);
            }
            else {
                // Any other id returns false, telling the caller this binding has no such
                // variable.
                variableSet = false;
            }

        return variableSet;
    }
    public void setPresenter(@Nullable GroupPostPresenter presenter) {
        // The watch moves to the new presenter before the field is set, so later changes on it
        // arrive through onFieldChange slot 0.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangePresenter((GroupPostPresenter) object, fieldId);
        case 1 :
            return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        case 2 :
            return onChangeItems((ObservableList<BaseViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(GroupPostPresenter presenter, int fieldId) {
        // Only fieldId 0 marks this binding dirty; any other field id returns false and schedules
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(ObservableList<BaseViewModel> Items, int fieldId) {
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
        // Copying and clearing under the lock means changes that arrive while binding runs set
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XRecyclerView.LoadingListener presenterGetLoadListener = null;
        GroupPostPresenter presenter = this.presenter;
        ObservableList<BaseViewModel> items = null;
        // 0xd is 0x1, 0x4 and 0x8 together. Example: when only the list changed, flags are 0x4, so
        // items are reread here, but 0x4 & 0x9 is 0, so the listener step below is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            // The load listener is rebuilt only when the presenter changes or on a full rebind, not when
            // only the items list changes.
            if ((dirtyFlags & 0x9L) != 0) {

                    if(presenter != null) {
                        // read presenter.createLoadListener()
                        presenterGetLoadListener = presenter.createLoadListener();
                    }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(presenter != null) {
                    // read presenter.items
                    items = presenter.items;
                }
                // The current list is watched in slot 2, so list changes set 0x4 and re-run
                // setItems. A null presenter leaves items null.
                updateRegistration(2, items);
            }
        }
        // Runs for a new presenter or a full rebind; a null presenter passes null to both the
        // included binding and the recycler view.
        if ((dirtyFlags & 0x9L) != 0) {

            // The included view receives the same presenter.
            this.exceptionView.setPresenter(presenter);
            binding.BindingAdapters.bindLoadingListener(this.recyclerView, presenterGetLoadListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // items is null when there is no presenter, so the adapter also receives null then.
            binding.BindingAdapters.setItems(this.recyclerView, items);
        }
        // The included binding runs its own pending bindings after this one has handed it the
        // presenter.
        executeBindingsOn(this.exceptionView);
    }
    @NonNull
    public static GroupPostFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)  {
        // Only a root view carrying this layout's tag is accepted; any other view throws.
        if (!"layout/group_post_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupPostFragmentBinding(bindingComponent, view);
    }
    static {
        // The array holds the three bindings. The exception_view include sits under the root
        // (index 0) and fills slot 2. No views are bound by id alone.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"exception_view"}, new int[] {2}, new int[]{R.layout.exception_view});
        sViewsWithIds = null;
    }
}
