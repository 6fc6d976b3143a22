/*
 * One cell of the post editor's image grid: a chosen local image, or the add-picture placeholder
 * when imagePath is null. Its owner PostImagesVM holds the list; binding shows the image or the
 * add icon and sends taps to onImageClicked. The placeholder opens a menu to pick from the gallery
 * or take a photo, and both start activities for a result on mContext, so mContext must be an
 * Activity. A real image opens the image detail screen for all chosen paths.
 */
package com.cn.dorvaria.post;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseViewModel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.PostEditImageItemBinding;
import com.github.mzule.activityrouter.router.Routers;
import com.rx.permissions.PermissionRequester;

import image2.ImageBindingAdapters;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import model.Image;

import utils.FileUtils2;
import utils.ImageLoadTask;

public class PostImageItemVM extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    private PostImagesVM owner;

    /**
     * Null marks the add-picture placeholder; hasImage mirrors this at construction.
     */
    public String imagePath;

    public ObservableBoolean hasImage;

    public PostImageItemVM(PostImagesVM owner, Context context, String imagePath, int layoutId, int bindingId) {
        super(context, layoutId, bindingId);

        this.owner = owner;
        this.imagePath = imagePath;
        hasImage = new ObservableBoolean();
        if (imagePath == null) {
            hasImage.set(false);
        } else {
            hasImage.set(true);
        }
        setOnAdapterListener(this);
    }

    /**
     * If only the placeholder is left afterwards, the owner empties the list.
     */
    public void removeFromList() {
        owner.items.remove(this);
        owner.clearIfPlaceholderOnly();
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object object, int position) {
        PostImageItemVM item = (PostImageItemVM) object;
        bindImage(holder, item, position);
    }

    public void bindImage(ViewDataBinding holder, final PostImageItemVM item, final int position) {
        if (holder instanceof PostEditImageItemBinding) {
            PostEditImageItemBinding binding = (PostEditImageItemBinding) holder;
            // The placeholder shows the add icon fitted inside the cell; a real image is cropped
            // to fill it.
            if (item.imagePath == null) {
                binding.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                binding.imageView.setImageResource(R.drawable.btn_add_picture);
            } else {
                binding.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBindingAdapters.setLocalImage(binding.imageView, item.imagePath);
            }
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClicked(v, item, position);
                }
            });
        }
    }
    private void onImageClicked(View view, PostImageItemVM item, final int position) {
        if (item.imagePath == null) {
            // The size includes the placeholder, so 9 images plus it make 10 and block adding,
            // while 8 images plus it make 9 and open the menu.
            if (owner.items.size() > 9) {
                Toast.makeText(mContext, mContext.getString(R.string.image_picker_has_nine), Toast.LENGTH_SHORT).show();
            } else {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.title_select_image)
                        .items(R.array.pick_photo_menu)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Choice 0 opens the picker with the current paths preselected,
                                // with request code 2; choice 1 asks for camera permission first.
                                switch (which) {
                                    case 0:
                                        Intent pickIntent = Routers.resolve(mContext, "zenvenia://image/picker");
                                        pickIntent.putStringArrayListExtra("selectedImages", owner.getImagePaths());
                                        ((Activity) mContext).startActivityForResult(pickIntent, 2);
                                        break;
                                    case 1:
                                        PermissionRequester requester = new PermissionRequester((Activity) mContext);
                                        requester.request(new String[]{Manifest.permission.CAMERA})
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean granted) throws Exception {
                                                        onPermission(granted);
                                                    }
                                                    public void onPermission(Boolean granted) {
                                                        if (granted) {
                                                            Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                            // The photo is written to a fixed file in the image
                                                            // directory, with request code 1. From Android N a
                                                            // FileProvider content URI is used, because file
                                                            // URIs cannot be passed to other apps there.
                                                            File emoticonImg = new File(FileUtils2.getImageDir(), "tempEmoticonImage.png");
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.cn.zenvenia.provider", emoticonImg));
                                                            } else {
                                                                takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(emoticonImg));
                                                            }
                                                            ((Activity) mContext).startActivityForResult(takePhoto, 1);
                                                        } else {
                                                            Toast.makeText(mContext, mContext.getString(R.string.text_has_no_permission), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        onError(throwable);
                                                    }
                                                    // Errors from the permission request are ignored.
                                                    public void onError(Throwable error) {

                                                    }
                                                });
                                        break;
                                }
                            }
                        })
                        .negativeText(R.string.cancle).show();
            }
        } else {
            // ImageLoadTask turns all chosen paths into Image objects, then the detail opens at
            // this cell's position. That position matches the index in getImagePaths because the
            // placeholder is always last.
            new ImageLoadTask(new ImageLoadTask.OnImagesLoadedListener() {
                @Override
                public void onImagesLoaded(ArrayList<Image> images) {
                    Intent intent = Routers.resolve(mContext, "zenvenia://community/imagedetail");
                    intent.putExtra("images", images);
                    intent.putExtra("clickPosition", position);
                    mContext.startActivity(intent);
                }
            }).execute(owner.getImagePaths().toArray(new String[owner.getImagePaths().size()]));
        }
    }

}
