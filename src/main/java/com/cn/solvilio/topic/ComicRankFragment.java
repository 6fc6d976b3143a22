/*
 * Hosts one topic's ranked comic list. newInstance stores the topic code in the arguments, and
 * onCreateView reads it back and builds a ComicRankVM around it. That view model is bound to an
 * XRecyclerView with pull-to-refresh and load-more before the first load starts. Fresco image
 * requests are paused while the list flings.
 */
package com.cn.solvilio.topic;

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
import com.cn.solvilio.databinding.FragmentComicRankBinding;

import image2.FrescoInitializer;

import model.Injection;

public class ComicRankFragment extends BaseFragment {
    private ComicRankVM comicRankVM;
    private FragmentComicRankBinding comicRankBinding;

    /**
     * The code goes into the arguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static ComicRankFragment newInstance(String code) {
        ComicRankFragment comicRankFragment = new ComicRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        comicRankFragment.setArguments(bundle);
        return comicRankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view model is built on every onCreateView, so a rebuilt view starts again from
        // page 1. getArguments() must hold code, which newInstance guarantees.
        comicRankVM = new ComicRankVM(Injection.provideTasksRepository(), getActivity(), getArguments().getString("code"));
        comicRankBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_comic_rank, container, false);
        comicRankBinding.setVm(comicRankVM);
        comicRankBinding.recyclerView.setLoadingMoreEnabled(true);
        comicRankBinding.recyclerView.setPullRefreshEnabled(true);
        comicRankBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler view is registered with the view model before start() issues the first
        // request.
        comicRankVM.setFragmentBinding(comicRankBinding);
        comicRankVM.setXRecyclerView(comicRankBinding.recyclerView);
        comicRankVM.start();
        comicRankBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are held back only while the list settles after a fling. Idle and
                // dragging both resume them.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //组件停止滑动时
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //用户手指仍在组件上时
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //用户手指没有接触屏幕,但是组件还在滑动时
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }
        });

        return comicRankBinding.getRoot();
    }
}
