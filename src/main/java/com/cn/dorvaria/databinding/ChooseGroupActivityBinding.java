/*
 * Keeps the choose-group screen's list in step with a ChooseGroupPresenter through Android data
 * binding. The constructor finds the root, the back button and the XRecyclerView, then requests a
 * full rebind. setPresenter, and change notices from the presenter or its groups list, set bits in
 * mDirtyFlags. executeBindings takes and clears those bits, re-registers the current groups list
 * and passes it to BindingAdapters.setItems. The back button gets no binding in this class.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import binding.BindingAdapters;

import com.cn.dorvaria.own.GroupItemViewModel;
import com.cn.dorvaria.post.ChooseGroupPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds the choose-group screen to a ChooseGroupPresenter. Dirty bits: 1 presenter.groups,
 * 2 presenter, 4 the full rebind.
 */
public class ChooseGroupActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final XRecyclerView recyclerView;
    @Nullable
    private ChooseGroupPresenter presenter;

    public ChooseGroupActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves two observable slots, the ones onFieldChange maps to bits 1 and 2.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            this.setPresenter((ChooseGroupPresenter) variable);
            return true;
        }
        return false;
    }

    public void setPresenter(@Nullable ChooseGroupPresenter presenter) {
        // Watching the presenter in slot 1 means its own change notice sets bit 2, and the next
        // pass rereads presenter.groups, so a replaced list is picked up.
        this.updateRegistration(1, presenter);
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notices (field id 0) from slots 0 and 1 mark anything. Other property
        // ids and slots return false.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            // Slot 0 is the list (bit 1), slot 1 the presenter (bit 2).
            this.mDirtyFlags |= localFieldId == 0 ? 1L : 2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flag;
        synchronized (this) {
            flag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChooseGroupPresenter presenter = this.presenter;
        ObservableList<GroupItemViewModel> groups = null;
        // Any of the three bits rereads the list. For example, an item added to groups sets bit 1,
        // and 7 & 1 is nonzero, so setItems runs again with the same list.
        if ((7L & flag) != 0L) {
            if (presenter != null) {
                groups = presenter.groups;
            }
            // Registering the current list, or null when there is no presenter, drops the watch on
            // any earlier list, and setItems then receives null.
            this.updateRegistration(0, groups);
            BindingAdapters.setItems(this.recyclerView, groups);
        }
    }

    @NonNull
    public static ChooseGroupActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for the choose-group layout is accepted, and anything else throws.
        if (!"layout/activity_choose_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseGroupActivityBinding(bindingComponent, view);
    }
}
