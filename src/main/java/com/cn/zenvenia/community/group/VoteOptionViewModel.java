/*
 * Backs one option row of a vote, shown in either a text layout or an image layout. The model
 * registers itself as its own adapter listener, so each time the adapter binds a row, onBind
 * attaches a click handler that toggles the option's checkbox. Selection state is not kept here
 * but in the VoteLayout given through setVoteLayout: its selectedIds, its vote and its last
 * checked box. Options that are given the same layout read and change that state together.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;

import base.BaseViewModel;
import base.BaseViewModel.AdapterListener;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.VoteImageItemBinding;
import com.cn.zenvenia.binding.VoteTextItemBinding;
import com.cn.zenvenia.log.PageCode;

import model.Vote;
import model.VoteOption;

import widget.VoteLayout;

public class VoteOptionViewModel extends BaseViewModel implements AdapterListener<VoteOptionViewModel> {
    public VoteOption option;
    public ObservableBoolean isActive;
    public ObservableBoolean isEnded;

    private VoteLayout voteLayout;
    private Long postId;

    public VoteOptionViewModel(Context context, VoteOption option, int layoutId, int bindingVariable) {
        super(context, layoutId, bindingVariable);
        this.option = option;
        this.isActive = new ObservableBoolean();
        this.isEnded = new ObservableBoolean();

        // This makes the adapter call back into this model's onBind after every bind.
        setOnAdapterListener(this);
    }

    public void applyVoteStatus(Vote vote) {
        // Status 1 marks the vote active, and 2 or 3 mark it ended; any other value leaves both
        // flags as they were.
        switch (vote.getVoteStatus()) {
            case 1:
                isActive.set(true);
                isEnded.set(false);
                break;
            case 2:
            case 3:
                isActive.set(false);
                isEnded.set(true);
                break;
        }
    }

    @Override
    public void onBind(ViewDataBinding binding, VoteOptionViewModel item, int position) {
        // In each layout type the whole row, not just the checkbox, is the click target; other
        // binding types get no handler.
        if (binding instanceof VoteTextItemBinding) {
            final VoteTextItemBinding textBinding = (VoteTextItemBinding) binding;
            textBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChoice(textBinding.checkBox);
                }
            });
        } else if (binding instanceof VoteImageItemBinding) {
            final VoteImageItemBinding imageBinding = (VoteImageItemBinding) binding;
            imageBinding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChoice(imageBinding.selectCheckBox);
                }
            });
        }
    }

    public void openPost() {
        // Does nothing until setPostId has received a post id.
        if (postId != null) {
            openUrl(PageCode.POST, postId + "");
        }
    }

    private void toggleChoice(CheckBox checkBox) {
        // Clicks do nothing without the layout, its selection collection or its vote.
        if (voteLayout == null
                || voteLayout.selectedIds == null
                || voteLayout.vote == null) {
            return;
        }
        if (voteLayout.vote.getChoiceType() == 0) { //单选
            //执行单选逻辑
            voteLayout.selectedIds.clear();
            voteLayout.selectedIds.add(this.option.getId());
            checkBox.setChecked(true);
            if (voteLayout.checkedBox != null && voteLayout.checkedBox != checkBox) {
                voteLayout.checkedBox.setChecked(false);
            }
            // Remembers this box so that the next single-choice click can uncheck it.
            voteLayout.checkedBox = checkBox;
        } else { //多选
            //执行多选逻辑
            if (voteLayout.selectedIds.contains(this.option.getId())) {
                voteLayout.selectedIds.remove(this.option.getId());
                checkBox.setChecked(false);
            } else {
                voteLayout.selectedIds.add(this.option.getId());
                checkBox.setChecked(true);
            }

        }
    }

    public String getOrderTitle() {
        // For example, order 2 and title "Red" give "2. Red".
        return option.getOrder() + ". " + option.getTitle();
    }

    public String getVoteCountText() {
        // The vote count is followed directly by the text of R.string.ticket, with no space
        // between them.
        return option.getVoteQty() + mContext.getString(R.string.ticket);
    }

    public void setVoteLayout(VoteLayout voteLayout) {
        this.voteLayout = voteLayout;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }


}
