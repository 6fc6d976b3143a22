/*
 * Shows one search tab: a pull-to-refresh, load-more result list above a trend list, both set up
 * in onCreateView from the view model injected by setViewModel. The tab's type sets the layouts:
 * type 1 uses three-column grids, while types 2 and 3 use single-column lists, and type 2 also
 * gets a scaled top margin. The view model receives the recycler and binding so that its load
 * callbacks can change visibility and refresh the list. The enabled flag is only stored here;
 * SearchActivity sets and reads it to decide whether this tab still needs a refresh.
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
import com.cn.zenvenia.binding.SearchFragmentBinding;
import com.cn.zenvenia.MyApplication;

public class SearchFragment extends Fragment {

    private SearchViewModel viewModel;
    /**
     * Starts true, so a tab counts as needing a load until the activity refreshes it.
     */
    private boolean enabled = true;
    private SearchFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.search_fragment, container, false);
        binding.resultRecycler.setLoadingMoreEnabled(true);
        binding.resultRecycler.setPullRefreshEnabled(true);
        // The view model has to be injected before the view is created; if it is not, the layout
        // is inflated without data binding or layout managers.
        if(viewModel != null){
            binding.setViewModel(viewModel);
            viewModel.setXRecyclerView(binding.resultRecycler);
            viewModel.setListBinding(binding);
            // Type 1 uses three-column grids for both lists. The scaled left margin is written
            // into the result list's layout params, which are then applied to the trend list.
            if (viewModel.getType() == 1) {
                binding.resultRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                binding.trendRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) binding.resultRecycler.getLayoutParams();
                linearParams.leftMargin = MyApplication.scaleWidth(48);
                binding.trendRecycler.setLayoutParams(linearParams);
            } else {
                // Type 2 gets a scaled top margin in the same way, and type 3 keeps its inflated
                // params; both use vertical lists.
                if (viewModel.getType() == 2) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) binding.resultRecycler.getLayoutParams();
                    linearParams.topMargin = MyApplication.scaleWidth(48);
                    binding.trendRecycler.setLayoutParams(linearParams);
                }
                binding.resultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.trendRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }

        return binding.e();
    }

    public void setViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
