/*
 * Opens a topic's comic list, reachable through the comic/topic/:code route. onCreate creates a
 * ComicTopicVM, binds it, and picks the list form from the form extra: "matrix" gives a
 * three-column grid with dividers, anything else a single column. The matching show mode is passed
 * to the view model before start() loads the first page. Fresco image requests pause while the
 * list flings.
 */
package com.cn.solvilio.topic;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicTopicBinding;
import com.github.mzule.activityrouter.annotation.Router;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import image2.FrescoInitializer;

import model.Injection;

@Router(value = "comic/topic/:code", stringParams = {"code"})
public class ComicTopicActivity extends BaseActivity {

    private ComicTopicBinding binding;
    private ComicTopicVM comicTopicVM;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ComicTopicVM reads the code and topicId extras itself, so only the repository and this
        // activity are passed in.
        comicTopicVM = new ComicTopicVM(Injection.provideTasksRepository(), ComicTopicActivity.this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comic_topic);
        binding.setViewModel(comicTopicVM);
        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(ComicTopicActivity.this));
        comicTopicVM.setBinding(binding);
        comicTopicVM.setXRecyclerView(binding.recyclerView);
        String form = getIntent().getStringExtra("form");
        // A missing form falls into the single-column branch. Show mode 0 selects the
        // three-per-line item layout in ComicTopicVM and 1 selects the one-per-line layout, so the
        // mode must match the layout manager chosen here.
        if (form != null && form.equals("matrix")) {
            comicTopicVM.setShowMode(0);
            binding.recyclerView.setLayoutManager(new GridLayoutManager(ComicTopicActivity.this, 3));
            Drawable divider = ContextCompat.getDrawable(ComicTopicActivity.this, R.drawable.diviver);
            // DividerItemDecoration is an inner class of XRecyclerView, hence the
            // instance-qualified new.
            XRecyclerView.DividerItemDecoration divderForGrid = binding.recyclerView.new DividerItemDecoration(divider);
            binding.recyclerView.addItemDecoration(divderForGrid);
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(ComicTopicActivity.this));
            comicTopicVM.setShowMode(1);
        }


        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicTopicActivity.this.finish();
            }
        });
        // start() comes after setShowMode, because the rows it builds take their layout from the
        // show mode.
        comicTopicVM.start();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a fling (settling) pauses image loading; stopping or dragging resumes it.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
