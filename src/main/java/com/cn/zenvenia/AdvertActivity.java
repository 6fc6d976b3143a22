/*
 * Shows an advert screen driven by a SplashAdPresenter. onCreate binds the layout to the
 * presenter, then requests storage permissions and passes the combined grant result to
 * startSplash. onResume restarts the ad video while AdStateHolder holds an ad. When the
 * presenter's clicked flag is set, onResume opens MainActivity on the comic recommend page and
 * finishes. onPause pauses the video only while it is playing.
 */
package com.cn.zenvenia;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.cn.zenvenia.binding.AdvertActivityBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.github.mzule.activityrouter.router.Routers;

import base.BaseActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import model.Injection;

import utils.DrawerUtils;

public class AdvertActivity extends BaseActivity {

	private AdvertActivityBinding binding;
    private SplashAdPresenter viewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.advert_activity);
		getWindow().setBackgroundDrawable(null);
        viewModel = new SplashAdPresenter(Injection.provideProfileRepository(), this);

		DrawerUtils.setup(this, 0, binding.coordinatorLayout);
		binding.setViewModel(viewModel);
        // The presenter gets the binding before the permission request is made, so startSplash can
        // reach the views whenever the result arrives.
        viewModel.setBinding(binding);

		com.tbruyelle.rxpermissions2.RxPermissions permissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);

		// 请求存储权限，结果交给广告页处理
		permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean permission) {

                        // RxPermissions emits one Boolean for a multi-permission request: true
                        // only when every requested permission is granted, so false means at least
                        // one was denied.
                        viewModel.startSplash(permission);
					}
				},  new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) {
						// 忽略权限请求异常
					}
				});
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(binding.adVideo != null && AdStateHolder.currentAd != null) {
            binding.adVideo.start();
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
        if(binding.adVideo != null && binding.adVideo.isPlaying()) {
            binding.adVideo.pause();
        }
    }
}
