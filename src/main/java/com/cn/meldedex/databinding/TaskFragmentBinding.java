/*
 * Binds a task screen to a TaskFrmVM: its taskFraItemVMS list feeds an XRecyclerView through
 * BindingAdapters.setItems, and the action button forwards clicks to the view model. Two observer
 * slots, 0 for the list and 1 for the view model, map to dirty bits 1 and 2, and bit 4 forces a
 * full rebind. executeBindings takes the bits under the lock, reads the list again, moves its
 * observer, and writes only the parts whose masks are hit.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;

import com.cn.meldedex.R;
import com.cn.meldedex.TaskFraItemVM;
import com.cn.meldedex.TaskFrmVM;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TaskFragmentBinding extends ViewDataBinding {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two views have no bind expression and are found by id at slots 5 and 6.
        sViewsWithIds.put(R.id.exception_layout, 5);
        sViewsWithIds.put(R.id.exception_image, 6);
    }

    @NonNull
    public final TextView actionButton;
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    public final RelativeLayout exceptionLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView taskList;
    @NonNull
    public final RelativeLayout containerLayout;
    private TaskClickListener taskClickListener;
    @Nullable
    private TaskFrmVM viewModel;
    // one bit per observed field; 0x4 forces a full rebind
    private long dirtyFlags = -1L;

    public TaskFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots: 0 for the task list and 1 for the view model.
        super(bindingComponent, root, 2);
        // Seven binding slots: the root layout is slot 0, the tagged views fill slots 1 to 4, and
        // slots 5 and 6 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionButton = (TextView) bindings[4];
        this.actionButton.setTag(null);
        this.exceptionImage = (ImageView) bindings[6];
        this.exceptionLayout = (RelativeLayout) bindings[5];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskList = (XRecyclerView) bindings[1];
        this.taskList.setTag(null);
        this.containerLayout = (RelativeLayout) bindings[2];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is inside both the 0x6 and 0x7 masks, so on its own it refreshes the listener,
            // the list and the fixed colours.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        boolean variableSet = true;
        // BR.viewModel is this layout's variable id for the view model and must match notifyPropertyChanged
        // below.
        if (BR.viewModel == variableId) {
            setViewModel((TaskFrmVM)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TaskFrmVM ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 lies in both 0x6 and 0x7, so a new view model refreshes both the listener and
            // the list.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 sets bit 1 and slot 1 sets bit 2; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTaskList((ObservableArrayList<TaskFraItemVM>) object, fieldId);
            case 1 :
                return onChangeViewModel((TaskFrmVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTaskList(ObservableArrayList<TaskFraItemVM> TaskList, int fieldId) {
        // Only fieldId 0 counts as a change; any other property id returns false and leaves the
        // flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(TaskFrmVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them in one locked step means a change during this pass
        // leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TaskFrmVM aViewModel = viewModel;
        ObservableArrayList<TaskFraItemVM> aTaskList = null;
        TaskClickListener aViewModelExceptionClickAndroidViewViewnew$View$OnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // The listener is rebuilt only on bit 2 or bit 4, so a list change alone (bit 1)
                // skips it. One instance is created lazily and reused.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (aViewModel != null) {
                        if (taskClickListener == null) {
                            taskClickListener = new TaskClickListener();
                        }
                        aViewModelExceptionClickAndroidViewViewnew$View$OnClickListener = taskClickListener.setViewModel(aViewModel);
                    }
                }
                // The list is read on every pass, whatever bit fired, so setItems always receives
                // the current list; it is null when there is no view model.
                if (aViewModel != null) {
                    aTaskList = aViewModel.taskFraItemVMS;
                }
                // Moves slot 0's observer to the current list; with null, the old observer is only
                // dropped.
                updateRegistration(0, aTaskList);
        }

        // With a null view model the listener variable stays null, so the button loses its click
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionButton.setOnClickListener(aViewModelExceptionClickAndroidViewViewnew$View$OnClickListener);
        }
        // Only invalidateAll sets bit 4, so the fixed text colours and the container's background
        // colour, converted to a drawable, are written only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setTextColor(0xffffffff);
            this.titleText.setTextColor(0xff333333);
            ViewBindingAdapter.setBackground(this.containerLayout, Converters.convertColorToDrawable(0xfffafafa));
        }
        // For example, a list change gives flags 0x1: only the list read and this call run, and
        // setItems receives the same list instance again.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapters.setItems(this.taskList, aTaskList);
        }
    }
    @NonNull
    public static TaskFragmentBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root view whose tag is not this layout's marker is rejected, and the exception message
        // includes the tag that was found.
        if (!"layout/fragment_task_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TaskFragmentBinding(bindingComponent, root);
    }

    /**
     * Forwards a button click, with the clicked view, to the view model's exceptionClick.
     * setViewModel returns null for a null model, so the button then receives no listener.
     */
    public static class TaskClickListener implements android.view.View.OnClickListener{
        private TaskFrmVM viewModel;
        public TaskClickListener setViewModel(TaskFrmVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.exceptionClick(arg0); 
        }
    }
}
