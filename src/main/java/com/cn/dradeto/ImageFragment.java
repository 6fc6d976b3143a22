/*
 * Shows a two-column staggered image grid driven by an ImageFragmentViewModel, and reloads that
 * grid when an app-wide event arrives. onCreate subscribes to the event stream for the fragment's
 * whole life, delivering events on the main thread. Each onCreateView builds a fresh binding and
 * view model, and pauses Fresco image loading while the list is flinging. The order onCreateView,
 * then onViewCreated, matters: initData needs the view model that onCreateView stored. onDestroy
 * releases both the view model's subscriptions and the event subscription.
 */
package com.cn.dradeto;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.daltelor.core.AppManager;
import com.cn.dradeto.binding.ImageFragmentBinding;
import com.github.mzule.activityrouter.annotation.Router;

import image2.FrescoInitializer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

@Router("community/image")
public class ImageFragment extends BaseFragment {

    private ImageFragmentBinding binding;
    private ImageFragmentViewModel presenter;
    private CompositeDisposable disposables;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the event subscription outlives view
        // recreation and is disposed only in onDestroy.
        disposables = new CompositeDisposable();
        // 收到事件 69 时刷新列表
        disposables.add(AppManager.getInstance()
                .getDisposables()
                .observe(69)
                .compose(RxSchedulers.<RxEvent>ioToMain())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        onRefresh(rxEvent);
                    }

                    private void onRefresh(RxEvent rxEvent){
                        // Reads the field at event time, so it refreshes whichever view model the
                        // most recent onCreateView created.
                        presenter.refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onRefreshError(throwable);
                    }

                    private void onRefreshError(Throwable throwable){

                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.image_fragment, container, false);
        binding.mainList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // onCreateView can run again for the same fragment, for example when it returns from the
        // back stack. The previous view model is unsubscribed first so its work stops before it is
        // replaced.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        presenter = new ImageFragmentViewModel(getActivity());
        // The link goes both ways: the view model holds the binding to reach views, and the layout
        // reads the view model through setViewModel.
        presenter.setBinding(binding);
        binding.setViewModel(presenter);
        binding.mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The RecyclerView states are 0 idle, 1 dragging and 2 settling. Image requests
                // pause only while a fling settles and resume as soon as the list stops or the
                // finger is down again. Any other value leaves loading as it was.
                switch (newState) {
                    // 当屏幕停止滚动
                    case 0:
                        FrescoInitializer.resumeRequests();
                        break;
                    // 当屏幕滚动且用户使用的触碰或手指还在屏幕上
                    case 1:
                        FrescoInitializer.resumeRequests();
                        break;
                    // 由于用户的操作，屏幕产生惯性滑动
                    case 2:
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }

        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on presenter having been assigned by onCreateView, which always runs before this
        // callback.
        presenter.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are released here, not in onDestroyView, because the event subscription can still
        // call presenter.refresh() until the fragment itself is gone.
        presenter.unSubscribe();
        disposables.dispose();
    }

}
