/*
 * Process-wide singleton that owns the Application reference, the signed-in user, the access
 * token, device and channel values, user preferences and the start-up sequence. init must run
 * before the rest, since most other methods read the Application that init stores in the inherited
 * field. Preference-backed flags are read once in loadSettings and written back by their setters
 * under the same keys, while the token, channel, device id and version code are loaded on first
 * use and then cached. The user lives both in a field and in a local table: setUser rewrites the
 * table asynchronously, loadSettings fills the field from it, and getUser falls back to the table
 * while the field is empty.
 */
package com.cn.daltelor.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import base.DataException;

import com.cn.zenvenia.log.LogManager;
import com.igexin.sdk.PushManager;
import com.fenvenix.logconverge.LogConverge;
import com.fenvenix.logconverge.monitor.LogMonitor;
import com.fenvenix.logconverge.type.CacheType;
import com.fenvenix.logconverge.type.ParseType;
import com.fenvenix.logconverge.type.PrintType;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import config.ApiConfig;

import db.cache.DaoManager;
import db.cache.DatabaseManager;

import image2.FrescoInitializer;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import language.I18nUtils;
import language.LanguageUtil;

import model.Injection;
import model.PostEdit;
import model.Result;
import model.User;

import rx.EventBus;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.DeviceUtils;
import utils.DownloadUtils;
import utils.FileUtils2;
import utils.ForegroundMonitor;

import utils.PackageUtils;
import utils.PrefsUtils;
import utils.SDCardUtils;
import utils.UiUtils;
import utils.emoticon.EmoticonHelper;
import utils.log.Logger;

import widget.novelpage.NovelPageManager;

public class AppManager extends AppContextHolder {
    private String deviceToken = "";
    public static boolean isAuthorizing;
    /**
     * Filled from the default display's metrics in init and read by scaleWidth; both stay 0 until
     * init runs outside the ":mini" process.
     */
    public static int screenWidth;
    public static int screenHeight;
    private String userAgent = "";
    private String channel = "";
    private Activity currentActivity;
    private String accessToken = "";
    private String deviceId = "";
    private Long userId;
    private boolean splashShown = false;
    private boolean privacyAgreed = false;
    private PostEdit postEdit;
    /**
     * flowDownload and flowRead are written to preferences by their setters and reloaded in
     * loadSettings, while flowReady lives only in memory and resets on each process start.
     */
    private boolean flowReady, flowDownload, flowRead;
    /**
     * Loaded in loadSettings with a default of true when no stored value exists; each setter
     * persists under the same key it is read from.
     */
    private boolean pushCommunity, pushBookUpdate, pushNotification;

    public boolean isPushNotification() {
        return pushNotification;
    }

    public boolean isPushBookUpdate() {
        return pushBookUpdate;
    }

    public boolean isPushCommunity() {
        return pushCommunity;
    }

    private Activity topActivity;
    private User user;
    /**
     * True only after setUser(null), so getUser stops falling back to the stored table once the
     * user has been cleared explicitly; any non-null setUser resets it.
     */
    private boolean userCleared;
    private String cachePath;
    private String downloadPath;
    private String imei;
    private String imsi;
    private String model;
    private String brand;
    private String language;
    /**
     * Static, so one instance is shared by every AppManager; created on first access with the
     * Application held at that moment.
     */
    private static EmoticonHelper downloadManager;
    private static NovelPageManager novelPageManager;

    private DataRepository profileRepository;

    public PostEdit getPostEdit() {
        return postEdit;
    }

    public void setPostEdit(PostEdit postEdit) {
        this.postEdit = postEdit;
    }

    private int versionCode;

    public boolean isFlowReady() {
        return flowReady;
    }

    public void setFlowReady(boolean flowReady) {
        this.flowReady = flowReady;
    }

    public boolean isFlowDownload() {
        return flowDownload;
    }

    public void setFlowDownload(boolean flowDownload) {
        this.flowDownload = flowDownload;
        // Written through at once, so the value survives a restart and is read back by
        // loadSettings under the key "flow_download".
        PrefsUtils.putValue(getApplication(), "flow_download", flowDownload);
    }

    public boolean isFlowRead() {
        return flowRead;
    }

    public void setFlowRead(boolean flowRead) {
        this.flowRead = flowRead;
        PrefsUtils.putValue(getApplication(), "flow_read", flowRead);
    }

    public String getVersionCode() {
        // 0 marks "not read yet"; the value comes from the package info once and is cached, but if
        // that lookup itself yields 0 it is repeated on every call.
        if (versionCode == 0) {
            versionCode = PackageUtils.getAppVersionCode(getApplication());
        }
        // Returned as text, e.g. a stored code of 42 gives "42".
        return versionCode + "";
    }

    public void setPushNotification(boolean pushNotification) {
        this.pushNotification = pushNotification;
        PrefsUtils.putValue(getApplication(), "push_notification", pushNotification);
    }

    public void setPushBookUpdate(boolean pushBookUpdate) {
        this.pushBookUpdate = pushBookUpdate;
        PrefsUtils.putValue(getApplication(), "push_book_update", pushBookUpdate);
    }

    public void setPushCommunity(boolean pushCommunity) {
        this.pushCommunity = pushCommunity;
        PrefsUtils.putValue(getApplication(), "push_community", pushCommunity);
    }

    private EventBus disposables;
    public static List<DownloadUtils.DownloadTask> pendingDownloads = new ArrayList<>();

    private String launchTime;

    private int readingMode;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public java.lang.String getChannel() {
        // An empty channel triggers a read from the channel helper; when that also gives nothing,
        // a fixed default literal is stored, so later calls never repeat the lookup.
        if (TextUtils.isEmpty(channel)) {
            channel = com.leon.channel.helper.ChannelReaderUtil.getChannel(getApplication());
            if (UiUtils.isEmptyText(channel)) {
                channel = "guangwang";
            }
        }
        return channel;
    }

    public java.lang.String getAccessToken() {
        // Empty means not loaded, so after the token is cleared to "" each call reads preferences
        // again until a non-empty token arrives.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = (String) PrefsUtils.getValue(getApplication(), "accessToken", "");
        }
        return accessToken;
    }

    public void setAccessToken(java.lang.String accessToken) {
        // Preferences are written only when the value changes, so repeated calls with the same
        // token cost no storage write; the field is updated either way.
        if (!this.accessToken.equals(accessToken)) {
            PrefsUtils.putValue(getApplication(), "accessToken", accessToken);
        }
        this.accessToken = accessToken;
    }

    public java.lang.String getDeviceId() {
        // Fetched from DeviceUtils on first use and cached once non-empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(getApplication());
        }
        return deviceId;
    }

    public String getLanguage(Context context) {
        // Read from preferences on every call rather than cached. When nothing is saved, the zh
        // language is applied to the Application and the default locale's text form is returned,
        // without saving it back.
        language = PrefsUtils.getString(context, "language");
        if (TextUtils.isEmpty(language)) {
            LanguageUtil.applyLanguage(getApplication(), LanguageUtil.Language.zh);
            language = Locale.getDefault().toString();
        }
        return language;
    }

    public void setLanguage(Context context, String language) {
        PrefsUtils.putValue(context, "language", language);
    }

    public java.lang.String getDeviceToken() {
        // When empty, the field is filled with the app's version name and that value is cached for
        // later calls.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = PackageUtils.getAppVersionName(getApplication());
        }
        return deviceToken;
    }

    public java.lang.String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(java.lang.String launchTime) {
        this.launchTime = launchTime;
    }

    /**
     * volatile so the double-checked locking below publishes a fully built instance: the outer
     * check skips the lock once set, the inner check stops two threads that both saw null from
     * creating two instances.
     */
    private static volatile AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public EmoticonHelper getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new EmoticonHelper(getApplication());
        }
        return downloadManager;
    }

    public NovelPageManager getNovelPageManager() {
        if (novelPageManager == null) {
            novelPageManager = NovelPageManager.create(getApplication());
        }
        return novelPageManager;
    }

    public boolean isRegisteredUser() {
        // Registered means a user exists and its register type is any value other than 50; getUser
        // is called twice, so without a cached user the table can be queried twice.
        return getUser() != null && getUser().getRegisterType() != 50;
    }

    /**
     * When the field is null and setUser(null) was not the last call, returns the first stored row
     * without caching it. Each call queries again until setUser or loadSettings fills the field.
     */
    public User getUser() {
        if (user == null && !userCleared) {
            List<User> list = DaoManager.getInstance().getUserEntityDao().loadAll();
            if (list != null && !list.isEmpty())
                return list.get(0);
        }
        return user;
    }

    public void setUser(User user) {
        // A null user wipes the stored rows in the background, clears the persisted token
        // (setAccessToken writes "" because it differs) and drops the static user bean.
        if (user == null) {
            DaoManager.getInstance().getUserDao().deleteAll()
                    .compose(RxSchedulers.<Void>applySchedulers())
                    .subscribe(new Consumer<Void>() {
                        @Override
                        public void accept(Void aVoid) {
                            onDeleted(aVoid);
                        }

                        void onDeleted(Void aVoid) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onDeleteError(throwable);
                        }

                        void onDeleteError(Throwable throwable) {
                        }
                    });
            setAccessToken("");
            com.cn.zenvenia.MyApplication.userBean = null;
        } else {
            // All rows are deleted before the new user is saved, leaving one row for getUser and
            // loadSettings to pick as the first; the save also runs when the delete fails, so a
            // failed delete still stores the new user.
            DaoManager.getInstance().getUserDao().deleteAll()
                    .compose(RxSchedulers.<Void>applySchedulers())
                    .subscribe(new Consumer<Void>() {
                        @Override
                        public void accept(Void aVoid) {
                            onDeleted(aVoid);
                        }

                        void onDeleted(Void aVoid) {
                            DaoManager.getInstance().saveUser(user);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onDeleteError(throwable);
                        }

                        void onDeleteError(Throwable throwable) {
                            DaoManager.getInstance().saveUser(user);
                        }
                    });
        }
        // The field is set at once, before the background delete and save finish, so getUser
        // returns the new value immediately.
        this.user = user;
        this.userCleared = user == null;
    }

    public String getCachePath() {
        File file = FileUtils2.getComicDir();
        // The path follows the comic directory: it is taken on first use and replaced whenever
        // that directory's absolute path changes; if the directory is null, the last known path,
        // possibly null, is kept.
        if (cachePath == null && file != null) {
            cachePath = file.getAbsolutePath();
        } else if (cachePath != null && file != null && !cachePath.equals(file.getAbsolutePath())) {
            cachePath = file.getAbsolutePath();
        }
        return cachePath;
    }

    public void loadDownloadTasks(Context context) {
        // Tasks are appended to the static pendingDownloads list without clearing it first; only
        // tasks that report themselves valid and have a non-empty url are kept.
        List<DownloadUtils.DownloadTask> tasks = DownloadUtils.getDownloadTasks(context);
        if (tasks != null && !tasks.isEmpty()) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).isValid(context) && !TextUtils.isEmpty(tasks.get(i).url)) {
                    pendingDownloads.add(tasks.get(i));
                }
            }
        }
        // Directory creation failures are printed and swallowed, so a storage problem does not
        // stop the rest of init.
        try {
            createDirectories(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImsi() {
        return imsi;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public int getReadingMode() {
        return readingMode;
    }

    public void setReadingMode(int readingMode) {
        this.readingMode = readingMode;
    }

    public static int scaleWidth(int width) {
        // Scales a size given for a 1080-pixel-wide layout to the current screen: with screenWidth
        // 720, width 540 gives (540/1080)*720 = 360; before init sets screenWidth the result is 0.
        return (int) (((double) width / 1080) * screenWidth);
    }

    public void createDirectories(Context context) {
        // getExternalFilesDirs exists from KitKat on and returns one entry per storage volume,
        // with null for volumes that are unavailable, hence the null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] folders = getApplication().getExternalFilesDirs("download");
            for (File folder : folders) {
                if (folder != null && !folder.exists())
                    folder.mkdirs();
            }
        }
        File file = Environment.getExternalStorageDirectory();
        if (!file.exists())
            file.mkdirs();
        file = getApplication().getExternalFilesDir("download");
        if (file != null && !file.exists())
            file.mkdirs();
        // These paths come from SDCardUtils, which is why init calls SDCardUtils.init before
        // loadDownloadTasks reaches here.
        file = new File(SDCardUtils.getInstance().getPrimaryDir(context));
        if (!file.exists())
            file.mkdirs();
        file = new File(SDCardUtils.getInstance().getSecondaryDir(context));
        if (!file.exists())
            file.mkdirs();
    }

    public void saveDexDigest(Context context) {
        // The preferences file is named after the version name, so each app version keeps its own
        // digest; MODE_MULTI_PROCESS lets other processes of the app read it, and commit writes
        // synchronously.
        SharedPreferences sp = context.getSharedPreferences(
                PackageUtils.getPackageInfo(context).versionName, Context.MODE_MULTI_PROCESS);
        sp.edit().putString("dex2-SHA1-Digest", readDexDigest(context)).commit();
    }

    public boolean isMiniProcess(Context context) {
        boolean isMiniProcess = false;
        String process = getCurrentProcessName(context);
        // True when the current process name matches the ":mini" suffix; a null name from
        // getCurrentProcessName is passed straight to the matcher.
        if (PackageUtils.matchesProcess(process, ":mini")) {
            Logger.debug("loadDex", ":mini start!");
            isMiniProcess = true;
        }
        return isMiniProcess;
    }

    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds this process by pid among the running app processes; any exception while
            // querying returns null, as does finding no match.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // 读取APK清单中classes2.dex的SHA1摘要
    private String readDexDigest(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String dexSHA1 = null;
        JarFile apk = null;
        try {
            // Opens the installed APK as a jar and reads the SHA1-Digest attribute of the
            // classes2.dex manifest entry; if the manifest or entry is absent, the resulting
            // exception is printed and null is returned.
            apk = new JarFile(ai.sourceDir);
            Attributes dex2Attrs = apk.getManifest().getEntries().get("classes2.dex");
            dexSHA1 = dex2Attrs.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The jar is closed in finally so the file handle is released on both the success and
            // failure paths.
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dexSHA1;
    }

    // 为各接口地址加上前缀
    public static void applyKeyPrefix(String prefix) {
        // Each endpoint becomes prefix plus its configured suffix, e.g. prefix P gives serviceUrl
        // = P + serviceUrlSuffix, while ipUrl uses a fixed path rather than a suffix field;
        // callers must apply this before any request uses these static fields.
        ApiConfig.serviceUrl = prefix + ApiConfig.serviceUrlSuffix;
        ApiConfig.logUrl = prefix + ApiConfig.logUrlSuffix;
        ApiConfig.monitorUrl = prefix + ApiConfig.monitorUrlSuffix;
        ApiConfig.cacheUrl = prefix + ApiConfig.cacheUrlSuffix;
        ApiConfig.downloadUrl = prefix + ApiConfig.downloadUrlSuffix;
        ApiConfig.uploadUrl = prefix + ApiConfig.uploadUrlSuffix;
        ApiConfig.ipUrl = prefix + "/getip.aspx";
    }

    public void setLogLevel(int level) {
        // The same level is passed to both the image memory trimming and the log monitor.
        FrescoInitializer.trimMemory(level);

        LogMonitor.getInstance().setLevel(level);
    }

    public EventBus getDisposables() {
        // Created lazily on first request and reused afterwards.
        if (disposables == null) {
            disposables = new EventBus();
        }
        return disposables;
    }

    public void init(Application application) {
        // Stored first, because every call below that goes through getApplication, such as
        // getChannel and the preference setters, depends on it.
        AppManager.this.application = application;
        // The oldest generation's screens start here too; before the language setup stores its
        // region's base URL, so the start asks no server the setting does not name.
        com.cn.zenvenia.MyApplication.init(application);
        LanguageUtil.initLanguage(application);
        I18nUtils.applySavedLocale(application);

        // The ":mini" process gets only the setup above. It skips all of the initialization
        // below.
        if (!isMiniProcess(application)) {
            FrescoInitializer.initialize(application);
            // The background callback checks profileRepository for null because the listener is
            // installed before the repository is assigned a few lines later.
            ForegroundMonitor.install(application)
                    .setListener(new ForegroundMonitor.ForegroundListener() {
                        @Override
                        public void onForeground() {
                        }

                        @Override
                        public void onBackground() {
                            if (profileRepository != null)
                                profileRepository.uploadLogFile();
                        }
                    });
            this.profileRepository = Injection.provideProfileRepository();
            WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            AppManager.screenWidth = outMetrics.widthPixels;
            AppManager.screenHeight = outMetrics.heightPixels;
            // Initializes a separate holder in the utils package, distinct from the inherited
            // field set above.
            utils.AppContextHolder.init(application);
            FileUtils2.getAppRootDir();
            android.support.multidex.MultiDex.install(application);
            DatabaseManager.init(application);
            LogManager.getManager(application).registerCrashHandler();
            RetrofitManager.getInstance().setContext(application);
            // getChannel is safe to call here because the Application was stored at the top of
            // init.
            MobclickAgent.startWithConfigure(
                    new MobclickAgent.UMAnalyticsConfig(application, "YOUR_UMENG_APP_KEY", getChannel()));
            TCAgent.init(application, "YOUR_TALKINGDATA_APP_ID", getChannel());
            TCAgent.setReportUncaughtExceptions(true);
            // Settings and the user are loaded before the push alias and the token refresh below
            // read them; the user query finishes in the background, so getUser may still fall back
            // to its own table lookup.
            loadSettings();
            // Must precede loadDownloadTasks, whose createDirectories reads the primary and
            // secondary directories from SDCardUtils.
            SDCardUtils.getInstance().init(application);
            loadDownloadTasks(application);
            try {
                // The push alias is the user id as text; any failure while binding is printed and
                // does not abort init.
                if (getUser() != null && getUser().getId() != null) {
                    PushManager.getInstance().bindAlias(application, getUser().getId() + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadUserInfo();

            // The log pipeline is installed in ordinary processes only, not in the leak analyzer's
            // process.
            if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(application)) {
                initLogConverge(application);
            }
        }
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity topActivity) {
        this.topActivity = topActivity;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    private String pageUrl;

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    private void initLogConverge(Application application) {
        // The pipeline is tagged with the app channel, parses JSON, prints to logcat, caches in a
        // database and shows no level; the monitor is initialized only after install.
        LogConverge.Builder builder = new LogConverge.Builder()
                .setShowLevel(LogConverge.ShowLevel.NONE)
                .setChannel(getChannel())
                .setParseType(ParseType.JSON)
                .setPrintType(PrintType.LOGGCAT)
                .setCacheType(CacheType.DATABASE);
        LogConverge.install(builder, application);
        LogMonitor.getInstance().init(application);
    }

    private void loadUserInfo() {
        // Runs only when a token is stored. A successful upload of device data replaces the token
        // with the one in the response meta, and failures are ignored, so the old token stays.
        if (!TextUtils.isEmpty(AppManager.getInstance().getAccessToken())) {
            RetrofitManager.getInstance().getDefaultService().uploadDeviceData("android")
                    .compose(RxSchedulers.<Result>applySchedulers())
                    .subscribe(new ResultObserver(new DataCallback() {
                        @Override
                        public void onDataLoaded(Result result) {
                            if (result.getMeta() != null)
                                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {
                        }
                    }));
        }
    }

    private void loadSettings() {
        // Push flags default to true and flow flags to false when nothing is stored; the keys
        // match those the setters write.
        pushNotification = (Boolean) PrefsUtils.getValue(application, "push_notification", true);
        pushBookUpdate = (Boolean) PrefsUtils.getValue(application, "push_book_update", true);
        pushCommunity = (Boolean) PrefsUtils.getValue(application, "push_community", true);
        flowRead = (Boolean) PrefsUtils.getValue(application, "flow_read", false);
        flowDownload = (Boolean) PrefsUtils.getValue(application, "flow_download", false);
        // Launch time is kept in whole seconds as text, e.g. 1500000 ms gives "1500".
        launchTime = (System.currentTimeMillis() / 1000L) + "";
        DaoManager.getInstance().getUserDao().loadAll()
                .compose(RxSchedulers.<List<User>>applySchedulers())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(List<User> users) {
                        onLoaded(users);
                    }

                    void onLoaded(List<User> users) {
                        if (users != null && !users.isEmpty()) {
                            // The first stored row is written straight into the field, bypassing
                            // setUser, so userCleared is unchanged and no table rewrite happens;
                            // load errors are ignored and leave the field as it was.
                            AppManager.this.user = users.get(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onLoadError(throwable);
                    }

                    void onLoadError(Throwable throwable) {

                    }
                });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards configuration changes to the log monitor only.
        LogMonitor.getInstance().onConfigurationChanged(newConfig);
    }

    public void stopLogging() {
        // Clears the image memory cache as well as stopping the log monitor.
        FrescoInitializer.clearMemoryCache();
        LogMonitor.getInstance().stop();
    }

    public void pauseLogging() {
        // Only pauses the log monitor, leaving the image cache untouched.
        LogMonitor.getInstance().pause();
    }
}
