/*
 * Shows one weekday page of the update screen: a recycler list bound to a
 * ComicUpdateListViewModel, which the activity normally injects through setViewModel before the
 * view exists. Each view creation binds the model, hands it the recycler view and starts a fresh
 * load. Image requests are paused while the list settles after a fling and resumed on drag or
 * idle.
 */
package com.cn.solvilio.update;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicUpdateFragmentBinding;

import image2.FrescoInitializer;

import model.Injection;

public class ComicUpdateFragment extends BaseFragment {
    private ComicUpdateFragmentBinding binding;
    private ComicUpdateListViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_update_fragment, container, false);
        // The fallback model keeps the default day 0, since nothing sets its day here.
        if (viewModel == null) {
            viewModel = new ComicUpdateListViewModel(Injection.provideTasksRepository(), getActivity());
        }
        binding.setViewModel(viewModel);
        // Handed over before start, so the model's load can refresh this list.
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);
        // start resets the paging cursor, so a recreated view reloads from the first page.
        viewModel.start();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Settling pauses image loading and dragging or idle resumes it, so images are
                // requested mostly when the list is near rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://用户用手指滚动
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://自动滚动开始
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes effect at the next onCreateView; a view already bound keeps the previous model.
     */
    public void setViewModel(ComicUpdateListViewModel listViewModel) {
        this.viewModel = listViewModel;
    }
}
