/*
 * Launch screen bound to a SplashAdViewModel. onCreate requests phone-state and storage
 * permissions, hands the combined grant result to startAd, then calls init without waiting for
 * that result. onResume restarts the ad video while AdStateHolder holds an ad; once the view
 * model's clicked flag is set, it opens MainActivity on the comic recommend page and finishes.
 * onPause pauses the video while it plays, and onDestroy calls AppCleaner.clear.
 */
package com.cn.zenvenia;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.cn.zenvenia.binding.ActivitySplashBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.github.mzule.activityrouter.router.Routers;

import base.BaseActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import model.Injection;

import utils.AppCleaner;

public class SplashActivity extends BaseActivity {

	private ActivitySplashBinding binding;
	private SplashAdViewModel viewModel;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
		viewModel = new SplashAdViewModel(Injection.provideProfileRepository(), this);
		binding.setViewModel(viewModel);
        // The binding is handed over before the permission request so startAd can reach the views.
        viewModel.setBinding(binding);

		com.tbruyelle.rxpermissions2.RxPermissions permissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
		// 请求权限，结果交给启动页处理
		permissions.request(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
    		.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(@NonNull Boolean permission) {
                    // The value is true only when all three requested permissions are granted.
                    viewModel.startAd(permission);
				}
    		},  new Consumer<Throwable>() {
				@Override
				public void accept(@NonNull Throwable throwable) {
					// 忽略权限请求异常
				}
			});

		viewModel.init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes only when a screen started with request code 100 returns RESULT_OK; other
		// results keep the splash screen open.
		if(requestCode==100 && resultCode==RESULT_OK){
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(binding.adVideoView != null && AdStateHolder.currentAd != null) {
			binding.adVideoView.start();
		}
        if(viewModel.clicked) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(Routers.KEY_RAW_URL, PageRegistry.getInstance().getPageUrl(PageCode.COMIC_RECOMMEND));
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(binding.adVideoView != null && binding.adVideoView.isPlaying()) {
            binding.adVideoView.pause();
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		AppCleaner.clear();
	}
}
