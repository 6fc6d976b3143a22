/*
 * Wraps one Group as a card in a horizontal group strip. The constructor registers the object as
 * its own binding listener, so the adapter's onBindingPosition call reaches bindPosition, which
 * sets the card margins from its position. openGroup opens the group page tagged by membership,
 * and joinGroup toggles membership through the repository, flipping the local isMember flag on
 * success.
 */
package com.cn.dorvaria;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.log.PageCode;
import com.cn.dorvaria.databinding.GroupHorizontalItemBinding;

import java.util.HashMap;

import model.Group;
import model.Injection;
import model.Result;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import utils.DensityUtils;
import utils.log.Logger;

public class GroupItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    public Group group;
    private CommunitiesRepository repository;

    public GroupItemViewModel(Context context, int itemType, int layoutRes, Group group) {
        super(context, itemType, layoutRes);
        this.group = group;
        repository = Injection.provideCommunitiesRepository();
        // Self-registration routes the adapter's bind callback into bindPosition below.
        setOnAdapterListener(this);
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object object, int position) {
        bindPosition(holder, (GroupItemViewModel) object, position);
    }

    /**
     * Applies only to GroupHorizontalItemBinding, and the root's layout params must be
     * MarginLayoutParams. The first card gets a 16dp left margin and the others 0, and every card
     * gets a 4dp right margin.
     */
    public void bindPosition(ViewDataBinding holder, GroupItemViewModel object, int position) {
        if (holder instanceof GroupHorizontalItemBinding) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getRoot().getLayoutParams();
            if (position == 0) {
                params.leftMargin = DensityUtils.dip2px(mContext, 16.0F);
                params.rightMargin = DensityUtils.dip2px(mContext, 4.0F);
            } else {
                params.leftMargin = 0;
                params.rightMargin = DensityUtils.dip2px(mContext, 4.0F);
            }
            holder.getRoot().setLayoutParams(params);
        }
    }

    /**
     * The div tag is "mine" when isMember is 1 and "recommend" for any other value; the group id
     * is passed as a string.
     */
    public void openGroup() {
        HashMap<String, Object> extra = new HashMap<>();
        if (group.getIsMember() == 1) {
            extra.put("div", "mine");
        } else {
            extra.put("div", "recommend");
        }
        openUrl(extra, PageCode.GROUP, "" + group.getId());
    }

    public void joinGroup() {
        toggleMembership();
    }

    /**
     * Stops early if the login check fails. On success it shows the server message and flips
     * isMember locally: 0 becomes 1 and any other value becomes 0. On failure it only logs, and
     * the state stays the same.
     */
    private void toggleMembership() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("div", "join");
        if (!checkIsLogined(extra)) return;
        repository.loadGroupMeta(group.getId(), new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                showToast(result.getMessage());
                if (group.getIsMember() == 0) {
                    group.setIsMember(1);
                } else {
                    group.setIsMember(0);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                Logger.log("group", "e = " + e.getMessage());
            }
        });
    }

    /**
     * Fixed 80dp height in pixels, whatever the group data.
     */
    public int getItemHeight() {
        return DensityUtils.dip2px(mContext, 80.0F);
    }
}
