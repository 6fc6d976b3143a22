/*
 * Shows a post list for one numeric type in a pull-to-refresh, load-more recycler view, with
 * GroupPostPresenter doing the data work. The type travels from newInstance through the fragment
 * arguments to the presenter built in onCreateView. onViewCreated then asks the presenter to load
 * data, and onDestroy unsubscribes it. Scrolling switches FrescoInitializer requests on and off.
 */
package com.cn.dorvaria.detail;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.GroupPostFragmentBinding;
import com.github.mzule.activityrouter.annotation.Router;

import image2.FrescoInitializer;

@Router("group/postdetail")

public class GroupPostFragment extends BaseFragment {
    private GroupPostFragmentBinding binding;
    private GroupPostPresenter presenter;

    /**
     * Stores the type under the "type" key that onCreateView reads back. A fragment built without
     * these arguments has null from getArguments, so onCreateView would throw.
     */
    public static GroupPostFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        GroupPostFragment fragment = new GroupPostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.group_post_fragment, container, false);
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setLoadingMoreEnabled(true);
        // The presenter gets the binding and the type here, and must exist before onViewCreated
        // calls initData on it.
        presenter = new GroupPostPresenter(this.getActivity(), binding, this
                .getArguments().getInt("type"));
        binding.setPresenter(presenter);
        presenter.setXRecyclerView(binding.recyclerView);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pause loading while the list is settling, resume when idle or dragging.
                switch (newState) {
                    // RecyclerView scroll states: 0 is idle, 1 is dragging and 2 is settling. Any
                    // other value changes nothing.
                    case 0:
                        FrescoInitializer.resumeRequests();
                        break;
                    case 1:
                        FrescoInitializer.resumeRequests();
                        break;
                    case 2:
                        FrescoInitializer.pauseRequests();
                }

            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        presenter.initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's subscriptions, pairing with the initData call made once the view
        // exists.
        presenter.unSubscribe();
    }
}
