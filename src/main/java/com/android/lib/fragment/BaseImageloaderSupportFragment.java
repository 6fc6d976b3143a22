/*
 * Base fragment that prepares image loading and logs lifecycle steps. onCreate builds an inflater,
 * takes the shared ImageLoader and sets display options that subclasses pass to display calls. It
 * also gives helpers for toasts, a progress dialog and app errors. Each lifecycle callback logs
 * its name through print.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.lib.utilities.TextUtil;
import com.android.lib.utilities.Trace;
import com.cn.zenvenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @描述 ImageLoader支持的基类
 * 
 */
public abstract class BaseImageloaderSupportFragment extends BaseFragment {
	/**
	 * Built from the hosting activity in onCreate, so it is null until then.
	 */
	protected LayoutInflater mInflater;
	protected ImageLoader imageLoader;
	/**
	 * Reused by subclasses for each image they show; it has one placeholder for loading, empty
	 * URIs and failures.
	 */
	protected DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(getActivity());
		// Returns the process-wide loader, which must already be initialised with a configuration
		// before display calls can use it.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_load_bg) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.image_load_bg) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.image_load_bg) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // considerExifParams - 将其设置为true使universalimageloader考虑EXIF参数
		.build();
		print("onCreate");
	}
	/**
	 * @描述 消息提示
	 * @param msg
	 */
	public void showToast(String msg) {
		// Needs the fragment to be attached, since the toast takes its context from getActivity.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * @描述 显示进度框
	 */
	public void showProgress(String message) {
		// The dialog is managed by ProgressDialogUtils, so closeProgress closes it without a
		// reference being kept here.
		ProgressDialogUtils.showProgressDialog(getActivity(), message);
	}
	/**
	 * @描述 关闭进度框
	 */
	public void closeProgress() {
		ProgressDialogUtils.closeProgressDialog();
	}
	/**
	 * @描述 处理错误
	 */
	public void handlerAppException(AppException exception){
		// Logs the stack trace; only server-type exceptions go on to have their error text
		// checked.
		exception.printStackTrace();
		if(exception.getStatu()==AppException.ExceptionStatu.ServerException){
			String errorInfo = exception.getErrorInfo();
			if(TextUtil.isValidate(errorInfo))
			
				return;
		}
		
	}
	@Override
	public void onStart() {
		super.onStart();
		print("onStart");
	}
	public void print(String msg){
		// For example, calling print("onStart") in a subclass named HomeFragment logs "onStart:"
		// followed by that class's fully qualified name, so the runtime subclass is logged and not
		// this base class.
		Trace.d(msg+":"+getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		print("onResume");
	}

	@Override
	public void onStop() {
		super.onStop();
		print("onStop");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		print("onDestroy");
	}
}
