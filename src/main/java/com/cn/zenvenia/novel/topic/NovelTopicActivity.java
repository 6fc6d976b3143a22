/*
 * Shows a topic's book list. It binds the activity_novel_topic layout to a NovelTopicViewModel,
 * hands that view model the layout's recycler view, and uses the layout's toolbar as the action
 * bar, whose navigation click closes the screen.
 */
package com.cn.zenvenia.novel.topic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import theme.ThemeResources;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ActivityNovelTopicBinding;

import utils.ScreenUtils;

public class NovelTopicActivity extends BaseActivity{

    private NovelTopicViewModel viewModel;
    private ActivityNovelTopicBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, ThemeResources.topicStatusBarColor);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_novel_topic);
        viewModel = new NovelTopicViewModel(this);
        // The view model already starts its first load in its constructor, and it gets the
        // recycler view right after being built.
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.setViewModel(viewModel);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
