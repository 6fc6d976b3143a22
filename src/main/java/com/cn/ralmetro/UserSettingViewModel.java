/*
 * View model for the profile settings screen, holding observable toggles and texts that the bound
 * layout reads and flips through its click handlers. The constructor seeds the toggles from
 * AppManager, and start() then reconciles them with the server's settings. Each switch change
 * writes the new flags back to AppManager and sends the book and community flags to the server.
 * Turning push on while system notifications are off goes through a dialog, the system settings
 * screen and onPushPermissionResumed, which are linked by pendingPushPermission. Logout runs a
 * callback chain of book sync, history sync, book reset, visitor login, reloading of pages and
 * token refresh. Each sync or reset step moves on whether it succeeds or fails.
 */
package com.cn.ralmetro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.ralmetro.databinding.ProfileSettingBinding;
import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.PushManager;
import com.permission.request.PermissionRequester;
import com.qiniu.android.utils.UrlSafeBase64;
import com.tencent.tauth.Tencent;

import config.ApiConfig;

import db.cache.BookCache;
import db.cache.RecommendDbManager;

import io.reactivex.functions.Consumer;

import java.io.File;

import model.AppVersion;
import model.Book;
import model.Injection;
import model.Result;
import model.User;
import model.UserSetting;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.EventReporter;
import utils.FileUtils2;
import utils.NetworkUtils;
import utils.NotificationHelper;
import utils.PrefsUtils;
import utils.SDCardUtils;
import utils.ShareUtils;
import utils.log.Logger;

import widget.DownloadPathDialog;

public class UserSettingViewModel extends BaseViewModel {
    private DataRepository profileRepository;
    private ProfileSettingBinding binding;
    public ObservableBoolean pushEnabled;
    public ObservableBoolean bookUpdateEnabled;
    public ObservableBoolean communityUpdateEnabled;
    public ObservableBoolean loggedIn;
    public ObservableBoolean flowReadEnabled;
    public ObservableBoolean flowDownloadEnabled;
    public ObservableField<String> cacheSize;
    public ObservableField<String> downloadPathText;
    /**
     * Despite its name, this field is filled with AppManager's device token.
     */
    public ObservableField<String> serverUrl;
    /**
     * Counts presses of the environment switch. The switch dialog opens only on every third press.
     */
    private int debugClickCount;
    /**
     * Page cursor shared by the collection and read-history walks. It is pre-incremented before
     * each further request and reset to 1 between the two walks.
     */
    private int pageIndex = 1;
    /**
     * Tag for which switch opened the push dialog ("main", "book" or "group"). It is sent with
     * every EventReporter call in that flow.
     */
    private String statSource;
    /**
     * Set only when the user leaves for the system settings from the push dialog, so that the next
     * resume re-reads the notification state exactly once.
     */
    private boolean pendingPushPermission = false;

    public UserSettingViewModel(Context context, ProfileSettingBinding binding) {
        super(context);

        this.binding = binding;
        profileRepository = Injection.provideProfileRepository();
        pushEnabled = new ObservableBoolean();
        bookUpdateEnabled = new ObservableBoolean();
        communityUpdateEnabled = new ObservableBoolean();
        flowReadEnabled = new ObservableBoolean();
        flowDownloadEnabled = new ObservableBoolean();
        loggedIn = new ObservableBoolean();
        cacheSize = new ObservableField<>();
        serverUrl = new ObservableField<>();
        downloadPathText = new ObservableField<>();
        loggedIn.set(isLogined());
        // When system notifications are off, the three push flags are forced off and written back
        // to AppManager, so the stored preferences never claim push is on while the system blocks
        // it.
        if (NotificationHelper.areNotificationsEnabled()) {
            pushEnabled.set(AppManager.getInstance().isPushNotification());
            bookUpdateEnabled.set(AppManager.getInstance().isPushBookUpdate());
            communityUpdateEnabled.set(AppManager.getInstance().isPushCommunity());
        } else {
            pushEnabled.set(false);
            bookUpdateEnabled.set(false);
            communityUpdateEnabled.set(false);
            AppManager.getInstance().setPushNotification(pushEnabled.get());
            AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
            AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
        }
        flowReadEnabled.set(AppManager.getInstance().isFlowRead());
        flowDownloadEnabled.set(AppManager.getInstance().isFlowDownload());
        serverUrl.set(AppManager.getInstance().getDeviceToken());
        updateDownloadPathText();
        calculateCacheSize();
    }

    /**
     * Asks the server for the user's push settings only when system notifications are on.
     * Otherwise the locally seeded values stay as they are.
     */
    @Override
    public void start() {
        if (NotificationHelper.areNotificationsEnabled()) {
            profileRepository.getUserSettings(new DataCallback<UserSetting>() {
                @Override
                public void onDataLoaded(Result<UserSetting> result) {
                    // The server sends 1 for on, and any other value reads as off.
                    bookUpdateEnabled.set(result.getData().getPushUpdate() == 1);
                    communityUpdateEnabled.set(result.getData().getPushCommunity() == 1);
                    // Keeps the rule that push is on exactly when book or community updates are
                    // on. For example, server values 0 and 1 give push on, and 0 and 0 give push
                    // off.
                    if (bookUpdateEnabled.get() || communityUpdateEnabled.get()) {
                        if (!pushEnabled.get()) {
                            pushEnabled.set(true);
                        }
                    }
                    if (!bookUpdateEnabled.get() && !communityUpdateEnabled.get()) {
                        if (pushEnabled.get()) {
                            pushEnabled.set(false);
                        }
                    }
                    AppManager.getInstance().setPushNotification(pushEnabled.get());
                    AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
                    AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    Logger.log("onDataNotAvailable", "" + e);
                    pushEnabled.set(false);
                    bookUpdateEnabled.set(false);
                    communityUpdateEnabled.set(false);
                }
            });
        }
    }

    /**
     * Requires mContext to be an AppCompatActivity, or the cast throws.
     */
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Clears the app cache on an AsyncTask background thread, then updates the size text on the
     * main thread.
     */
    public void onClearCacheClick(View v) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return clearCache((Boolean[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onCacheCleared((Boolean) o);
            }

            protected Boolean clearCache(Boolean... args) {
                return FileUtils2.clearAppCache();
            }

            protected void onCacheCleared(Boolean ok) {
                super.onPostExecute(ok);
                // The text is set to "0KB" whatever Boolean clearAppCache returned.
                cacheSize.set("0KB");
            }
        }.execute(new Boolean[]{Boolean.valueOf(true)});
    }

    /**
     * Sends the current version code to the update check. A non-null result means a newer version
     * exists and opens the update screen through the router.
     */
    public void onUpdateClick(View v) {
        RetrofitManager.getInstance().getDefaultService().checkAppUpdate(AppManager.getInstance().getVersionCode()).compose(RxSchedulers.<Result<AppVersion>>applySchedulers())
                .subscribe(new ResultObserver<>(new DataCallback<AppVersion>() {
                    @Override
                    public void onDataLoaded(Result<AppVersion> result) {
                        if (result.getData() != null) {
                            PrefsUtils.getLong(mContext, "lastUpdateTime");
                            // The AppVersion is passed as the "appVersion" extra, and the screen
                            // fades in over the current one.
                            final AppVersion newVersion = result.getData();
                            Intent intent = Routers.resolve(mContext,"zenvenia://apk/update");
                            intent.putExtra("appVersion", newVersion);
                            mContext.startActivity(intent);
                            ((AppCompatActivity) mContext).overridePendingTransition(android.R.anim.fade_in, R.anim.anim_stay);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // With no network, the generic reload text is shown instead of the
                        // exception's own message.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * The about URL is URL-safe Base64 encoded before being handed to openUrl with the web view
     * page code.
     */
    public void onAboutClick(View v) {
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.ABOUT_URL));
    }

    /**
     * Requires mContext to be an Activity. Asks for storage read and write permission before the
     * download location can be changed.
     */
    public void onDownloadPathClick(View v) {
        new PermissionRequester((Activity) mContext)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The emitted value is cast to Boolean as the grant result.
                        handlePermissionResult((Boolean) o);
                    }

                    public void handlePermissionResult(Boolean bool) {
                        if (bool) {
                            final DownloadPathDialog sdCardDialog = new DownloadPathDialog(mContext);
                            sdCardDialog.setOnPathSelectedListener(new DownloadPathDialog.OnPathSelectedListener() {
                                @Override
                                public void onPathSelected(SDCardUtils.DownloadPath path) {
                                    // After a path is picked, the label is refreshed and
                                    // AppManager creates the needed directories before the dialog
                                    // closes.
                                    updateDownloadPathText();
                                    AppManager.getInstance().createDirectories(mContext);
                                    sdCardDialog.dismiss();
                                }
                            });
                            sdCardDialog.show();
                            sdCardDialog.setCanceledOnTouchOutside(true);
                        } else {
                            // On denial, a dialog offers the app's system settings page. If
                            // starting it throws, a no-permission toast is shown instead.
                            new MaterialDialog.Builder(mContext)
                                    .content(mContext.getString(R.string.setting_sdcard_permission))
                                    .positiveText(mContext.getString(R.string.text_confirm))
                                    .negativeText(mContext.getString(R.string.cancle))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            try {
                                                openAppSettings(mContext);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showToast(mContext.getString(R.string.text_has_no_permission));
                                            }
                                        }
                                    }).show();
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        handlePermissionError((Throwable) o);
                    }

                    // Permission errors are consumed and ignored.
                    public void handlePermissionError(Throwable throwable) {
                    }
                });
    }

    /**
     * Opens this app's details page in the system settings. FLAG_ACTIVITY_NEW_TASK lets it start
     * from a context that is not an Activity.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package: URI built from this app's package name selects which app's details the
            // settings page shows.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.cn.zenvenia", context.getPackageName());
        }
        context.startActivity(intent);
    }

    public void onFeedbackClick(View v) {
        openUrl(PageCode.FEEDBACK);
    }

    public void onAgreementClick(View v) {
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.AGREEMENT_URL));
    }

    /**
     * Shows a progress dialog that stays up until logoutUser's callbacks close it. Both outcomes
     * of the collected-book sync continue to unregisterDevice, so a failed sync does not block
     * logout.
     */
    public void onLogoutClick(View v) {
        showProgress(mContext.getString(R.string.title_loading), "");
        syncSettingsToServer();
        profileRepository.syncCollectedBooks("", new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                unregisterDevice();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                unregisterDevice();
            }
        });
    }

    /**
     * Presses 1 and 2 only raise the counter to 2. Press 3 resets it and opens the confirmation
     * dialog, so the dialog appears on every third press.
     */
    public void onEnvSwitchClick(View v) {
        if (debugClickCount >= 2) {
            debugClickCount = 0;
            String title = mContext.getString(R.string.title_changeto_formal);
            // The title and the target both depend on whether the current base URL equals
            // ApiConfig.BASE_URL. On that URL the target is the test host; anywhere else it
            // switches back to BASE_URL.
            if (RetrofitManager.getInstance().getBaseUrl().equals(ApiConfig.BASE_URL)) {
                title = mContext.getString(R.string.title_changeto_test);
            }
            new MaterialDialog.Builder(mContext)
                    .content(title)
                    .positiveText(mContext.getString(R.string.text_confirm))
                    .negativeText(mContext.getString(R.string.cancle))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String baseUrl = ApiConfig.BASE_URL;
                            if (RetrofitManager.getInstance().getBaseUrl().equals(ApiConfig.BASE_URL)) {
                                baseUrl = "https://api-test.comics.example";
                            }
                            // The new URL is persisted, applied to RetrofitManager and its
                            // services cleared. Local data is then wiped and AppManager's key
                            // prefix is set for the new URL.
                            PrefsUtils.putValue(mContext, "sharefs_http_base_url", baseUrl);
                            RetrofitManager.getInstance().setBaseUrl(baseUrl);
                            RetrofitManager.getInstance().clearServices();
                            clearLocalData();
                            AppManager.getInstance().applyKeyPrefix(baseUrl);
                        }
                    })
                    .show();
        } else {
            debugClickCount++;
        }
    }

    public void onShareClick(View v) {
        shareApp();
    }

    /**
     * Dispatches on the clicked switch's id. Every path, including an unknown id, ends with
     * syncSettingsToServer.
     */
    public void onSwitchChanged(View v) {
        int id = v.getId();
        if (id == R.id.switch_push_notification) {
            if (NotificationHelper.areNotificationsEnabled()) {
                // All three flags take the negation of the old master value. For example, push
                // true turns push, book and community all to false.
                boolean enabled = pushEnabled.get();
                pushEnabled.set(!enabled);
                bookUpdateEnabled.set(!enabled);
                communityUpdateEnabled.set(!enabled);
                AppManager.getInstance().setPushNotification(pushEnabled.get());
                AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
                AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
            } else {
                // With system notifications off, only an attempt to turn the switch on opens the
                // permission dialog. Turning it off does nothing here.
                if (!pushEnabled.get()) {
                    statSource = "main";
                    showPushPermissionDialog();
                }
            }
        } else if (id == R.id.switch_book_update) {
            if (NotificationHelper.areNotificationsEnabled()) {
                bookUpdateEnabled.set(!bookUpdateEnabled.get());
                // Same push rule as in start(): push follows whether either sub-toggle is on. Only
                // the push and book flags are written here.
                if (bookUpdateEnabled.get() || communityUpdateEnabled.get()) {
                    if (!pushEnabled.get()) {
                        pushEnabled.set(true);
                    }
                }
                if (!bookUpdateEnabled.get() && !communityUpdateEnabled.get()) {
                    if (pushEnabled.get()) {
                        pushEnabled.set(false);
                    }
                }
                AppManager.getInstance().setPushNotification(pushEnabled.get());
                AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
            } else {
                // 追更提示
                if (!bookUpdateEnabled.get()) {
                    statSource = "book";
                    showPushPermissionDialog();
                }
            }
        } else if (id == R.id.switch_community_update) {
            if (NotificationHelper.areNotificationsEnabled()) {
                communityUpdateEnabled.set(!communityUpdateEnabled.get());
                // Mirrors the book branch. Only the push and community flags are written to
                // AppManager.
                if (bookUpdateEnabled.get() || communityUpdateEnabled.get()) {
                    if (!pushEnabled.get()) {
                        pushEnabled.set(true);
                    }
                }
                if (!bookUpdateEnabled.get() && !communityUpdateEnabled.get()) {
                    if (pushEnabled.get()) {
                        pushEnabled.set(false);
                    }
                }
                AppManager.getInstance().setPushNotification(pushEnabled.get());
                AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
            } else {
                if (!communityUpdateEnabled.get()) {
                    statSource = "group";
                    showPushPermissionDialog();
                }
            }
        } else if (id == R.id.switch_flow_read) {
            // The data flags go only to AppManager. syncSettingsToServer sends just the book and
            // community values.
            flowReadEnabled.set(!flowReadEnabled.get());
            AppManager.getInstance().setFlowRead(flowReadEnabled.get());
        } else if (id == R.id.switch_flow_download) {
            flowDownloadEnabled.set(!flowDownloadEnabled.get());
            AppManager.getInstance().setFlowDownload(flowDownloadEnabled.get());
        }
        syncSettingsToServer();
    }

    /**
     * Meant to be called when the screen resumes. The flag is cleared first so later resumes skip
     * this, and the system notification state decides whether all three toggles end up on or off.
     */
    public void onPushPermissionResumed() {
        if (pendingPushPermission) {
            pendingPushPermission = false;
            if (NotificationHelper.areNotificationsEnabled()) {
                pushEnabled.set(true);
                bookUpdateEnabled.set(true);
                communityUpdateEnabled.set(true);
            } else {
                pushEnabled.set(false);
                bookUpdateEnabled.set(false);
                communityUpdateEnabled.set(false);
                // A return without notifications enabled is reported with the same statSource as
                // the dialog that started it.
                EventReporter.reportEventStatus("switch", "action", statSource, 0);
            }
            // The bound switch views are set directly, and the final values are then stored in
            // AppManager.
            binding.swSyncBook.setChecked(pushEnabled.get());
            binding.swNotification.setChecked(bookUpdateEnabled.get());
            binding.swAutoUpdate.setChecked(communityUpdateEnabled.get());
            AppManager.getInstance().setPushNotification(pushEnabled.get());
            AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
            AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
        }
    }

    /**
     * Reports the "ready" event before showing the dialog. The positive button leaves for system
     * settings, while the negative button and cancel both switch everything off.
     */
    private void showPushPermissionDialog() {
        EventReporter.reportEventStatus("switch", "ready", statSource, 0);
        new MaterialDialog.Builder(mContext)
                .title(R.string.title_push_tip)
                .content(R.string.content_push_tip)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_not_allowd)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        NotificationHelper.openAppSettings(mContext);
                        // Marks the round trip so that onPushPermissionResumed checks the real
                        // permission on return. The optimistic true values are synced to the
                        // server but not yet stored in AppManager.
                        pendingPushPermission = true;
                        EventReporter.reportEventStatus("switch", "action", statSource, 0);
                        pushEnabled.set(true);
                        bookUpdateEnabled.set(true);
                        communityUpdateEnabled.set(true);
                        syncSettingsToServer();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Declining resets the toggles, the switch views and AppManager together,
                        // so none of them still show push as on.
                        pushEnabled.set(false);
                        bookUpdateEnabled.set(false);
                        communityUpdateEnabled.set(false);
                        binding.swSyncBook.setChecked(pushEnabled.get());
                        binding.swNotification.setChecked(bookUpdateEnabled.get());
                        binding.swAutoUpdate.setChecked(communityUpdateEnabled.get());
                        AppManager.getInstance().setPushNotification(pushEnabled.get());
                        AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
                        AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, for example with back or an outside tap, has the
                        // same effect as declining.
                        pushEnabled.set(false);
                        bookUpdateEnabled.set(false);
                        communityUpdateEnabled.set(false);
                        binding.swSyncBook.setChecked(pushEnabled.get());
                        binding.swNotification.setChecked(bookUpdateEnabled.get());
                        binding.swAutoUpdate.setChecked(communityUpdateEnabled.get());
                        AppManager.getInstance().setPushNotification(pushEnabled.get());
                        AppManager.getInstance().setPushBookUpdate(bookUpdateEnabled.get());
                        AppManager.getInstance().setPushCommunity(communityUpdateEnabled.get());
                    }
                })
                .show();
    }

    /**
     * Sends the book and community flags as 1 or 0. Both callbacks ignore the outcome, so a failed
     * upload is silent.
     */
    private void syncSettingsToServer() {
        profileRepository.updateUserSetting(bookUpdateEnabled.get() ? 1 : 0, communityUpdateEnabled.get() ? 1 : 0, new DataCallback<UserSetting>() {
            @Override
            public void onDataLoaded(Result<UserSetting> result) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * Syncs read history, then resets books. logoutUser runs after either step fails or after the
     * reset finishes, so the chain always ends in logoutUser.
     */
    private void unregisterDevice() {
        profileRepository.syncReadHistory("", new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                profileRepository.resetBooks(new DataCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        logoutUser();
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        logoutUser();
                    }
                });
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                logoutUser();
            }
        });
    }

    /**
     * Logs in as a visitor with the device id. On success the new token and user replace the old
     * ones in AppManager before the rest of the cleanup runs.
     */
    private void logoutUser() {
        profileRepository.visitorLogin(AppManager.getInstance().getDeviceId(), new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
                closeProgress();
                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                AppManager.getInstance().setUser(result.getData());
                //初始化QQ授权
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                //退出登录
                mTencent.logout(mContext);
                //注销时自动拉取所有收藏和阅读记录
                loadInitialPages();
                // The push alias is bound to the new visitor user's id only when a user was
                // stored.
                if (AppManager.getInstance().getUser() != null) {
                    PushManager.getInstance().bindAlias(mContext, AppManager.getInstance().getUser().getId() + "");
                }
                refreshToken();
                finish();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // A failed visitor login still closes the progress dialog and calls finish().
                closeProgress();
                finish();
            }
        });
    }

    /**
     * Runs only when a token is stored. It uploads device data tagged "android" and saves the
     * returned token when meta is present; failures are ignored.
     */
    private void refreshToken() {
        //刷新访问令牌
        String accessToken = AppManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            RetrofitManager.getInstance().getDefaultService().uploadDeviceData("android").compose(RxSchedulers.<Result>applySchedulers()).subscribe(new ResultObserver(new DataCallback<User>() {
                @Override
                public void onDataLoaded(Result<User> result) {
                    if (result.getMeta() != null) {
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
     * Starts the walk at the current pageIndex field, which the constructor sets to 1.
     */
    private void loadInitialPages() {
        // Loads collections page by page, then read history. The callbacks given here ignore
        // the outcome.
        fetchCollectionPages(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void fetchCollectionPages(int pageIndex, final DataCallback callback) {
        profileRepository.getCollections(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // Each page with meta requests the next page. A page without meta ends the walk
                // without calling back.
                if (result.getMeta() != null) {
                    fetchCollectionPages(++UserSettingViewModel.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // The "data_list_empty" message marks the end of collections, and the page
                // counter restarts at 1 for read history. Any other error ends the walk without
                // notifying the callback.
                if (e.getMessage().equals("data_list_empty")) {
                    UserSettingViewModel.this.pageIndex = 1;
                    fetchReadHistoryPages(UserSettingViewModel.this.pageIndex, callback);
                }
            }
        });
    }

    private void fetchReadHistoryPages(int pageIndex, final DataCallback callback) {
        profileRepository.getReadHistory(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // Same paging as the collection walk, with the same silent stop when meta is
                // missing.
                if (result.getMeta() != null) {
                    fetchReadHistoryPages(++UserSettingViewModel.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Reaching the end of read history counts as success and posts RxEvent(29)
                // through AppManager. Any other error is passed to the callback.
                if (e.getMessage().equals("data_list_empty")) {
                    callback.onDataLoaded(new Result());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                } else {
                    callback.onDataNotAvailable(e);
                }
            }
        });
    }

    /**
     * Builds "label:path" from either the SD card or the phone download location, depending on
     * SDCardUtils' current choice.
     */
    private void updateDownloadPathText() {
        if (SDCardUtils.getInstance().isSdCardDownload()) {
            StringBuilder builder = new StringBuilder(mContext.getString(R.string.download_path_dialog_sdcard) + ":");
            builder.append(SDCardUtils.getInstance().getSdCardDownloadPath(mContext) + "");
            downloadPathText.set(builder.toString());
        } else {
            StringBuilder builder = new StringBuilder(mContext.getString(R.string.download_path_dialog_phone) + ":");
            builder.append(SDCardUtils.getInstance().getPhoneDownloadPath(mContext) + "");
            downloadPathText.set(builder.toString());
        }
    }

    /**
     * Measures the cache directory on an AsyncTask background thread. The formatted size string is
     * set into cacheSize on the main thread.
     */
    private void calculateCacheSize() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return calculateSize((File[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onSizeCalculated((String) o);
            }

            protected String calculateSize(File... args) {
                // args[0] is the single File passed to execute, which is mContext's cache
                // directory.
                return FileUtils2.getFormattedSize(args[0]);
            }

            protected void onSizeCalculated(String size) {
                super.onPostExecute(size);
                cacheSize.set(size);
            }
        }.execute(new File[]{mContext.getCacheDir()});
    }

    /**
     * A Book object carries the share icon and link for the setting share type, because
     * showBookShareDialog takes a Book.
     */
    private void shareApp() {
        Book vo = new Book();
        vo.setIntroduction("");
        vo.setVerticalImages("http://pic3.comics.example/app/share-icon.png");
        vo.setShareUrl("http://m.comics.example/");
        ShareUtils.getInstance().showBookShareDialog(mContext, vo, ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.SETTING), 3, ShareUtils.ShareType.SETTING, null);
    }

    /**
     * Clears the stored user, then starts async deletes of the recommend table and the book cache.
     * Both ignore their results and errors, and neither is awaited before the caller continues.
     */
    private void clearLocalData() {
        AppManager.getInstance().setUser(null);
        //当APP环境切换时，清空所有数据
        RecommendDbManager.getInstance().getDao().deleteAll()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {
                        handleSuccess(aVoid);
                    }

                    public void handleSuccess(Void aVoid) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
        BookCache.getInstance().getRxDao().deleteAll()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {
                        handleSuccess(aVoid);
                    }

                    public void handleSuccess(Void aVoid) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
    }


}
