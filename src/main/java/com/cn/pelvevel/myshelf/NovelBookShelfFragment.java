/*
 * Shows the novel half of the bookshelf as a three-column grid driven by a NovelBookShelfVM.
 * onCreateView inflates the layout, adds dividers, disables paging gestures, builds the view model
 * once and hands it the list. onResume starts the view model and then calls its resume. The parent
 * shelf refreshes this tab through reload and getPresenter.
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
import com.cn.pelvevel.databinding.NovelBookshelfFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import model.Injection;

/*
 * 功能描述：书架 - 小说
 */

public class NovelBookShelfFragment extends BaseFragment {
    private NovelBookshelfFragmentBinding binding;
    /**
     * Built on the first onCreateView and kept while this fragment instance lives; it is null
     * before any view exists.
     */
    private NovelBookShelfVM presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novelbookshelf_fragment, container, false);
        binding.bookshelfList.setLayoutManager(new GridLayoutManager(getActivity(), 3));//3列
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.diviver);
        // DividerItemDecoration is an inner class of XRecyclerView, so it is created through the
        // list instance.
        XRecyclerView.DividerItemDecoration dividerItemDecoration = binding.bookshelfList.new DividerItemDecoration(dividerDrawable);
        binding.bookshelfList.addItemDecoration(dividerItemDecoration);
        // Both gestures are switched off before the list reaches the view model.
        binding.bookshelfList.setLoadingMoreEnabled(false);  // 关闭加载更多功能
        binding.bookshelfList.setPullRefreshEnabled(false);  // 关闭刷新功能

        // A recreated view keeps the model built for the first binding; only setViewModel and
        // setXRecyclerView point it at the new view.
        if (presenter == null) {
            presenter = new NovelBookShelfVM(Injection.provideBooksRepository(), getActivity(), binding);
        }
        binding.setViewModel(presenter);
        presenter.setXRecyclerView(binding.bookshelfList);  // VM内设置XRecyclerView
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs before resume, and both are skipped while the view model is null.
        reload();
        if (presenter != null) {
            presenter.resume();
        }
    }

    public NovelBookShelfVM getPresenter() {
        return presenter;
    }

    /**
     * Public entry the parent shelf calls when this tab is selected.
     */
    public void reload() {
        if (presenter != null) {
            presenter.start();
        }
    }
}
