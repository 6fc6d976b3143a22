/*
 * Shows a paged notification list in a recycler view. A presenter handles the data and loading,
 * and it must be supplied through setViewModel before onCreateView runs. If the presenter is still
 * null at that point, the layout is inflated but stays unbound and nothing loads. Otherwise
 * onCreateView gives the presenter the recycler view and the binding, then starts the first load.
 */
package com.cn.zenvenia.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.NotifycationFragmentBinding;

import android.databinding.DataBindingUtil;

public class NotifycationFragment extends Fragment {
    /**
     * Null until setViewModel is called, and every use checks for null first.
     */
    private NotifycationListPresenter viewModel;
    private NotifycationFragmentBinding binding;
    public NotifycationFragment() {

    }
    boolean firstLoad = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout in the Fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_notifycation_fragment, container, false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);

        if (viewModel != null) {
            binding.setViewModel(viewModel);
            viewModel.setXRecyclerView(binding.recyclerView);
            viewModel.setBinding(binding);

            viewModel.loadInitial();
        }

        // Return the root view
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the initial load only while the presenter's loading flag is true. When the flag
        // is false, a resume leaves the list as it is.
        if(viewModel !=null && viewModel.loading){
            viewModel.loadInitial();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setViewModel(NotifycationListPresenter viewModel) {
        this.viewModel = viewModel;
    }
}
