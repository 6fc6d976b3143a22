/*
 * Drives the splash ad. start applies the stored base URL, logs in a visitor if needed, refreshes
 * the token and fetches the public IP and tips; showAd then loads an ad through the cache
 * presenter when permissions were granted, or straight from the boot-ads API. A 1500 ms delay
 * posted by showAd either shows the loaded image and starts the countdown, or goes to the comic
 * route. The ad may arrive before or after that delay, so the delay runnable, the API observer and
 * the AdCacheListener all read delayElapsed, adLoaded and navigated, and whichever acts after the
 * delay starts the countdown or navigates. The countdown posts seconds from a scheduler thread to
 * the main-thread handler, and release must run when the activity is destroyed.
 */
package com.cn.talvatro;

import config.ApiConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.talvatro.contract.AdCacheListener;
import com.cn.talvatro.databinding.AdActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import db.cache.TipsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import model.Advertisement;
import model.IP;
import model.Injection;
import model.Result;
import model.Tips;
import model.User;
import model.UserSetting;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.DateUtils;
import utils.FileUtils2;
import utils.JsonUtils;
import utils.NotificationHelper;
import utils.PrefsUtils;
import utils.ScreenUtils;
import utils.TaskExecutor;
import utils.log.Logger;

public class AdPresenter extends BaseViewModel {
    public ObservableList<Object> items;
    public ObservableBoolean ready;
    public ObservableField<Uri> imageField;
    public ObservableBoolean adLoaded;
    public ObservableBoolean showImage;
    public ObservableBoolean delayElapsed;
    /**
     * Cleared by onAdShowStart; the 2000 ms cache-load timer navigates only while this is true.
     */
    public boolean active;
    /**
     * Set after an ad click opens its URL and read by the activity's onResume.
     */
    public boolean jumpToComic;
    /**
     * The 2000 ms timer from onLoadStart; it is disposed when the cached ad starts showing, or by
     * release.
     */
    private Disposable timerDisposable;
    /**
     * The countdown executor, null when no countdown has been started; openHome, onAdClick and
     * release shut it down.
     */
    private ScheduledExecutorService scheduler;
    private final DataRepository repository;
    /**
     * Shared by collection and read-history paging; both start at 1.
     */
    private int pageIndex = 1;
    /**
     * The ad on screen: the top-priority API entry or the one given by the cache listener. Its
     * duration drives the countdown and its click URL drives onAdClick.
     */
    private Advertisement advertisement;
    /**
     * Read from the PLAY_NUM preference in initData, default 0.
     */
    private int playNum;
    private AdActivityBinding view;
    /**
     * The image for the delay runnable to show: either a parsed network URL or a cached file URI.
     */
    private Uri imageUri;
    private TaskExecutor taskExecutor;
    /**
     * Equal to the permission result given to showAd; true selects the cache path.
     */
    private boolean useCache;
    /**
     * Set only by the delay runnable just before it leaves for the comic route. The later
     * callbacks check it so that they neither navigate nor count down after that.
     */
    private boolean navigated;
    /**
     * Runs the splash delay of showAd; release() removes it, so a closed splash opens nothing.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Every observable field is created before initData, which gives them their starting values.
     */
    public AdPresenter(Context context, AdActivityBinding binding) {
        super(context);
        view = binding;
        repository = Injection.provideProfileRepository();
        items = new ObservableArrayList<>();
        ready = new ObservableBoolean();
        imageField = new ObservableField<>();
        adLoaded = new ObservableBoolean();
        showImage = new ObservableBoolean();
        delayElapsed = new ObservableBoolean();
        initData();
    }

    @Override
    public void initData() {
        active = true;
        ready.set(true);
        adLoaded.set(false);
        showImage.set(false);
        delayElapsed.set(false);
        playNum = (int) PrefsUtils.getValue(mContext, "PLAY_NUM", 0);
        String currentTime = DateUtils.formatDate(new Date());
        String lastTime = (String) PrefsUtils.getValue(mContext, "PLAY_TIME", "");
        // If today's formatted date differs from the stored PLAY_TIME, the stored PLAY_NUM goes
        // back to 0; playNum keeps the value read just before.
        if (!DateUtils.isSameText(currentTime, lastTime)) {
            PrefsUtils.putValue(mContext, "PLAY_NUM", 0);
        }
        WeakReference<Activity> activityWr = new WeakReference<Activity>((Activity) mContext);
        // mContext must be an Activity, or the cast throws ClassCastException.
        ScreenUtils.setImmersiveFlags(activityWr.get().getWindow().getDecorView());
    }

    @Override
    public void start() {
        // initBaseUrl runs first, so the Retrofit services used by the later calls, such as
        // refreshToken, are built on the stored base URL.
        initBaseUrl();
        loadUser();
        refreshToken();
        fetchIp();
        loadTips();
    }

    /**
     * fetchIp runs this on the TaskExecutor. It returns null on an empty body or on any exception,
     * so its consumer must check for null.
     */
    Callable<IP> ipCallable = new Callable<IP>() {
        @Override
        public IP call() {
            return getIp();
        }

        private IP getIp() {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ApiConfig.ipUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // The whole response body is read as one string and parsed as an IP object.
                String data = readStream(in);
                if (!TextUtils.isEmpty(data)) {
                    return JsonUtils.fromJson(data, IP.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is disconnected whether parsing succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    };

    /**
     * Keeps the local tips store in step with the server. With no local tips it saves the fresh
     * list. With a server list of a different length it replaces the stored tips. Otherwise it
     * replaces them only when daysBetween for the first stored tip's update time exceeds 3.
     */
    private void loadTips() {
        repository.loadTips(new DataCallback<List<Tips>>() {
            @Override
            public void onDataLoaded(Result<List<Tips>> result) {
                List<Tips> oldTips = TipsManager.getInstance().getAllTips();
                if (oldTips != null && oldTips.size() > 0) {
                    if (result.getData() != null && result.getData().size() != oldTips.size()) {
                        TipsManager.getInstance().update(new TipsManager.TipsCallback() {
                            @Override
                            public void onSuccess(Iterator<Tips> iterator) {
                                List<Tips> tips = result.getData();
                                // Every tip in one batch gets the same local update time; the
                                // later age check reads it from the first stored tip.
                                long updateTime = System.currentTimeMillis();
                                for (Tips tip : tips) {
                                    tip.setUpdateTimeLocal(updateTime);
                                }
                                TipsManager.getInstance().saveAll(tips);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    } else {
                        // The first stored tip stands for the whole batch, since all of them were
                        // stamped with one time.
                        Tips gitTips = oldTips.get(0);
                        if (DateUtils.daysBetween(System.currentTimeMillis(),
                                gitTips.getUpdateTimeLocal()) > 3) {
                            TipsManager.getInstance().update(new TipsManager.TipsCallback() {
                                @Override
                                public void onSuccess(Iterator<Tips> iterator) {
                                    List<Tips> tips = result.getData();
                                    long updateTime = System.currentTimeMillis();
                                    for (Tips tip : tips) {
                                        tip.setUpdateTimeLocal(updateTime);
                                    }
                                    TipsManager.getInstance().saveAll(tips);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                        }
                    }
                } else {
                    // First save when nothing is stored locally.
                    List<Tips> tips = result.getData();
                    long updateTime = System.currentTimeMillis();
                    for (Tips tip : tips) {
                        tip.setUpdateTimeLocal(updateTime);
                    }
                    TipsManager.getInstance().saveAll(tips);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // ignore
            }
        });
    }

    /**
     * Posts the 1500 ms decision before starting the load, so the load and the delay race. The
     * runnable shows the image if an ad is already loaded; otherwise it marks navigated and goes
     * to the comic route, and the load callbacks handle an ad that arrives after the delay.
     */
    public void showAd(boolean granted) {
        delayHandler.postDelayed(() -> {
            delayElapsed.set(true);
            WeakReference<Context> weakReference = new WeakReference<>(mContext);
            if (adLoaded.get()) {
                if (imageUri != null) {
                    showImage.set(true);
                    imageField.set(imageUri);
                    startCountdown();
                }
            } else {
                // Set before leaving so that late callbacks from either load path see it and stay
                // idle.
                navigated = true;
                Intent intent = Routers.resolve(weakReference.get(), "zenvenia://comic");
                String rawUrl = PageUtils.getInstance().getFormat(PageCode.COMIC_RECOMMEND);
                intent.putExtra(Routers.KEY_RAW_URL, rawUrl);
                weakReference.get().startActivity(intent);
                ((AppCompatActivity) weakReference.get()).finish();
            }
        }, 1500);

        useCache = granted;

        // With permissions, the cache presenter loads ads and reports through adCallback; without
        // them, the boot-ads API is called directly.
        if (useCache) {
            com.cn.talvatro.contract.AdPresenter.getInstance()
                    .setListener(adCallback)
                    .loadAds();
        } else {
            RetrofitManager.getInstance()
                    .getDefaultService()
                    .getBootAds()
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver(new DataCallback<List<Advertisement>>() {
                        @Override
                        public void onDataLoaded(Result<List<Advertisement>> result) {
                            if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                                List<Advertisement> ads = result.getData();
                                // Sorts by descending priority: priorities 3, 7 and 5 become 7, 5,
                                // 3, and ads.get(0) is the 7. Equality uses longValue because ==
                                // on two Long objects compares references.
                                Collections.sort(ads, new Comparator() {
                                    public int compare(Object o, Object o2) {
                                        return compareAds((Advertisement) o, (Advertisement) o2);
                                    }

                                    // highest priority first
                                    private int compareAds(Advertisement advertisement,
                                                           Advertisement advertisement2) {
                                        return advertisement.getPriority() < advertisement2.getPriority() ? 1 :
                                                (advertisement.getPriority().longValue()
                                                        == advertisement2.getPriority().longValue() ?
                                                        0 : -1);
                                    }
                                });

                                Advertisement advertisement = ads.get(0);
                                AdPresenter.this.advertisement = advertisement;
                                // The network ad's images string is used directly as the image
                                // URI.
                                Uri uri = Uri.parse(advertisement.getImages());
                                AdPresenter.this.imageUri = uri;
                                adLoaded.set(true);
                                // If the 1500 ms runnable has already run without navigating,
                                // the countdown has to start here.
                                if (delayElapsed.get() && !navigated) {
                                    startCountdown();
                                }
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {
                            // Before the delay has elapsed nothing happens here, because the
                            // runnable will find adLoaded false and navigate by itself.
                            if (delayElapsed.get() && !navigated) {
                                WeakReference<Context> weakReference =
                                        new WeakReference<>(mContext);
                                Intent intent = Routers.resolve(weakReference.get(), "zenvenia://comic");
                                String rawUrl = PageUtils.getInstance().getFormat(PageCode.COMIC_RECOMMEND);
                                intent.putExtra(Routers.KEY_RAW_URL, rawUrl);
                                weakReference.get().startActivity(intent);
                                ((AppCompatActivity) weakReference.get()).finish();
                            }
                        }
                    }));
        }
    }

    /**
     * Logs the click and ignores the response. If the ad has a click URL, it stops the countdown
     * so that a zero tick cannot open home, passes the URL to openUrl and sets jumpToComic for the
     * activity's onResume.
     */
    public void onAdClick(View view) {
        if (advertisement != null) {
            RetrofitManager.getInstance()
                    .getDefaultService()
                    .logAdClick(advertisement.getId())
                    .compose(new ObservableTransformer<Result, Result>() {
                        @Override
                        public ObservableSource<Result> apply(Observable<Result> upstream) {
                            // The click log runs on the io scheduler and reports on the main
                            // thread; both of its callbacks are empty.
                            return upstream.subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .subscribe(new ResultObserver(new DataCallback() {
                        @Override
                        public void onDataLoaded(Result result) {

                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {

                        }
                    }));
            if (!TextUtils.isEmpty(advertisement.getClickUrl())) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                openUrl(advertisement.getClickUrl());
                jumpToComic = true;
            }
        }
    }

    public void onSkipClick(View view) {
        // Disabling the button stops a second tap from opening home again.
        view.setEnabled(false);
        openHome();
    }

    /**
     * Each call creates a new single daemon-thread scheduler and stores it in the field. The first
     * tick is immediate and one follows each second. With a duration of 5 the handler receives 5,
     * 4, 3, 2, 1, 0 and then negative values until the scheduler is shut down; 0 opens home.
     */
    private void startCountdown() {
        scheduler = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder()
                .namingPattern("ad-schedule-pool-%d").daemon(true).build());
        scheduler.scheduleAtFixedRate(new Runnable() {
            // Read once when startCountdown runs, so advertisement must be set before the
            // countdown starts.
            int remaining = advertisement.getDuration();

            @Override
            public void run() {
                Message message = new Message();
                // Post-decrement sends the current value and then counts down.
                message.what = remaining--;
                handler.sendMessage(message);
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    private void openHome() {
        // Shutting down the scheduler first means no further ticks are scheduled while home opens.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        // The route comes from the COMIC_HOME format, with the COMIC_RECOMMEND format as its raw
        // URL extra.
        Intent intent = Routers.resolve(mContext, PageUtils.getInstance().getFormat(PageCode.COMIC_HOME));
        String rawUrl = PageUtils.getInstance().getFormat(PageCode.COMIC_RECOMMEND);
        intent.putExtra(Routers.KEY_RAW_URL, rawUrl);
        mContext.startActivity(intent);
        ((AppCompatActivity) mContext).finish();
    }

    private void refreshToken() {
        // Runs only when an access token already exists. The device-data upload returns a new
        // token in its meta, which replaces the stored one; errors are ignored.
        if (!TextUtils.isEmpty(AppManager.getInstance().getAccessToken())) {
            RetrofitManager.getInstance()
                    .getDefaultService()
                    .uploadDeviceData("android")
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<Result>() {
                        @Override
                        public void accept(Result result) throws Exception {
                            onTokenLoaded(result);
                        }

                        private void onTokenLoaded(Result result) {
                            if (result.getMeta() != null) {
                                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    private void loadUser() {
        // Only without a stored user: logs in as a visitor by device id. On success it stores the
        // token and the user, then starts the paging chain and the push settings, so those two run
        // only after a fresh visitor login.
        if (AppManager.getInstance().getUser() == null) {
            String deviceId = AppManager.getInstance().getDeviceId();
            repository.visitorLogin(deviceId, new DataCallback<User>() {
                @Override
                public void onDataLoaded(Result<User> result) {
                    AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                    AppManager.getInstance().setUser(result.getData());
                    loadAdList();
                    loadPushSettings();
                }

                @Override
                public void onDataNotAvailable(DataException exception) {
                }
            });
        }
    }

    private void loadPushSettings() {
        // When notifications are disabled on the device, all three push flags are set to true
        // instead of asking the server.
        if (NotificationHelper.areNotificationsEnabled()) {
            repository.getUserSettings(new DataCallback<UserSetting>() {
                @Override
                public void onDataLoaded(Result<UserSetting> result) {
                    boolean current = AppManager.getInstance().isPushNotification();
                    boolean bookUpdate = result.getData().getPushUpdate() == 1;
                    boolean community = result.getData().getPushCommunity() == 1;
                    AppManager.getInstance().setPushBookUpdate(bookUpdate);
                    AppManager.getInstance().setPushCommunity(community);
                    // expected always ends up equal to bookUpdate || community. For flags 1 and 0
                    // it is true whatever current was; for 0 and 0 with current true the next
                    // check sets it to false, and with current false it stays false.
                    boolean expected = bookUpdate || community ? true : current;
                    if (!bookUpdate && !community && current) {
                        expected = false;
                    }
                    AppManager.getInstance().setPushNotification(expected);
                    // The book-update and community flags are written a second time after the
                    // notification flag.
                    AppManager.getInstance().setPushBookUpdate(bookUpdate);
                    AppManager.getInstance().setPushCommunity(community);
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        } else {
            AppManager.getInstance().setPushNotification(true);
            AppManager.getInstance().setPushBookUpdate(true);
            AppManager.getInstance().setPushCommunity(true);
        }
    }

    public void fetchIp() {
        // Created lazily, since release sets the field to null. The IP is stored under NET_IP only
        // when the result and its ip are non-empty.
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor();
        }
        taskExecutor.submit(ipCallable, new TaskExecutor.TaskCallback<IP>() {
            @Override
            public void onSuccess(IP result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getIp())) {
                        Context ctx = new WeakReference<>(mContext).get();
                        PrefsUtils.putValue(ctx, "NET_IP", result.getIp());
                    }
                }
            }

            @Override
            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void initBaseUrl() {
        // Falls back to the current base URL when nothing is saved. Clearing the services makes
        // later getDefaultService calls use the applied URL.
        String httpBaseUrl = (String) PrefsUtils.getValue(mContext, "sharefs_http_base_url",
                RetrofitManager.getInstance().getBaseUrl());
        RetrofitManager.getInstance().setBaseUrl(httpBaseUrl);
        RetrofitManager.getInstance().clearServices();
        AppManager.getInstance().applyKeyPrefix(httpBaseUrl);
    }

    private String readStream(InputStream is) {
        // The \\A delimiter matches only the start of the input, so next() returns the whole
        // stream; an empty stream yields the empty string.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private void loadAdList() {
        // Starts collection paging at the current pageIndex with a callback that ignores its
        // results.
        pollItems(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Pages through collections: a result with meta requests the next page. "data_list_empty"
     * resets pageIndex to 1 and moves on to read history; other errors end the chain.
     */
    private void pollItems(int pageIndex, DataCallback callback) {
        repository.getCollections(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    // The pageIndex parameter shadows the field, and the pre-increment advances
                    // the field. Page 1 with meta requests page 2, then 3, until a result without
                    // meta or an error comes back.
                    pollItems(++AdPresenter.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                String message = exception.getMessage();
                // equals is called on the message itself, so an exception with a null message
                // throws here.
                if (message.equals("data_list_empty")) {
                    AdPresenter.this.pageIndex = 1;
                    // Read-history paging restarts from page 1 with the same callback.
                    loadItems(AdPresenter.this.pageIndex, callback);
                }
            }
        });
    }

    /**
     * Pages read history the same way. At the empty end it reports an empty Result and posts
     * RxEvent(29); other errors go to the callback.
     */
    private void loadItems(int pageIndex, DataCallback callback) {
        repository.getReadHistory(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    // Pre-increment advances the shared field, as in pollItems.
                    loadItems(++AdPresenter.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                String message = exception.getMessage();
                if (message.equals("data_list_empty")) {
                    // This is the only place the caller's callback gets a result, and that result
                    // is empty.
                    callback.onDataLoaded(new Result());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                } else {
                    callback.onDataNotAvailable(exception);
                }
            }
        });
    }

    /**
     * Removes the pending 1500 ms runnable, so a closed splash opens nothing. It then shuts down
     * the task executor, unsubscribes, stops the countdown and the cache timer, and releases the
     * cache presenter. A later fetchIp would create a new executor.
     */
    public void release() {
        delayHandler.removeCallbacksAndMessages(null);
        TaskExecutor.shutdown();
        unSubscribe();
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        com.cn.talvatro.contract.AdPresenter.getInstance().release();
        handler = null;
        taskExecutor = null;
    }

    /**
     * Created on the thread that builds the presenter, the main thread when the activity builds it
     * in onCreate, and fed by the scheduler thread. Positive values update the subtitle with the
     * count and a fixed suffix, 0 opens home, and negative values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                if (view != null) {
                    view.subtitleText.setText(msg.what + "秒");
                }
            } else if (msg.what == 0) {
                openHome();
            }
        }
    };

    /**
     * Receives the cache presenter's progress on the permission-granted path.
     */
    AdCacheListener adCallback = new AdCacheListener() {
        @Override
        public void onLoadStart() {
            // Gives the cache 2000 ms. Unless onAdShowStart has cleared active or the delay
            // runnable has already navigated, the timer then goes to the comic route.
            timerDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            onTimerTick(aLong);
                        }

                        private void onTimerTick(Long aLong) {
                            if (active && !navigated) {
                                WeakReference<Context> wc =
                                    new WeakReference<Context>(mContext);
                                Intent i = Routers.resolve(wc.get(), "zenvenia://comic");
                                String rawUrl = PageUtils.getInstance().getFormat(PageCode.COMIC_RECOMMEND);
                                i.putExtra(Routers.KEY_RAW_URL, rawUrl);
                                wc.get().startActivity(i);
                                ((AppCompatActivity) wc.get()).finish();
                            }
                        }
                    });
        }

        @Override
        public void onShowAd(boolean custom, String error, Advertisement advertisement) {
            // Stores the ad and points imageUri at its cached file. The image is set here only
            // after the delay; before that, the delay runnable sets it.
            AdPresenter.this.advertisement = advertisement;
            // The cached image file is named from the hash code of the image string plus
            // ".zenvenia".
            imageUri = Uri.fromFile(FileUtils2.getAdFile(AdPresenter.this.advertisement.getImages().hashCode()
                + ".zenvenia"));
            if (delayElapsed.get()) {
                imageField.set(imageUri);
            }
            adLoaded.set(true);
        }

        @Override
        public void onAdShowStart() {
            // Clearing active and disposing the timer keeps the 2000 ms timer from navigating away
            // while the cached ad is showing.
            active = false;
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
        }

        @Override
        public void onFallbackToHome() {
            // Navigates only after the delay and only if the delayed runnable has not already
            // navigated; before that, the runnable handles navigation when adLoaded is false.
            if (delayElapsed.get() && !navigated) {
                WeakReference<Context> weakReference =
                        new WeakReference<>(mContext);
                Intent intent = Routers.resolve(weakReference.get(), "zenvenia://comic");
                String rawUrl = PageUtils.getInstance().getFormat(PageCode.COMIC_RECOMMEND);
                intent.putExtra(Routers.KEY_RAW_URL, rawUrl);
                weakReference.get().startActivity(intent);
                ((AppCompatActivity) weakReference.get()).finish();
            }
        }

        @Override
        public void onAdShowEnd() {
            // Starts the countdown on the UI thread, but only after the delay and only if the
            // runnable did not navigate.
            if (delayElapsed.get() && !navigated) {
                WeakReference<Context> weakReference = new WeakReference<>(mContext);
                Logger.log("postDelayed", delayElapsed.get() + "");
                Logger.log("AdContract", "setGranted-onAdTimerStart");
                ((Activity) weakReference.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startCountdown();
                    }
                });
            }
        }
    };
}
