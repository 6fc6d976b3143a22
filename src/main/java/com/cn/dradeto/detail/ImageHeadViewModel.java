/*
 * Backs the header row of an image detail page: praise text, label chips, scaled image height, tab
 * switching, download, praise toggling and a grid of related images. It reads the image from the
 * parent ImagePageViewModel and forwards tab and image clicks to it. A successful praise writes
 * the new state back into that shared Image and calls the parent's refreshHead, which in turn
 * calls updatePraiseText. Related images are requested from the communities repository through
 * loadRelatedIfEmpty, and each related item opens a detail screen that carries the whole related
 * list.
 */
package com.cn.dradeto.detail;

import android.Manifest;
import com.cn.zenvenia.community.image.detail.ImageDetailActivity;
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

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dradeto.BR;
import com.cn.dradeto.ImageLabelItemViewModel;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImageItemHeadBinding;
import com.github.mzule.activityrouter.router.Routers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import model.Detail;
import model.Image;
import model.Injection;
import model.Result;

import rx.RxEvent;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import type.ComicGateType;

import utils.EventReporter;
import utils.LogHelper;
import utils.SaveImageTask;
import utils.ScreenUtils;
import utils.TasksUtils;

/**
 * Registers itself as its own binding-position listener in the constructor, so bindItem runs
 * whenever the adapter binds the header layout.
 */
public class ImageHeadViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    /**
     * The Parent view model.
     */
    public ImagePageViewModel parentViewModel;
    /**
     * The Related images.
     */
    public ObservableList<RelatedImageViewModel> relatedImages;
    /**
     * The Praise text.
     */
    public ObservableField<String> praiseText;
    /**
     * The Is long image.
     */
    public ObservableBoolean isLongImage;
    /**
     * The Like mode.
     */
    public ObservableBoolean likeMode;

    public ObservableBoolean empty = new ObservableBoolean();
    /**
     * Number of related images asked for in the single getRelatedImages request; no later page is
     * ever requested.
     */
    private int pageSize = 8;
    private CommunitiesRepository repository;

    /**
     * Instantiates a new Image head view model.
     *
     * @param context    the context
     * @param layoutRsId the layout rs id
     * @param brId       the br id
     * @param viewModel  the view model
     */
    public ImageHeadViewModel(Context context, int layoutRsId, int brId, ImagePageViewModel viewModel) {
        super(context, layoutRsId, brId);
        parentViewModel = viewModel;
        relatedImages = new ObservableArrayList<>();
        praiseText = new ObservableField<>();
        isLongImage = new ObservableBoolean();
        likeMode = new ObservableBoolean();
        repository = Injection.provideCommunitiesRepository();
        // Without this registration onBindingPosition would never be called and the label chips
        // would stay empty.
        setOnAdapterListener(this);
        // The text is the praise string resource followed directly by the count, so a count of 12
        // shows the resource text then "12". The parent's image must already be set because it is
        // read here.
        praiseText.set(context.getString(R.string.praise) + viewModel.image.getPraiseCount());
    }

    /**
     * Update praise text.
     *
     * @param image the image
     */
    public void updatePraiseText(Image image) {
        // Uses the same formula as the constructor; the parent calls this through refreshHead
        // after a praise toggle has changed the count on the shared Image.
        praiseText.set(mContext.getString(R.string.praise) + image.getPraiseCount());
    }

    /**
     * Gets create date.
     *
     * @return the create date
     */
    public String getCreateDate() {
        // Keeps only the part before the first space, so a value of the form "<day> <time>" yields
        // just the day part; a value with no space is returned whole.
        return parentViewModel.image.getCreateTime().split(" ")[0];
    }

    /**
     * Load related if empty.
     */
    public void loadRelatedIfEmpty() {
        // Guarding on emptiness means repeated ensureLoaded calls from the parent do not refetch;
        // if a request failed or returned nothing the list stays empty and the next call asks
        // again.
        if (relatedImages.isEmpty()) {
            loadRelatedImages();
        }
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object viewModel, int position) {
        // The cast assumes the adapter hands back a header view model; the argument itself is not
        // used by bindItem.
        bindItem(holder, (ImageHeadViewModel) viewModel, position);
    }

    /**
     * Bind item.
     *
     * @param holder    the holder
     * @param viewModel the view model
     * @param position  the position
     */
    public void bindItem(ViewDataBinding holder, ImageHeadViewModel viewModel, int position) {
        if (holder instanceof ImageItemHeadBinding) {
            ImageItemHeadBinding binding = (ImageItemHeadBinding) holder;
            // Labels are rebuilt on every bind and a fresh adapter replaces the previous one, so
            // the chips always reflect the image's current label string.
            List<ImageLabelItemViewModel> data = buildLabelItems(parentViewModel.image.getLabel());
            LabelFlowAdapter adapter = new LabelFlowAdapter(data);
            binding.tagFlowLayout.setAdapter(adapter);
        }
    }

    /**
     * Build label items list.
     *
     * @param labelStr the label str
     * @return the list
     */
    public List<ImageLabelItemViewModel> buildLabelItems(String labelStr) {
        List<ImageLabelItemViewModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(labelStr)) {
            // Splits the image's label, which equals labelStr when called from bindItem. "a,b"
            // gives two chips; "a,,b" gives an empty middle chip because String.split keeps inner
            // empty pieces but drops trailing ones.
            List<String> labelArray = Arrays.asList(parentViewModel.image.getLabel().split(","));
            for (String label : labelArray) {
                list.add(new ImageLabelItemViewModel(mContext, R.layout.image_detail_label_item, BR.label, label));
            }
        }
        return list;
    }

    /**
     * Gets scaled height.
     *
     * @return the scaled height
     */
    public int getScaledHeight() {
        return calculateScaledHeight(parentViewModel.image);
    }

    /**
     * Calculate scaled height int.
     *
     * @param item the item
     * @return the int
     */
    public int calculateScaledHeight(Image item) {
        int scaledHeight = 0;
        if (item.getWidth() > 0) {
            // Keeps the aspect ratio at full screen width, multiplying before dividing to limit
            // integer truncation: screen width 1080 and an image of 600x900 give 1080*900/600 =
            // 1620. A width of 0 or less returns 0 instead of dividing by zero.
            scaledHeight = ScreenUtils.getScreenWidth() * item.getHeight() / item.getWidth();
        }
        return scaledHeight;
    }

    /**
     * Gets screen width.
     *
     * @return the screen width
     */
    public int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * On image click.
     *
     * @param view the view
     */
    public void onImageClick(View view) {
        // The listener is optional; with none set the click does nothing.
        if (parentViewModel.listener != null) {
            parentViewModel.listener.onImageChanged(parentViewModel.image);
        }
    }

    /**
     * On comment tab click.
     *
     * @param view the view
     */
    public void onCommentTabClick(View view) {
        // The flag is set before delegating; the parent ignores a click on the already active tab,
        // so this flag and the parent's isLikeTab stay in step.
        likeMode.set(false);
        parentViewModel.onTabClick(view);
    }

    /**
     * On like tab click.
     *
     * @param view the view
     */
    public void onLikeTabClick(View view) {
        likeMode.set(true);
        parentViewModel.onTabClick(view);
    }

    /**
     * Download images.
     */
    public void downloadImages() {
        // The context must be an Activity for RxPermissions. RxPermissions.request emits true only
        // when every requested permission is granted.
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity) mContext)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            EventReporter.reportDownloadAction();
                            showToast(mContext.getString(R.string.text_start_download));
                            // The task receives the image source and the image id as a string.
                            new SaveImageTask(mContext).execute(parentViewModel.image.getImages(), parentViewModel.image.getId() + "");
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void loadRelatedImages() {
        // Requests pageSize related images for the current image id; failures are ignored and
        // leave the list as it was.
        repository.getRelatedImages(parentViewModel.image.getId(), pageSize, new DataCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> result) {
                showRelatedImages(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void showRelatedImages(final List<Image> images) {
        // Clearing first makes a second load replace rather than append. A null or empty result
        // leaves the grid empty, so loadRelatedIfEmpty will try again later.
        relatedImages.clear();
        if (images != null && !images.isEmpty()) {
            for (Image image : images) {
                RelatedImageViewModel relatedImageViewModel = new RelatedImageViewModel(mContext, R.layout.image_relative_item, BR.relatedImage, image);
                // Each listener captures the whole result list; the position it receives comes
                // from the tag set in RelatedImageViewModel.bindItem and is used to index that
                // list.
                relatedImageViewModel.setOnItemClickListener(new RelatedImageViewModel.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(mContext, ImageDetailActivity.class);
                        intent.putExtra("clickPosition", position);//当前位置
                        // The cast requires the repository's list to be an ArrayList so it can
                        // travel as a Serializable extra.
                        intent.putExtra("images", (ArrayList) images);//总数据
                        // The same formatted URL is attached under Routers.KEY_RAW_URL and logged
                        // with a Detail of type "recommend".
                        String turl = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_DETAIL, images.get(position).getId() + "", "1");
                        intent.putExtra(Routers.KEY_RAW_URL, turl);
                        mContext.startActivity(intent);
                        HashMap<String, Object> arg = new HashMap<>();
                        arg.put("turl", turl);
                        Detail detail = new Detail();
                        detail.setType("recommend");
                        arg.put("detail", detail);
                        LogHelper.logEvent(arg);
                    }
                });
                this.relatedImages.add(relatedImageViewModel);
            }
        }
    }


    /**
     * Praise.
     */
    public void praise() {
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("div", "like");
        // When the user is not logged in no request is sent and the image is marked as not
        // praised.
        if (checkIsLogined(arg)) {
            // Sends the target state: 1 when the image is not yet praised, 0 when it is.
            repository.praiseImage(parentViewModel.image.getId(), parentViewModel.image.getIsPraise() == 0 ? 1 : 0, new DataCallback<Result>() {
                @Override
                public void onDataLoaded(Result result) {
                    showToast(result.getMessage());
                    // Local state flips only on success, by reading isPraise again: an unpraised
                    // image with count 5 becomes praised with count 6 and reports the weekly like
                    // task; a praised one goes back to 5.
                    if (parentViewModel.image.getIsPraise() == 0) {
                        parentViewModel.image.setIsPraise(1);
                        parentViewModel.image.setPraiseCount(parentViewModel.image.getPraiseCount() + 1);
                        completeWeekLikeTask();
                    } else {
                        parentViewModel.image.setIsPraise(0);
                        parentViewModel.image.setPraiseCount(parentViewModel.image.getPraiseCount() - 1);
                    }
                    // After the text refresh, an event carrying the updated image is posted on the
                    // shared bus, then the new praise state is reported.
                    parentViewModel.refreshHead();
                    //通知图片列表刷新
                    AppManager.getInstance().getDisposables().post(new RxEvent(15, parentViewModel.image));
                    EventReporter.reportLikeImage(parentViewModel.image.getIsPraise(), parentViewModel.image.getId());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    // Only a failure with a non-empty message shows a toast.
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        showToast(e.getMessage());
                    }
                }
            });
        } else {
            parentViewModel.image.setIsPraise(0);
        }

    }

    /**
     * 完成每周点赞任务
     */
    private void completeWeekLikeTask() {
        // Reports the weekly like task by task type and task id; both success and failure are
        // ignored.
        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()),
                TasksUtils.UserTaskIdType.WEEK_LIKE.getType(), new DataCallback<Result>() {
                    @Override
                    public void onDataLoaded(Result result) {

                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {

                    }
                });
    }

    /**
     * 打开作者信息页
     *
     * @param view
     */
    public void openAuthorPage(View view) {
        HashMap<String, Object> arg = new HashMap<>();
        Detail detail = new Detail();
        // The type is "owner" when the logged-in user's id equals the image author's id, and
        // "other" otherwise, including when nobody is logged in.
        if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getId().equals(parentViewModel.image.getUserIdInfo().getId())) {
            detail.setType("owner");
        } else {
            detail.setType("other");
        }
        arg.put("detail", detail);
        // Authors and ZENVENIA users open the author account page with "detail". Everyone else
        // opens the user page with "post".
        if ((parentViewModel != null && parentViewModel.image != null && parentViewModel.image.getUserIdInfo() != null && parentViewModel.image.getUserIdInfo().getUserType() != null
                && parentViewModel.image.getUserIdInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode()))
        {
            openUrl(PageCode.AUTHOR_ACCOUNT, parentViewModel.image.getUserIdInfo().getId() + "", "detail");
        } else if (parentViewModel.image.getUserIdInfo().getUserType() != null
                && parentViewModel.image.getUserIdInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode()) {
            openUrl(PageCode.AUTHOR_ACCOUNT, parentViewModel.image.getUserIdInfo().getId() + "", "detail");
        } else {
            openUrl(PageCode.USER, parentViewModel.image.getUserIdInfo().getId() + "", "post");
        }
    }

    /**
     * Sets long image.
     *
     * @param want the want
     */
    public void setLongImage(boolean want) {
        // The parent sets this to true when no comments or praisers sit below the header, and to
        // false when some do.
        isLongImage.set(want);
    }

    public void setEmpty(boolean empty) {
        this.empty.set(empty);
    }
}
