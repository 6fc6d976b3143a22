/*
 * Download tab of the bookshelf: shows the downloads view model's list in a three-column grid with
 * load-more and pull-to-refresh turned off. It uses the view model passed to setViewModel, or
 * builds a default one when none was given. It reloads on every resume and whenever the pager
 * selects the tab.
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
import com.cn.zenvenia.binding.DownloadFragmentBinding;

import model.Injection;

public class DownloadFragment extends Fragment {

    private DownloadFragmentBinding binding;
    private DownloadViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.download_fragment, container, false);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        // Null only when the host did not call setViewModel before the view was created.
        if (viewModel == null) {
            viewModel = new DownloadViewModel(Injection.provideBooksRepository(), getActivity());
        }
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // Unlike the other two tabs, the subscribed flag is cleared on each resume, after load has
        // run.
        viewModel.subscribed = false;
    }

    public void loadData() {
        // Does nothing until a view model is set.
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
            // Ends the view model's subscriptions when the fragment is destroyed; its subscribed
            // flag is left as it is.
            viewModel.unSubscribe();
        }
    }

    public void setViewModel(DownloadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public DownloadViewModel getViewModel() {
        return this.viewModel;
    }
}
