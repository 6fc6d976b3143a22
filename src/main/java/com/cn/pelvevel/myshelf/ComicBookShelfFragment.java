/*
 * Shows the comic half of the bookshelf as a three-column grid driven by a ComicShelfViewModel.
 * onCreateView inflates the layout, adds dividers, builds the view model once and hands it the
 * list. onResume then asks that view model to start and to check its notification prompt. The
 * parent shelf calls reload and getPresenter to refresh this tab from outside.
 */
package com.cn.pelvevel.myshelf;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.ComicBookshelfFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import model.Injection;

/*
 * 功能描述：书架 - 漫画
 */

public class ComicBookShelfFragment extends BaseFragment {

    private ComicBookshelfFragmentBinding binding;
    /**
     * Built on the first onCreateView only and kept while this fragment instance lives; it is null
     * until a view has been created.
     */
    private ComicShelfViewModel presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comicbookshelf_fragment, container, false);
        binding.listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.diviver);
        // DividerItemDecoration is an inner class of XRecyclerView, so it must be created through
        // the list instance.
        XRecyclerView.DividerItemDecoration dividerItemDecoration = binding.listView.new DividerItemDecoration(dividerDrawable);
        binding.listView.addItemDecoration(dividerItemDecoration);
        // A rebuilt view reuses the model built for the first binding; the lines below attach that
        // model to the new binding and list.
        if (presenter == null) {
            presenter = new ComicShelfViewModel(Injection.provideBooksRepository(), getActivity(), binding);
        }
        binding.setViewModel(presenter);
        binding.listView.setLoadingMoreEnabled(false);  // 关闭加载更多功能
        binding.listView.setPullRefreshEnabled(false);  // 关闭刷新功能
        // Both paging gestures are switched off before the list is handed to the view model.
        presenter.setXRecyclerView(binding.listView);  // VM内设置XRecyclerView
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing before onCreateView has created the view model.
        reload();
        if (presenter != null) {
            presenter.checkNotificationPrompt();
        }
    }

    public ComicShelfViewModel getPresenter() {
        return presenter;
    }

    /**
     * Public entry used by the parent shelf when this tab is selected.
     */
    public void reload() {
        if (presenter != null) {
            presenter.start();
        }
    }
}
