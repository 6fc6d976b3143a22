/*
 * Shows the books that NovelHistoricalPresenter loads from the books repository in a three-column
 * grid, set up like the download fragment. Unlike that fragment, the presenter also receives the
 * whole binding as well as the recycler view. Data reloads on each resume. Edit mode is cleared
 * only in onDestroy, so it survives a pause and resume.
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
import com.cn.zenvenia.databinding.NovelHistoryFragmentBinding;

import model.Injection;

/**
 * 历史记录
 */
public class NovelHistoricalFragment extends Fragment {
	/**
	 * Null until onCreateView or setPresenter sets it. loadData and onDestroy check for null, but
	 * onCreateView calls it directly after making sure it exists.
	 */
	public NovelHistoricalPresenter presenter;
	public NovelHistoryFragmentBinding binding;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.novel_history_fragment, container,false);
		//设置layoutManager之后才能setAdapter
		binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		binding.recyclerView.setLoadingMoreEnabled(false);
		binding.recyclerView.setPullRefreshEnabled(false);
		binding.recyclerView.setNestedScrollingEnabled(false);
		// A presenter passed in through setPresenter is kept and not replaced.
		if(presenter == null) presenter = new NovelHistoricalPresenter(Injection.provideBooksRepository(), getActivity());
		binding.setPresenter(presenter);
		presenter.setXRecyclerView(binding.recyclerView);
		// The presenter gets the binding itself as well as the recycler view.
		presenter.setBinding(binding);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list refreshes each time the fragment becomes visible again.
		loadData();
	}

	public void loadData(){
		if (presenter!=null)presenter.loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if((presenter!=null)){
			presenter.unSubscribe();
			// Edit mode is cleared only on destroy.
			presenter.editMode = false;
		}
	}

	public void setPresenter(NovelHistoricalPresenter presenter) {
		this.presenter = presenter;
	}
}
