/*
 * Connects one achievement-group layout to an AchievementFraItemVM. setViewModel stores the view
 * model and observes it in slot 0. Notifications from it, from its taskItemVMS list (slot 1) or
 * from its taskModel (slot 2) reach onFieldChange, which sets a dirty bit. After requestRebind,
 * executeBindings takes and clears the pending bits under the lock and rereads the view model's
 * fields. It then moves the slot 1 and slot 2 observers to the list and task model the view model
 * now holds, and writes the results into taskList and tvTitle.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.meldedex.AchievementFraItemVM;
import com.cn.meldedex.AchievementItemVM;
import com.cn.meldedex.R;

import model.TaskModel;

/**
 * Binds an AchievementFraItemVM to a title text and a task list. Each source of change owns one
 * bit in mDirtyFlags, and executeBindings() rebinds only the views whose mask shares a bit with the pending
 * flags.
 */
public class AchievementFraItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * ll_title and iv_more have an id but no binding expression; they land in slots 3 and 4 of the
     * array mapBindings returns, after the views with expressions in slots 0 to 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_title, 3);
        sViewsWithIds.put(R.id.iv_more, 4);
    }
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout titleLayout;
    @NonNull
    public final RecyclerView taskList;
    @NonNull
    public final TextView tvTitle;
    @Nullable
    private AchievementFraItemVM mViewModel;

    public AchievementFraItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 matches the three localFieldId cases, 0 to 2, handled in onFieldChange.
        super(bindingComponent, root, 3);
        // Slots: 0 root layout, 1 tvTitle, 2 taskList, 3 titleLayout, 4 ivMore; 5 is the array
        // size.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivMore = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the views with binding expressions (root, tvTitle, taskList) get setTag(null);
        // titleLayout and ivMore are left as inflated.
        this.rootLayout.setTag(null);
        this.titleLayout = (LinearLayout) bindings[3];
        this.taskList = (RecyclerView) bindings[2];
        this.taskList.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks a first full pass, so the views get values even before any view model is set.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs, which is enough because 0x10 lies in both the 0x13 and 0x1d
     * masks: 0x10 & 0x13 = 0x10 and 0x10 & 0x1d = 0x10, so every bound view is refreshed.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after each
            // later setViewModel or reported change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id BR.viewModel is accepted. Any other id returns false and leaves mViewModel as it was.
        switch (variableId) {

            case BR.viewModel :
                setViewModel((AchievementFraItemVM) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AchievementFraItemVM ViewModel) {
        // Moves the slot 0 observer to the new view model before storing it, so its notifications
        // come through onFieldChange case 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in both masks, so a new view model refreshes the list, its visibility and
            // the title on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; returning true means a
        // dirty bit was set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AchievementFraItemVM) object, fieldId);
            case 1 :
                return onChangeTaskItemVMS((ObservableArrayList<AchievementItemVM>) object, fieldId);
            case 2 :
                return onChangeTaskModel((TaskModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AchievementFraItemVM ViewModel, int fieldId) {
        // fieldId 0 is the all-properties notification; property-specific changes on the view
        // model itself are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskItemVMS(ObservableArrayList<AchievementItemVM> TaskItemVMS, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskModel(TaskModel TaskModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // A title-only change sets 0x8, which is in 0x1d but not 0x13, so only tvTitle is
        // rewritten: 0x8 & 0x13 = 0, 0x8 & 0x1d = 0x8.
        if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives during the pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when no view model is set: null list, size 0, null title.
        ObservableArrayList<AchievementItemVM> ViewModelTaskItemVMS = null;
        com.cn.meldedex.AchievementFraItemVM ViewModel = mViewModel;
        TaskModel TaskModel = null;
        boolean viewModelTaskItemVMSTaskItemVMSJavaLangObjectNull = false;
        int ViewModelTaskItemVMSTaskItemVMSGetVISIBLEGONE = 0;
        int viewModelTaskItemVMSSize = 0;
        java.lang.String taskModelTitle = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x13L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.taskItemVMS
                    ViewModelTaskItemVMS = ViewModel.taskItemVMS;
                }
                // Re-pointing slot 1 here keeps the observer on the list the view model holds now;
                // a null list clears the slot.
                updateRegistration(1, ViewModelTaskItemVMS);
                // A null list counts as size 0, so with no view model or no list taskList becomes
                // GONE; a list of 3 items gives VISIBLE.
                if (ViewModelTaskItemVMS != null) {
                    // read ViewModel.taskItemVMS.size()
                    viewModelTaskItemVMSSize = ViewModelTaskItemVMS.size();
                }


                // read ViewModel.taskItemVMS.size() == 0
                viewModelTaskItemVMSTaskItemVMSJavaLangObjectNull = (viewModelTaskItemVMSSize) == (0);
                if((dirtyFlags & 0x13L) != 0) {
                    if(viewModelTaskItemVMSTaskItemVMSJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read ViewModel.taskItemVMS.size() == 0 ? View.GONE : View.VISIBLE
                ViewModelTaskItemVMSTaskItemVMSGetVISIBLEGONE = ((viewModelTaskItemVMSTaskItemVMSJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }


            if ((dirtyFlags & 0x1dL) != 0) {

                        if (ViewModel != null) {
                            // read ViewModel.taskModel
                            TaskModel = ViewModel.taskModel;
                        }
                        // Slot 2 follows the current taskModel so its title notifications reach
                        // onChangeTaskModel.
                        updateRegistration(2, TaskModel);


                        if (TaskModel != null) {
                            // read ViewModel.taskModel.title
                            taskModelTitle = TaskModel.getTitle();
                        }
            }
        }

        if ((dirtyFlags & 0x13L) != 0) {

            // Visibility and items are set under the same 0x13 test, so both come from the same
            // list snapshot.
            this.taskList.setVisibility(ViewModelTaskItemVMSTaskItemVMSGetVISIBLEGONE);
            BindingAdapters.setItems(this.taskList, ViewModelTaskItemVMS);
        }
        // Only invalidateAll sets 0x10, so the vertical layout manager is bound on the initial
        // pass, not on every view model change.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.bindLayoutManager(this.taskList, LayoutManagers.linearVertical());
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // taskModelTitle is null when the view model or its taskModel is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, taskModelTitle);
        }
    }
    // dirty flags: 0x1 viewModel, 0x2 viewModel.taskItemVMS, 0x4 viewModel.taskModel,
    // 0x8 taskModel property 388, 0x10 initial binding, 0x20/0x40 list non-empty/empty
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static AchievementFraItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this exact string is accepted; any other tag, null
        // included, throws RuntimeException.
        if (!"layout/achievement_fra_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AchievementFraItemBinding(bindingComponent, view);
    }
}
