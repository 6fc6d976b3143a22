/*
 * Wraps one achievement group for the achievement_fra_item layout and fills its item rows once,
 * from the constructor.
 */
package com.cn.meldedex;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;

import model.TaskModel;
import model.TaskModelItem;

/**
 * Holds one achievement group and turns each of its items into an AchievementItemVM row.
 */
public class AchievementFraItemVM extends BaseViewModel {
    public TaskModel taskModel;
    public ObservableArrayList<AchievementItemVM> taskItemVMS = new ObservableArrayList<>();

    public AchievementFraItemVM(Context context, TaskModel taskModel, int layoutId, int brID) {
        super(context, layoutId, brID);
        this.taskModel = taskModel;
        // Runs after taskModel is set. start appends without clearing, so each call adds another
        // set of rows.
        start();
    }

    @Override
    public void start() {
        // A null group or null item list leaves the rows empty.
        if (taskModel != null && taskModel.getData() != null) {
            for (TaskModelItem item : taskModel.getData()) {
                taskItemVMS.add(new AchievementItemVM(mContext, item, R.layout.achievement_item, BR.viewModel));
            }
        }
    }
}
