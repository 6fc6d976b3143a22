/*
 * Runs the splash ad screen. onCreate binds the layout to an AdPresenter and starts it, then asks
 * for phone-state and storage permissions and hands the result to presenter.showAd, which picks
 * the cached or the network ad path. onResume moves on to the comic route once the presenter has
 * set jumpToComic after an ad click. onDestroy calls presenter.release so that pending delays and
 * timers stop with the screen.
 */
package com.cn.talvatro;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cn.talvatro.databinding.AdActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import utils.ScreenUtils;

@Router("ad")
public class AdActivity extends AppCompatActivity {

    private AdActivityBinding binding;
    private AdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.ad_activity);
        // The presenter is built before setViewModel because the layout binds to it, and it needs
        // the binding to update the subtitle text.
        presenter = new AdPresenter(this, binding);
        binding.setViewModel(presenter);

        presenter.start();

        RxPermissions requester = new RxPermissions(this);
        // RxPermissions emits true only when all three permissions are granted. The error consumer
        // is empty, so if the request fails, showAd is never called.
        requester.request("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        presenter.showAd(granted);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // Stores the formatted AD page URL as the app-wide download path.
        String download_path = PageUtils.getInstance().getFormatUrl(PageCode.AD);
        AppManager.getInstance().setDownloadPath(download_path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its request or result code, closes the splash.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeakReference<Activity> activityWr = new WeakReference<Activity>(this);
        ScreenUtils.setImmersiveFlags(activityWr.get().getWindow().getDecorView());
        // jumpToComic is set by onAdClick after it opens the ad's click URL, so returning here
        // leads on to the comic route instead of back to the splash.
        if (presenter.jumpToComic) {
            Intent intent = Routers.resolve(this, "zenvenia://comic");
            String rawUrl = PageUtils.getInstance().getFormat(PageCode.COMIC_RECOMMEND);
            intent.putExtra(Routers.KEY_RAW_URL, rawUrl);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
