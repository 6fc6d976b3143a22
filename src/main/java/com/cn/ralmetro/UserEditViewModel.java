/*
 * Backs the profile edit screen. A submit checks the nickname and signature in the bound views,
 * then sends them to the repository with the bound user's avatar and sex and the birthday text. On
 * success the returned user is stored in AppManager and the activity is closed. Avatar changes ask
 * for permissions, offer a pick-or-capture dialog and start an activity for result; uploadAvatar
 * then gets an upload token keyed by the file's MD5 and extension, uploads through Qiniu and
 * writes the preview URL into the bound user. setBinding must be called before any click handler,
 * and mContext must be a BaseActivity that is also an AppCompatActivity, because it is cast to
 * both.
 */
package com.cn.ralmetro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import base.BaseActivity;
import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.ProfileUserInfoEditActivityBinding;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cn.zenvenia.pic.QiNiuManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.Result;

import org.json.JSONObject;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.FileUtils2;
import utils.Md5Utils;
import utils.NetworkUtils;

import widget.CustomDatePicker;

public class UserEditViewModel extends BaseViewModel {

    private DataRepository repository;

    /**
     * What the upload completion callback sends to handler when the upload reports failure.
     */
    private final int PHOTO_ERROR = 1;
    private ProfileUserInfoEditActivityBinding binding;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that built this view model. A failed upload is posted here so its toast is shown on that
     * thread, not on the thread running the callback.
     */
    private Handler handler;

    /**
     * Sets mContext directly instead of passing it to a super constructor; the handler captures
     * the context parameter for its toast.
     */
    public UserEditViewModel(DataRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PHOTO_ERROR:
                        showToast(context.getString(R.string.upload_failure));
                        break;
                }
            }
        };
    }

    @Override
    public void start() {

    }

    /**
     * Closes the screen without sending anything, so unsaved edits to the bound user are dropped.
     */
    public void onBackClick(View view){
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Checks run in order, nickname first, then signature, and only the first empty field is
     * reported. Avatar and sex are read from the bound user, so a finished avatar upload and a sex
     * pick are saved only through this submit.
     */
    public void onSubmitClick(View view) {
        if (TextUtils.isEmpty(binding.nameEdit.getText())) {
            showToast(mContext.getString(R.string.nickname_not_null));
        } else if (TextUtils.isEmpty(binding.signatureEdit.getText())) {
            showToast(mContext.getString(R.string.signature_not_null));
        } else {
            // With no bound user the request is not sent and no message is shown.
            if (binding != null && binding.getUser() != null) {
                // The birthday is passed as the label shows it, which is empty if no date was
                // picked.
                repository.updateUser(binding.nameEdit.getText().toString(), binding.signatureEdit.getText().toString(), binding.getUser().getAvatar(), binding.getUser().getSex(),
                        binding.birthdayText.getText().toString(), new DataCallback<model.User>() {
                            @Override
                            public void onDataLoaded(Result<model.User> data) {
                                // The server's copy becomes the app-wide user before the progress
                                // closes and the screen finishes.
                                AppManager.getInstance().setUser(data.getData());
                                ((BaseActivity) mContext).closeProgress();
                                ((BaseActivity) mContext).finish();
                            }

                            @Override
                            public void onDataNotAvailable(DataException throwable) {
                                ((BaseActivity) mContext).closeProgress();
                                // When the device is offline, the generic network message replaces
                                // the server's error text.
                                if (!NetworkUtils.isConnected()) {
                                    showToast(mContext.getString(R.string.exception_reload_net));
                                    return;
                                }
                                showToast(throwable.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Expects a readable file whose name contains a dot. Progress is shown first and closed on
     * every path that ends the upload: success, upload failure, token failure or a file that
     * cannot be opened.
     */
    public void uploadAvatar(File file) {
        try {
            ((BaseActivity) mContext).showProgress("正在上传", "");
            // The extension keeps the dot, so "photo.jpg" sends ".jpg" along with the file's MD5
            // hash.
            repository.getUploadToken(Md5Utils.md5File(file), file.getName().substring(file.getName().lastIndexOf(".")), new DataCallback<model.Qiniu>() {
                @Override
                public void onDataLoaded(Result<model.Qiniu> data) {
                    final model.Qiniu upToken = data.getData();
                    try {
                        UploadManager uploadManager = QiNiuManager.uploadManager(upToken.getUploadServer());
                        // The stored object key is the MD5 hash plus ".png" whatever the real
                        // extension is, so "photo.jpg" is stored as its hash followed by ".png".
                        uploadManager.put(file, Md5Utils.md5File(file) + ".png", upToken.getUpToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // The bound user changes only when a binding and user exist, and
                                // only then is a failed upload reported; closeProgress runs either
                                // way.
                                if (binding != null && binding.getUser() != null) {
                                    if (info.isOK()) {
                                        // The avatar becomes the preview URL that came with the
                                        // token, not anything read from the upload response.
                                        binding.getUser().setAvatar(upToken.getUrlPreview());
                                    } else {
                                        handler.sendEmptyMessage(PHOTO_ERROR);
                                    }
                                }
                                ((BaseActivity) mContext).closeProgress();
                            }
                        }, null);
                    } catch (FileNotFoundException e) {
                        // Reached when the file cannot be opened for upload after the token
                        // arrived; progress is closed and the failure is shown.
                        e.printStackTrace();
                        ((BaseActivity) mContext).closeProgress();
                        showToast(mContext.getString(R.string.upload_failure));
                    }
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    ((BaseActivity) mContext).closeProgress();
                    // Same offline-first message rule as the submit path.
                    if (!NetworkUtils.isConnected()) {
                        showToast(mContext.getString(R.string.exception_reload_net));
                        return;
                    }
                    showToast(e.getMessage());
                }
            });
        } catch (FileNotFoundException e) {
            // Reached when hashing the file before the token request fails, so no request was
            // sent.
            e.printStackTrace();
            ((BaseActivity) mContext).closeProgress();
            showToast(mContext.getString(R.string.upload_failure));
        }
    }

    /**
     * Shows a date-only picker bounded from 1970-01-01 to today, with today formatted as
     * yyyy-MM-dd.
     */
    public void onBirthdayClick(View view){
        String now = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                // Keeps only the text before the first space, so "1995-06-03 00:00" becomes
                // "1995-06-03".
                binding.birthdayText.setText(time.split(" ")[0]);
            }
        }, "1970-01-01", now);
        customDatePicker.showTime(false);
        customDatePicker.setLoop(true);

        // An empty birthday opens the picker at 2001-01-01; otherwise it opens at the stored date.
        if (TextUtils.isEmpty(binding.birthdayText.getText().toString())) {
            customDatePicker.show("2001-01-01");
        } else {
            customDatePicker.show(binding.birthdayText.getText().toString());
        }
    }

    /**
     * Changes only the bound user model; the server sees the new sex on the next submit.
     */
    public void onSexClick(View view){
        com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext)
                .title(R.string.sex)
                .items(R.array.text_sex_menu)
                .itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog,
                                  View view, int which, CharSequence text) {
                        if (binding != null && binding.getUser() != null) {
                            // The menu index is zero-based and sex is stored one-based, so the
                            // first entry gives 1 and the second gives 2.
                            binding.getUser().setSex(which + 1);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * RxPermissions' request emits a single true only when both camera and storage access are
     * granted. The dialog appears only then, and errors from the stream are ignored.
     */
    public void onAvatarClick(View view){
        new RxPermissions((AppCompatActivity) mContext).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(mContext)
                                    .title(R.string.select_avatar)
                                    .items(R.array.pick_photo_menu)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog,
                                                      View view, int which, CharSequence text) {
                                            switch (which) {
                                                case 0:
                                                    // Gallery pick limited to image types; the hosting
                                                    // activity gets the result under request code 2.
                                                    Intent albumIntent = new Intent(Intent.ACTION_PICK,

                                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                                    albumIntent.setType("image/*");
                                                    ((AppCompatActivity) mContext).startActivityForResult(albumIntent,
                                                            2);
                                                    break;
                                                case 1:
                                                    // Asks for the camera once more before capture; a
                                                    // denial shows a toast and nothing starts.
                                                    new RxPermissions((Activity) mContext).request(Manifest.permission.CAMERA)
                                                            .subscribe(new Consumer<Boolean>() {
                                                                @Override
                                                                public void accept(Boolean granted) throws Exception {
                                                                    if (granted) {
                                                                        Intent cameraIntent = new Intent(
                                                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                                                        // The capture is written to a fixed file in the
                                                                        // image directory, so each new shot replaces the
                                                                        // last one.
                                                                        File tmpFile = new File(FileUtils2.getImageDir(),
                                                                                "tempUserHeaderImage.png");
                                                                        cameraIntent
                                                                                .putExtra(

                                                                                        MediaStore.EXTRA_OUTPUT,
                                                                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext,
                                                                                                "com.cn.zenvenia.provider", tmpFile)
                                                                                                : android.net.Uri.fromFile(tmpFile));
                                                                        ((AppCompatActivity) mContext).startActivityForResult(cameraIntent,
                                                                                1);
                                                                    } else {
                                                                        Toast.makeText(mContext, mContext.getString(R.string.text_has_no_permission), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }, new Consumer<Throwable>() {
                                                                @Override
                                                                public void accept(Throwable throwable) throws Exception {

                                                                }
                                                            });

                                                    break;
                                            }
                                        }
                                    });
                            // Adds a cancel button that closes the dialog without a choice.
                            dialog.negativeText(R.string.cancle)
                                    .show();

                        } else {
                            // Shown when any of the requested permissions was refused.
                            showToast(mContext.getString(R.string.permission_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void setBinding(ProfileUserInfoEditActivityBinding binding) {
        this.binding = binding;
    }
}
