/*
 * Drives the image picker screen. Once storage permission is granted, a background task loads a
 * map from folder name to ImagePicker. On the main thread the all-images folder then fills the
 * grid, and every folder becomes an entry in the slide-in folder panel. Item view models share
 * this object's selectedPaths list and call refreshSelection after each toggle. Choosing a folder
 * rebuilds the grid but keeps the selection, and confirmSelection returns the paths as the
 * activity result. setup must be called once after construction, because it starts the loading.
 */
package com.cn.dradeto.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.permission.rx.PermissionRequester;
import com.cn.dradeto.BR;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ActivityImagePickerBinding;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseViewModel;
import model.ImagePicker;
import model.ImagePickerLocal;

import utils.FileUtils2;

/**
 * 图片选择
 */
public class ImagePickerViewModel extends BaseViewModel {

    // 所有图片标题
    private final String allImagesTitle;
    public ObservableField<String> title;
    public ObservableField<String> countText;
    public ObservableList<ImageItemViewModel> imageItems;
    public ObservableList<ImageFolderViewModel> folderItems;
    /**
     * Paths of chosen images across all folders. setup seeds it from the caller's preselection,
     * and ImageItemViewModel changes it directly.
     */
    public List<String> selectedPaths;
    /**
     * Keyed by folder name; buildItems relies on an entry stored under allImagesTitle, which holds
     * the all-images folder.
     */
    private Map<String, ImagePicker> folders;
    private boolean singleImage = false;
    private ActivityImagePickerBinding binding;

    public ImagePickerViewModel(Context context, ActivityImagePickerBinding binding) {
        this.mContext = context;
        this.binding = binding;
        allImagesTitle = context.getString(R.string.title_all_image);
        selectedPaths = new ArrayList<String>();
        title = new ObservableField<String>();
        countText = new ObservableField<String>();
        folders = new HashMap<String, ImagePicker>();
        imageItems = new ObservableArrayList<ImageItemViewModel>();
        folderItems = new ObservableArrayList<ImageFolderViewModel>();
    }

    /**
     * Copies the preselected paths before loading starts, so the first build already marks them as
     * selected.
     */
    public void setup(boolean singleImage, ArrayList<String> selectedImages) {
        this.singleImage = singleImage;
        if (selectedImages != null) {
            selectedPaths.addAll(selectedImages);
        }
        requestPermission();
    }

    /**
     * The context is cast to Activity, so this model needs to be created with an Activity. If
     * permission is denied, it shows a toast and closes the picker; the error consumer does
     * nothing.
     */
    private void requestPermission() {
        new PermissionRequester((Activity) mContext).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            // Starts the folder scan off the main thread; buildItems follows in
                            // onPostExecute.
                            loadTask.execute();
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                            ((Activity) mContext).finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void confirmSelection() {
        Intent to = new Intent();
        // The cast works because selectedPaths is the ArrayList created in the constructor.
        to.putStringArrayListExtra("selectedImages", (ArrayList<String>) selectedPaths);
        ((Activity) mContext).setResult(Activity.RESULT_OK, to);
        ((Activity) mContext).finish();
    }

    private void buildItems() {
        title.set(allImagesTitle);
        // Looks up the all-images folder by its localized title, which has to equal the key
        // produced by the scan.
        List<ImagePickerLocal> imagePickerList = folders.get(allImagesTitle).getPhotoList();
        if (imagePickerList != null) {
            // The count is the number followed by the localized sheet suffix; for example, 12
            // images give "12" plus that string.
            countText.set(imagePickerList.size() + mContext.getString(R.string.sheet));
            if (!imagePickerList.isEmpty()) {
                for (ImagePickerLocal image : imagePickerList) {
                    ImageItemViewModel item = new ImageItemViewModel(mContext, image, this,
                            R.layout.image_picker_item, BR.item);
                    // Each cell gets the current mode and its initial checked state from
                    // selectedPaths, so preselected images appear selected.
                    item.setSelectMode(singleImage);
                    if (selectedPaths.contains(item.image.getPath())) {
                        item.selected.set(true);
                    } else {
                        item.selected.set(false);
                    }
                    imageItems.add(item);
                }
            }
        } else {
            countText.set("0" + mContext.getString(R.string.sheet));
        }
        // HashMap order is unspecified, so the all-images folder is inserted at index 0 to keep it
        // first; it is also the only folder marked selected here.
        for (String name : folders.keySet()) {
            if (allImagesTitle.equals(name)) {
                ImagePicker picker = folders.get(name);
                picker.setSelected(true);
                folderItems.add(0, new ImageFolderViewModel(
                        mContext, picker, this, R.layout.image_picker_folder_item, BR.folder));
            } else {
                folderItems.add(
                        new ImageFolderViewModel(mContext, folders.get(name), this,
                                R.layout.image_picker_folder_item, BR.folder));
            }
        }
    }

    /**
     * selectedPaths is left untouched, so images chosen in other folders stay chosen and appear
     * selected again when their folder is shown.
     */
    public void selectFolder(ImagePicker picker) {
        title.set(picker.getName());
        imageItems.clear();
        // Closes the folder panel once a folder is picked.
        slideOut(binding.layoutAction, false);
        List<ImagePickerLocal> imagePickerList = picker.getPhotoList();
        if (imagePickerList != null) {
            countText.set(imagePickerList.size() + mContext.getString(R.string.sheet));
            if (!imagePickerList.isEmpty()) {
                for (ImagePickerLocal image : imagePickerList) {
                    ImageItemViewModel item = new ImageItemViewModel(mContext, image, this,
                            R.layout.image_picker_item, BR.item);
                    item.setSelectMode(singleImage);
                    if (selectedPaths.contains(item.image.getPath())) {
                        item.selected.set(true);
                    } else {
                        item.selected.set(false);
                    }
                    imageItems.add(item);
                }
            }
        } else {
            countText.set("0" + mContext.getString(R.string.sheet));
        }
    }

    /**
     * Runs after every toggle in ImageItemViewModel and checks each visible cell against
     * selectedPaths. The title is then made clickable only while at least one path is selected.
     */
    public void refreshSelection() {
        if (!imageItems.isEmpty()) {
            for (ImageItemViewModel viewModel : imageItems) {
                if (selectedPaths.contains(viewModel.image.getPath())) {
                    viewModel.selected.set(true);
                } else {
                    viewModel.selected.set(false);
                }
            }
        }
        if (selectedPaths.isEmpty()) {
            binding.tvTitle.setClickable(false);
        } else {
            binding.tvTitle.setClickable(true);
        }
    }

    public void onTitleClick() {
        toggleFolderList();
    }

    private void toggleFolderList() {
        // isShown also requires every ancestor to be visible, so the panel counts as closed
        // whenever the screen itself is not shown.
        if (binding.layoutAction.isShown()) {
            slideOut(binding.layoutAction, false);
        } else {
            slideIn(binding.layoutAction, false);
        }
    }

    public void slideIn(View view, boolean topToBottom) {
        if (view == null || view.isShown()) {
            return;
        }
        // With topToBottom false the view slides up from one height below its place, and with true
        // it slides down from one height above. Visibility is set right after the 300ms animation
        // starts, and setFillAfter(false) leaves no transform once it ends.
        int distance = topToBottom ? -view.getHeight() : view.getHeight();
        Animation animation = new TranslateAnimation(0, 0, distance, 0);
        animation.setDuration(300);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public void slideOut(View view, boolean topToBottom) {
        if (view == null || !view.isShown()) {
            return;
        }
        // Mirror of slideIn: the view moves from its place to one height away, and it is set GONE
        // at once while the animation plays.
        int distance = topToBottom ? -view.getHeight() : view.getHeight();
        Animation animation = new TranslateAnimation(0, 0, 0, distance);
        animation.setDuration(300);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Replaces the folders map with the device's images grouped by folder on a background thread,
     * then builds both lists on the main thread in onPostExecute.
     */
    AsyncTask loadTask = new AsyncTask() {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            folders = FileUtils2.getImagePickers(mContext.getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            buildItems();
        }
    };
}
