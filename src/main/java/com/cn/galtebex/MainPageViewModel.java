/*
 * Drives the main screen: observable fields feed the data-binding layout, click handlers open
 * routed pages or toggle state, and repository calls refresh the user, tasks, notifications and
 * synced lists. start() is the entry point; it applies the stored base URL, signs in a visitor
 * when no user is stored, and syncs collected books and then read history. The user init,
 * notification badge and guide all touch the MainActivityBinding, so setBinding has to run before
 * start(), loadUserData() or showFirstInGuide(). State is shared with the rest of the app through
 * AppManager's current user and through numbered events posted to and read from its event bus.
 */
package com.cn.galtebex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.galtebex.databinding.MainActivityBinding;
import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.PushManager;
import com.qiniu.android.utils.UrlSafeBase64;
import com.tbruyelle.rxpermissions2.RxPermissions;

import config.ApiConfig;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import model.AppVersion;
import model.Injection;
import model.NotificationCount;
import model.Result;
import model.TaskModel;
import model.TaskModelItem;
import model.User;
import model.UserSign;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import type.ComicGateType.UserType;

import utils.EventReporter;
import utils.NetworkUtils;
import utils.PrefsUtils;
import utils.SDCardUtils;
import utils.StatusBarUtils;
import utils.TasksUtils;
import utils.Thanos;
import utils.DensityUtils;
import utils.DrawableUtils;
import utils.log.Logger;

/**
 * Several handlers cast mContext to MainActivity, AppCompatActivity or Activity, so the context
 * given to the constructor must be the main activity itself.
 */
public class MainPageViewModel extends BaseViewModel {

    /**
     * Source of the network and sync calls; each result comes back through a DataCallback.
     */
    private DataRepository repository;

    /**
     * Page cursor shared by loadPage and loadNextPage; it is reset to 1 when the collections run
     * out and the read history begins.
     */
    private int page = 1;

    /**
     * Label of the sign button; loadUserData and doSign switch it between the unsigned and signed
     * strings.
     */
    public ObservableField<String> signText;

    /**
     * Starts as the solid background and is swapped for the hollow one after a successful sign-in.
     */
    public ObservableField<Drawable> signBackground;

    public ObservableField<Uri> latestUpdateIcon;

    /**
     * Whether tab 3 is in edit mode; each change is broadcast on the bus as event 4 carrying the
     * new value.
     */
    public ObservableBoolean editMode;

    /**
     * Toggled by onToggleMenu, which posts the new value as event 5.
     */
    public ObservableBoolean menuOpen;

    public ObservableBoolean showTabOne;

    public ObservableBoolean isLoading;

    public ObservableBoolean hasUnread;

    public ObservableBoolean guideShown;

    /**
     * Kept at 0 on every tab but 3; on tab 3 it is 2 while editing and 1 otherwise, as
     * setTabIndex, onSearchClick and the event 32 handler maintain it.
     */
    public ObservableInt editState;

    /**
     * Selected tab; on tab 3 the history, download and search buttons switch to their tab-3
     * actions and the notification badge stays hidden.
     */
    public ObservableInt tabIndex;

    /**
     * ARGB text color of the sign button: the gray set in the constructor before signing, white
     * after doSign succeeds.
     */
    public ObservableInt signTextColor;

    public ObservableInt rewardCount;

    /**
     * True when at least one task item has reached its target and has not yet been claimed; set by
     * checkTaskReward.
     */
    public ObservableBoolean hasTaskReward;

    /**
     * 1 for users of type AUTHOR or ZENVENIA, 0 for everyone else and for logged-out users.
     */
    public ObservableInt userRole;

    private MainActivityBinding binding;

    /**
     * Creates every observable before the bus subscriptions are made, then sets the unsigned
     * sign-button defaults; both subscriptions are registered through addSubscribe.
     */
    public MainPageViewModel(DataRepository repository, Context context) {
        super(context);
        this.repository = repository;

        signText = new ObservableField<>();
        latestUpdateIcon = new ObservableField<>();
        signBackground = new ObservableField<>();
        editMode = new ObservableBoolean();
        menuOpen = new ObservableBoolean();
        showTabOne = new ObservableBoolean();
        isLoading = new ObservableBoolean();
        hasUnread = new ObservableBoolean();
        guideShown = new ObservableBoolean();
        editState = new ObservableInt();
        tabIndex = new ObservableInt();
        signTextColor = new ObservableInt();
        rewardCount = new ObservableInt();
        hasTaskReward = new ObservableBoolean();
        userRole = new ObservableInt();

        signText.set(context.getString(R.string.sign));
        signBackground.set(ContextCompat.getDrawable(context, R.drawable.button_soild_bg_10));
        latestUpdateIcon.set(DrawableUtils.getResourceUri(context, R.drawable.btn_lastest_update));
        signTextColor.set(0xff666666);
        // Event 28 carries a boolean; true acts like a press of the search button, which on tab 3
        // toggles edit mode and on other tabs opens search.
        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(28)
                .compose(RxSchedulers.<RxEvent>applyBusSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) {
                        boolean flag = (boolean) event.getFirstArg();
                        if (flag) {
                            onSearchClick(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // Event 32 leaves edit mode if it is on, and in every case re-posts event 4 with the
        // current edit flag, so listeners resync even when nothing changed.
        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(32)
                .compose(RxSchedulers.<RxEvent>applyBusSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) {
                        int index = (int) event.getFirstArg();
                        if (editMode.get()) {
                            editMode.set(false);
                            editState.set(1);
                        }
                        AppManager.getInstance().getDisposables().post(
                                new RxEvent(4, editMode.get()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
    }

    /**
     * Order matters: the base URL is applied before any request is made, then come the log upload,
     * user init, book and history sync, network report, task check and score decay. The sync
     * outcome is ignored here.
     */
    @Override
    public void start() {
        // Runs first because it also clears the cached Retrofit services, so later calls are built
        // against the stored host.
        initBaseUrl();
        repository.uploadLogFile();
        initUser();
        refreshAll(new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
        // Any connection that is not wifi is reported as "4g".
        repository.reportNetworkStatus(NetworkUtils.isWifi() ? "wifi" : "4g");
        if (isLogined()) {
            loadTasks();
        }
        Thanos.getInstance().decayScores();
    }

    /**
     * Stores the fetched profile as the current user and derives userRole from its type; a null
     * payload or a failed request leaves both user and role unchanged.
     */
    private void loadUserInfo(Long userId) {
        repository.getUserProfile(userId, new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
                if (result.getData() != null) {
                    AppManager.getInstance().setUser(result.getData());
                    try {
                        // A user whose type is AUTHOR or ZENVENIA gets role 1; every other user
                        // gets role 0.
                        if (result.getData().getUserType() == UserType.AUTHOR.getCode() ||
                                result.getData().getUserType() == UserType.ZENVENIA.getCode()) {
                            userRole.set(1);
                        } else {
                            userRole.set(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        userRole.set(0);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Fetches the task groups and recomputes hasTaskReward from them; a failure leaves the flag as
     * it was.
     */
    private void loadTasks() {
        repository.loadTasks(new DataCallback<List<TaskModel>>() {

            @Override
            public void onDataLoaded(Result<List<TaskModel>> result) {
                if (result.getData() != null) {
                    checkTaskReward(result.getData());
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Stops at the first item that is unclaimed (hasGain 0) and whose user progress has reached
     * its target, for example reachNum 5 with userReachNum 5, and sets the flag true. Every
     * non-matching item sets it false, so with no match it ends false. An empty list, or groups
     * with no items, leave the flag unchanged.
     */
    private void checkTaskReward(List<TaskModel> taskModels) {
        for (TaskModel taskModel : taskModels) {
            for (TaskModelItem item : taskModel.getData()) {
                if (item.getHasGain() == 0 && item.getUserReachNum() >= item.getReachNum()) {
                    hasTaskReward.set(true);
                    return;
                } else {
                    hasTaskReward.set(false);
                }
            }
        }
    }

    /**
     * showTabOne is true only for index 1.
     */
    public void updateTabOne(int index) {
        if (index == 1) {
            showTabOne.set(true);
        } else {
            showTabOne.set(false);
        }
    }

    /**
     * With no current user nothing happens. A user with isSign 0 goes through doSign, which shows
     * the attendance dialog itself on success; an already-signed user only gets the dialog.
     */
    public void onSignClick(View v) {
        if (AppManager.getInstance().getUser() != null) {
            if (AppManager.getInstance().getUser().getIsSign() == 0) {
                doSign();
            } else {
                ((MainActivity) mContext).showAttendDialog();
            }
        }
    }

    public void onDrawerClick(View view) {
        binding.drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Acts only on tab 3; the click is ignored on other tabs.
     */
    public void onHistoryClick(View view) {
        if (tabIndex.get() == 3) {
            openUrl(PageCode.HISTORY, "comic");
        }
    }

    /**
     * The same button opens downloads on tab 3 and comment notifications on every other tab, with
     * div=appbar passed as a parameter.
     */
    public void onDownloadClick(View view) {
        if (tabIndex.get() == 3) {
            openUrl(PageCode.DOWNLOAD, "comic");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("div", "appbar");
            openUrl(params, PageCode.NOTIFICATION, "comment");
        }
    }

    /**
     * On tab 3 the button toggles edit mode, keeps editState in step (2 editing, 1 not) and posts
     * event 4; on other tabs it opens search.
     */
    public void onSearchClick(View view) {
        if (tabIndex.get() == 3) {
            if (editMode.get()) {
                editMode.set(false);
                editState.set(1);
            } else {
                editMode.set(true);
                editState.set(2);
            }
            AppManager.getInstance().getDisposables().post(
                    new RxEvent(4, editMode.get()));
        } else {
            // tabIndex 1 gives 1 + 1 == 2 and searches novels; every other tab that reaches this
            // branch searches comics.
            String type = tabIndex.get() + 1 == 2 ? "novel" : "comic";
            openUrl(PageCode.SEARCH, type);
        }
    }

    /**
     * Continues only when checkIsLogined returns true. Authors and ZENVENIA users open their
     * author account page at "detail"; every other user opens their user page at "post".
     */
    public void onUserCenterClick(View view) {
        if (checkIsLogined()) {
            // The null check on the user type comes before the comparisons so the boxed type is
            // never unboxed while null.
            if (AppManager.getInstance().getUser() != null &&
                    AppManager.getInstance().getUser().getUserType() != null &&
                    (AppManager.getInstance().getUser().getUserType() == UserType.AUTHOR.getCode() ||
                    AppManager.getInstance().getUser().getUserType() == UserType.ZENVENIA.getCode())) {
                openUrl(PageCode.AUTHOR_ACCOUNT, AppManager.getInstance().getUser().getId() + "", "detail");
            } else {
                openUrl(PageCode.USER, AppManager.getInstance().getUser().getId() + "", "post");
            }
        }

    }

    public void onRuleClick(View view) {
        String testUrl = ApiConfig.WEBVIEW_URL;
        // The webview page takes its target URL as URL-safe Base64.
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(testUrl));
    }

    public void onGameClick(View view) {
        String url = "http://game.example/kaola";
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(url));
    }

    public void onAccountClick(View view) {
        if (checkIsLogined()) {
            openUrl(PageCode.ACCOUNT);
        }
    }

    public void onTaskClick(View view) {
        openUrl(PageCode.USER_TASK, "task");
    }

    public void onSecurityClick(View view) {
        if (checkIsLogined()) {
            openUrl(PageCode.SECURITY_CENTER);
        }
    }

    public void onRankClick(View view) {
        openUrl(PageCode.RANK_LIST);
    }


    public void onSettingClick(View view) {
        openUrl(PageCode.SETTING);
    }

    /**
     * Flips menuOpen and posts event 5 with the new state.
     */
    public void onToggleMenu(View view) {
        menuOpen.set(!menuOpen.get());
        AppManager.getInstance().getDisposables().post(
                new RxEvent(5, menuOpen.get()));
    }

    /**
     * Event 9 is posted with the state from before closing, and only then is the menu forced
     * closed.
     */
    public void onMenuCloseClick(View view) {
        AppManager.getInstance().getDisposables().post(
                new RxEvent(9, menuOpen.get()));
        menuOpen.set(false);
    }

    /**
     * The params tell the login check that the request came from "upload". After login, the image
     * picker opens in single-image mode and receives the image home page URL as its raw route URL.
     */
    public void onUploadClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("div", "upload");
        if (checkIsLogined(params)) {
            Intent intent = Routers.resolve(mContext, "zenvenia://image/picker");
            intent.putExtra("isSingleImage", true);
            String url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_HOME, "");
            intent.putExtra(Routers.KEY_RAW_URL, url);
            mContext.startActivity(intent);
        }
    }

    public void onPostEditClick(View v) {
        openUrl(PageCode.POST_EDIT, "-1");
    }

    /**
     * Tab 3 hides the notification badge and sets editState from editMode; every other tab sets
     * editState 0. The badge is not shown again here; a later loadNotificationCount call does
     * that.
     */
    public void setTabIndex(int index) {
        tabIndex.set(index);
        if (index == 3) {
            // levelText is checked for null before it is hidden.
            if (binding.levelText != null) {
                binding.levelText.setVisibility(View.GONE);
            }
            if (editMode.get()) {
                editState.set(2);
            } else {
                editState.set(1);
            }
        } else {
            editState.set(0);
        }
    }

    /**
     * Runs only on wifi. A forced update opens the update page every time; an optional update
     * opens it only when more than three days have passed since the last offer.
     */
    public void checkAppUpdate() {
        if (NetworkUtils.isWifi()) {
            repository.checkAppUpdate(AppManager.getInstance().getVersionCode(), new DataCallback<AppVersion>() {
                @Override
                public void onDataLoaded(Result<AppVersion> result) {
                    Long lastUpdateTime = PrefsUtils.getLong(mContext, "lastUpdateTime");
                    AppVersion data = result.getData();
                    if (data.getForce() != 0) {
                        PrefsUtils.putValue(mContext, "lastUpdateTime", lastUpdateTime);
                        Intent intent = Routers.resolve(mContext, "zenvenia://apk/update");
                        intent.putExtra("appVersion", data);
                        mContext.startActivity(intent);
                        ((AppCompatActivity) mContext).overridePendingTransition(android.R.anim.fade_in,
                                R.anim.anim_stay);
                    } else {
                        // optional updates are offered at most once every three days
                        if (lastUpdateTime + (1000 * 3 * 60 * 60 * 24) < System.currentTimeMillis()) {
                            // The window is 1000 * 3 * 60 * 60 * 24 = 259,200,000 ms, which fits
                            // in an int; an offer at time T blocks the next one until after T +
                            // 259,200,000. The new time is saved before the page is launched.
                            Long now = System.currentTimeMillis();
                            PrefsUtils.putValue(mContext, "lastUpdateTime", now);

                            Intent intent = Routers.resolve(mContext, "zenvenia://apk/update");
                            intent.putExtra("appVersion", data);
                            mContext.startActivity(intent);
                            ((AppCompatActivity) mContext).overridePendingTransition(android.R.anim.fade_in,
                                    R.anim.anim_stay);
                        }
                    }
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        }
    }

    /**
     * A logged-in user gets tasks and profile loaded, which sets userRole; otherwise the role is
     * reset to 0. The notification badge is refreshed either way, the cached user is bound at
     * once, and then the current profile is fetched again to update the sign label and rebind.
     */
    public void loadUserData() {
        if (isLogined()) {
            loadTasks();
            loadUserInfo(AppManager.getInstance().getUser().getId());
        } else {
            userRole.set(0);
        }

        loadNotificationCount();

        // Binding the cached user first shows it right away; the fetch below replaces it when it
        // returns.
        if (AppManager.getInstance().getUser() == null) {
            binding.setUser(null);
        } else {
            binding.setUser(AppManager.getInstance().getUser());
            repository.getCurrentUserProfile(new DataCallback<User>() {
                @Override
                public void onDataLoaded(Result<User> result) {
                    AppManager.getInstance().setUser(result.getData());
                    if (result.getData().getIsSign() == 1) {
                        signText.set(mContext.getString(R.string.signed));
                    } else {
                        signText.set(mContext.getString(R.string.sign));
                    }
                    binding.setUser(AppManager.getInstance().getUser());
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        }
    }

    /**
     * Requests both storage permissions. If granted and an external SD card can be written, the
     * path is SDCARD; if granted with no external card, or if denied, it is CACHE. A granted
     * request with a card that cannot be written leaves the path unchanged.
     */
    public void selectDownloadPath() {
        new RxPermissions((Activity) mContext).request(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    if (SDCardUtils.getInstance().hasExternalSdCard()) {
                        if (SDCardUtils.getInstance().canWriteSdCard()) {
                            SDCardUtils.getInstance().setDownloadPath(SDCardUtils.DownloadPath.SDCARD);
                        }
                    } else {
                        SDCardUtils.getInstance().setDownloadPath(SDCardUtils.DownloadPath.CACHE);
                    }
                } else {
                    SDCardUtils.getInstance().setDownloadPath(SDCardUtils.DownloadPath.CACHE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * On success it marks the cached user as signed with the server's streak count, switches the
     * button to the signed text, hollow background and white text, reports the streak, shows the
     * attendance dialog and reports the daily sign task. A failure changes nothing.
     */
    public void doSign() {
        repository.signIn(new DataCallback<UserSign>() {
            @Override
            public void onDataLoaded(Result<UserSign> result) {
                if (AppManager.getInstance().getUser() != null) {
                    AppManager.getInstance().getUser().setSignDays(result.getData().getSustainSignCount());
                    AppManager.getInstance().getUser().setIsSign(1);
                }
                signText.set(mContext.getString(R.string.signed));
                signBackground.set(ContextCompat.getDrawable(mContext, R.drawable.button_hollow_bg_10));
                signTextColor.set(0xffffffff);

                EventReporter.reportSignin(result.getData().getSustainSignCount());
                ((MainActivity) mContext).showAttendDialog();
                reportDailySignTask();
            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Marks the daily sign task as reached; the result is ignored.
     */
    private void reportDailySignTask() {
        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils
                        .UserTaskType.DAY.getType()), TasksUtils.UserTaskIdType.DAY_SIGN.getType(),
                new DataCallback<Result>() {
                    @Override
                    public void onDataLoaded(Result<Result> result) {

                    }

                    @Override
                    public void onDataNotAvailable(DataException exception) {

                    }
                });
    }

    /**
     * Syncs collected books, then syncs read history whether or not the book sync succeeded; only
     * the history outcome reaches the callback.
     */
    private void refreshAll(DataCallback callback) {
        repository.syncCollectedBooks("", new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                forwardResult(callback);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                forwardResult(callback);
            }
        });
    }

    /**
     * Success is passed on as a new empty Result, not as the history response.
     */
    private void forwardResult(DataCallback callback) {
        repository.syncReadHistory("", new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                callback.onDataLoaded(new Result());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                callback.onDataNotAvailable(exception);
            }
        });
    }

    /**
     * With a stored user, the user data is loaded directly. Otherwise it signs in as a visitor
     * using the device id and stores the token and user before the follow-up calls. It then loads
     * user data, starts the collection and history page chain (only on this path), binds the push
     * alias to the user id and refreshes the token. A failed visitor login leaves no user.
     */
    private void initUser() {
        if (AppManager.getInstance().getUser() != null) {
            loadUserData();
        } else {
            repository.visitorLogin(AppManager.getInstance().getDeviceId(), new DataCallback<User>() {
                @Override
                public void onDataLoaded(Result<User> result) {
                    AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                    AppManager.getInstance().setUser(result.getData());
                    Logger.log("userId", result.getData().getId().toString());
                    loadUserData();
                    loadFirstPage();

                    if (AppManager.getInstance().getUser() != null) {
                        PushManager.getInstance().bindAlias(mContext, AppManager.getInstance().getUser().getId() + "");
                    }
                    refreshUserToken();
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        }
    }

    /**
     * Runs only when an access token exists. It uploads device data and, when the response carries
     * meta, replaces the stored token with the one returned.
     */
    private void refreshUserToken() {
        if(!TextUtils.isEmpty(AppManager.getInstance().getAccessToken())) {
            RetrofitManager.getInstance().getDefaultService().uploadDeviceData("android")
                    .compose(RxSchedulers.applyApiSchedulers())
                    .subscribe(new ResultObserver(new DataCallback() {
                        @Override
                        public void onDataLoaded(Result result) {
                            if(result.getMeta() != null) {
                                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {

                        }
                    }));
        }
    }

    /**
     * The badge is hidden first so an old count does not stay up while loading. It reappears only
     * when the unread notice count is above 0 and tab 3 is not selected; for example, count 3 on
     * tab 0 shows "3".
     */
    private void loadNotificationCount() {
        binding.levelText.setVisibility(View.GONE);
        repository.loadNotificationCount(new DataCallback<NotificationCount>() {
            @Override
            public void onDataLoaded(Result<NotificationCount> result) {
                int count = result.getData().getNoticeMessageCount();
                if (count > 0 && tabIndex.get() != 3) {
                    binding.levelText.setVisibility(View.VISIBLE);
                    binding.levelText.setText(count + "");
                } else {
                    binding.levelText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Shows the first-run guide to logged-in users at most once per version increase. The guide is
     * two steps driven by guideButton: the drawer tip, then the sign tip.
     */
    public void showFirstInGuide(Activity activity) {
        // The guide is hidden before the login check, so it is never left visible for a logged-out
        // user.
        binding.guideLayout.getRoot().setVisibility(View.GONE);
        binding.guideLayout.signTip.setVisibility(View.GONE);
        if (!isLogined()) {
            return;
        }
        // 仅本版本第一次打开app
        int curVersion = Integer.parseInt(AppManager.getInstance().getVersionCode());
        // The default of -1 makes any non-negative version code count as newer on the first
        // launch.
        int oldVersion = (int) PrefsUtils.getValue(mContext, "sharefs_app_version_code", -1);
        if (curVersion > oldVersion) {
            PrefsUtils.putValue(mContext, "sharefs_app_version_code", curVersion);
            PrefsUtils.putValue(mContext, "sharefs_first_in_app", true);
        }

        // The flag is read with a default of true and cleared before the guide shows, so a second
        // call in the same version returns here.
        if (!(boolean) PrefsUtils.getValue(mContext, "sharefs_first_in_app", true)) return;

        PrefsUtils.putValue(mContext, "sharefs_first_in_app", false);
        binding.drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setStatusBarColor(activity, R.color.black_0_9_apha);
            }
        }, 500);
        if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            binding.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        fadeIn(binding.guideLayout.getRoot());
        // A 48dp button with a 24dp corner radius, half its size, so the pulsing ring is a circle;
        // its stroke is 4dp.
        final int size = DensityUtils.dpToPx(mContext, 48);
        final int radius = DensityUtils.dpToPx(mContext, 24);
        final int strokeWidth = DensityUtils.dpToPx(mContext, 4);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, 0xffffbd17);
        binding.guideLayout.guideButton.setBackground(drawable);
        // The value runs 1 -> 0.1 -> 1 until the guide is closed, one second per leg.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.1f).setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // length = strokeWidth * (1 - value). With a 4 px stroke and value 0.1 it is (int)
                // 3.6 = 3, so the button grows to 48 + 6 = 54 px, the stroke to 7 px and the
                // corner to 30 px, and the alpha is (int) (0.1 * 255 + 0.5) = 26.
                int length = (int) (strokeWidth * (1 - value));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.guideLayout.guideButton.getLayoutParams();
                params.height = size + length * 2;
                params.width = size + length * 2;
                binding.guideLayout.guideButton.setLayoutParams(params);
                GradientDrawable grad = new GradientDrawable();
                grad.setCornerRadius(radius + length * 2);
                grad.setStroke(length + strokeWidth, 0xffffbd17);
                binding.guideLayout.guideButton.setBackground(grad);
                binding.guideLayout.guideButton.getBackground().setAlpha((int) (value * 255 + 0.5f));
            }
        });
        animator.start();

        // The pointer slides right to screenWidth minus 156dp and down 28dp together over 500 ms,
        // speeding up; it only starts from the first guide tap.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.guideLayout.guidePointer, "translationX", 0,
                AppManager.screenWidth - DensityUtils.dpToPx(mContext, 156)
        );
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.guideLayout.guidePointer, "translationY", 0,
                DensityUtils.dpToPx(mContext, 28)
        );
        final AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animatorX, animatorY);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // When the slide ends, the guide is marked as shown and the sign tip fades in for the
            // second step.
            @Override
            public void onAnimationEnd(Animator animation) {
                guideShown.set(true);
                fadeIn(binding.guideLayout.signTip);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        binding.guideLayout.guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap, while the drawer tip is visible: hide the tip, open the drawer and
                // start the pointer slide. Any later tap closes the drawer if it is open, stops
                // the pulse, fades the guide out and acts as a sign click.
                if (binding.guideLayout.drawerTip.getVisibility() == View.VISIBLE) {
                    fadeOut(binding.guideLayout.drawerTip);
                    onDrawerClick(null);
                    set.start();
                } else {
                    if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        binding.drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    animator.cancel();
                    fadeOut(binding.guideLayout.getRoot());
                    onSignClick(null);
                }
            }
        });
    }

    /**
     * Uses the base URL saved in preferences, falling back to RetrofitManager's current one, then
     * clears cached services so they are rebuilt against it.
     */
    public void initBaseUrl() {
        String baseUrl = (String) PrefsUtils.getValue(mContext, "sharefs_http_base_url",
                RetrofitManager.getInstance().getBaseUrl());
        RetrofitManager.getInstance().setBaseUrl(baseUrl);
        RetrofitManager.getInstance().clearServices();
    }

    /**
     * Starts the chain from the shared page cursor, which is 1 on first use; results are ignored.
     */
    private void loadFirstPage() {
        loadPage(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Fetches collection pages one after another. A response with meta requests the next page
     * through the pre-incremented field (1, then 2, then 3); a response without meta ends the
     * chain without calling callback.
     */
    private void loadPage(final int page, final DataCallback callback) {
        repository.getCollections(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    loadPage(++MainPageViewModel.this.page, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // The message "data_list_empty" marks the end of the collections. Paging then
                // restarts at 1 on the read history. Any other failure stops the chain without
                // calling callback.
                if (exception.getMessage().equals("data_list_empty")) {
                    MainPageViewModel.this.page = 1;
                    loadNextPage(MainPageViewModel.this.page, callback);
                }
            }
        });
    }

    /**
     * Walks read-history pages the same way, starting from the cursor that loadPage reset to 1 and
     * incrementing it before each next request.
     */
    private void loadNextPage(final int page, final DataCallback callback) {
        repository.getReadHistory(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    loadNextPage(++MainPageViewModel.this.page, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // The end of the read history completes the whole chain: the callback succeeds
                // and event 29 is posted. Any other failure is passed to the callback.
                if (exception.getMessage().equals("data_list_empty")) {
                    callback.onDataLoaded(new Result<>());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                } else {
                    callback.onDataNotAvailable(exception);
                }
            }
        });
    }

    /**
     * The view model does not create the binding; this must be called before any method that
     * touches it.
     */
    public void setBinding(MainActivityBinding binding) {
        this.binding = binding;
    }

    /**
     * Does nothing for null or already-shown views. Otherwise it sets VISIBLE and runs a 300 ms
     * alpha fade from 0 to 1. isShown also checks ancestors, so a view under a hidden parent
     * counts as not shown.
     */
    public void fadeIn(View view) {
        if (view != null && !view.isShown()) {
            Animation alphaAnim = new AlphaAnimation(0, 1);
            alphaAnim.setDuration(300);
            alphaAnim.setFillAfter(false);
            view.startAnimation(alphaAnim);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on shown views: it starts a 300 ms fade from 1 to 0 and sets GONE straight away.
     * setFillAfter(false) means the final alpha is not kept after the animation.
     */
    public void fadeOut(View view) {
        if (view != null && view.isShown()) {
            Animation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setDuration(300);
            alphaAnim.setFillAfter(false);
            view.startAnimation(alphaAnim);
            view.setVisibility(View.GONE);
        }
    }
}
