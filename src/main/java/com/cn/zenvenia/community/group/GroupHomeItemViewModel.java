/*
 * Wraps one section of the group home data and turns each group in it into a horizontal item view
 * model, kept in an observable list that bound views watch.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.log.PageCode;
import com.cn.dorvaria.BR;
import com.cn.dorvaria.GroupItemViewModel;

import model.Group;
import model.GroupHomeItem;

public class GroupHomeItemViewModel extends BaseViewModel {

    public GroupHomeItem homeItem;
    public ObservableList<GroupItemViewModel> items;

    public GroupHomeItemViewModel(Context context, int layoutId, int variableId, GroupHomeItem homeItem) {
        super(context, layoutId, variableId);
        this.homeItem = homeItem;
        items = new ObservableArrayList<>();
        loadItems();
    }

    /**
     * Each group is stamped with the section's type before it is wrapped. The list is appended to
     * and never cleared, so calling this again duplicates entries. A null or empty data list
     * leaves it empty, but homeItem itself must be non-null.
     */
    public void loadItems() {
        if (homeItem.getDataList() != null && !homeItem.getDataList().isEmpty()) {
            for (Group group : homeItem.getDataList()) {
                group.setType(homeItem.getType());
                items.add(new GroupItemViewModel(mContext, R.layout.group_horizonal_item, BR.viewModel, group));
            }
        }
    }

    public void openGroupList() {
        if (checkIsLogined()) {
            openUrl(PageCode.GROUP_LIST);
        }
    }

}
