/*
 * Fragment that inflates the category layout, builds a CategoryViewModel on the activity context
 * with the injected repository, hands it the recycler view, and starts the first load in
 * onCreateView.
 */
package com.cn.zenvenia.comic.category;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.solvilio.databinding.CategoryFragmentBinding;

import model.Injection;

public class CategoryFragment extends Fragment {

    private CategoryFragmentBinding binding;
    private CategoryViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_category_fragment, container, false);
        viewModel = new CategoryViewModel(Injection.provideTasksRepository(), getActivity());
        binding.setCategoryViewModel(viewModel);
        // The recycler view is handed over before load so the result callbacks can update its page
        // count and refresh it; load-more is enabled here, though the view model reports no more
        // after each result.
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLoadingMoreEnabled(true);
        viewModel.load();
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

    public CategoryViewModel getViewModel() {
        return viewModel;
    }
}
