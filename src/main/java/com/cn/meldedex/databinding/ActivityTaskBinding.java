/*
 * Wires the task screen's back button to a TaskVM and exposes the title, tab layout and view pager
 * as fields for the caller to fill. The view model is observed in one slot. setViewModel or an
 * all-properties notification from it sets bit 0x1. executeBindings then attaches or clears the
 * back click listener, using one reused BackFinishListener. No other view is written by this
 * binding.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.meldedex.R;
import com.cn.meldedex.TaskVM;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * One mask, 0x3, covers all the work, so the initial pass and each view model change both rerun
 * the listener step.
 */
public class ActivityTaskBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tvTitle is the view with id R.id.title, mapped to slot 2.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }
    @NonNull
    public final ImageView ivBack;
    @NonNull
    private final RelativeLayout titleBar;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    private TaskVM mViewModel;
    private BackFinishListener mBackFinishListener;

    public ActivityTaskBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used only for the view model.
        super(bindingComponent, root, 1);
        // Slots: 0 titleBar and 1 ivBack (tags cleared after mapping), then 2 tvTitle, 3 tabLayout
        // and 4 viewPager, found by id, whose tags are left alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.titleBar = (RelativeLayout) bindings[0];
        this.titleBar.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[3];
        this.tvTitle = (TextView) bindings[2];
        this.viewPager = (ViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the initial binding. Together with 0x1 (the view model) it forms the 0x3
            // mask checked in executeBindings().
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {

            // Only id BR.viewModel is accepted. Any other id returns false and leaves mViewModel unchanged.
            case BR.viewModel :
                setViewModel((TaskVM) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TaskVM ViewModel) {
        // Moves slot 0 to the new view model before storing it, so its notifications reach
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TaskVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TaskVM ViewModel, int fieldId) {
        // Only the all-properties id 0 marks the binding dirty; property-specific changes of
        // TaskVM are ignored, since no view reads one.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step, so changes during the pass schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when no view model is set, so ivBack then has its click listener removed.
        BackFinishListener ViewModelAndroidViewViewOnClickListenerNull = null;
        com.cn.meldedex.TaskVM ViewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
                if (ViewModel != null) {
                    // read ViewModel::backFinish
                    if (mBackFinishListener == null) {
                        // Created once and reused; each later pass only re-points it through
                        // setValue.
                        mBackFinishListener = new BackFinishListener();
                    }
                    ViewModelAndroidViewViewOnClickListenerNull = mBackFinishListener.setValue(ViewModel);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass whose bits meet 0x3, both the first one and each view model
            // change.
            this.ivBack.setOnClickListener(ViewModelAndroidViewViewOnClickListenerNull);
        }
    }

    @NonNull
    public static ActivityTaskBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this exact string is accepted; any other tag, null
        // included, throws RuntimeException.
        if (!"layout/activity_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTaskBinding(bindingComponent, view);
    }

    /**
     * Forwards back-button clicks to TaskVM.backFinish. In executeBindings() it is attached only after a
     * non-null view model is set.
     */
    public static class BackFinishListener implements android.view.View.OnClickListener{
        /**
         * Holds whichever TaskVM setValue last received, shared across passes.
         */
        private TaskVM value;
        // returns null when no view model is set, so the click listener gets cleared
        public BackFinishListener setValue(TaskVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reads value at click time, so a later setValue redirects back clicks without
            // attaching the listener again.
            this.value.backFinish(arg0);
        }
    }
    // dirty flags: 0x1 viewModel, 0x2 initial binding
    private long mDirtyFlags = 0xffffffffffffffffL;
}
