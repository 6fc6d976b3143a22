/*
 * Shows the books of one topic, opened through a route with a code parameter. onCreate tints the
 * status bar, binds the layout to a new TopicViewModel and hands it the list. The view model's
 * constructor has already started the first load, and that load's callback uses the list. The
 * toolbar's back arrow finishes the activity. A scroll listener pauses Fresco image requests while
 * a fling settles and resumes them when the list is idle or dragged.
 */
package com.cn.zalbevik.topic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseActivity;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.ActivityNovelTopicBinding;
import com.github.mzule.activityrouter.annotation.Router;

import image2.FrescoInitializer;

import utils.StatusBarUtils;

/**
 * The route's code segment arrives as a string extra named code, which TopicViewModel reads from
 * the intent.
 */
@Router(value = "novel/topic/:code", stringParams = "code")
public class NovelTopicActivity extends BaseActivity {

    private ActivityNovelTopicBinding binding;
    private TopicViewModel topicViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.novel_dark);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_topic);
        topicViewModel = new TopicViewModel(this);
        topicViewModel.setXRecyclerView(binding.recyclerView);
        binding.setTopicModel(topicViewModel);
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar returns the toolbar installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }
        });
    }

}
