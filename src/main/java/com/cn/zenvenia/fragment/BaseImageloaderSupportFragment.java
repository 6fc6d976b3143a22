/*
 * Adds shared image loading and small UI helpers to BaseFragment. b builds display options that
 * use the same placeholder drawable while loading, for an empty URI and on failure, with memory
 * and disk caching and EXIF orientation. The same b also creates an inflater from j(). Lifecycle
 * overrides call logLifecycle with a stage label after the superclass call. showTip and
 * hideLoading open and dismiss a dialog through DialogUtils.
 */
package com.cn.zenvenia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.zenvenia.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载 图片
 */
public abstract class BaseImageloaderSupportFragment extends BaseFragment {

	protected LayoutInflater inflater;

	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;


	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);

		inflater = LayoutInflater.from(j());
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_load_bg)
				.showImageForEmptyUri(R.drawable.image_load_bg)
				.showImageOnFail(R.drawable.image_load_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		logLifecycle("onCreate");
	}

	public void showToast(String msg) {
		Toast.makeText(j(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showTip(String msg){
		DialogUtils.showDialog(j(), msg);
	}

	public void hideLoading(){
		DialogUtils.dismissDialog();
	}

	@Override
	public void e() {
		super.e();
		logLifecycle("onStart");
	}

	/**
	 * Empty by default, so the stage labels do nothing unless a subclass overrides this method.
	 */
	public void logLifecycle(String current) {
	}

	@Override
	public void r() {
		super.r();
		logLifecycle("onResume");
	}

	@Override
	public void f() {
		super.f();
		logLifecycle("onStop");
	}

	@Override
	public void t() {
		super.t();
		logLifecycle("onDestroy");
	}
}
