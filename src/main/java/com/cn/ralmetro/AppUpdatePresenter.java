/*
 * Lets the user download an app update once storage permissions are granted. The screen hands in
 * the version through setAppVersion, which notifies the binding. onDownloadClick requests read and
 * write storage permissions through RxPermissions. When they are granted and a download URL is
 * present, it starts ApkUploadService with that URL, shows a toast and closes with a fade; when
 * they are denied, it shows a missing-permission toast.
 */
package com.cn.ralmetro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cn.ralmetro.databinding.ApkUpdateActivityBinding;

import base.BaseViewModel;

import io.reactivex.functions.Consumer;

import model.AppVersion;

import source.DataRepository;

public class AppUpdatePresenter extends BaseViewModel {

    public AppVersion appVersion;

    private ApkUpdateActivityBinding binding;

    /**
     * The repository argument is not kept; only the context is stored.
     */
    public AppUpdatePresenter(DataRepository repository, Context mContext){
        this.mContext = mContext;
    }

    public void onCloseClick(View view) {

        ((android.support.v7.app.AppCompatActivity)mContext).finish();
    }

    @Override
    public void start() {
    }

    public void onDownloadClick(View view) {
        // RxPermissions emits one Boolean that is true only when every requested permission is
        // granted, and the Activity cast means the context must be an Activity.
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity)mContext)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer(){

                    @Override
                    public void accept(Object o) {
                        onResult((Boolean)o);
                    }

                    public void onResult(Boolean granted) {
                        if (granted) {
                            // A null version or an empty URL leaves the screen open with no
                            // message.
                            if (appVersion!=null && !TextUtils.isEmpty(appVersion.getDownloadUrl())) {
                                Intent intent = new Intent(mContext, ApkUploadService.class);
                                // The download URL is passed to the service under the key
                                // "apkUrl".
                                intent.putExtra("apkUrl", appVersion.getDownloadUrl());
                                mContext.startService(intent);
                                // After the service starts, the screen finishes with no enter
                                // animation (0) and a fade-out exit.
                                showToast(mContext.getString(R.string.apk_upload_label));
                                ((android.support.v7.app.AppCompatActivity)mContext).finish();
                                ((android.support.v7.app.AppCompatActivity)mContext).overridePendingTransition(0, android.R.anim.fade_out);
                            }
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                        }
                    }
                }, new Consumer(){
                    // Errors from the permission request are ignored.
                    @Override
                    public void accept(Object o) {
                        onError((Throwable)o);
                    }

                    public void onError(Throwable error) {
                    }
                });
    }

    public void setBinding(ApkUpdateActivityBinding binding){
        this.binding = binding;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
        // Notifies data binding so that views bound to appVersion redraw with the new version.
        this.notifyPropertyChanged(BR.appVersion);
    }
}
