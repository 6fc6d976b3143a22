/*
 * Shows the comic shelf as a three-column grid with load-more and pull-to-refresh turned off, and
 * binds the layout to a ComicBookShelfPresenter that drives the list. A presenter handed in
 * through setPresenter before the view is built is kept; otherwise one is created from the books
 * repository. Each resume starts a data load and then tells the presenter the view is back, and
 * the parent can trigger the same load through loadData.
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
import com.cn.zenvenia.databinding.ComicBookShelfBinding;

import model.Injection;

public class ComicBookShelfFragment extends Fragment {

    private ComicBookShelfPresenter presenter;

    private ComicBookShelfBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comicbookshelf_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        // A presenter injected by the parent pager survives here, so the parent and this fragment
        // share one instance; only a fragment created without one builds its own.
        if (presenter == null) {
            presenter = new ComicBookShelfPresenter(Injection.provideBooksRepository(), getActivity());
        }
        binding.setPresenter(presenter);
        // The presenter receives the list view itself, after the binding already holds the
        // presenter, so it can drive the grid directly.
        presenter.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        if (presenter != null) {
            presenter.onViewResumed();
        }
    }

    public void setPresenter(ComicBookShelfPresenter presenter) {
        this.presenter = presenter;
    }

    public ComicBookShelfPresenter getPresenter() {
        return presenter;
    }

    /**
     * Called from onResume and by the parent when this tab is selected; with no presenter yet it
     * does nothing.
     */
    public void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }
}
