/*
 * Shows the achievement tab by inflating the layout and creating an AchievementFrVM. It binds the
 * view model's group list to a vertical recycler view. onResume reloads the data, and onDestroy
 * ends the view model's subscriptions.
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

import binding.BindingAdapters;

import com.cn.meldedex.databinding.AchievementFragmentBinding;

/**
 * The achievement tab of the task screen: overall and per-type progress above the achievement
 * groups.
 */
public class AchievementFragment extends BaseFragment {
    private AchievementFrVM achievementFrVM;
    private AchievementFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_achievement, container, false);
        achievementFrVM = new AchievementFrVM(getActivity());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setNestedScrollingEnabled(false);
        // Binds the observable list itself, so rows added or cleared by the view model reach the
        // recycler view.
        BindingAdapters.setItems(binding.recyclerView, achievementFrVM.achievementFraItemVMS);
        // Must come before any start call, because start reads the exception layout. onResume runs
        // after onCreateView, so that order holds here.
        achievementFrVM.setBinding(binding);
        binding.setViewModel(achievementFrVM);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // TaskActivity also calls this from its own onResume, possibly before the view exists.
        if (achievementFrVM != null) {
            achievementFrVM.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscriptions the view model added, including its event 83 listener, so posts
        // after destruction no longer trigger reloads.
        if (achievementFrVM != null) {
            achievementFrVM.unSubscribe();
        }
    }
}
