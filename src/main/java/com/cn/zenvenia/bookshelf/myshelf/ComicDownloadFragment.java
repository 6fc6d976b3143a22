/*
 * Shows the comic downloads as a three-column grid with load-more, pull-to-refresh and nested
 * scrolling turned off, driven by a ComicDownloadPresenter bound to the layout. A presenter
 * injected by DownloadListActivity before the view exists is reused, else one is built from the
 * books repository. Each resume loads data and then clears the presenter's stateFlag, and
 * destroying the fragment unsubscribes the presenter.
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
import com.cn.zenvenia.databinding.ComicDownloadBinding;

import model.Injection;

public class ComicDownloadFragment extends Fragment {

    public ComicDownloadPresenter presenter;

    public ComicDownloadBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_download_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        // Keeps a presenter set through setPresenter, so the one the activity created is the one
        // bound here.
        if (presenter == null) {
            presenter = new ComicDownloadPresenter(Injection.provideBooksRepository(), getActivity());
        }
        binding.setPresenter(presenter);
        presenter.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // Comes after loadData has been started and, unlike loadData, does not check for null, so
        // it relies on onCreateView or setPresenter having supplied a presenter.
        presenter.stateFlag = false;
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
            // Releases whatever the presenter has subscribed to once the fragment is gone.
            presenter.unSubscribe();
        }
    }

    public void setPresenter(ComicDownloadPresenter presenter) {
        this.presenter = presenter;
    }
}
