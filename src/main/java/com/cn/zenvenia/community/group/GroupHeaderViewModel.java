/*
 * Turns the groups of one GroupHomeItem into bindable item view models when constructed, each
 * tagged with the home item's type. openGroupList starts the group list screen only when
 * checkIsLogined returns true.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.community.group.own.GroupListActivity;

import model.Group;
import model.GroupHomeItem;

public class GroupHeaderViewModel extends BaseViewModel {

	public ObservableList<GroupItemViewModel> groupItems; //小组填充项目
	public GroupHomeItem homeItem; //小组

	public GroupHeaderViewModel(Context mContext, int layoutResId, int variableId, GroupHomeItem homeItem) {
		super(mContext, layoutResId, variableId);
		this.homeItem = homeItem;
		groupItems = new ObservableArrayList<>();
		// Must run after groupItems is created, or the adds below would hit a null list.
		loadGroups();
	}

	/**
	 * Appends without clearing, so a second call duplicates every item.
	 */
	public void loadGroups() {
		if (homeItem.getDataList() == null || homeItem.getDataList().isEmpty())
			return;
		for (Group group : homeItem.getDataList()) {
			// Mutates the shared Group objects before they are wrapped.
			group.setType(homeItem.getType());
			groupItems.add(new GroupItemViewModel(mContext, R.layout.group_horizonal_item, 138, group));
		}
	}

	public void openGroupList() {
		if (checkIsLogined()) {
			Intent intent = new Intent(mContext, GroupListActivity.class);
			mContext.startActivity(intent);
		}
	}
}
