/*
 * Shows one tab of search results for the SearchResultViewModel handed in by SearchActivity. The
 * model has to be set before the view is created, because onCreateView binds it, gives it the list
 * and the binding, lays out the lists by the model's type and refreshes it. pendingLoad, true when
 * the fragment is created, lets the activity defer a reload until the tab is shown; onResume
 * refreshes and clears it when it is set.
 */
package com.cn.zenvenia.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.SearchFragmentBinding;
import com.cn.zenvenia.MyApplication;

public class SearchFragment extends Fragment {
    boolean initialized = true;
    private SearchFragmentBinding binding;
    private SearchResultViewModel viewModel;
    /**
     * Starts true so that a new fragment counts as needing a load; the activity sets and clears it
     * around each search.
     */
    private boolean pendingLoad = true;
    public SearchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.search_fragment,container,false);
        // Both pull-to-refresh and load-more are turned on for the results list.
        binding.recyclerTrend.setLoadingMoreEnabled(true);
        binding.recyclerTrend.setPullRefreshEnabled(true);
        // Without a view model, the layout is still inflated but nothing is bound or loaded.
        if (viewModel!=null){
            binding.setViewModel(viewModel);
            viewModel.setXRecyclerView(binding.recyclerTrend);
            viewModel.setFragmentBinding(binding);
            // Type 1 uses three-column grids for both lists, type 2 gets a 48 dp top margin, and
            // other types use vertical lists. Each margin is written into recyclerTrend's layout
            // params, which are then set on recyclerHistory.
            if (viewModel.getType()==1){
                binding.recyclerTrend.setLayoutManager(new GridLayoutManager(getActivity(),3));
                binding.recyclerHistory.setLayoutManager(new GridLayoutManager(getActivity(),3));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.recyclerTrend.getLayoutParams();
                layoutParams.leftMargin= MyApplication.dpToPx(48);
                binding.recyclerHistory.setLayoutParams(layoutParams);
            }else{
                if (viewModel.getType()==2){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.recyclerTrend.getLayoutParams();
                    layoutParams.topMargin= MyApplication.dpToPx(48);
                    binding.recyclerHistory.setLayoutParams(layoutParams);
                }
                binding.recyclerTrend.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.recyclerHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            // Every call to onCreateView refreshes the model, whatever the value of pendingLoad.
            viewModel.refresh();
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
        // The flag is cleared only after a refresh has run, so a fragment without a model keeps it
        // set.
        if (pendingLoad&&viewModel!=null) {
            viewModel.refresh();
            pendingLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setViewModel(SearchResultViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    public boolean isPendingLoad() {
        return pendingLoad;
    }
}
