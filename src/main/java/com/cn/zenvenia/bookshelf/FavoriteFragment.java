/*
 * Favorites tab, at index 1 of the bookshelf pager: binds a FavoriteViewModel to a grid and loads
 * it on each resume and when the pager selects the tab. A view model from setViewModel is used if
 * present; otherwise a default one is built when the view is created. On destroy the view model is
 * unsubscribed and its subscribed flag is cleared.
 */
package com.cn.zenvenia.bookshelf;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.FavoriteFragmentBinding;

import model.Injection;

public class FavoriteFragment extends Fragment {

    private FavoriteFragmentBinding binding;
    private FavoriteViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.favorite_fragment, container, false);

        // Three columns; the list's own load-more and pull-to-refresh are off, so reloads come
        // only through load and refresh on the view model.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        if (viewModel == null) {
            viewModel = new FavoriteViewModel(Injection.provideBooksRepository(), getActivity());
        }
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, which includes the first time the fragment is shown.
        loadData();
    }

    /**
     * BookShelfFragment also calls this when the tab becomes selected; it does nothing before a
     * view model exists.
     */
    public void loadData() {
        if (viewModel != null) {
            viewModel.load();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.unSubscribe();
            viewModel.subscribed = false;
        }
    }

    public void setViewModel(FavoriteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public FavoriteViewModel getViewModel() {
        return this.viewModel;
    }
}
