/*
 * Binds one task row: a() returns 1, b() supplies the item_two layout, the Rect overload gives one
 * position a 1 dp trailing inset, and the holder overload fills the icon, title, reward and status
 * button from values read through f(). The status button's text, style and click action all branch
 * on versionUpdate, hasGain and userReachNum against reachNum. A click either claims the reward
 * through the user tasks repository, which then posts RxEvent(83), or requests version data and
 * opens the update route with it.
 */
package com.cn.daltelor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mzule.activityrouter.router.Routers;

import model.AppVersion;
import model.Injection;
import model.Result;
import model.TaskModelItem;

import rx.RxEvent;
import rx.RxSchedulers;

import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.DensityUtils;
import utils.NetworkUtils;
import utils.PrefsUtils;

public class TaskItemDelegate extends com.treerecyclerview.b.a_2<TaskModelItem> {
    @Override
    public int a() {
        return 1;
    }

    @Override
    public int b() {
        return R.layout.item_two;
    }


    @Override
    public void a(@NonNull Rect outRect, RecyclerView.LayoutParams lp, RecyclerView parent, int position) {
        // The single inset position is the sum of c().e() and f().getTotalCount(), and every other
        // position gets no inset. Example: 2 and 5 give position 7.
        int headerCount = c().e();
        int footerCount = f().getTotalCount();
        int totalCount = headerCount + footerCount;
        // In a vertical list the extra 1 dp goes below that item, otherwise to its right.
        if (isVerticalLayout(parent)) {
            if (position == totalCount) {
                outRect.set(0, 0, 0,
                        DensityUtils.dp2px(parent.getContext(), 1));
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (position == totalCount) {
                outRect.set(0, 0, DensityUtils.dp2px(parent.getContext(), 1), 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * True only for a LinearLayoutManager whose h() equals VERTICAL; any other manager, or none,
     * counts as horizontal.
     */
    private boolean isVerticalLayout(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) manager;
            return lm.h() == LinearLayoutManager.VERTICAL;

        } else {
            return false;
        }
    }

    @Override
    public void a(com.treerecyclerview.base.b_2 holder, final int position) {
        SimpleDraweeView iv_icon = (SimpleDraweeView) holder.c(R.id.iv_icon);
        iv_icon.setImageURI(Uri.parse(f().getIcon()));
        // Every # in the title becomes the target count: "Read # books" with reachNum 5 reads
        // "Read 5 books".
        String title = f().getTitle().replace("#", String.valueOf(f().getReachNum()));
        holder.a(R.id.tv_title, title);
        // rewardType 1 labels the reward as points and any other value as currency: rewardNum 20
        // with type 1 gives "+20 " followed by the point string.
        String rewardDesc = "+" + f().getRewardNum() + " " + (f().getRewardType() == 1 ?
                iv_icon.getContext().getString(R.string.point) :
                iv_icon.getContext().getString(R.string.currency));
        holder.a(R.id.tv_intro, rewardDesc);
        final TextView tv_gain = holder.d(R.id.tv_task);
        String status = "";
        // When versionUpdate is 0, the text shows finished once hasGain is 1, progress such as 3/5
        // while userReachNum is below reachNum, and the claim label otherwise. When it is 1, the
        // update label shows. Any other value leaves the text empty.
        if (f().getVersionUpdate() == 0) {
            if (f().getHasGain() == 1) {
                status = iv_icon.getContext().getString(R.string.task_item_finished);
            } else {
                if (f().getUserReachNum() < f().getReachNum()) {
                    status = f().getUserReachNum() + "/" + f().getReachNum();
                } else if (f().getUserReachNum() >= f().getReachNum()) {
                    status = iv_icon.getContext().getString(R.string.task_item_finish);
                }
            }
        } else if (f().getVersionUpdate() == 1) {
            status = iv_icon.getContext().getString(R.string.task_item_update);
        }
        tv_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads f() again at click time. A claim is sent only in the state
                // that shows the claim label, so clicks while finished or in progress do nothing.
                if (f().getVersionUpdate() == 0) {
                    if (f().getHasGain() == 0 && f().getUserReachNum() >= f().getReachNum()) {
                        gainTaskReward(String.valueOf(f().getType()), f().getId().intValue(), tv_gain.getContext());
                    }
                } else if (f().getVersionUpdate() == 1) {
                    // The running version code is sent to the update check, and the answer comes
                    // back through the DataCallback.
                    RetrofitManager.getInstance().getDefaultService().checkUpdate(AppManager.getInstance().getVersionCode()).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<>(new DataCallback<AppVersion>() {
                        @Override
                        public void onDataLoaded(Result<AppVersion> result) {
                            // Only non-null version data opens the update screen, which receives
                            // it as the appVersion extra; with null data the click has no visible
                            // effect.
                            if (result.getData() != null) {
                                PrefsUtils.getLong(tv_gain.getContext(), "lastUpdateTime");
                                AppVersion appVersion = result.getData();
                                Intent intent = Routers.resolve(tv_gain.getContext(),"zenvenia://apk/update");
                                intent.putExtra("appVersion", appVersion);
                                tv_gain.getContext().startActivity(intent);
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {

                            // Without a connection a fixed reload message is shown instead of the
                            // exception's message.
                            if (!NetworkUtils.isConnected()) {
                                showToast(tv_gain.getContext().getString(R.string.exception_reload_net), tv_gain.getContext());
                            } else {
                                showToast(e.getMessage(), tv_gain.getContext());
                            }
                        }
                    }));
                }
            }
        });
        tv_gain.setText(status);

        // Style follows the same branches as the text. Once claimed, there is no background and
        // cor_99 text. In progress uses the achievement background with cor_99, claimable uses the
        // sign background with white, and update uses the finish background with the accent
        // colour. Other versionUpdate values keep the previous style.
        if (f().getVersionUpdate() == 0) {
            if (f().getHasGain() == 1) {
                tv_gain.setBackground(null);
                tv_gain.setTextColor(tv_gain.getContext().getResources().getColor(R.color.cor_99));
            } else {
                if (f().getUserReachNum() < f().getReachNum()) {
                    tv_gain.setBackground(tv_gain.getContext().getResources().getDrawable(R.drawable.achievement_item_finish));
                    tv_gain.setTextColor(tv_gain.getContext().getResources().getColor(R.color.cor_99));
                } else if (f().getUserReachNum() >= f().getReachNum()) {
                    tv_gain.setBackground(tv_gain.getContext().getResources().getDrawable(R.drawable.task_item_sign));
                    tv_gain.setTextColor(tv_gain.getContext().getResources().getColor(R.color.white));
                }
            }
        } else if (f().getVersionUpdate() == 1) {
            tv_gain.setBackground(tv_gain.getContext().getResources().getDrawable(R.drawable.task_item_finish));
            tv_gain.setTextColor(tv_gain.getContext().getResources().getColor(R.color.colorAccent));
        }

    }

    /**
     * Claims the task with the given type and id, then shows the server message or an error toast.
     * RxEvent(83) is posted through AppManager in both outcomes, so subscribers hear of the
     * attempt either way.
     */
    private void gainTaskReward(String type, int taskId, final Context context) {
        Injection.provideUserTasksRepository().gainTaskReward(type, taskId, new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> data) {
                // Appending "" turns a null message into the text null.
                Toast.makeText(context, data.getMessage() + "", Toast.LENGTH_SHORT).show();
                AppManager.getInstance().getDisposables().post(new RxEvent(83));
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                Toast.makeText(context, context.getString(R.string.task_item_gain_error) + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
                AppManager.getInstance().getDisposables().post(new RxEvent(83));
            }
        });
    }

    /**
     * Shows a short toast in the given context; the update check's error path uses it.
     */
    public void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
