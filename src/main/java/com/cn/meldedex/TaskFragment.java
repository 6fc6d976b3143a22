/*
 * Inflates the task page and wires it to a TaskFrmVM: the list gets a linear layout and a header
 * view, and both the list binding and the header binding hold the same view model. Each onResume
 * calls start on the view model, and onDestroy calls unSubscribe.
 */
package com.cn.meldedex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.meldedex.databinding.TaskFragmentBinding;
import com.cn.meldedex.databinding.TaskHeaderBinding;

public class TaskFragment extends BaseFragment {
    private TaskFrmVM taskFrmVM;
    private TaskFragmentBinding binding;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_task, container, false);
        taskFrmVM = new TaskFrmVM(getActivity());
        // Paging and pull-to-refresh are turned off, so the list shows only what TaskFrmVM.start
        // supplies on each resume.
        binding.taskList.setLoadingMoreEnabled(false);
        binding.taskList.setPullRefreshEnabled(false);
        binding.taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.taskList.setHasFixedSize(true);
        binding.taskList.setNestedScrollingEnabled(false);
        taskFrmVM.setXRecyclerView(binding.taskList);
        taskFrmVM.setBinding(binding);
        binding.setViewModel(taskFrmVM);
        // The header is inflated with no parent and then attached through addHeaderView. It binds
        // the same TaskFrmVM, so the header and list read one shared state.
        TaskHeaderBinding headerBinding = DataBindingUtil.inflate(inflater, R.layout.task_header, null, false);
        headerBinding.setViewModel(taskFrmVM);
        binding.taskList.addHeaderView(headerBinding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // taskFrmVM is null until onCreateView has run, and TaskActivity.onResume may call this
        // method before then, hence the guard.
        if (taskFrmVM!=null){
            taskFrmVM.start();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unSubscribe when the view was never created.
        if (taskFrmVM != null) {
            taskFrmVM.unSubscribe();
        }

    }

}
