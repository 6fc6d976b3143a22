/*
 * Shows the books that NovelDownloadPresenter loads from the books repository in a three-column
 * grid with load-more, pull-to-refresh and nested scrolling turned off. onCreateView inflates the
 * data-binding layout, builds a presenter unless setPresenter already supplied one, and hands it
 * the recycler view. onResume reloads the data and clears edit mode, and onDestroy unsubscribes
 * the presenter.
 */
package com.cn.zenvenia.bookshelf.myshelf;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.NovelDownloadFragmentBinding;

import model.Injection;

/**
 * 下载
 */
public class NovelDownloadFragment extends Fragment {
	/**
	 * Null until onCreateView or setPresenter sets it, which is why loadData and onDestroy check
	 * it first.
	 */
	public NovelDownloadPresenter presenter;
	public NovelDownloadFragmentBinding binding;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.novel_download_fragment, container, false);
		binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		binding.recyclerView.setLoadingMoreEnabled(false);
		binding.recyclerView.setPullRefreshEnabled(false);
		binding.recyclerView.setNestedScrollingEnabled(false);
		// A presenter passed in through setPresenter is kept and not replaced.
		if(presenter == null) presenter = new NovelDownloadPresenter(Injection.provideBooksRepository(), getActivity());
		binding.setPresenter(presenter);
		presenter.setXRecyclerView(binding.recyclerView);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
		// onCreateView runs before onResume, so presenter is set here. Edit mode is cleared on
		// every resume.
		presenter.editMode = false;
	}

	public void loadData(){
		if (presenter!=null)presenter.loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the presenter's subscriptions.
		if(presenter!=null)presenter.unSubscribe();
	}

	public void setPresenter(NovelDownloadPresenter presenter) {
		this.presenter = presenter;
	}
}
