/*
 * Keeps a picked image path and a list of distinct text labels, then on submit chains three steps:
 * fetch an upload token, put the file to the server named in it, and store the returned preview
 * URL with the labels. The labels list is shared by the adapter, the editor listener and
 * getLabelText, so each change re-sets the adapter on the flow layout. The progress dialog opened
 * in submit is closed on every failure branch and once the store call answers.
 */
package com.cn.dradeto.upload;

import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import base.BaseViewModel;
import base.DataException;

import com.cn.dradeto.R;
import com.cn.dradeto.binding.ActivityImageUploadBinding;
import com.cn.zenvenia.pic.QiNiuManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Image;
import model.Injection;
import model.Qiniu;
import model.Result;
import source.CommunitiesRepository;
import source.DataRepository;
import source.datasource.DataCallback;
import utils.Md5Utils;

/**
 * Upload screen of one picked image: a preview, labels typed into the description field, and a
 * submit that uploads the file through the Qiniu token and then stores the image with its labels.
 */
public class ImageUploadViewModel extends BaseViewModel {

    public ObservableField<String> previewPath = new ObservableField<>();
    private ActivityImageUploadBinding binding;
    private List<ImageLabelViewModel> labels = new ArrayList<>();
    private ImageLabelAdapter labelAdapter;
    private DataRepository uploadRepository = Injection.provideProfileRepository();
    private CommunitiesRepository repository = Injection.provideCommunitiesRepository();

    public ImageUploadViewModel(Context context, ActivityImageUploadBinding binding) {
        super(context);
        this.binding = binding;
        // The adapter holds this same labels list, so later adds and removes only need the adapter
        // set again to show.
        labelAdapter = new ImageLabelAdapter(labels);
        binding.flowLayout.setAdapter(labelAdapter);
        // A label is added when the typed text is confirmed.
        binding.etDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id passed when the enter key fires the listener, so both
                // the soft keyboard's done key and enter confirm a label. Returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    addLabel(v.getText().toString().trim());
                    v.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    public void setImagePath(String imagePath) {
        previewPath.set(imagePath);
    }

    public void addLabel(String label) {
        // Blank and repeated labels are ignored; the match is exact and case-sensitive, so "cat"
        // typed twice adds one label but "Cat" adds a second.
        if (TextUtils.isEmpty(label)) return;
        for (ImageLabelViewModel item : labels) {
            if (label.equals(item.text)) return;
        }
        labels.add(new ImageLabelViewModel(mContext, this, label));
        // The same adapter is set again so the flow layout rebinds to the changed list.
        binding.flowLayout.setAdapter(labelAdapter);
    }

    public void removeLabel(ImageLabelViewModel label) {
        labels.remove(label);
        binding.flowLayout.setAdapter(labelAdapter);
    }

    public String getLabelText() {
        StringBuilder text = new StringBuilder();
        for (ImageLabelViewModel item : labels) {
            // A comma goes before every label but the first, e.g. ["sky", "sea"] gives "sky,sea";
            // no labels give an empty string.
            if (text.length() > 0) text.append(",");
            text.append(item.text);
        }
        return text.toString();
    }

    public void submit() {
        // Without login or a preview path nothing happens and no dialog is opened.
        if (!checkIsLogined()) return;
        String path = previewPath.get();
        if (TextUtils.isEmpty(path)) return;
        // Text still in the field counts as a label.
        addLabel(binding.etDescription.getText().toString().trim());
        final File file = new File(path);
        showProgress(mContext.getString(R.string.tip), mContext.getString(R.string.loading_uploading));
        try {
            // Index 0 is used because only one file is sent. A file name without a dot makes
            // substring throw, which the catch below turns into the failure toast, as it does a
            // missing file.
            uploadRepository.loadQiniuToken(0, Md5Utils.md5File(file),
                    file.getName().substring(file.getName().lastIndexOf(".")), new DataCallback<Qiniu>() {
                        @Override
                        public void onDataLoaded(Result<Qiniu> result) {
                            final Qiniu data = result.getData();
                            QiNiuManager.uploadManager(data.getUploadServer()).put(file, data.getSaveKey(), data.getUpToken(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The progress dialog stays open here; storeImage closes
                                        // it when the server answers.
                                        storeImage(data.getUrlPreview());
                                    } else {
                                        closeProgress();
                                        showToast(mContext.getString(R.string.upload_failure));
                                    }
                                }
                            }, null);
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            closeProgress();
                            showToast(mContext.getString(R.string.upload_failure));
                        }
                    });
        } catch (Exception e) {
            closeProgress();
            showToast(mContext.getString(R.string.upload_failure));
            e.printStackTrace();
        }
    }

    private void storeImage(String url) {
        repository.storePrettyImage(url, getLabelText(), new DataCallback<Image>() {
            @Override
            public void onDataLoaded(Result<Image> result) {
                closeProgress();
                showToast(result.getMessage());
                // The screen closes only after a stored image. On failure it stays with its
                // labels, and a new submit uploads the file again.
                finish();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                closeProgress();
                showToast(e.getMessage());
            }
        });
    }
}
