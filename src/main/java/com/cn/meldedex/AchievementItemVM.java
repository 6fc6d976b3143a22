/*
 * Builds the display text for one achievement row when it is constructed. On click, it claims the
 * reward through the user tasks repository and toasts the server's message. After a successful
 * claim it posts event 83, which makes AchievementFrVM reload and rebuild every row from fresh
 * data.
 */
package com.cn.meldedex;

import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.Toast;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;

import model.Injection;
import model.Result;
import model.TaskModelItem;

import rx.RxEvent;

import source.datasource.DataCallback;

/**
 * One achievement row. "#" in the title stands for the target count; the intro shows the
 * reward. A click on a reached, unclaimed achievement claims its reward.
 */
public class AchievementItemVM extends BaseViewModel {

    public TaskModelItem taskModelItem;
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> intro = new ObservableField<>();

    public AchievementItemVM(Context context, TaskModelItem taskModelItem, int layoutId, int varIndex) {
        super(context, layoutId, varIndex);
        this.taskModelItem = taskModelItem;
        start();
    }

    @Override
    public void start() {
        // A null title becomes empty text, so the replace below always has a string to work on.
        String text = taskModelItem.getTitle() != null ? taskModelItem.getTitle() : "";
        title.set(text.replace("#", String.valueOf(taskModelItem.getReachNum())));
        // Only rewardType 1 uses the point string; any other value, or null, uses currency. For
        // example, rewardNum 20 with type 1 gives "+20 " followed by the point string.
        intro.set("+" + taskModelItem.getRewardNum() + " " + (taskModelItem.getRewardType() != null && taskModelItem.getRewardType() == 1
                ? mContext.getString(R.string.point) : mContext.getString(R.string.currency)));
    }

    public void onStatusClick(View view) {
        // A claim is made only when hasGain is 0 and progress has reached the target. For example,
        // 10 of 10 claims, while 9 of 10 or hasGain 1 does nothing.
        if (taskModelItem.getHasGain() != null && taskModelItem.getHasGain() == 0
                && taskModelItem.getUserReachNum() != null
                && taskModelItem.getUserReachNum() >= taskModelItem.getReachNum()) {
            Injection.provideUserTasksRepository().gainAchieveReward(String.valueOf(taskModelItem.getType()), taskModelItem.getId(), new DataCallback<Result>() {
                @Override
                public void onDataLoaded(Result<Result> t) {
                    Toast.makeText(mContext, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                    // The reload triggered by this event replaces this row, so its state is never
                    // updated in place.
                    AppManager.getInstance().getDisposables().post(new RxEvent(83));
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    // A failure only shows the message. No reload happens, so the row is
                    // unchanged.
                    Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
