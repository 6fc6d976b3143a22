/*
 * Extends BaseObservable, but no setter calls notifyPropertyChanged, so a change such as
 * setSelected reaches bound views only when they rebind.
 */
package model;

import android.databinding.BaseObservable;
import java.util.List;

/**
 * One folder of local pictures for the picker.
 */
public class ImagePicker extends BaseObservable {
    private String name;
    private String dirPath;
    private boolean selected;
    private List<ImagePickerLocal> photoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ImagePickerLocal> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the given list itself rather than a copy, so adding to the caller's list also changes
     * this folder's photos.
     */
    public void setPhotoList(List<ImagePickerLocal> photoList) {
        this.photoList = photoList;
    }
}
