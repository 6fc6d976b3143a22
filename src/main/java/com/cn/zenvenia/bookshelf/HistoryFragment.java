/*
 * Tab at index 0 of the bookshelf pager: binds a HistoryViewModel to a three-column grid with
 * load-more and pull-to-refresh turned off. The host sets the view model before the view is built;
 * if it did not, a default one is built in onCreateView. Data loads on every resume and whenever
 * the pager selects this tab. On destroy the view model is unsubscribed and its flag is reset.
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
import com.cn.zenvenia.binding.HistoryFragmentBinding;

import model.Injection;

/**
 * 浏览历史列表。
 */
public class HistoryFragment extends Fragment {

    private HistoryFragmentBinding binding;
    private HistoryViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.history_fragment, container, false);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        // A view model set by the host is kept, so the same instance stays reachable through
        // getViewModel for refresh calls.
        if(viewModel == null) {
            viewModel = new HistoryViewModel(Injection.provideBooksRepository(), getActivity());
        }
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        // Does nothing until a view model exists, so an early call from the pager loads nothing.
        if(viewModel != null) {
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
        if(viewModel != null) {
            // The flag is cleared after unsubscribing, the same as in the favorites tab.
            viewModel.unSubscribe();
            viewModel.subscribed = false;
        }
    }

    public void setViewModel(HistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public HistoryViewModel getViewModel() {
        return this.viewModel;
    }
}
