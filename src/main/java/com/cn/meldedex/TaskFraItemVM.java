/*
 * Wraps one TaskModel for a row of the task list and turns each of its data items into a
 * TaskItemVM with layout task_item and variable BR.viewModel, held in an observable list. When the
 * row is bound it gives the row's inner task RecyclerView a DefaultItemAnimator.
 */
package com.cn.meldedex;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.DefaultItemAnimator;

import base.BaseViewModel;

import com.cn.meldedex.databinding.TaskFraItemBinding;

import model.TaskModel;
import model.TaskModelItem;

public class TaskFraItemVM extends BaseViewModel implements BaseViewModel
        .OnBindingPositionListener<TaskFraItemVM> {
    public TaskModel taskModel;
    public ObservableArrayList<TaskItemVM> taskItemVMS = new ObservableArrayList<>();
    public TaskFraItemVM(Context context, TaskModel taskModel, int layoutId, int brID) {
        super(context, layoutId, brID);
        this.taskModel = taskModel;
        setOnAdapterListener(this);
        // start runs here, so the item list is already filled when construction ends. start adds
        // without clearing, so each further call appends another copy of every item.
        start();
    }

    @Override
    public void start() {
        // A null model, null data or empty data leaves taskItemVMS empty.
        if (taskModel!=null&&taskModel.getData()!=null&&taskModel.getData().size()>0){
            for (final TaskModelItem item:taskModel.getData()){
                TaskItemVM taskItemVM = new TaskItemVM(mContext,item,R.layout.task_item,BR.viewModel);
                taskItemVMS.add(taskItemVM);
            }
        }

    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, TaskFraItemVM viewModel, final int position) {
        // The type check limits the animator setup to rows bound with TaskFraItemBinding.
        if (holder instanceof TaskFraItemBinding) {
            ((TaskFraItemBinding) holder).rvTasks.setItemAnimator(new DefaultItemAnimator());
        }
    }
}
