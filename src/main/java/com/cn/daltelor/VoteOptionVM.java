/*
 * Backs one vote option row. It turns the option's ratio string into a percentage label and a
 * progress value, and sets the chosen and voted flags from the vote status. As its own adapter
 * listener, it wires each bound text or image row so that a tap toggles the row's checkbox. The
 * selection lives in a VoteLayout shared by all options, and taps do nothing until setVoteLayout
 * has been called. Single-choice votes keep one selected id and one checked box, while
 * multi-choice votes toggle this option's id.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import java.math.BigDecimal;

import base.BaseViewModel;

import com.cn.daltelor.binding.VoteImageItemBinding;
import com.cn.daltelor.binding.VoteTextItemBinding;
import com.cn.zenvenia.log.PageCode;

import model.Vote;
import model.VoteOption;

import widget.VoteLayout;

/**
 * 投票选项VM
 */

public class VoteOptionVM extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    public VoteOption option;
    public ObservableBoolean isChosen;
    public ObservableBoolean isVoted;
    public ObservableField<String> ratioText;
    public ObservableInt progress;

    private VoteLayout voteLayout;
    private Long voteId;

    @Override
    public void onBindingPosition(ViewDataBinding viewHolder, Object item, int position) {
        bindOption(viewHolder, (VoteOptionVM) item, position);
    }

    public VoteOptionVM(Context context, VoteOption option, int layoutId, int variableId) {
        super(context, layoutId, variableId);

        this.option = option;
        this.isChosen = new ObservableBoolean();
        this.isVoted = new ObservableBoolean();
        this.ratioText = new ObservableField<>();
        this.progress = new ObservableInt();

        if (!TextUtils.isEmpty(option.getRatio())) {
            // The ratio is a fraction string. For example, "0.256" becomes 25.6 after
            // movePointRight(2), and intValue truncates it to 25, giving "25%" and progress 25. An
            // empty ratio leaves the label null and progress at 0.
            ratioText.set(BigDecimal.valueOf(Double.valueOf(option.getRatio())).movePointRight(2).intValue() + "%");
            progress.set(BigDecimal.valueOf(Double.valueOf(option.getRatio())).movePointRight(2).intValue());
        }
        setOnAdapterListener(this);
    }

    /**
     * 更新投票状态
     */
    public void updateStatus(Vote vote) {
        // Status 1 sets chosen, statuses 2 and 3 set voted, and any other status leaves both flags
        // as they were.
        switch (vote.getVoteStatus()) {
            case 1:
                isChosen.set(true);
                isVoted.set(false);
                break;
            case 2:
            case 3:
                isChosen.set(false);
                isVoted.set(true);
                break;
        }
    }

    /**
     * 绑定选项的点击事件和进度
     */
    public void bindOption(ViewDataBinding viewHolder, VoteOptionVM item, int position) {
        if (viewHolder instanceof VoteTextItemBinding) {
            final VoteTextItemBinding binding = (VoteTextItemBinding) viewHolder;
            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChoice(binding.voteCheckBox);
                }
            });
            // The progress is set directly on the bar each time the row is bound, beside the
            // binding itself.
            binding.progressBar.setProgress(progress.get());
        } else if (viewHolder instanceof VoteImageItemBinding) {
            final VoteImageItemBinding binding = (VoteImageItemBinding) viewHolder;
            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChoice(binding.voteCheckBox);
                }
            });
            binding.progressBar.setProgress(progress.get());
        }
    }


    public void openPost() {
        // Does nothing until setVoteId has given an id, which is passed on as a string.
        if (voteId != null) openUrl(PageCode.POST, voteId + "");
    }

    private void toggleChoice(CheckBox checkBox) {
        // Returns silently if the shared layout or its selection state is missing.
        if (voteLayout == null || voteLayout.selectedItemIds == null || voteLayout.vote == null) return;
        // 单选规则
        if (voteLayout.vote.getChoiceType() == 0) {
            voteLayout.selectedItemIds.clear();
            voteLayout.selectedItemIds.add(option.getId());
            checkBox.setChecked(true);
            // The layout remembers one checked box. The earlier box is unchecked unless it is this
            // same one.
            if (voteLayout.checkBox != null && voteLayout.checkBox != checkBox) voteLayout.checkBox.setChecked(false);
            voteLayout.checkBox = checkBox;
        }
        // 多选规则
        else {
            // With multiple choice, a second tap removes this option's id and unchecks the box.
            if (voteLayout.selectedItemIds.contains(option.getId())) {
                voteLayout.selectedItemIds.remove(option.getId());
                checkBox.setChecked(false);
            } else {
                voteLayout.selectedItemIds.add(option.getId());
                checkBox.setChecked(true);
            }
        }
    }

    public String getDisplayTitle() {
        // Example: order 3 with title "Red" gives "3. Red".
        return option.getOrder() + ". " + option.getTitle();
    }

    public String getVoteQtyText() {
        // The vote count followed by the localized ticket word.
        return option.getVoteQty() + mContext.getString(R.string.ticket);
    }

    public void setVoteLayout(VoteLayout voteLayout) {
        this.voteLayout = voteLayout;
    }

    public void setVoteId(Long voteId) {
        this.voteId = voteId;
    }
}
