/*
 * Runs the advert screen shown at launch. It shows the first cached banner with a per-second
 * countdown, or sends the user on to MainActivity, and it keeps each banner's show count across
 * refreshes. loadBanner starts a banner refresh and an access-token request, then reads the cache;
 * these run independently of each other. The Context must be an AppCompatActivity, and setBinding
 * must be called before a countdown starts because each tick writes to binding.tvCountdown.
 * Countdown expiry, the skip button and a banner click with a URL each lower the banner's show
 * count by one and save it.
 */
package com.cn.zenvenia;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import source.datasource.LoadCallback;
import app.network.api.ApiClient;
import app.network.api.ApiSubscriber;

import base.BaseViewModel;

import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.AdvertActivityBinding;

import rx.RxSchedulers;

import db.cache.BannerCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.Banner;
import model.Result;

import utils.ResourceUtils;

public class AdvertViewModel extends BaseViewModel {
    /**
     * Set to true only when a banner whose downloaded value is 3 is shown from local storage.
     */
    public ObservableBoolean showBanner = new ObservableBoolean();
    /**
     * Starts as the loading drawable and is replaced once a banner is chosen.
     */
    public final ObservableField<Uri> bannerImage = new ObservableField<Uri>();
    public final ObservableField<Uri> logoImage = new ObservableField<Uri>();
    private boolean fromSplash;
    public boolean bannerClicked;

    /**
     * Null until startCountdown runs; onBannerClicked checks for this before cancelling.
     */
    private Timer timer;

    private AdvertActivityBinding binding;

    public Banner banner;

    private BannerCache bannerRepository;

    public AdvertViewModel(Context context) {
        mContext = context;
        bannerRepository = BannerCache.getInstance();
        logoImage.set(ResourceUtils.getDrawableUri(R.drawable.image_logo));
        bannerImage.set(ResourceUtils.getDrawableUri(R.drawable.loadding));
    }

    /**
     * The flag changes what happens to a banner that has not been downloaded: from the splash it
     * is skipped, otherwise its remote image is shown.
     */
    public void loadBanner(boolean fromSplash) {
        this.fromSplash = fromSplash;
        cacheBanners();
        fetchAppToken();
        bannerRepository.loadBanners()
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Banner>>() {
                    @Override
                    public void accept(List<Banner> banners) {

                        handleBanners(banners);
                    }

                    public void handleBanners(List<Banner> banners) {
                        // Only the first banner is used. Downloaded state 3 reads the local file,
                        // so banner id 42 loads <external storage>/zenvenia/ad/42.zenvenia.
                        // showBanner is set only on this path.
                        if (banners != null && banners.size() > 0) {
                            banner = banners.get(0);
                            Uri uri = null;
                            if (banner.getDownloaded() == 3) {
                                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/zenvenia/ad/" + banner.getId() + ".zenvenia"));
                                bannerImage.set(uri);
                                showBanner.set(true);
                                startCountdown();
                            } else {
                                // From the splash, a banner that is not downloaded is not shown at
                                // all. MainActivity is opened with its id as the "bannerId" extra.
                                if (fromSplash) {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("bannerId", banner.getId());
                                    mContext.startActivity(intent);
                                    ((AppCompatActivity) mContext).finish();
                                } else {
                                    // Outside the splash, the remote image URL is shown with a
                                    // countdown, but showBanner stays false.
                                    uri = Uri.parse(banner.getImages());
                                    bannerImage.set(uri);
                                    startCountdown();
                                }
                            }
                        } else {
                            // If the cache has no banners, the app goes straight to MainActivity
                            // without a banner id.
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            ((AppCompatActivity) mContext).finish();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Any failure reading the cache leads to the same fallback to MainActivity.
                    public void handleError(Throwable e) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        ((AppCompatActivity) mContext).finish();
                    }
                });
    }

    private void startCountdown() {
        // The Handler is created on the thread that calls startCountdown, which is the main thread
        // here because of observeOn. Ticks from the Timer thread therefore update the view on that
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Once the activity is finishing, the timer is cancelled so no more ticks reach a
                // closed screen.
                if (((AppCompatActivity) mContext).isFinishing()) {
                    timer.cancel();
                    return;
                }
                // With a duration of 5, the texts 5 to 1 are shown at 0 to 4 seconds, and the
                // message carrying 0 at 5 seconds calls skipAd.
                if (msg.what > 0) {
                    binding.tvCountdown.setText(msg.what + "秒");
                } else if (msg.what == 0) {
                    skipAd();
                }
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            // The duration is read once when the task is created. The post-decrement on the next
            // send means the first message carries the full value.
            int duration = banner.getDuration();

            @Override
            public void run() {
                Message message = new Message();
                message.what = duration--;
                handler.sendMessage(message);
            }
        }, 0, 1000);
    }

    /**
     * Shared by countdown expiry and the skip button. The decremented show count is saved before
     * the move to MainActivity.
     */
    private void skipAd() {
        timer.cancel();
        banner.setShowNum(banner.getShowNum() - 1);
        bannerRepository.saveBanner(banner);
        mContext.startActivity(new Intent(mContext, MainActivity.class));
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * The token is stored on the application object when the response carries meta; a failure is
     * ignored.
     */
    private void fetchAppToken() {
        ApiClient.getInstance()
                .getAdApi()
                .getAppToken("android")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber(new LoadCallback() {
                    @Override
                    public void onDataLoaded(Result data) {
                        if (data.getMeta() != null) {
                            MyApplication.getInstance().setAccessToken(data.getMeta().getToken());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable throwable) {

                    }
                }));
    }

    /**
     * Each banner from the server is looked up locally by id. If a stored copy is found, its show
     * count is copied onto the fresh record before saving, so a refresh does not reset the
     * remaining shows.
     */
    public void cacheBanners() {
        ApiClient.getInstance()
                .getAdApi()
                .getBanners()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber(new LoadCallback<List<Banner>>() {
                    @Override
                    public void onDataLoaded(Result<List<Banner>> data) {
                        if (data.getData() != null) {
                            for (final Banner banner : data.getData()) {
                                bannerRepository.getDao().load(banner.getId())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Banner>() {
                                            @Override
                                            public void accept(Banner banner1) {
                                                handleCachedBanner(banner1);
                                            }

                                            public void handleCachedBanner(Banner banner1) {
                                                banner.setShowNum(banner1.getShowNum());
                                                bannerRepository.saveBanner(banner);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                handleCacheError(throwable);
                                            }

                                            // If the local lookup fails, the server record is
                                            // saved as it is, with its own show count.
                                            public void handleCacheError(Throwable throwable) {
                                                bannerRepository.saveBanner(banner);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable throwable) {

                    }
                }));
    }

    public void setBinding(AdvertActivityBinding binding) {
        this.binding = binding;
    }

    /**
     * The button is disabled first so that repeated taps cannot run skipAd twice.
     */
    public void onSkipClicked(View view) {
        view.setEnabled(false);
        skipAd();
    }

    /**
     * The click is reported for every banner. Only a banner with a click URL stops the countdown,
     * opens the URL, lowers its show count and sets bannerClicked; without a URL the countdown
     * keeps running.
     */
    public void onBannerClicked(View view) {
        if (banner != null) {
            ApiClient.getInstance()
                    .getAdApi()
                    .reportBannerClick(banner.getId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiSubscriber(new LoadCallback() {
                        @Override
                        public void onDataLoaded(Result data) {

                        }

                        @Override
                        public void onDataNotAvailable(Throwable throwable) {

                        }
                    }));
            if (!TextUtils.isEmpty(banner.getClickUrl())) {
                if (timer != null) {
                    timer.cancel();
                }
                openUrl(banner.getClickUrl());
                banner.setShowNum(banner.getShowNum() - 1);
                bannerRepository.saveBanner(banner);
                bannerClicked = true;
            }
        }
    }
}
