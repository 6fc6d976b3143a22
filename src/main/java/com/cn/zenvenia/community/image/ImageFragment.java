/*
 * Hosts the image feed as a fragment. It inflates the bound layout and sets a two-column vertical
 * staggered grid. It then creates an ImageListPresenter, binds it to the layout and exposes it as
 * the layout's view model. The presenter is asked to reload once the view exists and is
 * unsubscribed when the fragment is destroyed.
 */
package com.cn.zenvenia.community.image;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ImageFragmentBinding;

/**
 * Desc 次元动图列表
 */

public class ImageFragment extends Fragment {

    private ImageFragmentBinding binding;
    private ImageListPresenter presenter;

    /**
     * The fragment is created with an empty argument bundle.
     */
    public static ImageFragment newInstance() {

        Bundle args = new Bundle();
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (ImageFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.image_fragment, container, false);
        binding.refreshList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // When the view is recreated, the earlier presenter's bus and database subscriptions would
        // otherwise keep running next to the new presenter's.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        presenter = new ImageListPresenter(getActivity());
        presenter.bind(binding);
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until here because the presenter's load callbacks write to the
        // RecyclerView it received in bind.
        presenter.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    public ImageListPresenter getPresenter() {
        return presenter;
    }
}
