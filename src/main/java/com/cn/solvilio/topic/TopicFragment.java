/*
 * Shows the topic list. onCreateView builds a TopicFragVM and binds it both to the fragment layout
 * and to a banner header added above the list. It then starts the first load and pauses Fresco
 * image requests while the list flings. The host can reach the view model, and with it
 * scrollTopRefresh, through getTopicFragVM.
 */
package com.cn.solvilio.topic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicTopicFragmentBinding;
import com.cn.solvilio.databinding.TopicBannerBinding;

import image2.FrescoInitializer;

import model.Injection;

/**
 * 专题
 */

public class TopicFragment extends BaseFragment {

    private ComicTopicFragmentBinding mViewDataBinding;
    private TopicFragVM topicFragVM;

    public static TopicFragment newInstance() {
        return new TopicFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewDataBinding = DataBindingUtil.inflate(inflater,
                R.layout.comic_topic_fragment, container, false);
        // A fresh view model is built on each onCreateView, so a rebuilt view reloads from page 1
        // and getTopicFragVM then returns the new instance.
        topicFragVM = new TopicFragVM(Injection.provideTasksRepository(), getActivity());
        mViewDataBinding.setViewModel(topicFragVM);
        // The recycler view is given to the view model before start(), so the null checks in
        // notifyData and scrollTopRefresh find it set.
        topicFragVM.setXRecyclerView(mViewDataBinding.recyclerView);
        mViewDataBinding.recyclerView.setLoadingMoreEnabled(true);
        // Banner入口
        TopicBannerBinding viewDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.topic_banner, null, false);
        viewDataBinding.setViewModel(topicFragVM);
        mViewDataBinding.recyclerView.addHeaderView(viewDataBinding.getRoot());

        topicFragVM.start();

        mViewDataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fresco requests pause only in the settling state and resume on idle or dragging.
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

        return mViewDataBinding.getRoot();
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
     * Replaces only the field that getTopicFragVM returns. The bindings made in onCreateView keep
     * the view model they were given, and the next onCreateView overwrites this one.
     */
    public void setViewModel(TopicFragVM viewModel) {
        topicFragVM = viewModel;
    }

    /**
     * Null until onCreateView has run, unless setViewModel was called.
     */
    public TopicFragVM getTopicFragVM() {
        return topicFragVM;
    }

}
