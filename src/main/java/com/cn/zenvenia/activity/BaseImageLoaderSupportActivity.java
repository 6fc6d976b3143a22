/*
 * Abstract base activity that sets up Universal Image Loader display options before the parent
 * onCreate runs. It also wires an optional pair of loading and content views. bindViews looks up
 * generalLoadingView and generalContent. When both exist, setLoadingStatus pushes a status into
 * the loading view and refreshes it; otherwise that call does nothing. onRetry is an empty
 * LoadingView.RetryListener hook that subclasses can override.
 */
package com.cn.zenvenia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.utils.LoadingStatus;
import com.cn.zenvenia.utils.LoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/***
 * ImageLoader在使用前必须在这初始化一下
 */
public abstract class BaseImageLoaderSupportActivity extends BaseActivity implements
		LoadingView.RetryListener {

    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;

    private LoadingView loadingView;
    private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so imageLoader and displayOptions are already set while
		// the parent's onCreate executes.
		initImageLoader();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindViews() {
		loadingView = (LoadingView) findViewById(R.id.generalLoadingView);
		contentView = findViewById(R.id.generalContent);
		if (loadingView != null && contentView != null) {
			// Passing this as the listener routes the loading view's retry action to onRetry.
			loadingView.setContainer(contentView, this);
		}
	}

	public void setLoadingStatus(LoadingStatus status) {
		if (loadingView != null && contentView != null) {
			loadingView.setStatus(status);
			loadingView.refresh();
		}
	}

	@Override
	public void onRetry() {
	}

	// 初始化imageloader
	private void initImageLoader() {
		// Returns the library's shared singleton instance.
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failure cases all show the same placeholder. RGB_565 uses 2 bytes
		// per pixel and has no alpha channel. Images are cached both in memory and on disk, and
		// EXIF orientation is respected.
		displayOptions = new DisplayImageOptions.Builder() // 创建显示图片参数
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.image_load_bg)// 正在加载的默认图片
                .showImageForEmptyUri(R.drawable.image_load_bg)
                .showImageOnFail(R.drawable.image_load_bg)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

	}

}
