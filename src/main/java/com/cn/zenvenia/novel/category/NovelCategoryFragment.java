/*
 * Shows the category channel list in an XRecyclerView with load-more turned off. onCreateView
 * creates the NovelCategoryListViewModel and hands it the recycler view; onViewCreated then starts
 * the first load. getViewModel returns null until onCreateView has run, which is why NovelFragment
 * checks it before refreshing.
 */
package com.cn.zenvenia.novel.category;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelCategoryFragmentBinding;

public class NovelCategoryFragment extends Fragment {
  private NovelCategoryFragmentBinding binding;
  private NovelCategoryListViewModel viewModel;

  public static NovelCategoryFragment newInstance() {
    Bundle args = new Bundle();
    NovelCategoryFragment fragment = new NovelCategoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.novel_category_fragment, container, false);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    viewModel = new NovelCategoryListViewModel(getActivity());
    binding.setViewModel(viewModel);
    // Load-more is off because the list view model's load-more handler does nothing.
    binding.recyclerView.setLoadingMoreEnabled(false);
    // Must come before load in onViewCreated, because the success callback uses mXRecyclerView
    // without a null check.
    viewModel.setXRecyclerView(binding.recyclerView);

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    viewModel.load();

  }

  public NovelCategoryListViewModel getViewModel() {
    return viewModel;
  }
}
