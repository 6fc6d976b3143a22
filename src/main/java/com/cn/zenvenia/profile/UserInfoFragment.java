/*
 * Shows one profile tab as a list that loads more on demand, driven by the UserTabPresenter it is
 * given.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.UserInfoFragmentBinding;

public class UserInfoFragment extends Fragment {

    private UserInfoFragmentBinding binding;
    private UserTabPresenter presenter;

    /**
     * Must be called before the view is created. Without a presenter, onCreateView returns an
     * empty list view that has no binding presenter and loads no data.
     */
    public void setPresenter(UserTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_user_info_fragment, container, false);
        binding.recyclerView.setLoadingMoreEnabled(true);
        if(presenter != null){
            binding.setPresenter(presenter);
            // The list is handed to the presenter before the layout manager is set and before
            // loadData runs.
            presenter.setXRecyclerView(binding.recyclerView);
            // Tab type 1 shows items in a two-column vertical staggered grid, and every other tab
            // uses a single-column list.
            if(presenter.getTabType() == 1){
                binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }else{
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            presenter.setView(binding);
            presenter.loadData();
        }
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


}
