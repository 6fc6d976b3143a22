/*
 * Shows the novel shelf as a three-column grid with load-more and pull-to-refresh turned off, and
 * binds the layout to a NovelBookShelfPresenter that drives the list. A presenter set by the
 * parent pager before the view exists is kept; otherwise one is built from the books repository.
 * Each resume starts a data load and then tells the presenter the view is back, and the parent can
 * trigger the same load through loadData.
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
import com.cn.zenvenia.databinding.NovelBookShelfBinding;

import model.Injection;

public class NovelBookShelfFragment extends Fragment {

    private NovelBookShelfBinding binding;

    private NovelBookShelfPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novelbookshelf_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        // Builds a presenter only when none was injected, so the one MyBookShelfFragment supplies
        // is the one bound.
        if (presenter == null) {
            presenter = new NovelBookShelfPresenter(Injection.provideBooksRepository(), getActivity());
        }
        binding.setPresenter(presenter);
        // The presenter receives the list view after the binding holds it, so it can drive the
        // grid directly.
        presenter.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        if (presenter!=null){
            presenter.onViewResumed();
        }
    }

    public void setPresenter(NovelBookShelfPresenter presenter) {
        this.presenter = presenter;
    }

    public NovelBookShelfPresenter getPresenter() {
        return presenter;
    }

    /**
     * Used by onResume and by the parent when this tab is selected; with no presenter set it does
     * nothing.
     */
    public void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }
}
