/*
 * Backs the settings screen: it exposes switch states, the cache size and a version label as
 * observables and handles clicks from the bound layout. On creation it copies the stored
 * preferences and login state from MyApplication and starts a background measurement of the cache
 * directory. Switch changes go through the listener built by createSwitchListener, which updates
 * the observable and writes the new value back to MyApplication, and the notification switch also
 * turns push on or off. Logout runs as a chain of repository calls (upload collections, upload
 * history, reset local data) before it clears the current user and finishes the activity. Several
 * handlers cast mContext to AppCompatActivity, so the context passed in must be one.
 */
package com.cn.zenvenia.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.AsyncTask;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.zenvenia.R;
import com.cn.zenvenia.ShareAdapter;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.ProfileSettingBinding;
import com.cn.zenvenia.push.GeTuiIntentService;
import com.cn.zenvenia.push.GetuiPushService;
import com.igexin.sdk.PushManager;
import com.tencent.tauth.Tencent;

import base.BaseViewModel;
import config.ThemeResources;
import data.BookSyncManager;
import source.datasource.LoadCallback;
import app.network.api.ApiClient;
import app.network.api.ApiSubscriber;
import rx.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.AppVersion;
import model.Result;
import model.Share;
import model.User;

import utils.FileUtils;
import utils.NetworkUtils;
import utils.SpUtils;

import widget.SmoothCompoundButton;

public class SettingsViewModel extends BaseViewModel {

    /**
     * Each flag mirrors a preference held on MyApplication; the switch listener writes both sides
     * so they stay in step.
     */
    public ObservableBoolean notifyEnabled = new ObservableBoolean();
    public ObservableBoolean mobileReadEnabled = new ObservableBoolean();
    public ObservableBoolean downloadByDataEnabled = new ObservableBoolean();
    public ObservableBoolean comicUpdateNotify = new ObservableBoolean();
    public ObservableBoolean loggedIn = new ObservableBoolean();

    /**
     * Size text produced by FileUtils.getFileSize for the cache directory, or "0kb" after a clear.
     */
    public ObservableField<String> cacheSize = new ObservableField<>();
    public ObservableField<String> versionName = new ObservableField<>();
    private BookSyncManager accountRepository;
    private ProfileSettingBinding binding;

    public SettingsViewModel(BookSyncManager accountRepository, Context context) {
        super();
        this.accountRepository = accountRepository;
        this.mContext = context;
        // Must run after mContext is assigned, because the task reads mContext.getCacheDir(). The
        // result arrives later through onPostExecute on the main thread, so cacheSize stays empty
        // until then.
        loadCacheSize();
        boolean loggedIn = MyApplication.getInstance().getCurrentUser() != null;
        this.loggedIn.set(loggedIn);
        // The four flags are copied once here; after that only the switch listener changes them.
        this.notifyEnabled.set(MyApplication.getInstance().receiveNotify);
        this.mobileReadEnabled.set(MyApplication.getInstance().readByNet);
        this.downloadByDataEnabled.set(MyApplication.getInstance().downloadByNet);
        this.comicUpdateNotify.set(MyApplication.getInstance().comicUpdateNotify);
        this.versionName.set(MyApplication.getInstance().getDeviceId());
    }

    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Clears the cache off the main thread. cacheSize becomes "0kb" whatever boolean
     * FileUtils.clearCache returns.
     */
    public void onClearCacheClick(View view) {
        new AsyncTask<Boolean, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Boolean... params) {
                return clearCache(params);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                onCleared(aBoolean);
            }

            protected Boolean clearCache(Boolean... isRequested) {
                return FileUtils.clearCache();
            }

            // Reached from onPostExecute, so it runs on the main thread, where the bound
            // observable can be updated.
            protected void onCleared(Boolean s) {
                super.onPostExecute(s);
                cacheSize.set("0kb");
            }
        }.execute(true);
    }

    /**
     * Sends the installed version code to checkVersion. A null payload leaves the screen as it is.
     * A non-null one records the time under the key lastUpdateTime and opens ApkUpdateActivity
     * with the AppVersion as the appVersion extra.
     */
    public void onCheckUpdateClick(View view) {
        ApiClient.getInstance().getService()
                .checkVersion(MyApplication.getInstance().getVersionCode())
                .compose(RxSchedulers.applyHttpSchedulers())
                .subscribe(new ApiSubscriber(new LoadCallback<AppVersion>() {
                    @Override
                    public void onDataLoaded(Result<AppVersion> data) {
                        if (data.getData() != null) {

                            SpUtils.markUpdateTime(mContext, "lastUpdateTime");
                            AppVersion appVersion = data.getData();
                            Intent intent = new Intent(mContext, ApkUpdateActivity.class);
                            intent.putExtra("appVersion", appVersion);
                            // The fade transition is applied right after startActivity, which is
                            // when overridePendingTransition takes effect.
                            mContext.startActivity(intent);
                            ((AppCompatActivity) mContext).overridePendingTransition(android.R.anim.fade_in, R.anim.anim_stay);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable throwable) {
                        // An offline failure gets a fixed localized message; any other failure
                        // shows the throwable's own message.
                        if (!NetworkUtils.isConnected()) {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        } else {
                            showToast(throwable.getMessage());
                        }
                    }
                }));
    }

    public void onAgreementClick(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", ThemeResources.AGREEMENT_URL);
        mContext.startActivity(intent);
    }

    public void onFeedbackClick(View view) {
        mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
    }

    /**
     * Same pattern as onAgreementClick: WebViewActivity receives the page address in the url
     * extra, and only the constant differs.
     */
    public void onAboutClick(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", ThemeResources.ABOUT_URL);
        mContext.startActivity(intent);
    }

    /**
     * Both outcomes of the collections upload go on to logout2, so a failed upload does not stop
     * logout. The progress shown here is closed in every branch of logout2.
     */
    public void onLogoutClick(View view) {
        showProgress("", "");
        accountRepository.uploadCollections("", new LoadCallback() {
            @Override
            public void onDataLoaded(Result data) {
                logout2();
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                logout2();
            }
        });
    }

    public void onShareClick(View view) {
        showShareDialog();
    }

    /**
     * Second step of logout. If the history upload succeeds, local collections and history are
     * reset and the Tencent SDK session is logged out. If it fails, the reset and the Tencent
     * logout are skipped, and only the current user is cleared before the activity finishes.
     */
    private void logout2() {
        accountRepository.uploadHistory("", new LoadCallback() {
            @Override
            public void onDataLoaded(Result data) {
                // The same teardown follows whether the reset succeeds or fails, so a reset error
                // still ends with the user cleared and the screen closed.
                accountRepository.resetCollectionAndHistory(new LoadCallback() {
                    @Override
                    public void onDataLoaded(Result data) {
                        closeProgress();
                        Tencent.createInstance("YOUR_QQ_APP_ID", mContext).logout(mContext);
                        MyApplication.getInstance().setCurrentUser((User) null);
                        ((AppCompatActivity) mContext).finish();
                    }

                    @Override
                    public void onDataNotAvailable(Throwable throwable) {
                        closeProgress();
                        Tencent.createInstance("YOUR_QQ_APP_ID", mContext).logout(mContext);
                        MyApplication.getInstance().setCurrentUser((User) null);
                        ((AppCompatActivity) mContext).finish();
                    }
                });
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                closeProgress();
                MyApplication.getInstance().setCurrentUser((User) null);
                ((AppCompatActivity) mContext).finish();
            }
        });
    }

    public void setBinding(ProfileSettingBinding binding) {
        this.binding = binding;
    }

    /**
     * One listener serves all four switches: view.getId() picks the branch, and any other id falls
     * through without effect.
     */
    public SmoothCompoundButton.SwitchListener createSwitchListener() {
        return new SmoothCompoundButton.SwitchListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton view, boolean isChecked) {
                switch (view.getId()) {

                    case R.id.recieve_notify_switch:
                        notifyEnabled.set(isChecked);
                        // Turning push on also re-runs initialization and registers the intent
                        // service after turnOnPush; turning it off only calls turnOffPush.
                        if (isChecked) {
                            PushManager.getInstance().turnOnPush(mContext);
                            PushManager.getInstance().initialize(mContext.getApplicationContext(), GetuiPushService.class);
                            // 推送高级功能
                            PushManager.getInstance().registerPushIntentService(mContext.getApplicationContext(), GeTuiIntentService.class);
                        } else {
                            PushManager.getInstance().turnOffPush(mContext);
                        }
                        MyApplication.getInstance().setReceiveNotify(isChecked);
                        break;

                    case R.id.read_by_data_switch:
                        mobileReadEnabled.set(isChecked);
                        MyApplication.getInstance().setReadByNet(isChecked);
                        break;

                    case R.id.dowanload_by_data_switch:
                        downloadByDataEnabled.set(isChecked);
                        MyApplication.getInstance().setDownloadByNet(isChecked);
                        break;

                    case R.id.comic_update_notify_switch:
                        // Switching update notices off needs confirmation, so the setting changes
                        // only inside the dialog callbacks. One callback stores the off state. The
                        // other callback and a cancel both flip the switch back on and store true,
                        // so the observable, the view and the stored value agree.
                        if (!isChecked) {
                            new MaterialDialog.Builder(mContext)
                                    .a(R.string.tip)
                                    .b(R.string.colose_comic_notify)
                                    .d(R.string.text_confirm)
                                    .e(R.string.cancle)
                                    .a(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // isChecked is false on this path, so this stores the
                                            // off state in both places.
                                            comicUpdateNotify.set(isChecked);
                                            MyApplication.getInstance().setComicUpdateNotify(isChecked);
                                        }
                                    })
                                    .b(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            comicUpdateNotify.set(true);
                                            view.setChecked(true);//闭合开关
                                            MyApplication.getInstance().setComicUpdateNotify(true);
                                        }
                                    })
                                    .c()
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            comicUpdateNotify.set(true);
                                            view.setChecked(true);
                                            MyApplication.getInstance().setComicUpdateNotify(true);
                                        }
                                    });
                        } else {
                            // Turning update notices on applies at once, with no prompt.
                            comicUpdateNotify.set(isChecked);
                            MyApplication.getInstance().setComicUpdateNotify(isChecked);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheSize() {
        // The cache directory is the task's only parameter and is read as file[0]; the size text
        // comes back on the main thread.
        new AsyncTask<File, Void, String>() {
            @Override
            protected String doInBackground(File... params) {
                return calculateCacheSize(params);
            }

            @Override
            protected void onPostExecute(String s) {
                onSizeCalculated(s);
            }

            protected String calculateCacheSize(File... file) {
                return FileUtils.getFileSize(file[0]);
            }

            protected void onSizeCalculated(String s) {
                super.onPostExecute(s);
                cacheSize.set(s);
            }
        }.execute(mContext.getCacheDir());
    }

    /**
     * ********************分享功能***********************
     */
    //安装分享按钮的对话框
    private void showShareDialog() {
        View dialogView = ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.share_dialog, null);
        RecyclerView lstShareLayout = (RecyclerView) dialogView.findViewById(R.id.share_recyclerview);
        lstShareLayout.setHasFixedSize(true);
        // Three columns, so the five share entries fill one full row of three and a second row of
        // two.
        lstShareLayout.setLayoutManager(new GridLayoutManager(mContext, 3));
        lstShareLayout.setAdapter(new ShareAdapter(mContext, buildShareList()));

        BottomSheetDialog shareDialog = new BottomSheetDialog(mContext);
        shareDialog.setContentView(dialogView);
        shareDialog.show();
    }

    /**
     * 为分享组件构造数据
     */
    public List<Share> buildShareList() {
        // Read once and given to all five entries.
        final String shareUrl = ThemeResources.SHARE_URL;
        List<Share> lstShare = new ArrayList<>();
        lstShare.add(new Share(R.drawable.icon_share_qq, mContext.getString(R.string.QQ)));
        lstShare.add(new Share(R.drawable.icon_share_qzone, mContext.getString(R.string.Qzone)));
        lstShare.add(new Share(R.drawable.icon_share_wechat, mContext.getString(R.string.WeChat)));

        lstShare.add(new Share(R.drawable.icon_share_moments, mContext.getString(R.string.moments)));
        lstShare.add(new Share(R.drawable.icon_share_weibo, mContext.getString(R.string.weibo)));

        // Every entry gets the same title, an empty description, the same image address and the
        // same link.
        for (Share share : lstShare) {
            share.setShareTitle("星糖漫画，超全的阅读二次元漫画、小说、美图的软件，这里可以满足你所有少女的想象！");
            share.setShareDescription("");
            share.setShareImages("http://pic3.comicshare.example/app/share-icon.png");
            share.setShareUrl(shareUrl);
        }
        // Index 4 is the fifth and last entry added, the weibo one, so only that entry's title
        // gets the extra suffix.
        lstShare.get(4).setShareTitle(lstShare.get(4).getShareTitle() + "分享自@星糖漫画（想看更多？下载星糖漫画App:http://www.comicshare.example/downapp）");
        return lstShare;
    }

}
