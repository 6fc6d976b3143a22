/*
 * Drives one image's detail page: the praise label, the tag labels in the header, a list of
 * related images fetched by the image's id, downloading, liking and opening the author's page. It
 * wraps an ImageDetailItemViewModel that holds the image. It registers itself as its own adapter
 * listener, so the header binding gets its label adapter in onBind. Related images load lazily
 * through loadRelatedIfEmpty; each one gets a click that opens ImageDetailActivity on that list.
 * Liking changes the wrapped image in place, then rebinds the header and posts a bus event.
 */
package com.cn.zenvenia.community.image.detail;

import android.Manifest;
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

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.ImageItemHeadBinding;
import com.cn.zenvenia.community.image.ImageLabelItem;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.github.mzule.activityrouter.router.Routers;

import rx.BusEvent;
import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Detail;
import model.Image;
import model.Injection;
import model.Result;

import utils.EventLogHelper;
import utils.LogUtils;
import utils.SaveImageTask;
import utils.ScreenUtils;

/**
 * 图片详情界面的ViewModel
 */
public class ImageDetailPageViewModel extends BaseViewModel implements BaseViewModel.AdapterListener<ImageDetailPageViewModel> {

    public ImageDetailItemViewModel imageItem;

    public ObservableList<ImagePhotoItemViewModel> relatedItems;
    private CommunityRepository repository;
    /**
     * Number of related images asked for in one request.
     */
    private int relatedPageSize = 8;

    public ObservableField<String> praiseText;
    public ObservableBoolean expanded;

    /**
     * Set true by a thumbnail click and false by an original click, before the click is passed on
     * to the item.
     */
    public ObservableBoolean showOriginal;

    public ImageDetailPageViewModel(Context context, int layout, int bindingVariable, ImageDetailItemViewModel imageItem) {
        super(context, layout, bindingVariable);
        this.imageItem = imageItem;

        relatedItems = new ObservableArrayList<>();
        praiseText = new ObservableField<>();
        expanded = new ObservableBoolean();
        showOriginal = new ObservableBoolean();

        repository = Injection.provideCommunitiesRepository();
        // Registers this object as its own adapter listener, so the adapter's bind callback lands
        // in onBind.
        setOnAdapterListener(this);

        // The label is the praise string followed directly by the count. updatePraiseText builds
        // the same text from a later image state.
        praiseText.set(context.getString(R.string.praise) + imageItem.image.getPraiseCount());
    }

    public void updatePraiseText(Image image) {
        praiseText.set(mContext.getString(R.string.praise) + image.getPraiseCount());
    }


    public String getCreateDate() {
        // Keeps the part before the first space, so a date followed by a time yields only the
        // date. A value with no space is returned whole.
        return imageItem.image.getCreateTime().split(" ")[0];

    }

    /**
     * Only fetches when the list is empty, so repeated calls do not refetch once related images
     * are shown. An empty result leaves the list empty, so the next call fetches again.
     */
    public void loadRelatedIfEmpty() {
        if (relatedItems.isEmpty()) {
            loadRelated();
        }
    }

    @Override
    public void onBind(ViewDataBinding binding, ImageDetailPageViewModel viewModel, int position) {
        // Only the header binding gets labels, and a fresh adapter is built on every bind.
        if (binding instanceof ImageItemHeadBinding) {
            ImageItemHeadBinding headBinding = (ImageItemHeadBinding) binding;

            List<ImageLabelItem> items = getLabelItems(imageItem.image.getLabel());
            ImageLabelAdapter adapter = new ImageLabelAdapter(items);
            headBinding.tagFlowLayout.setAdapter(adapter);
        }

    }

    /**
     * The argument only decides whether any items are built. The labels themselves come from the
     * image's label string split on commas, so a,b gives two items.
     */
    public List<ImageLabelItem> getLabelItems(String str) {
        List<ImageLabelItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            List<String> datas = Arrays.asList(imageItem.image.getLabel().split(","));

            for (String label : datas) {
                items.add(new ImageLabelItem(mContext, R.layout.image_detail_label_item, 150, label));
            }
        }
        return items;
    }

    public int getImageHeight() {
        return computeHeight(imageItem.image);
    }


    public int computeHeight(Image image) {
        // Scales the image to screen width while keeping its ratio. A screen 1080 wide and an
        // image 800 wide by 600 high give 1080 * 600 / 800 = 810. Multiplying first keeps integer
        // precision, and a width of 0 or less gives 0 instead of dividing by zero.
        return image.getWidth() > 0 ? ScreenUtils.getScreenWidth() * image.getHeight() / image.getWidth() : 0;
    }


    public void onImageClick(View view) {
        // Nothing happens when no image listener is attached.
        if (imageItem.imageListener != null) {
            imageItem.imageListener.onImageClick(imageItem.image);
        }
    }


    public void onOriginalClick(View view) {
        showOriginal.set(false);
        imageItem.onClick(view);
    }


    public void onThumbnailClick(View view) {
        showOriginal.set(true);
        imageItem.onClick(view);
    }



    /**
     * 下载图片
     */
    public void downloadImage() {
        // The context must be an Activity. RxPermissions emits one boolean that is true only when
        // both storage permissions are granted.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        handleResult(granted);
                    }

                    public void handleResult(Boolean granted) {
                        if (granted) {
                            EventLogHelper.sendDownloadAction();
                            showToast(mContext.getString(R.string.text_start_download));
                            // The task receives the image URL and the id as text.
                            new SaveImageTask(mContext).execute(new String[]{imageItem.image.getImages(), "" + imageItem.image.getId()});
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }

                });
    }


    private void loadRelated() {
        // Failures are dropped, which leaves the list as it was.
        repository.loadUserImages(imageItem.image.getId(), relatedPageSize, new LoadCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> data) {
                setRelatedItems(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }


    private void setRelatedItems(final List<Image> images) {
        // Clearing first means an empty or null result leaves no related items.
        relatedItems.clear();
        if (images == null || images.isEmpty()) {
            return;
        }

        for (Image image : images) {
            ImagePhotoItemViewModel imagePhotoItem = new ImagePhotoItemViewModel(mContext, R.layout.image_relative_item, 146, image);

            imagePhotoItem.setClickListener(new ImagePhotoItemViewModel.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, ImageDetailActivity.class);
                    intent.putExtra("clickPosition", position);
                    // The whole related list is passed as a serializable ArrayList, which is how
                    // ImageDetailViewModel reads the images extra. The tapped position marks the
                    // page to open.
                    intent.putExtra("images", (ArrayList) images);

                    // The same URL serves as the router raw URL for the new screen and as the turl
                    // of the log entry, which is tagged as recommend.
                    String url = PageRegistry.getInstance().format(PageCode.IMAGE_DETAIL, "" + images.get(position).getId(), "1");
                    intent.putExtra(Routers.KEY_RAW_URL, url);

                    mContext.startActivity(intent);

                    Map<String, Object> data = new HashMap<>();
                    data.put("turl", url);

                    Detail detail = new Detail();
                    detail.setType("recommend");
                    data.put("detail", detail);
                    LogUtils.send(data);
                }
            });

            relatedItems.add(imagePhotoItem);
        }
    }


    /**
     * 点赞
     */
    public void loadLikes() {
        Map<String, Object> data = new HashMap<>();
        data.put("div", "like");
        // A user who is not logged in has the local praise flag reset to 0, and no request is
        // sent.
        if (!checkIsLogined(data)) {
            imageItem.image.setIsPraise(0);
            return;
        }


        // Sends the target state: 1 when the image is not yet praised, 0 when it already is.
        repository.praiseImage(imageItem.image.getId(), imageItem.image.getIsPraise() == 0 ? 1 : 0, new LoadCallback() {
            @Override
            public void onDataLoaded(Result data) {
                showToast(data.getMessage());
                // The local state flips only after the server accepts. Liking adds one to the
                // count and unliking removes one, so 4 becomes 5 or 3.
                if (imageItem.image.getIsPraise() == 0) {
                    imageItem.image.setIsPraise(1);
                    imageItem.image.setPraiseCount(imageItem.image.getPraiseCount() + 1);
                    addPoint(null, 3);
                } else {
                    imageItem.image.setIsPraise(0);
                    imageItem.image.setPraiseCount(imageItem.image.getPraiseCount() - 1);
                }

                // Rebinds the header so the new count shows, then informs listeners through the
                // event bus and logs the new state.
                imageItem.bindHead();

                MyApplication.getInstance().getApiComponent().post(new BusEvent(15, imageItem.image));
                EventLogHelper.sendLikeImage(imageItem.image.getIsPraise(), imageItem.image.getId());

            }

            @Override
            public void onDataNotAvailable(DataException e) {
                showToast(e.getMessage());
            }
        });
    }


    /**
     * 打开用户主页
     */
    public void openUserPage(View view) {
        Map<String, Object> data = new HashMap<>();
        Detail detail = new Detail();
        // The type is owner only when a user is logged in and their id equals the author's id,
        // compared with equals. A null current user means other.
        if (MyApplication.getInstance().getCurrentUser() != null && MyApplication.getInstance().getCurrentUser().getId().equals(imageItem.image.getUserIdInfo().getId())) {
            detail.setType("owner");
        } else {
            detail.setType("other");
        }

        data.put("detail", detail);

        // The author's id is passed as a page argument along with post.
        openUrl(data, PageCode.USER, "" + imageItem.image.getUserIdInfo().getId(), "post");
    }


    public void setExpanded(boolean isExpanded) {
        this.expanded.set(isExpanded);
    }


}
