/*
 * Shows downloaded novels as a three-column grid bound to a NovelDownloadVM. Each onCreateView
 * unsubscribes any earlier view model and builds a new one on the new binding. onResume starts it,
 * and onDestroy unsubscribes it.
 */
package com.cn.pelvevel.myshelf;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.NovelDownloadFragmentBinding;

import model.Injection;

/*
 * 功能描述：下载列表 - 小说下载
 *
 * */
public class NovelDownloadFragment extends BaseFragment {

    /**
     * Public and replaced on every view creation, so older references can point at a discarded
     * instance.
     */
    public NovelDownloadVM presenter;
    public NovelDownloadFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_download_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Keeps the grid from passing nested scroll events to an enclosing scrolling parent.
        binding.recyclerView.setNestedScrollingEnabled(false);
        // The presenter is rebuilt with each new view so that it always targets the current
        // binding.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        presenter = new NovelDownloadVM(Injection.provideBooksRepository(), getActivity(), binding);
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
        // initialized is cleared right after start, so each resume leaves it false for the next
        // call.
        presenter.initialized = false;
    }

    public void reload() {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes when the fragment is destroyed, not when only its view goes away.
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }


}
