/*
 * Holds the editor's list of image cells and keeps the add-picture placeholder as the last item
 * whenever the list is not empty. addImages and setImages insert new paths just before the
 * placeholder and skip paths already in the list; setImages also refreshes the recycler adapter.
 * getImagePaths reads back the chosen paths without the placeholder.
 */
package com.cn.dorvaria.post;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.TextUtils;

import base.BaseViewModel;

import com.cn.daltelor.BR;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ActivityPostEditBinding;

import java.util.ArrayList;

public class PostImagesVM extends BaseViewModel {

    private ActivityPostEditBinding binding;

    public ObservableList<PostImageItemVM> items;

    private Long groupId;

    public PostImagesVM(Context context, ActivityPostEditBinding binding) {
        super(context);

        this.binding = binding;
        this.items = new ObservableArrayList<>();
        this.groupId = getLongExtra("groupId");
    }

    /**
     * Null or empty input changes nothing, not even the placeholder. For items [a, +] and input
     * [a, b], a is skipped and b goes in at index 1, giving [a, b, +].
     */
    public void addImages(ArrayList<String> images) {
        if (images != null && !images.isEmpty()) {
            // the last item is always the "add picture" placeholder
            if (items.isEmpty()) {
                items.add(new PostImageItemVM(this, mContext, null, R.layout.post_edit_image_item, BR.viewModel));
            }
            for (String image : images) {
                if (!getImagePaths().contains(image)) {
                    items.add(items.size() - 1, new PostImageItemVM(this, mContext, image, R.layout.post_edit_image_item, BR.viewModel));
                }
            }
        }
    }

    /**
     * Unlike addImages, this adds the placeholder even when images is empty, then tells the
     * adapter directly.
     */
    public void setImages(ArrayList<String> images) {
        if (items.isEmpty()) {
            items.add(new PostImageItemVM(this, mContext, null, R.layout.post_edit_image_item, BR.viewModel));
        }

        if (images != null && !images.isEmpty()) {
            for (String image : images) {
                if (!getImagePaths().contains(image)) {
                    items.add(items.size() - 1, new PostImageItemVM(this, mContext, image, R.layout.post_edit_image_item, BR.viewModel));
                }
            }
        }

        if (binding.postRecycler != null && binding.postRecycler.getAdapter() != null)
        binding.postRecycler.getAdapter().notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
    }

    /**
     * Called after a removal: a list holding only the placeholder is emptied.
     */
    public void clearIfPlaceholderOnly() {
        if (items.size() == 1) {
            items.clear();
        }
    }

    /**
     * Skips the placeholder and empty paths. The list is rebuilt on every call, so each duplicate
     * check in addImages and setImages makes one pass over items.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> images = new ArrayList<>();
        for (PostImageItemVM item : items) {
            if (!TextUtils.isEmpty(item.imagePath)) {
                images.add(item.imagePath);
            }
        }
        return images;
    }
}
