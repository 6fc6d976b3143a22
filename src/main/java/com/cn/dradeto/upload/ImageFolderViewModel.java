/*
 * Backs one row of the picker's folder list. It shows the folder's photo count with the localized
 * sheet suffix, a fixed 110dp thumbnail size and the first photo as the cover. A tap is handed to
 * the shared picker view model, which rebuilds the image grid from this folder.
 */
package com.cn.dradeto.upload;

import android.content.Context;
import android.net.Uri;

import com.cn.dradeto.R;

import base.BaseViewModel;
import model.ImagePicker;

import utils.DensityUtils;
import image2.ImageBindingAdapters;

public class ImageFolderViewModel extends BaseViewModel {

    public ImagePicker picker;
    private ImagePickerViewModel pickerViewModel;

    public ImageFolderViewModel(Context context, ImagePicker picker, ImagePickerViewModel pickerViewModel,
            int layoutId, int brVar) {
        super(context, layoutId, brVar);
        this.picker = picker;
        this.pickerViewModel = pickerViewModel;
    }


    public String getSheetText() {
        return picker.getPhotoList().size() + mContext.getString(R.string.sheet);
    }

    public int getThumbnailSize() {
        return DensityUtils.dp2px(mContext, 110.0F);
    }

    public Uri getThumbnailUri() {
        // Returns null when there is no picker or the folder is empty, so the cover binding never
        // indexes into an empty list.
        return picker != null && !picker.getPhotoList().isEmpty() ? ImageBindingAdapters.resolveUri(mContext,
                picker.getPhotoList().get(0).getPath()) : null;
    }

    public void selectFolder() {
        pickerViewModel.selectFolder(picker);
    }
}
