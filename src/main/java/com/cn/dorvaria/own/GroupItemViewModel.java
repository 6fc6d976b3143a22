/*
 * Wraps one Group for a list row, formatting its member and post counts into one string for the
 * layout and opening that group's page when asked.
 */
package com.cn.dorvaria.own;

import android.content.Context;
import android.databinding.ObservableField;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;
import com.cn.dorvaria.R;

import model.Group;

public class GroupItemViewModel extends BaseViewModel {

  public Group group;

  public ObservableField<String> memberPostText;

  public GroupItemViewModel(Context context, int layoutRes, int variableId, Group group) {
    super(context, layoutRes, variableId);

    this.group = group;

    memberPostText = new ObservableField<>();
    // Member count fills the first placeholder of group_member_post and post count the second.
    memberPostText.set(context.getString(R.string.group_member_post, group.getMemberCount(),group.getPostCount()));
  }

  public void openGroupPage() {
    // The id is turned into a string with + "" because openUrl takes the page argument as text.
    openUrl(PageCode.GROUP, group.getId() + "");
  }
}
