/*
 * Drives one row of the task list, turning a TaskModelItem into an observable title, intro, status
 * code and status text, and turning a tap on the status view into the matching action. The
 * constructor runs start() once to fill the fields. onStatusClick() dispatches by versionUpdate
 * and type to sign-in, week-task actions or an update check. onBindingPosition() styles the status
 * TextView from those same fields when the adapter binds the row. Sign-in, sharing and reward
 * claims report back through reachTask() or gainTask(), which post event 83 on the app event bus
 * on success so the task fragment reloads.
 */
package com.cn.meldedex;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.meldedex.databinding.TaskItemBinding;
import com.github.mzule.activityrouter.router.Routers;

import db.cache.BookCache;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.AppVersion;
import model.Book;
import model.Injection;
import model.Result;
import model.TaskModelItem;
import model.UserSign;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.NetworkUtils;
import utils.PrefsUtils;
import utils.ShareUtils;
import utils.TasksUtils;
import utils.log.Logger;

public class TaskItemVM extends BaseViewModel implements BaseViewModel.OnBindingPositionListener<TaskItemVM> {

    private DataRepository mProfileRepository;
    /**
     * Public so onBindingPosition can read it from the bound view model; its versionUpdate, type,
     * id, reach counts and hasGain flag steer every branch below.
     */
    public TaskModelItem taskModelItem;
    /**
     * Created on the first share tap and reused afterwards, so repeated taps register the same
     * listener with ShareUtils.
     */
    private ShareUtils.ShareListener callBack;

    public ObservableField<String> title;
    public ObservableField<String> intro;
    /**
     * Status code set only by start() and sign(): 0 unsigned, 1 below the target count, 2 target
     * reached but not gained, 3 signed or gained; update rows leave it at 0.
     */
    public ObservableInt status;
    public ObservableField<String> statusStr;


    public TaskItemVM(Context context, TaskModelItem taskModelItem, int layoutId, int varIndex) {
        super(context, layoutId, varIndex);
        this.taskModelItem = taskModelItem;
        title = new ObservableField<>();
        intro = new ObservableField<>();
        status = new ObservableInt();
        statusStr = new ObservableField<>();
        mProfileRepository = Injection.provideProfileRepository();
        setOnAdapterListener(this);
        start();
    }

    @Override
    public void start() {
        // Only versionUpdate 0 and 1 are handled; any other value leaves all four fields at their
        // initial empty values.
        if (taskModelItem.getVersionUpdate() == 0) {
            switch (taskModelItem.getType()){
                case 1:
                    title.set(taskModelItem.getTitle());
                    intro.set( taskModelItem.getIntro());
                    // Sign state comes from the cached user, not from the item; with no cached
                    // user the row shows as unsigned.
                    if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getIsSign() == 1) {
                        status.set(3);
                        statusStr.set(mContext.getString(R.string.signed));
                    } else {
                        status.set(0);
                        statusStr.set(mContext.getString(R.string.sign));
                    }
                    break;
                case 2:
                    String weeks = taskModelItem.getTitle();
                    // Titles carry a # placeholder for the target count, e.g. a title "Read #
                    // books" with reachNum 3 becomes "Read 3 books".
                    title.set(weeks.replace("#",String.valueOf(taskModelItem.getReachNum())));
                    // Intro is "+", the reward amount, a space and the unit; rewardType 1 picks
                    // the point string and any other value the currency string, e.g. rewardNum 50
                    // gives "+50 " followed by the unit.
                    String s = "+" +taskModelItem.getRewardNum()+" "+ (taskModelItem.getRewardType() == 1?mContext.getString(R.string.point):mContext.getString(R.string.currency));
                    intro.set(s);

                    // A gained reward is checked first, so hasGain 1 shows finished even if
                    // userReachNum is below reachNum. Otherwise userReachNum 2 with reachNum 5
                    // gives status 1 and the progress label followed by "2/5", while 5 of 5 gives
                    // status 2.
                    if (taskModelItem.getHasGain() == 1) {
                        status.set(3);
                        statusStr.set(mContext.getString(R.string.task_item_finished));
                    }
                    else if (taskModelItem.getUserReachNum() < taskModelItem.getReachNum()) {
                        status.set(1);
                        statusStr.set(mContext.getString(R.string.task_item_status) + taskModelItem.getUserReachNum() + "/" + taskModelItem.getReachNum());
                    }
                    else if (taskModelItem.getUserReachNum() >= taskModelItem.getReachNum()){
                        status.set(2);
                        statusStr.set(mContext.getString(R.string.task_item_finish));
                    }
                    break;
                default:
                    break;
            }
        }else if (taskModelItem.getVersionUpdate() ==1){
            // Update rows reuse the type-2 title and intro formatting whatever their type, and
            // show the update label without changing status.
            statusStr.set(mContext.getString(R.string.task_item_update));
            String weeks = taskModelItem.getTitle();
            title.set(weeks.replace("#",String.valueOf(taskModelItem.getReachNum())));
            String s = "+" +taskModelItem.getRewardNum()+" "+ (taskModelItem.getRewardType() == 1?mContext.getString(R.string.point):mContext.getString(R.string.currency));
            intro.set(s);
        }
    }



    /**
     * Calls the sign-in API. On success it stores the streak and sign flag on the cached user, so
     * later rows and taps treat the user as signed, then reports the streak, opens the attendance
     * dialog, reports the daily sign task as reached, and switches this row to the signed state.
     * Failure changes nothing, so the row stays tappable. mContext must be a TaskActivity.
     */
    public void sign() {
        // 调接口再刷新
        mProfileRepository.signIn(new DataCallback<UserSign>() {
            @Override
            public void onDataLoaded(Result<UserSign> t) {
                if (AppManager.getInstance().getUser() != null){
                    AppManager.getInstance().getUser().setSignDays(t.getData().getSustainSignCount());
                    AppManager.getInstance().getUser().setIsSign(1);
                }
                // 上报
                EventReporter.reportSignin(t.getData().getSustainSignCount());
                ((TaskActivity)mContext).showAttenDanceDialog();
                // reachTask posts event 83 once the server accepts, which makes the task fragment
                // reload its list.
                reachTask(String.valueOf(TasksUtils.UserTaskType.DAY.getType()),TasksUtils.UserTaskIdType.DAY_SIGN.getType());
                status.set(3);
                statusStr.set(mContext.getString(R.string.signed));
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    public void onStatusClick(View view) {
        if (taskModelItem.getVersionUpdate() == 0){
            switch (taskModelItem.getType()){
                case 1:
                    // Only the item with id 1 reacts, and only when a user is cached: unsigned
                    // users sign in, while signed users just see the attendance dialog again.
                    if (taskModelItem.getId() == 1 && AppManager.getInstance().getUser() != null) {
                        if (AppManager.getInstance().getUser().getIsSign() == 0) sign();
                        else
                            ((TaskActivity)mContext).showAttenDanceDialog();
                    }
                    break;
                case 2:
                    week();
                    break;
                default:
                    break;
            }
        }else if (taskModelItem.getVersionUpdate() == 1){
            // Update rows ignore type and id and go straight to the version check.
            onCheckVersion();
        }
    }

    private void week(){
        // A target that is reached but not yet claimed claims the reward; otherwise the item's own
        // action is chosen by id, and each id's action is skipped when hasGain is 1.
        if (taskModelItem.getUserReachNum() >= taskModelItem.getReachNum() && taskModelItem.getHasGain() == 0){
            gainTask(String.valueOf(taskModelItem.getType()), taskModelItem.getId());
        }else {
            // The id is cast to int so it can be switched on; ids 2 to 5 start an action.
            switch ((int) taskModelItem.getId()) {
                case 2:
                    if (taskModelItem.getHasGain() != 1) {
                        // Opens the bookshelf when page 1 of collected books has any, and the rank
                        // list when it is empty. Load errors are ignored.
                        BookCache.getInstance().getCollectedBooks(1).compose(RxSchedulers.applySchedulers())
                                .subscribe(new Consumer<List<Book>>() {
                                    @Override
                                    public void accept(List<Book> books) throws Exception {
                                        if (books.size() > 0) {
                                            openUrl("zenvenia://bookshelf/comic");
                                        } else {
                                            openUrl(PageCode.COMIC_RANK_LIST, "-1");
                                        }
                                        // Event 80 with value 0 is posted only after the
                                        // collected-books load succeeds and a page has been
                                        // opened.
                                        AppManager.getInstance().getDisposables().post(new RxEvent(80, 0));
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
                    }
                    break;
                case 3:
                    if (taskModelItem.getHasGain() != 1) {
                        // Sharing needs a cached book; with none the user gets a toast and is sent
                        // to the rank list instead, and no dialog opens.
                        Book randomBook = BookCache.getInstance().getRandomBook();
                        if (randomBook == null) {
                            showToast(mContext.getString(R.string.task_item_share_empty));
                            openUrl(PageCode.COMIC_RANK_LIST, "-1");
                            return;
                        }

                        if (callBack == null) {
                            callBack = new ShareUtils.ShareListener() {
                                @Override
                                public void onShareSucc() {
                                    // Only a successful share reports the weekly share task as
                                    // reached; failure and cancel just show a toast.
                                    reachTask(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()), TasksUtils.UserTaskIdType.WEEK_SHARE.getType());
                                    showToast(mContext.getString(R.string.share_success));
                                }

                                @Override
                                public void onShareFail() {
                                    showToast(mContext.getString(R.string.text_share_failure));
                                }

                                @Override
                                public void onShareCancel() {
                                    showToast(mContext.getString(R.string.share_cancel));
                                }
                            };
                        }
                        // The listener is set on the shared ShareUtils instance and then read back
                        // for the dialog call, so the dialog reports to this row's callBack.
                        ShareUtils.getInstance().setListener(callBack);
                        int lastDays = BookCache.getInstance().countCollectedComics();
                        ShareUtils.getInstance().showBookShareDialogWithToggle(mContext,
                                lastDays,
                                randomBook,
                                ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.PRISE),
                                5,
                                ShareUtils.ShareType.PRISE,
                                ShareUtils.getInstance().getListener());


                    }
                    break;
                case 4:
                    if (taskModelItem.getHasGain() != 1) {

                        openUrl(PageCode.COMMUNITY_HOME);
                        AppManager.getInstance().getDisposables().post(new RxEvent(80, 0));
                    }
                    break;
                case 5:
                    if (taskModelItem.getHasGain() != 1) {
                        openUrl(PageCode.COMMUNITY_HOME);
                        AppManager.getInstance().getDisposables().post(new RxEvent(80, 0));
                    }
                    break;
                case 6:
                    if (taskModelItem.getHasGain() != 1) {
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void onCheckVersion() {
        // The app's version code string is parsed as an int; a non-numeric value throws
        // NumberFormatException before any request is made.
        getAppVersion(Integer.parseInt(AppManager.getInstance().getVersionCode()));
    }

    /**
     * Asks the update service about the given version code. A non-null result opens the update
     * screen, resolved through the router, with the AppVersion as the "appVersion" extra and a
     * fade-in; a null result does nothing.
     */
    protected void getAppVersion(int version) {
        RetrofitManager.getInstance().getDefaultService().checkAppUpdate(String.valueOf(version))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<>(new DataCallback<AppVersion>() {
                    @Override
                    public void onDataLoaded(Result<AppVersion> t) {
                        if (t.getData() != null) {
                            PrefsUtils.getLong(mContext, "lastUpdateTime");
                            final AppVersion data = t.getData();
                            Intent intent = Routers.resolve(mContext, "zenvenia://apk/update");
                            intent.putExtra("appVersion", data);
                            mContext.startActivity(intent);
                            ((AppCompatActivity) mContext).overridePendingTransition
                                    (android.R.anim.fade_in, R.anim.anim_stay);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // Failures show the reload-network string when offline, otherwise the
                        // message carried by the exception.
                        if (!NetworkUtils.isConnected()) {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                }));

    }
    /**
     * Reports that the task in group id reached step reachId. Success posts event 83 so the list
     * reloads; both outcomes are only logged, so the user sees no feedback here.
     */
    private void reachTask(String id, int reachId) {
        Injection.provideUserTasksRepository().reportTaskReached(id, reachId, new DataCallback<Result>() {

                @Override
                public void onDataLoaded(Result<Result> t) {
                    AppManager.getInstance().getDisposables().post(new RxEvent(83));
                    Logger.c("succ", t.getMessage() + "");

                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    Logger.c("error", e.getMessage() + "");

                }
            });
    }

    /**
     * Claims the reward for the given task. Both success and failure show the server message in a
     * toast, and only success posts event 83 to reload the list.
     */
    private void gainTask(String id, int gainId) {
        Injection.provideUserTasksRepository().gainTaskReward(id, gainId, new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> t) {
                Toast.makeText(mContext, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                AppManager.getInstance().getDisposables().post(new RxEvent(83));

            }

            @Override
            public void onDataNotAvailable(DataException e) {
                Toast.makeText(mContext, e.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Styles the status TextView each time the adapter binds this row. The text comes from
     * statusStr, so start() must already have run. Type 1 styles from the cached user's sign flag,
     * type 2 delegates to refreshBg, and other types keep their layout defaults.
     */
    @Override
    public void onBindingPosition(ViewDataBinding bindingHolder, TaskItemVM viewModel, int position) {
        if (bindingHolder instanceof TaskItemBinding) {
            TaskItemBinding itemBinding = (TaskItemBinding) bindingHolder;
            switch (viewModel.taskModelItem.getType()) {
                case 1:
                    itemBinding.tvStatus.setText(statusStr.get());
                    if (taskModelItem.getVersionUpdate() == 0){
                        if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getIsSign() == 1) {
                            // Signed rows drop the button background and use grey text; unsigned
                            // rows get the sign background with white text.
                            itemBinding.tvStatus.setBackground(null);
                            itemBinding.tvStatus.setTextColor(mContext.getResources().getColor(R.color.cor_99));
                        } else {
                            itemBinding.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.task_item_sign));
                            itemBinding.tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }else if (taskModelItem.getVersionUpdate() == 1){
                        itemBinding.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.task_item_finish));
                        itemBinding.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 2:
                    refreshBg(viewModel.taskModelItem, itemBinding.tvStatus);
                    break;
            }
        }
    }

    /**
     * Follows the same branch order as start() for type 2, so colour matches text: gained shows
     * grey with no background, below target uses the finish drawable with accent text, reached
     * uses the sign drawable with white text, and update rows always use the finish drawable.
     */
    private void refreshBg(TaskModelItem taskModelItem, TextView tvStatus) {
        tvStatus.setText(statusStr.get());
        if (taskModelItem.getVersionUpdate() == 0){
            if (taskModelItem.getHasGain() == 1) {
                tvStatus.setBackground(null);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cor_99));
            } else if (taskModelItem.getUserReachNum() < taskModelItem.getReachNum()) {
                tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.task_item_finish));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else if (taskModelItem.getUserReachNum() >= taskModelItem.getReachNum()) {
                tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.task_item_sign));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }else if (taskModelItem.getVersionUpdate() == 1){
            tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.task_item_finish));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    }
}
