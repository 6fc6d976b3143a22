/*
 * Shows novel reading history as a three-column grid bound to a NovelHistoricalFragVM. The view
 * model can be injected through setPresenter before the view exists, as HistoricalRecordsActivity
 * does; otherwise onCreateView builds one. In both cases, the fresh binding is passed to it.
 * onResume starts it, and onDestroy unsubscribes it and clears its initialized flag.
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
import com.cn.pelvevel.databinding.NovelHistoryFragmentBinding;

import model.Injection;

/*
 * 功能描述：历史记录 - 小说
 *
 * */
public class NovelHistoricalFragment extends BaseFragment {

    /**
     * Public; set either by setPresenter or on the first onCreateView, and kept after that.
     */
    public NovelHistoricalFragVM presenter;
    public NovelHistoryFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_history_fragment, container, false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.recyclerView.setNestedScrollingEnabled(false);
        // An injected or earlier model survives view recreation; only its binding is replaced
        // below.
        if (presenter == null) {
            presenter = new NovelHistoricalFragVM(Injection.provideBooksRepository(), getActivity());
        }
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    public void reload() {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();//解除订阅
            // Cleared together with the unsubscribe, so a later start on this same instance sees
            // the flag false.
            presenter.initialized = false;
        }
    }

    /**
     * Affects the screen only if called before onCreateView, since the binding receives its view
     * model only there.
     */
    public void setPresenter(NovelHistoricalFragVM presenter) {
        this.presenter = presenter;
    }
}
