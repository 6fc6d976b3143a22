/*
 * Drives the head row of one image's detail list: the praise label, the expand state, label
 * visibility, related images and user actions. ImageItemViewModel.initItems creates it with a
 * back-reference to its owner, and every read or write of the image goes through item.image.
 * Praise calls the repository, changes item.image only on success, asks the owner to refresh the
 * head text and posts an event. Related images are fetched through loadRelatedIfEmpty, which the
 * owner calls from ensureItems. Tab clicks are forwarded to the owner, which switches the rows
 * below the head.
 */
package com.cn.zenvenia.community.image.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.image.LabelItemViewModel;
import com.cn.zenvenia.databinding.ImageItemHeadBinding;
import com.cn.zenvenia.profile.UserInfoActivity;

import rx.RxEvent;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Image;
import model.Injection;
import model.Result;

import base.BaseViewModel;

import utils.ImageDownloadTask;
import utils.ScreenUtils;

public class ImageHeadViewModel extends BaseViewModel implements BaseViewModel.ItemBinder<ImageHeadViewModel> {
    private CommunityRepository repository;
    /**
     * The owning page. It supplies the image, the image-click listener and the tab switching.
     */
    public ImageItemViewModel item;
    /**
     * The number of related images requested per load.
     */
    private int pageSize = 8;

    /**
     * Set by the owner. It is true when no comment or like rows follow the head, and false when
     * some do.
     */
    public ObservableBoolean labelsVisible;

    public ImageHeadViewModel(Context context, int layoutRes, int variableId, ImageItemViewModel item) {
        super(context, layoutRes, variableId);
        this.item = item;
        relatedImages = new ObservableArrayList<>();
        praiseText = new ObservableField<>();
        labelsVisible = new ObservableBoolean();
        expanded = new ObservableBoolean();
        repository = Injection.provideCommunitiesRepository();
        // Registers itself so an adapter that calls onAdapterListener.bind reaches this class's
        // bind and builds the labels.
        setOnAdapterListener(this);
        // The label is "赞 " followed by the count, so a count of 12 gives "赞 12". updatePraiseText
        // rewrites it after a praise toggle.
        praiseText.set("赞 " + item.image.getPraiseCount());
    }

    public void updatePraiseText(Image _image) {
        praiseText.set("赞 " + _image.getPraiseCount());
    }

    public ObservableList<ImageGridAdapter> relatedImages;
    public ObservableField<String> praiseText;

    public ObservableBoolean expanded;

    public String getDate() {
        // Returns the text before the first space of the creation time. A value with no space
        // comes back whole.
        return item.image.getCreateTime().split(" ")[0];
    }

    public void loadRelatedIfEmpty() {
        // Fetches only while the list is empty, so rebinding does not refetch. An empty or failed
        // result leaves it empty, and the next call tries again.
        if (relatedImages.isEmpty()) loadRelated();
    }

    @Override
    public void bind(ViewDataBinding _binding, ImageHeadViewModel item, int position) {
        if (_binding instanceof ImageItemHeadBinding) {
            ImageItemHeadBinding binding = (ImageItemHeadBinding) _binding;

            // A new LabelAdapter is built on every bind from the image's comma-separated label
            // string.
            List<LabelItemViewModel> datas = getLabels(this.item.image.getLabel());
            LabelAdapter adapter = new LabelAdapter(datas);
            binding.labelLayout.setAdapter(adapter);
        }
    }

    public List<LabelItemViewModel> getLabels(String labelsStr) {
        List<LabelItemViewModel> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(labelsStr)) {
            // Each comma-separated piece becomes one label model, so "a,b" gives two. An empty or
            // null string gives an empty list.
            for (String label : Arrays.asList(item.image.getLabel().split(","))) {
                labels.add(new LabelItemViewModel(mContext, R.layout.image_detail_label_item, 156,
                        label));
            }
        }

        return labels;
    }

    public int getImageHeight() {
        return computeHeight(item.image);
    }

    public int computeHeight(Image image) {
        // Scales the height to the screen width and keeps the aspect ratio. With width 1000,
        // height 500 and a screen 1080 wide, the result is 1080*500/1000 = 540. A width of 0 or
        // less returns 0, which avoids dividing by zero.
        return image.getWidth() > 0 ? ScreenUtils.getScreenWidth() * image.getHeight() / image.getWidth() : 0;
    }

    /**
     * 点击展示大图
     *
     * @param view
     */
    public void onImageClick(View view) {
        // Does nothing unless the owner has been given an ImageActionListener.
        if (this.item.listener != null) {
            this.item.listener.onImageAction(item.image);
        }
    }

    public void onCollapseClick(View view) {
        // Updates the local state first, then forwards the view so the owner can switch by its id.
        expanded.set(false);
        this.item.onTabClick(view);
    }

    public void onExpandClick(View view) {
        expanded.set(true);
        this.item.onTabClick(view);
    }

    public void downloadImage() {

        // The context is cast to Activity, so this works only when the view model was built with
        // an Activity.
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity) mContext)
                .request("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasPermission) throws Exception {

                        // When permission is granted, it shows a toast and starts
                        // ImageDownloadTask with the image's images value and its id as text. A
                        // denial only shows a toast.
                        if (hasPermission) {
                            showToast(mContext.getString(R.string.text_start_download));
                            new ImageDownloadTask(mContext).execute(item.image.getImages(), "" + item.image.getId());
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Permission request errors are ignored.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    private void loadRelated() {
        // Requests pageSize latest images keyed by this image's id. A failure leaves relatedImages
        // unchanged.
        repository.loadLatestImages(item.image.getId(), pageSize, new LoadCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> result) {
                setRelated(result.getData());
            }

            @Override
            public void onDataNotAvailable(Throwable error) {

            }
        });
    }

    private void setRelated(List<Image> data) {
        // Clearing first makes a new result replace the old one. Null or empty data leaves the
        // list empty.
        relatedImages.clear();
        if (data != null && !data.isEmpty()) {
            for (Image image : data) {
                ImageGridAdapter adapter = new ImageGridAdapter(mContext, R.layout.image_relative_item, 152, image);
                // Each grid adapter holds one image and also receives the whole fetched list.
                adapter.setImages(data);
                relatedImages.add(adapter);
            }
        }
    }

    /**
     * 赞
     */
    public void togglePraise() {
        // When checkIsLogined reports false, the praise flag is reset to 0 and no request is sent.
        if (!checkIsLogined()) {
            item.image.setIsPraise(0);
            return;
        }
        // Asks the server for the opposite state: 1 when not yet praised, 0 when praised.
        repository.praiseImage(item.image.getId(), item.image.getIsPraise() == 0 ? 1 : 0, new LoadCallback() {
            @Override
            public void onDataLoaded(Result result) {
                showToast(result.getMessage());
                // Local state flips only after the server confirms. Praising adds one to the count
                // and calls addPoint(null, 3); unpraising subtracts one.
                if (item.image.getIsPraise() == 0) {
                    item.image.setIsPraise(1);
                    item.image.setPraiseCount(item.image.getPraiseCount() + 1);
                    addPoint(null, 3);
                } else {
                    item.image.setIsPraise(0);
                    item.image.setPraiseCount(item.image.getPraiseCount() - 1);
                }
                // refreshHead rewrites praiseText from the changed image. Event 15 carries the
                // same Image to other subscribers.
                item.refreshHead();
                MyApplication.getInstance().getEventBus().post(new RxEvent(15, item.image));
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                // Shows an error toast only when the error has a non-empty message.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showToast(error.getMessage());
                }
            }
        });
    }

    public void openUserInfo(View view) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        // The profile is opened for the image's author, with its id passed as "userId".
        intent.putExtra("userId", item.image.getUserIdInfo().getId());
        mContext.startActivity(intent);
    }


    public void setLabelsVisible(boolean visible) {
        labelsVisible.set(visible);
    }

}
