/*
 * Shows downloaded comics as a three-column grid bound to a ComicDownloadViewModel. Each
 * onCreateView replaces the view model with a fresh one tied to the new binding, after
 * unsubscribing the old one. onResume starts it, and onDestroy unsubscribes it.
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
import com.cn.pelvevel.databinding.ComicDownloadFragmentBinding;

import model.Injection;

/*
 * 功能描述：下载列表 - 漫画下载
 *
 * */
public class ComicDownloadFragment extends BaseFragment {

    /**
     * Public and replaced on every view creation, so a reference taken earlier can point at a
     * discarded instance.
     */
    public ComicDownloadViewModel presenter;
    public ComicDownloadFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_download_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Turned off so the grid does not pass nested scroll events to an enclosing scrolling
        // parent.
        binding.recyclerView.setNestedScrollingEnabled(false);
        // The presenter is rebuilt for each new view so that it always works on the current
        // binding; the previous one is unsubscribed first.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        presenter = new ComicDownloadViewModel(Injection.provideBooksRepository(), getActivity(), binding);
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
        // The started flag is cleared right after start runs, so each resume leaves it false for
        // the next call.
        presenter.started = false;
    }

    public void reload() {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the current view model when the fragment itself is destroyed, not when only
        // its view goes away.
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }


}
