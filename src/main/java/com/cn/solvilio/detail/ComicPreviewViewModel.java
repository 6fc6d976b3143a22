/*
 * Holds the preview screen's observable sizes and image uri. start copies the screen size from
 * AppManager, resolves the album image into a uri, derives a preview height that keeps the image's
 * aspect ratio, and gives the uri to the photo view. When the photo view reports it has finished,
 * the hosting activity ends with result 1001 and the preview slide animations, so the context
 * passed in must be an Activity and setBinding must run before start.
 */
package com.cn.solvilio.detail;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.text.TextUtils;

import base.BaseViewModel;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.LayoutComicDialogBinding;
import com.cn.daltelor.core.AppManager;

import image2.ImageBindingAdapters;

import model.Album;

import widget.photodraweeview.OnPhotoFinishListener;

public class ComicPreviewViewModel extends BaseViewModel {

    public ObservableInt screenWidth;
    public ObservableInt screenHeight;
    public ObservableInt previewHeight;
    public ObservableField<Uri> imageUri;
    public Album album;
    private LayoutComicDialogBinding binding;

    public ComicPreviewViewModel(Context mContext, Album album) {
        this.mContext = mContext;
        screenWidth = new ObservableInt();
        screenHeight = new ObservableInt();
        previewHeight = new ObservableInt();
        imageUri = new ObservableField<>();
        this.album = album;
    }

    @Override
    public void start() {
        screenWidth.set(AppManager.screenWidth);
        screenHeight.set(AppManager.screenHeight);
        imageUri.set(resolveImageUri(album));
        // Runs after screenWidth is set because scaledHeight reads it.
        previewHeight.set(scaledHeight(album));
        binding.photoImage.setOnFinishListener(new OnPhotoFinishListener() {
            @Override
            public void onFinish() {
                ((Activity) mContext).setResult(1001, null);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.comic_preview_in, R.anim.comic_preview_out);
            }
        });

        binding.photoImage.setPhotoUri(imageUri.get());
    }

    public Uri resolveImageUri(Album album) {
        Uri uri = null;
        if (album == null || TextUtils.isEmpty(album.getImages()))
            return uri;
        String url = album.getImages();
        //本地漫画
        if (album.getImages().contains("file://")) {
            String localUrl = album.getImages();
            String[] parts = localUrl.split("file://");
            url = parts[1];
        }
        uri = ImageBindingAdapters.resolveUri(mContext, url);
        return uri;
    }

    /**
     * Height for the full screen width at the album's aspect ratio, in integer math with the
     * multiply first to keep precision: screen width 1080 and an album of 600x900 give
     * 1080*900/600 = 1620. A null album or a width of zero or less gives 0.
     */
    public int scaledHeight(Album album) {
        int height = 0;
        if (album != null) {
            if (album.getWidth() > 0) {
                height = (screenWidth.get() * album.getHeight()) / album.getWidth();
            }
        }
        return height;
    }

    public void setBinding(LayoutComicDialogBinding binding) {
        this.binding = binding;
    }
}
