/*
 * Screen listing one category's books: builds CategoryComicViewModel, chooses a list or
 * three-column grid from the launching intent, wires the back button and initial title, then loads
 * page 1.
 */
package com.cn.zenvenia.comic.category;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.solvilio.databinding.ComicCategoryBinding;

import model.Injection;

public class ComicCategoryActivity extends BaseActivity {

    private ComicCategoryBinding binding;

    private CategoryComicViewModel viewModel;

    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new CategoryComicViewModel(Injection.provideTasksRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comic_category);
        binding.setViewModel(viewModel);
        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.setPullRefreshEnabled(true);

        // determine the view type
        String from = getIntent().getStringExtra("form");
        // The extra key is "form"; only the value "list" selects the one-column layout with view
        // type 1, and a missing or other value gives the grid with type 0, so layout manager and
        // item layout stay paired.
        if (from != null && from.equals("list")) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            viewModel.setViewType(1);
        } else {
            viewModel.setViewType(0);
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }

        // Both must be set before resetAndLoad, since the first page result writes the title
        // through the binding and refreshes the recycler view.
        viewModel.setBinding(binding);
        viewModel.setXRecyclerView(binding.recyclerView);

        title = getIntent().getStringExtra("title");

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows the intent title at once; the first page result replaces it when its meta is
        // present.
        binding.title.setText(title);

        viewModel.resetAndLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
