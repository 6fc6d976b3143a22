/*
 * Shows the community writer list in a RecyclerView driven by a WriterFragmentViewModel. onCreate
 * subscribes to event 77 on AppManager's shared event stream and calls refreshData on the current
 * view model. onCreateView inflates the layout, builds a fresh view model, hands it the list view
 * and binds it as vm, and onViewCreated then loads the first data. onDestroy stops both the view
 * model's work and the event subscription.
 */
package com.cn.dorvaria;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.daltelor.core.AppManager;
import com.cn.dorvaria.databinding.WriterFragmentBinding;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

/**
 * Writer posts tab of the community, reached through the community/authorgroup route.
 */
@Router("community/authorgroup")
public class WriterFragment extends BaseFragment {

    private WriterFragmentBinding binding;
    private WriterFragmentViewModel viewModel;
    private CompositeDisposable disposables;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 收到事件 77 时刷新列表
        disposables = new CompositeDisposable();
        disposables.add(AppManager.getInstance()
                .getDisposables()
                .observe(77)
                .compose(RxSchedulers.<RxEvent>ioToMain())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        // Uses whichever view model onCreateView built most recently, since the
                        // field is replaced each time the view is created.
                        viewModel.refreshData();
                    }
                }, new Consumer<Throwable>() {
                    // An empty error consumer drops stream errors, which also keeps them from
                    // reaching RxJava's global error handler.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.writer_fragment, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When the view is recreated on the same fragment, the previous view model's work is
        // stopped before the view model is replaced.
        if (viewModel != null) {
            viewModel.unSubscribe();
        }
        viewModel = new WriterFragmentViewModel(getActivity());
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.setVm(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the view model, so initData can use the list view it
        // was given.
        viewModel.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.unSubscribe();
        // Disposing the composite ends the event-77 subscription, so no refresh reaches the view
        // model after destruction.
        disposables.dispose();
    }

}
