/*
 * Keeps a task-section layout (title, intro text and a task list) in step with a TaskFraItemVM.
 * setViewModel and the change callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes those bits and refreshes only the views whose sources changed. The
 * view model is watched in slot 0, its taskItemVMS list in slot 1 and its taskModel in slot 2, and
 * each pass re-registers those slots. A full pass, started by invalidateAll, also installs a
 * vertical linear layout manager on the RecyclerView.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.meldedex.R;
import com.cn.meldedex.TaskFraItemVM;

public class TaskFraItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the ll_title view, found by its id, index 4 in the bindings array that mapBindings
     * fills; indices 0 to 3 are located without an id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 4);
    }

    // Bit 0x20 requests the one-time layout manager binding; lower bits track changed sources.
    private long mDirtyFlags = -1L;

    
    
    @android.support.annotation.NonNull
    public final LinearLayout llTitle;

    
    @android.support.annotation.NonNull
    private final LinearLayout root;
    
    @android.support.annotation.NonNull
    private final TextView tvIntro;

    
    @android.support.annotation.NonNull
    public final RecyclerView rvTasks;

    
    @android.support.annotation.NonNull
    public final TextView tvTitle;

    @android.support.annotation.Nullable
    private TaskFraItemVM mViewModel;

    
    public TaskFraItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 3 is the number of observable slots this binding uses, matching the slot ids 0, 1
        // and 2 passed to updateRegistration.
        super(bindingComponent, root, 3);
        // Five views are mapped; the array index of each view decides which field it lands in
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.llTitle = (android.widget.LinearLayout) bindings[4];
        this.root = (android.widget.LinearLayout) bindings[0];
        // After mapBindings has located each view, its tag is cleared; only the root keeps a tag,
        // set through setRootTag.
        this.root.setTag(null);
        this.tvIntro = (android.widget.TextView) bindings[2];
        this.tvIntro.setTag(null);
        this.rvTasks = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rvTasks.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-pass bit, so the first executeBindings fills every
        // view and binds the layout manager once.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment, not OR: 0x20 is part of every mask in executeBindings, so any bits
            // already pending are covered anyway.
            mDirtyFlags = 0x20l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any change notification until executeBindings copies and zeroes the
            // flags.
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
            setViewModel((TaskFraItemVM) variable);
        } else {
            // Any variable id other than viewModel is refused, and the false result tells the
            // caller this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@android.support.annotation.Nullable TaskFraItemVM ViewModel) {
        // Moves the slot-0 listener from the previous view model to the new one, which may be
        // null, so later notifications reach onChangeViewModel.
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
        // Slot ids match the updateRegistration calls; each handler records its bit and returns
        // true to say the change affects this binding.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TaskFraItemVM) object, fieldId);
            case 1 :
                return onChangeTaskItems((android.databinding.ObservableArrayList<com.cn.meldedex.TaskItemVM>) object, fieldId);
            case 2 :
                return onChangeTaskModel((model.TaskModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TaskFraItemVM ViewModel, int fieldId) {
        // Field id 0 covers a change to the whole object; on a view model it leads to re-reading
        // both the list and the task model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskItems(android.databinding.ObservableArrayList<com.cn.meldedex.TaskItemVM> TaskItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskModel(model.TaskModel TaskModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.intro) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock the setters use, so a change arriving
        // during this pass stays pending for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String taskIntroTaskModel = null;
        java.lang.String taskTitleTaskModelJavaLangStringEmpty = null;
        com.cn.meldedex.TaskFraItemVM viewModel = mViewModel;
        model.TaskModel taskModelTaskModel = null;
        int taskItemsViewModelTaskItemsIsEmptyViewGONEViewVISIBLE = 0;
        android.databinding.ObservableArrayList<com.cn.meldedex.TaskItemVM> taskItemsViewModelTaskItems = null;
        boolean taskItemsViewModelTaskItemsIsEmpty = false;

        if ((dirtyFlags & 0x3fl) != 0) {



                // 0x23 is the list bit plus the view-model and full-pass bits; a lone title or
                // intro change skips the list and leaves the RecyclerView alone.
                if ((dirtyFlags & 0x23l) != 0) {
                    if (viewModel != null) {
                        taskItemsViewModelTaskItems = viewModel.taskItemVMS;
                    }
                    // Re-registered on each pass, so if the view model now holds a different list,
                    // the old list's listener moves to the new one.
                    updateRegistration(1, taskItemsViewModelTaskItems);

                    // a missing list counts as empty
                    taskItemsViewModelTaskItemsIsEmpty = ((taskItemsViewModelTaskItems != null) ? taskItemsViewModelTaskItems.size() : 0) == 0;
                    if((dirtyFlags & 0x23l) != 0) {
                        if(taskItemsViewModelTaskItemsIsEmpty) {
                                dirtyFlags |= 0x80l;
                        }
                        else {
                                dirtyFlags |= 0x40l;
                        }
                    }


                    // For example, a null view model gives a null list, which counts as size 0, so
                    // rvTasks becomes GONE; a list of 3 items makes it VISIBLE.
                    taskItemsViewModelTaskItemsIsEmptyViewGONEViewVISIBLE = ((taskItemsViewModelTaskItemsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0x3dl) != 0) {
                        if (viewModel != null) {
                            taskModelTaskModel = viewModel.taskModel;
                        }
                        updateRegistration(2, taskModelTaskModel);


                        // For example, a title-only change gives flags 0x8: 0x3d matches, so the
                        // task model is read again, but 0x35 does not match and the intro is left
                        // unread.
                        if ((dirtyFlags & 0x35l) != 0 && taskModelTaskModel != null) {
                            taskIntroTaskModel = taskModelTaskModel.getIntro();
                        }
                        if ((dirtyFlags & 0x2dl) != 0 && taskModelTaskModel != null) {
                            taskTitleTaskModelJavaLangStringEmpty = taskModelTaskModel.getTitle();
                        }
                }
        }
        if ((dirtyFlags & 0x35l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntro, taskIntroTaskModel);
        }
        if ((dirtyFlags & 0x23l) != 0) {

            this.rvTasks.setVisibility(taskItemsViewModelTaskItemsIsEmptyViewGONEViewVISIBLE);
            // The same list reference goes to the adapter that the visibility was derived from,
            // which is null when the view model or its list is missing.
            binding.BindingAdapters.setItems(this.rvTasks, taskItemsViewModelTaskItems);
        }
        if ((dirtyFlags & 0x20l) != 0) {

            // Runs only when 0x20 was set, so later data changes never replace the layout manager.
            binding.BindingAdapters.bindLayoutManager(this.rvTasks, binding.LayoutManagers.linearVertical());
        }
        if ((dirtyFlags & 0x2dl) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, taskTitleTaskModelJavaLangStringEmpty);
        }
    }
    @android.support.annotation.NonNull
    public static TaskFraItemBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        if("layout/task_fra_item_0".equals(view.getTag())) {
            return new TaskFraItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
