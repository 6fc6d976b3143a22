/*
 * Adds shared image loading and a loading-state view to BaseActivity. onCreate builds the
 * ImageLoader instance and default display options before the base onCreate runs, so both exist
 * when the subclass hooks run. initializeView binds a LoadingView to the content view when the
 * layout has both, and changedLoadingStatus forwards status changes to it.
 */
package com.android.lib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.android.lib.http.AppException;
import com.cn.zenvenia.utils.LoadingStatus;
import com.android.lib.view.LoadingView;
import com.cn.zenvenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 *
 * @name BaseImageLoaderSupportActivity
 */
public abstract class BaseImageLoaderSupportActivity extends BaseActivity implements LoadingView.RetryListener {

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    private LoadingView generalLoadingView;
    private View generalContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which calls the setup hooks that may already display
        // images.
        initializeImageLoaderDefaultConfig();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeView() {
        generalLoadingView = (LoadingView) findViewById(R.id.generalLoadingView);
        generalContent = findViewById(R.id.generalContent);

        // Layouts missing either view are allowed. The loading view is then left unbound and
        // changedLoadingStatus does nothing.
        if (generalLoadingView != null && generalContent != null) {
            generalLoadingView.initializeData(generalContent, this);
        }

    }

    public void changedLoadingStatus(LoadingStatus status) {
        if (generalLoadingView != null && generalContent != null) {
            generalLoadingView.changedLoadingStatus(status);
            generalLoadingView.notifyDataChanged();
        }
    }

    /**
     * Retry callback from the LoadingView. It is empty here, so subclasses override it to reload.
     */
    @Override
    public void onRetry() {

    }

    private void initializeImageLoaderDefaultConfig() {
        imageLoader = ImageLoader.getInstance();
        // Exact scaling and RGB_565 bitmaps (2 bytes per pixel instead of 4). One placeholder is
        // used for loading, empty URIs and failures. Memory and disk caching are on, and EXIF
        // orientation is applied.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_load_bg).showImageForEmptyUri(R.drawable.image_load_bg)
                .showImageOnFail(R.drawable.image_load_bg).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

    }

    public boolean isShouldUserVisitNet() {
        return false;
    }

    /*
     * 处理请求错误
     */
    public void handlerError(AppException appException) {
        if (appException.getStatu() == AppException.ExceptionStatu.ServerException) {
            appException.getErrorCode();
        }

    }

}
