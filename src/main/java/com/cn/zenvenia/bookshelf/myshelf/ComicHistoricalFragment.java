/*
 * Shows the comic reading history as a three-column grid with load-more, pull-to-refresh and
 * nested scrolling off, driven by a ComicHistoryPresenter. Unlike the shelf and download lists,
 * the presenter gets the whole binding as well as the list view. A presenter injected by
 * HistoricalRecordsActivity is reused, else one is built from the books repository. Resume reloads
 * the data, and destroy unsubscribes the presenter and clears its attached flag.
 */
package com.cn.zenvenia.bookshelf.myshelf;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ComicHistoryBinding;

import model.Injection;

public class ComicHistoricalFragment extends Fragment {

    public ComicHistoryPresenter presenter;

    public ComicHistoryBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_history_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        // Only creates a presenter when the hosting activity has not already set one.
        if (presenter == null) {
            presenter = new ComicHistoryPresenter(Injection.provideBooksRepository(), getActivity());
        }
        binding.setPresenter(presenter);
        // Hands over the full binding, not only the list, before the list view is passed on.
        presenter.setBinding(binding);
        presenter.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
            // Cleared after unSubscribe, so the presenter's attached flag stays true for the whole
            // life of the fragment.
            presenter.attached = false;
        }
    }

    public void setPresenter(ComicHistoryPresenter presenter) {
        this.presenter = presenter;
    }
}
