/*
 * Wraps one Group as a list row. The member and post caption is formatted once, from the group's
 * counts, when the item is built. A tap opens the group page by its id. A changed group therefore
 * needs a new item before its caption updates.
 */
package com.cn.zenvenia.community.group.own;

import android.content.Context;
import android.databinding.ObservableField;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.log.PageCode;

import model.Group;

public class GroupItemViewModel extends BaseViewModel{

    public Group group;
    public ObservableField<String> memberPostText;

    public GroupItemViewModel(Context context, int layoutId, int bindingVariable, Group group) {
        super(context, layoutId, bindingVariable);
        this.group = group;
        this.memberPostText = new ObservableField<>();
        this.memberPostText.set(context.getString(R.string.group_member_post, group.getMemberCount(), group.getPostCount()));
    }

    public void openGroupPage(){
        openUrl(PageCode.GROUP, "" + group.getId());
    }
}
