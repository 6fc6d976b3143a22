/*
 * Lets the user edit a profile: the layout is bound to UserEditViewModel as presenter and to the
 * user held by AppManager. The name and signature fields are capped by their GB2312 byte count,
 * and their editor-action listeners consume Enter key events. Avatar images come back through
 * onActivityResult. Request code 1 crops a fixed temporary file in the image directory, and
 * request code 2 crops the image URI returned in the intent. A successful square crop is uploaded
 * by the view model.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.ProfileUserInfoEditActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.UnsupportedEncodingException;

import base.BaseActivity;

import model.Injection;

import utils.DensityAdapter;
import utils.FileUtils2;

@Router("profile/info/edit")
public class UserInfoEditActivity extends BaseActivity {

    private ProfileUserInfoEditActivityBinding binding;
    private UserEditViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        viewModel = new UserEditViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_user_info_edit_activity);
        binding.setPresenter(viewModel);
        binding.setUser(AppManager.getInstance().getUser());
        viewModel.setBinding(binding);
        // Limits count bytes, not characters. In GB2312 a Chinese character takes 2 bytes and an
        // ASCII letter takes 1, so the name holds 23 letters or 11 Chinese characters.
        limitInputLength(binding.nameEdit, 23);
        limitInputLength(binding.signatureEdit, 50);

        binding.nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only an Enter key event is consumed. IME actions, which can arrive with a null
                // keyEvent, return false and fall through to default handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        binding.signatureEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK is ignored, except a crop error, which is shown.
        if (resultCode == Activity.RESULT_OK
                || (requestCode == Crop.REQUEST_CROP && resultCode == Crop.RESULT_ERROR)) {
            switch (requestCode) {
                case 1:
                    // Any earlier userHeaderImage.png is deleted before the crop starts, so the
                    // crop writes a new output file.
                    Uri imageUri = Uri.fromFile(new File(FileUtils2.getImageDir(),
                            "tempUserHeaderImage.png"));
                    File destination = new File(FileUtils2.getImageDir(),
                            "userHeaderImage.png");
                    if (destination.exists()) {
                        destination.delete();
                    }
                    Crop.of(imageUri, Uri.fromFile(destination)).asSquare()
                            .start(this);
                    break;
                case 2:
                    // With no intent, nothing is cropped. This crop writes to cropped.png in the
                    // cache directory, not to the image directory used for request code 1.
                    if (intent != null) {
                        Uri outputUri = Uri.fromFile(
                                new File(getCacheDir(), "cropped.png"));
                        Crop.of(intent.getData(), outputUri).asSquare()
                                .start(this);
                    }
                    break;
                case Crop.REQUEST_CROP:
                    if (intent != null) {
                        handleCropResult(resultCode, intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reached only for a crop result with a non-null intent. Success uploads the file at the
     * output URI's encoded path, and an error shows the crop library's message in a short toast.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = Crop.getOutput(result);
            viewModel.uploadAvatar(new File(resultUri.getEncodedPath()));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void limitInputLength(final EditText editText, final int maxLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // When the text goes over maxLength bytes, the character just before the cursor (and
            // any selected text) is removed, the text is set again and the cursor is restored. For
            // example, with maxLength 23, typing a 24th ASCII letter at the end removes it.
            // setText fires this watcher again, so a paste that is too long loses one character
            // per pass until it fits.
            @Override
            public void afterTextChanged(Editable editable) {
                // 按 GB2312 编码的字节数限制输入长度
                if (toGb2312Bytes(editable.toString()).length > maxLength) {
                    // With the cursor at the start, nothing lies before it to delete, so text that
                    // is too long is left as it is.
                    if (editText.getSelectionStart() > 0) {
                        // 把多余的部分截去
                        editable.delete(editText.getSelectionStart() - 1,
                                editText.getSelectionEnd());
                        // 记住当前光标的位置
                        int tempSelection = editText.getSelectionStart();

                        editText.setText(editable);
                        // 恢复光标的位置
                        editText.setSelection(tempSelection);
                    }
                }
            }
        });
    }

    /**
     * Returns the text's GB2312 bytes, or null if that charset is not supported.
     */
    public static byte[] toGb2312Bytes(String text) {
        try {
            return text.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
