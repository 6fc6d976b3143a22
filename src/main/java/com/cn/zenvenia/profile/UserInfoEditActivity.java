/*
 * Lets the signed-in user edit their profile text and avatar. The screen binds to the user held by
 * the application, limits the two text fields by their GB2312 byte length and blocks line breaks
 * in them. Picked or captured images are cropped to a square, and the cropped file is then passed
 * to the presenter for upload.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.UserInfoEditActivityBinding;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.UnsupportedEncodingException;

import model.Injection;
import utils.FileUtils;

public class UserInfoEditActivity extends BaseActivity {
    private UserInfoEditActivityBinding binding;
    private UserInfoEditPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserInfoEditPresenter(Injection.provideProfileRepository(),this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_user_info_edit_activity);
        binding.setPresenter(presenter);
        binding.setUser(MyApplication.getInstance().getUser());
        presenter.setView(binding);
        // The short field allows 23 GB2312 bytes and the long one 50. A Chinese character takes 2
        // bytes and an ASCII character takes 1, so 23 bytes fits 11 Chinese characters plus one
        // letter.
        limitInputLength(binding.shortTextEdit,23);
        limitInputLength(binding.longTextEdit,50);
        // Swallow the Enter key so no line break can be typed
        binding.shortTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Applies the same Enter-key rule to the long field.
        binding.longTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results go on, except for a crop that failed, which passes so its error
        // can be shown.
        if (resultCode != RESULT_OK && !(requestCode == Crop.REQUEST_CROP && resultCode == Crop.RESULT_ERROR)) {
            return;
        }
        switch (requestCode) {
            case 1:{
            // Request 1 ignores the returned data and crops the fixed temporary file in the image
            // directory.
            beginCrop(Uri.fromFile(new File(FileUtils.getImageDir(), "tempUserHeaderImage.png")));
                break;
            }
            case 2:
                if (data != null) {
                    // Request 2 crops the image URI it gets back into a square, written to the
                    // cache file named "cropped.png".
                    Crop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "cropped.png"))).asSquare().start(UserInfoEditActivity.this);
                }
                break;
            case Crop.REQUEST_CROP:
                if (data != null) {
                    handleCropResult(resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            // The cropped file's path is taken from the output URI and passed on to uploadAvatar.
            presenter.uploadAvatar(new File(uri.getEncodedPath()));
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the crop library's error message for a failed crop.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void beginCrop(Uri source) {
        File file = new File(FileUtils.getImageDir(), "userHeaderImage.png");
        // Removes any earlier avatar file so the crop writes a fresh output to the same path.
        if (file.exists()) {
            file.delete();
        }
        Uri destination = Uri.fromFile(file);
        Crop.of(source, destination).asSquare().start(UserInfoEditActivity.this);
    }

    // Limits the input to maxSize bytes in GB2312 encoding
    public void limitInputLength(final EditText editText, final int maxSize) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Over the limit, the character just before the cursor is removed along with any
                // selected text, and the cursor is put back in place. If the cursor is at position
                // 0, nothing is trimmed.
                if (UserInfoEditActivity.toGb2312Bytes(arg0.toString()).length > maxSize) {
                    if (editText.getSelectionStart() > 0) {
                        arg0.delete(editText.getSelectionStart() - 1, editText.getSelectionEnd());
                        int tempSelection = editText.getSelectionStart();
                        // Writing the trimmed text back with setText fires this watcher again.
                        editText.setText(arg0);
                        editText.setSelection(tempSelection);
                    }
                }
            }
        });
    }

    /**
     * Encodes the text as GB2312 and returns null if the platform does not support that charset.
     */
    public static byte[] toGb2312Bytes(String paramString) {
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = paramString.getBytes("GB2312");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            com.google.b.a.a.a.a.a_2.a(localUnsupportedEncodingException);
        }
        return arrayOfByte;
    }

}
