/*
 * Wires the header's icon click to a TaskFrmVM. Setting the view model marks a dirty bit and asks
 * for a rebind. executeBindings then gives ivIcon a listener that forwards clicks to
 * onClickGoToPrice, or removes the listener when there is no view model. A single ClickHandler
 * instance is kept and pointed at the current view model on each pass.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.meldedex.TaskFrmVM;

public class TaskHeaderBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 marks a view-model change and 0x2 a full pass; the constructor's invalidateAll
     * narrows the initial -1 to 0x2.
     */
    private long mDirtyFlags = -1L;

    private ClickHandler clickHandler;

    @android.support.annotation.NonNull
    public final ImageView ivIcon;
    
    @android.support.annotation.NonNull
    private final RelativeLayout root;

    @android.support.annotation.Nullable
    private TaskFrmVM viewModel;

    
    public TaskHeaderBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // One observable slot (the view model, slot 0) and two mapped views: the root at index 0
        // and the icon at index 1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (variableId == BR.viewModel) {
            setViewModel((TaskFrmVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@android.support.annotation.Nullable TaskFrmVM ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending full-pass bit, so a view model set right after construction still
            // gets a complete first bind.
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TaskFrmVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TaskFrmVM ViewModel, int fieldId) {
        // Only field id 0 counts; changes to single properties of the view model are ignored,
        // because the click listener does not depend on them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change arriving mid-pass is bound
            // on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.meldedex.TaskFrmVM viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelGoToPriceAndroidViewViewOnClickListener = null;

        // 0x3 matches either bit, so a new view model and a full pass both rebuild the listener.
        if ((dirtyFlags & 0x3l) != 0) {
                if (viewModel != null) {
                    // the click handler is created once and reused
                    if (clickHandler == null) {
                        clickHandler = new ClickHandler();
                    }
                    // For a non-null view model, setViewModel returns the handler itself, so the
                    // listener is always this one reused instance.
                    viewModelGoToPriceAndroidViewViewOnClickListener = clickHandler.setViewModel(viewModel);
                }
        }
        if ((dirtyFlags & 0x3l) != 0) {

            // With a null view model the local stays null, so the icon's previous click listener
            // is removed rather than left pointing at an old model.
            this.ivIcon.setOnClickListener(viewModelGoToPriceAndroidViewViewOnClickListener);
        }
    }
    @android.support.annotation.NonNull
    public static TaskHeaderBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        if("layout/task_header_0".equals(view.getTag())) {
            return new TaskHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    /**
     * Holds the view model that was current on the last binding pass; onClick forwards each click
     * to it.
     */
    public static class ClickHandler implements android.view.View.OnClickListener{
        private com.cn.meldedex.TaskFrmVM viewModel;
        public ClickHandler setViewModel(com.cn.meldedex.TaskFrmVM viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to clear the listener.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onClickGoToPrice(arg0);
        }
    }
}
