/*
 * Shows the author detail tab as a list with load-more turned off. Its presenter is injected by
 * the host activity through setPresenter before the view is created. On view creation the fragment
 * hands the presenter the list, the fragment binding and a separately inflated header binding,
 * then starts it.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.ralmetro.databinding.AuthorInfoDetailFragmentBinding;
import com.cn.ralmetro.databinding.AuthorInfoHeaderBinding;

import base.BaseFragment;


public class AuthorInfoDetailFragment extends BaseFragment {
    private AuthorInfoDetailFragmentBinding binding;
    private AuthorDetailPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.author_info_detail_fragment,container,false);
        // All wiring depends on setPresenter having run before onCreateView; without a presenter
        // the layout is returned unbound and start is never called.
        if (presenter!=null) {
            binding.recyclerView.setLoadingMoreEnabled(false);
            binding.setViewModel(presenter);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            presenter.setXRecyclerView(binding.recyclerView);
            presenter.setBinding(binding);

            // The header is inflated with a null parent and not attached here; the presenter
            // receives only its binding through setInfoBinding.
            AuthorInfoHeaderBinding headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.author_info_header,null,false);
            headerBinding.setViewModel(presenter);
            presenter.setInfoBinding(headerBinding);

            presenter.start();
        }
        return binding.getRoot();
    }
    public void setPresenter(AuthorDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
