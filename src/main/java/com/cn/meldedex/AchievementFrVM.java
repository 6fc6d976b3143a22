/*
 * Loads the achievement groups from the profile repository and turns each group into an item view
 * model for the list. It also sums target and progress counts into observable totals for the
 * header views. setBinding must run before start, because start and the error path use the
 * binding's exception layout. The view model reloads whenever event 83 is posted on the app bus,
 * which AchievementItemVM does after a reward claim.
 */
package com.cn.meldedex;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.meldedex.databinding.AchievementFragmentBinding;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Injection;
import model.Result;
import model.TaskModel;
import model.TaskModelItem;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;

/**
 * View model for the achievement fragment. It holds one AchievementFraItemVM per achievement
 * group and sums the targets and the user's progress, over all achievements and per achievement
 * type 1 to 5, for the progress views.
 */
public class AchievementFrVM extends BaseViewModel {

    /**
     * Stays null until setBinding runs. start dereferences it unconditionally.
     */
    public AchievementFragmentBinding binding;
    /**
     * The fragment binds this list to its recycler view. notifyData clears and refills it on each
     * non-empty load.
     */
    public ObservableArrayList<AchievementFraItemVM> achievementFraItemVMS = new ObservableArrayList<>();
    /**
     * This pair holds the totals over all items. The numbered pairs below hold the totals for
     * achieveType 1 to 5.
     */
    public ObservableInt totalReachNum = new ObservableInt();
    public ObservableInt totalUserReachNum = new ObservableInt();
    public ObservableInt totalReachNum_1 = new ObservableInt();
    public ObservableInt totalUserReachNum_1 = new ObservableInt();
    public ObservableInt totalReachNum_2 = new ObservableInt();
    public ObservableInt totalUserReachNum_2 = new ObservableInt();
    public ObservableInt totalReachNum_3 = new ObservableInt();
    public ObservableInt totalUserReachNum_3 = new ObservableInt();
    public ObservableInt totalReachNum_4 = new ObservableInt();
    public ObservableInt totalUserReachNum_4 = new ObservableInt();
    public ObservableInt totalReachNum_5 = new ObservableInt();
    public ObservableInt totalUserReachNum_5 = new ObservableInt();
    private DataRepository mProfileRepository;

    @Override
    public String providerSimpleName() {
        return "AchievementFrVM";
    }

    public AchievementFrVM(Context context) {
        super(context);
        mProfileRepository = Injection.provideProfileRepository();

        // reload the achievements whenever event 83 is posted, as the task list does
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(83)
                .compose(RxSchedulers.applyEventSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream error also triggers one reload. The reload runs through the
                        // same login check as a normal start.
                        start();
                    }
                }));
    }

    /**
     * Must be called before start(). The exception layout becomes the view where dealThrowable
     * shows its errors.
     */
    public void setBinding(AchievementFragmentBinding binding) {
        this.binding = binding;
        setExceptionView(binding.exceptionLayout);
    }

    @Override
    public void start() {
        // When logged out, the exception layout is shown with data_not_login and no request is
        // made.
        if (isLogined()) {
            binding.exceptionLayout.setVisibility(View.GONE);
            getAchievementList();
        } else {
            binding.exceptionLayout.setVisibility(View.VISIBLE);
            dealThrowable(new Throwable("data_not_login"));
        }
    }

    private void getAchievementList() {
        mProfileRepository.getAchieveList(new DataCallback<List<TaskModel>>() {
            @Override
            public void onDataLoaded(Result<List<TaskModel>> t) {
                // Login is checked again when the answer arrives. A logout during the request
                // therefore shows data_not_login instead of the data.
                if (isLogined())
                    notifyData(t.getData());
                else
                    dealThrowable(new Throwable("data_not_login"));
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (isLogined())
                    dealThrowable(e);
                else
                    dealThrowable(new Throwable("data_not_login"));
            }
        });
    }

    private void notifyData(List<TaskModel> taskModels) {
        // A null or empty list shows data_list_empty and returns before clearing. The previous
        // rows and totals stay on screen.
        if (taskModels == null || taskModels.size() == 0) {
            dealThrowable(new Throwable("data_list_empty"));
            return;
        }
        // Slot 0 collects every item. Slots 1 to 5 collect items of that achieveType, so six slots
        // cover both.
        int[] reach = new int[6];
        int[] userReach = new int[6];
        // Cleared before adding, so a reload replaces the rows instead of appending to them.
        achievementFraItemVMS.clear();
        for (TaskModel taskModel : taskModels) {
            // Added before the null check, so a group with no data still gets a row.
            achievementFraItemVMS.add(new AchievementFraItemVM(mContext, taskModel, R.layout.achievement_fra_item, BR.viewModel));
            if (taskModel.getData() == null) {
                continue;
            }
            for (TaskModelItem item : taskModel.getData()) {
                int reachNum = item.getReachNum() != null ? item.getReachNum() : 0;
                // A null reachNum counts as 0. Progress is capped at the target, so overshooting
                // counts only up to it. For example, reach 10 with user 15 adds 10, not 15. A null
                // user count adds 0.
                int userReachNum = item.getUserReachNum() != null ? Math.min(item.getUserReachNum(), reachNum) : 0;
                reach[0] += reachNum;
                userReach[0] += userReachNum;
                // Types outside 1-5 count only in the overall total.
                Integer type = item.getAchieveType();
                if (type != null && type >= 1 && type <= 5) {
                    // For example, a type 3 item with reach 5 adds 5 to slot 3 and, above, to slot
                    // 0.
                    reach[type] += reachNum;
                    userReach[type] += userReachNum;
                }
            }
        }
        // The observables are set once, after all sums are final, so the bound views never show
        // partial totals.
        totalReachNum.set(reach[0]);
        totalUserReachNum.set(userReach[0]);
        totalReachNum_1.set(reach[1]);
        totalUserReachNum_1.set(userReach[1]);
        totalReachNum_2.set(reach[2]);
        totalUserReachNum_2.set(userReach[2]);
        totalReachNum_3.set(reach[3]);
        totalUserReachNum_3.set(userReach[3]);
        totalReachNum_4.set(reach[4]);
        totalUserReachNum_4.set(userReach[4]);
        totalReachNum_5.set(reach[5]);
        totalUserReachNum_5.set(userReach[5]);
    }
}
