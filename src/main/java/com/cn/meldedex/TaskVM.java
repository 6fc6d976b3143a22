/*
 * Holds the view state of the task activity. start() resets the search-or-arrange status to 1 and
 * clears the select-all and show-status flags. backFinish() closes the hosting activity from a
 * click.
 */
package com.cn.meldedex;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

import base.BaseViewModel;

import com.cn.meldedex.databinding.ActivityTaskBinding;

public class TaskVM extends BaseViewModel {
    public ActivityTaskBinding binding;

    public ObservableInt searchOrArrangeStatus = new ObservableInt();
    public ObservableBoolean isSelectAll = new ObservableBoolean(false);
    public ObservableBoolean isShowStatus = new ObservableBoolean();
    /**
     * Starts true and is not changed here.
     */
    public ObservableBoolean isComic = new ObservableBoolean(true);

    public boolean isAddedSubscribes = false;

    public TaskVM(Context context) {
        super(context);
        if (!isAddedSubscribes){
            isAddedSubscribes = true;
        }
    }

    public void setBinding(ActivityTaskBinding binding){
        this.binding = binding;
    }

    @Override
    public void start() {
        searchOrArrangeStatus.set(1);
        isSelectAll.set(false);
        isShowStatus.set(false);
    }



    /**
     * mContext must be an Activity; the click finishes it.
     */
    public void backFinish(View view){
        ((Activity)mContext).finish();
    }



}
