/*
 * One page of notifications. Its view model is injected with setPresenter before the view is
 * created. onCreateView then binds that view model to the inflated layout, hands it the list and
 * the binding, and starts it. On every resume the view model is started again if it reports a
 * logged-in user.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.ralmetro.databinding.NotifycationFragmentBinding;

/**
 * 具体通知的碎片
 */
public class NotifycationFragment extends BaseFragment {

    private NotifycationFragmentBinding binding;

    private NotificationViewModel presenter;
    boolean isFirstLoad=true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_notifycation_fragment, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);
        // Without a presenter from setPresenter, the layout is returned unbound and nothing is
        // loaded.
        if (presenter != null) {
            binding.setViewModel(presenter);
            presenter.setXRecyclerView(binding.recyclerView);
            presenter.setBinding(binding);
            presenter.start();
        }

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after the first onCreateView, so a page with a logged-in user calls
        // start both there and here.
        if (presenter!=null && presenter.isLoggedIn) {
            presenter.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called before the fragment's view is created for the binding to happen. A later call
     * only affects onResume.
     */
    public void setPresenter(NotificationViewModel presenter) {
        this.presenter = presenter;
    }
}
