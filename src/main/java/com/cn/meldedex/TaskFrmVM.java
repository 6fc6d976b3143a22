/*
 * Backs the task fragment by loading the user's task list from the profile repository and exposing
 * it as an observable list of item view models for a recycler view. The constructor subscribes to
 * the app event bus, so posts of event 83 (which TaskItemVM sends after reaching or claiming a
 * task) rerun start(). setBinding must be called before start(), because start() touches
 * binding.containerLayout and setBinding registers that layout as the exception view. start()
 * checks login, getTaskList() fetches asynchronously, and notifyData() rebuilds the list; empty or
 * failed loads go to dealThrowable with a message key.
 */
package com.cn.meldedex;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.meldedex.databinding.TaskFragmentBinding;
import com.qiniu.android.utils.UrlSafeBase64;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Injection;
import model.Result;
import model.TaskModel;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;

import config.ApiConfig;

public class TaskFrmVM extends BaseViewModel {

    public TaskFragmentBinding binding;
    /**
     * Bound list that the fragment's view observes; it is rebuilt on each non-empty load and left
     * untouched when a load is empty or fails.
     */
    public ObservableArrayList<TaskFraItemVM> taskFraItemVMS = new ObservableArrayList<>();
    private TaskFraItemVM taskFraItemVM;
    private DataRepository mProfileRepository;

    @Override
    public String providerSimpleName() {
        return "TaskFrmVM";
    }

    public TaskFrmVM(Context context) {
        super(context);
        mProfileRepository = Injection.provideProfileRepository();

        // reload the task list whenever event 83 is posted, also on error
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(83)
                .compose(RxSchedulers.applyEventSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        start();
                    }
                }));

    }


    public void setBinding(TaskFragmentBinding binding){
        this.binding = binding;
        setExceptionView(binding.containerLayout);
    }


    @Override
    public void start() {
        if (isLogined()) {
            // The container doubles as the exception view, so it is hidden while logged in and
            // shown with the not-logged-in message otherwise.
            binding.containerLayout.setVisibility(View.GONE);
            getTaskList();
        } else {
            binding.containerLayout.setVisibility(View.VISIBLE);
            dealThrowable(new Throwable("data_not_login"));
        }
    }

    private void getTaskList() {
        mProfileRepository.loadTasks(new DataCallback<List<TaskModel>>() {
            @Override
            public void onDataLoaded(Result<List<TaskModel>> t) {
                // Login is checked again because the user may log out while the request is in
                // flight; such a result is discarded and reported as not logged in.
                if (isLogined())
                    notifyData(t.getData());
                else
                    dealThrowable(new Throwable("data_not_login"));
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (isLogined())
                    dealThrowable(e);
                else
                    dealThrowable(new Throwable("data_not_login"));
            }
        });
    }

    private void notifyData(List<TaskModel> taskModel) {
        // A null or empty list keeps the previous items and reports data_list_empty, so a reload
        // returning zero tasks leaves the last list on screen.
        if (taskModel != null && taskModel.size() != 0) {
            taskFraItemVMS.clear();
            for (TaskModel taskModelItems : taskModel) {
                taskFraItemVM = new TaskFraItemVM(mContext, taskModelItems, R.layout.task_fra_item, BR.viewModel);
                taskFraItemVMS.add(taskFraItemVM);
            }
            // The field holds each item only during the loop; clearing it drops the reference to
            // the last one.
            taskFraItemVM = null;
            refreshXRecyclerView();
        } else {
            dealThrowable(new Throwable("data_list_empty"));
        }
    }

    public void signed(View view){
        ((TaskActivity)mContext).showAttenDanceDialog();
    }
    public void onClickGoToPrice(View view) {
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.PRICE_URL));
    }
}
