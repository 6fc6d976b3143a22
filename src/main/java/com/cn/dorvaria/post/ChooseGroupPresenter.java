/*
 * Loads the first page of groups as soon as the presenter is built and shows one
 * GroupItemViewModel row per group in groups. Each row's click handler is attached when the row is
 * bound. A click stores that row's group in selectedGroup and then runs the activity's back press,
 * so the choice is in place as the screen closes. A failed load goes to dealThrowable and does not
 * touch groups.
 */
package com.cn.dorvaria.post;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.dorvaria.BR;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ChooseGroupActivityBinding;
import com.cn.dorvaria.own.GroupItemViewModel;

import java.util.List;

import model.Group;
import model.Injection;
import model.Result;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

/**
 * The user's groups to post in; tapping a row keeps its group in selectedGroup and leaves the
 * screen, which reports the choice.
 */
public class ChooseGroupPresenter extends BaseViewModel {

    private ChooseGroupActivityBinding binding;
    private CommunitiesRepository repository;

    public ObservableList<GroupItemViewModel> groups = new ObservableArrayList<>();
    public ObservableField<Group> selectedGroup = new ObservableField<>();

    public ChooseGroupPresenter(Activity activity, ChooseGroupActivityBinding binding) {
        super(activity);
        this.binding = binding;
        repository = Injection.provideCommunitiesRepository();
        // The load starts here, so the activity needs no extra call to fill the list.
        initData();
    }

    @Override
    public void initData() {
        // Only the first page (20 groups) is shown: the list neither pages nor refreshes.
        repository.loadGroups(1, 20, new DataCallback<List<Group>>() {
            @Override
            public void onDataLoaded(Result<List<Group>> data) {
                showGroups(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    private void showGroups(List<Group> data) {
        // Clearing comes before the empty check, so a null or empty result shows no rows at all.
        groups.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (Group group : data) {
            // item is final so the click listener, created later at bind time, can read its group.
            final GroupItemViewModel item = new GroupItemViewModel(mContext, R.layout.group_list_item,
                    BR.viewModel, group);
            // A row chooses its group instead of opening the group page.
            item.setOnAdapterListener(new OnBindingPositionListener<GroupItemViewModel>() {
                @Override
                public void onBindingPosition(ViewDataBinding holder, GroupItemViewModel viewModel, int position) {
                    // The listener is set again on every bind and replaces any earlier one on a
                    // reused row view, so a click always picks the group of the row now bound.
                    holder.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selectedGroup is set before the back press so the value exists when
                            // the screen closes.
                            selectedGroup.set(item.group);
                            ((Activity) mContext).onBackPressed();
                        }
                    });
                }
            });
            groups.add(item);
        }
    }
}
