/*
 * Holds one image for a list cell or detail view and handles what the user does with it. A list
 * adapter in the base class calls onBindingPosition, which sizes the cell's image view and routes
 * card clicks to openImage. openImage either opens the image by URL or, when an image provider is
 * set, starts the image page with the provider's list and the clicked position. toggleLike sends
 * the opposite of the current like state to the repository and, on success, updates the shared
 * Image object's like flag and count.
 */
package com.cn.daltelor;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.binding.ImageListItemBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.HashMap;

import model.Image;
import model.Injection;
import model.Result;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import utils.DensityUtils;
import utils.EventReporter;
import utils.LogHelper;
import utils.ScreenUtils;
import utils.TasksUtils;
import utils.log.Logger;

/**
 * The context, item layout and binding variable go to the base class. The base class uses them
 * together with the listener registered in the constructor to bind list cells.
 */
public class ImageDetailPresenter extends BaseViewModel  implements BaseViewModel.OnBindingPositionListener {

    private Handler handler;

    private CommunitiesRepository communitiesRepository;
    public ObservableField<Image> image;
    /**
     * Set through setImageProvider. When it is null and openByUrl is false, openImage does
     * nothing.
     */
    private BaseViewModel imageProvider;
    public boolean openByUrl;
    /**
     * Set to true when a like succeeds and back to false 500 ms later, or at once on failure.
     */
    public ObservableBoolean loading;

    public ImageDetailPresenter(Context context, int itemLayoutId, int variableId, Image image) {
        super(context, itemLayoutId, variableId);
        communitiesRepository = Injection.provideCommunitiesRepository();
        this.image = new ObservableField<Image>();
        //binding CommonItem setOnAdapterListener
        setOnAdapterListener(this);
        loading = new ObservableBoolean();
        loading.set(false);
        this.image.set(image);
        // Created on the constructing thread, so the delayed reset of loading runs on that
        // thread's looper.
        handler = new Handler();
    }

    @Override
    public void onBindingPosition(ViewDataBinding bindingHolder, Object item, int position) {
        // The bound item must itself be an ImageDetailPresenter, or this cast throws.
        bindItem(bindingHolder, (ImageDetailPresenter) item, position);
    }

    public void bindItem(ViewDataBinding bindingHolder, final ImageDetailPresenter item, final int position) {
        // Bindings of any other type are left untouched.
        if (bindingHolder instanceof ImageListItemBinding) {
            ImageListItemBinding vb = (ImageListItemBinding) bindingHolder;
            // The cast assumes the image view sits inside a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vb.imageView.getLayoutParams();
            lp.width = getItemWidth();
            lp.height = computeImageHeight(item.image.get());
            vb.imageView.setLayoutParams(lp);
            vb.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImage(item.image.get(), position);
                }
            });
        }
    }


    public int getImageHeight() {
        return computeImageHeight(image.get());
    }

    public int getItemWidth(){
        // Half of the screen width after 24 dp is taken off, giving two columns. For example, a
        // 1080 px screen at density 3 gives (1080 - 72) / 2 = 504 px.
        return (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(mContext, 24.0F)) / 2;
    }


    public int computeImageHeight(Image img) {
        // This repeats getItemWidth, so height and width stay consistent for one cell.
        int imgWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(mContext, 24.0F)) / 2;
        int imgHeight = 0;
        if (img.getWidth() > 0) {
            // Keeps the image's aspect ratio at the cell width. Multiplying before dividing keeps
            // integer precision, so an 800x1200 image at width 504 gets 504 * 1200 / 800 = 756.
            imgHeight = imgWidth * img.getHeight() / img.getWidth();
        }
        // A width of zero or less gives height 0, which avoids dividing by zero.
        return imgHeight;
    }

    //=================================================================================================
    //======================================model interactive==========================================
    //=================================================================================================
    public void like() {
        toggleLike();
    }

    public void openImage(Image image, int fromIndex) {
        if (openByUrl) {
            openUrl(PageCode.IMAGE, image.getId() + "");
        } else {
            if (imageProvider != null) {
                String url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE, image.getId());
                Intent intent = Routers.resolve(mContext, url);
                ArrayList<Image> mImages = new ArrayList<Image>();
                // The provider decides which list is shown, based on the clicked position.
                ArrayList<Image> images = imageProvider.pFixedImages(fromIndex);
                int clickIndex = 0;

                for (int i = 0; i < images.size(); i++) {
                    // If no id matches, clickIndex stays 0 and the first image in the list is
                    // opened.
                    if (images.get(i).getId().equals(image.getId())) {
                        clickIndex = i;
                        break;
                    }
                }
                intent.putExtra("clickPosition", clickIndex);
                intent.putExtra("images", images);
                // This raw URL is built from the image at clickIndex, which is the clicked image
                // only when its id was found.
                String turl = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE, images.get(clickIndex).getId() + "");
                intent.putExtra(Routers.KEY_RAW_URL, turl);
                mContext.startActivity(intent);
                HashMap<String, Object> params = new HashMap<>();
                params.put("turl", turl);
                LogHelper.logEvent(params);
            }
        }
    }


    public void toggleLike() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("div", "like");

        if (checkIsLogined(params)) {
            // Sends 1 to like when the image is currently unliked and 0 to unlike. The local state
            // changes only after the server accepts the request.
            communitiesRepository.praiseImage(image.get().getId(), image.get().getIsPraise() == 0 ? 1 : 0, new DataCallback() {
                @Override
                public void onDataLoaded(Result data) {
                    loading.set(true);

                    // Flips the flag the request was based on and moves the praise count by one.
                    // Only a like, not an unlike, reports the weekly like task.
                    if (image.get().getIsPraise() == 0) {
                        image.get().setIsPraise(1);
                        image.get().setPraiseCount(image.get().getPraiseCount() + 1);
                        sendLikeTask();
                    } else {
                        image.get().setIsPraise(0);
                        image.get().setPraiseCount(image.get().getPraiseCount() - 1);
                    }
                    showToast(data.getMessage());
                    EventReporter.reportLikeImage(image.get().getIsPraise(), image.get().getId());
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading.set(false);
                            }
                        }, 500);
                    }
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    Logger.error("ex", e.getLocalizedMessage());
                    showToast(e.getMessage());
                    loading.set(false);
                }
            });
        } else {
            // When the user is not logged in, the image is shown as not liked.
            image.get().setIsPraise(0);
        }

    }

    private void sendLikeTask() {
        // Reports the weekly like task and ignores both the result and any failure.
        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()), TasksUtils.UserTaskIdType.WEEK_LIKE.getType(), new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> data) {
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    public void setImageProvider(BaseViewModel imageProvider) {
        this.imageProvider = imageProvider;
    }

}
