/*
 * Hosts one weekday's update list in a pull-to-refresh, load-more recycler view. The activity
 * passes in a view model with its day offset through setViewModel before the view is created;
 * without one, onCreateView builds a default one with offset 0. Each view creation binds the
 * recycler view and reloads the list from the first page.
 */
package com.cn.zenvenia.comic.update;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ComicUpdateFragmentBinding;

import model.Injection;

public class ComicUpdateFragment extends Fragment {
    private ComicUpdateListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ComicUpdateFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_update_fragment, container, false);

        // Only reached when setViewModel was never called on this instance, and then the fallback
        // loads the list for offset 0, today.
        if (viewModel == null) {
            viewModel = new ComicUpdateListViewModel(Injection.provideTasksRepository(), getActivity());
        }
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);
        // Runs on every view creation, so a tab whose view was destroyed reloads its first page
        // when it is shown again.
        viewModel.refresh();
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

    public void setViewModel(ComicUpdateListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
