/*
 * Backs one card in a horizontal strip of groups. When bound, it sets the card's margins. It opens
 * the group page with a tracking value and sends a join request through the community repository,
 * flipping the local membership flag when the request succeeds.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.util.Log;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.binding.GroupHorizontalItemBinding;
import com.cn.zenvenia.log.PageCode;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import java.util.HashMap;

import model.Group;
import model.Injection;
import model.Result;

import utils.DensityUtils;

public class GroupItemViewModel extends BaseViewModel implements BaseViewModel.AdapterListener<GroupItemViewModel> {

    public Group group;
    private CommunityRepository repository;

    public GroupItemViewModel(Context context, int layoutId, int variableId, Group group) {
        super(context, layoutId, variableId);
        this.group = group;
        repository = Injection.provideCommunitiesRepository();
        // Registers itself as the adapter listener so that onBind is called for each binding of
        // this item.
        setOnAdapterListener(this);
    }

    @Override
    public void onBind(ViewDataBinding viewDataBinding, GroupItemViewModel groupItemViewModel, int position) {
        if (viewDataBinding instanceof GroupHorizontalItemBinding) {
            GroupHorizontalItemBinding binding = (GroupHorizontalItemBinding) viewDataBinding;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
            // The first card gets a 16 dp left inset and every card gets a 4 dp right gap; for
            // example, positions 0, 1 and 2 get left margins of 16, 0 and 0 dp.
            if (position == 0) {
                params.leftMargin = DensityUtils.dp2px(mContext, 16);
                params.rightMargin = DensityUtils.dp2px(mContext, 4);
            } else {
                params.leftMargin = 0;
                params.rightMargin = DensityUtils.dp2px(mContext, 4);
            }
            binding.getRoot().setLayoutParams(params);
        }
    }

    public void openGroup() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The "div" entry passed to openUrl is "mine" when isMember is 1 and "recommend" for any
        // other value.
        if (group.getIsMember() == 1) {
            data.put("div", "mine");
        } else {
            data.put("div", "recommend");
        }
        openUrl(data, PageCode.GROUP, group.getId() + "");
    }

    /**
     * 加入群
     */
    public void onJoinClick() {
        joinGroup();
    }

    /**
     * join/leave group
     */
    private void joinGroup() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("div", "join");
        if (checkIsLogined(data)) {
            // The same repository call is made whether or not the user is already a member; only
            // the local flag decides the new state.
            repository.joinGroup(group.getId(), new LoadCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    showToast(result.getMessage());
                    // On success the flag flips: 0 becomes 1 and any other value becomes 0. A
                    // failure is only logged, so the flag keeps its old value.
                    if (group.getIsMember() == 0) {
                        group.setIsMember(1);
                    } else {
                        group.setIsMember(0);
                    }
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    Log.i("group", "e = " + e.getMessage());
                }
            });
        }
    }

}
