/*
 * View model for one card in the image grid. When the card is bound, it sizes the picture to the
 * image's aspect ratio at half the usable screen width and sends card taps to openImage. openImage
 * either opens a routed page (for search results) or starts the image detail screen. The detail
 * screen gets a window of neighbouring images taken from the parent list that set itself through
 * setParentPresenter. togglePraise flips the like state through the repository and updates the
 * bound Image in place once the request succeeds.
 */
package com.cn.zenvenia.community.image;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.binding.ImageListItemBinding;
import com.cn.zenvenia.community.image.detail.ImageActivity;
import com.cn.zenvenia.community.image.upload.ImageUploadViewModel;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.HashMap;

import model.Image;
import model.Injection;
import model.Result;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import utils.DensityUtils;
import utils.EventLogHelper;
import utils.LogUtils;
import utils.ScreenUtils;

/**
 * Desc 次元动图单个Item
 */

public class ImageItem extends BaseViewModel implements BaseViewModel.AdapterListener<ImageItem> {

    /**
     * Observable, so replacing the Image (the list presenter does this on bus updates) rebinds the
     * card.
     */
    public ObservableField<Image> image = new ObservableField<>();
    private CommunityRepository repository = Injection.provideCommunitiesRepository();
    /**
     * Set by the owning list. Outside search mode, openImage needs it to collect neighbouring
     * images and does nothing while it is null.
     */
    private BaseViewModel parentPresenter;

    /**
     * When true, a tap opens the image page by route instead of starting the detail screen with
     * neighbours.
     */
    public boolean fromSearch;

    public ImageItem(Context context, int layoutResId, int variableId, Image image) {
        super(context, layoutResId, variableId);
        this.setOnAdapterListener(this);
        this.image.set(image);
    }

    @Override
    public void onBind(ViewDataBinding binding, ImageItem viewModel, int position) {
        if (binding instanceof ImageListItemBinding) {
            ImageListItemBinding b = (ImageListItemBinding) binding;
            // The width is forced to fill the column and the height is computed up front, so the
            // staggered grid can size the card before the picture loads.
            RelativeLayout.LayoutParams matchLayoutParams = (RelativeLayout.LayoutParams) b.avatarView.getLayoutParams();
            matchLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            matchLayoutParams.height = calcHeight(viewModel.image.get());
            b.avatarView.setLayoutParams(matchLayoutParams);

            b.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is handed to the parent to choose which
                    // neighbours to send.
                    openImage(viewModel.image.get(), position);
                }
            });
        }
    }

    public int getImageHeight() {
        return calcHeight(image.get());
    }

    /**
     * Same column width that calcHeight uses.
     */
    public int getItemWidth() {
        return (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 24F)) / 2;
    }

    public int calcHeight(Image image) {
        // Column width is the screen width minus 24dp of gutters, split over two columns. On a
        // 1080px screen at 3x density that is (1080 - 72) / 2 = 504px.
        int screenWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 24F)) / 2;
        // The height keeps the aspect ratio: a 400x600 image in a 504px column gives 504 * 600 /
        // 400 = 756px. A zero width returns 0 instead of dividing by zero.
        if (image.getWidth() > 0) {
            return screenWidth * image.getHeight() / image.getWidth();
        } else {
            return 0;
        }
    }

    /**
     * Delegates to togglePraise, so each call flips the like state.
     */
    public void refreshImage() {
        togglePraise();
    }

    public void openImage(final Image images, int position) {
        if (fromSearch) {
            openUrl(PageCode.IMAGE, images.getId() + "");
        } else {
            if (parentPresenter == null) {
                return;
            }
            Intent intent = new Intent(mContext, ImageActivity.class);
            ArrayList<Image> imageItems = new ArrayList<>();
            // Each supported parent type supplies its own window of neighbours. Any other parent
            // type makes the tap do nothing.
            if (parentPresenter instanceof ImageListPresenter) {
                imageItems.addAll(((ImageListPresenter) parentPresenter).getImagesAround(position));
            } else if (parentPresenter instanceof ImageListViewModel) {
                imageItems.addAll(((ImageListViewModel) parentPresenter).getImagesForPosition(position));
            } else if (parentPresenter instanceof ImageUploadViewModel) {
                imageItems.addAll(((ImageUploadViewModel) parentPresenter).getImagesForPosition(position));
            } else {
                return;
            }
            // Falls back to 0 when the tapped image's id is not in the window, so the detail
            // screen then opens on the window's first image.
            int clickPosition = 0;
            for (int i = 0; i < imageItems.size(); i++) {
                if (imageItems.get(i).getId().equals(images.getId())) {
                    clickPosition = i;
                    break;
                }
            }
            intent.putExtra("clickPosition", clickPosition);
            intent.putExtra("images", imageItems);

            // The route URL is built from the id the detail screen opens on. It is attached to the
            // intent and also logged as the target URL.
            String turl = PageRegistry.getInstance().format(PageCode.IMAGE, imageItems.get(clickPosition).getId() + "");

            intent.putExtra(Routers.KEY_RAW_URL, turl);
            mContext.startActivity(intent);

            HashMap<String, Object> events = new HashMap<String, Object>();
            events.put("turl", turl);
            LogUtils.send(events);
        }
    }

    public void togglePraise() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("div", "like");
        if (checkIsLogined(params)) {
            // The requested state is the inverse of the current one: 0 requests 1, and any other
            // value requests 0.
            repository.praiseImage(image.get().getId(), image.get().getIsPraise() == 0 ? 1 : 0, new LoadCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    // The flag and count change only after the request succeeds. This branch reads
                    // the same pre-toggle flag as the request did, so the local change matches
                    // what was sent.
                    if (image.get().getIsPraise() == 0) {
                        image.get().setIsPraise(1);
                        image.get().setPraiseCount(image.get().getPraiseCount() + 1);
                        addPoint(null, 3);
                    } else {
                        image.get().setIsPraise(0);
                        image.get().setPraiseCount(image.get().getPraiseCount() - 1);
                    }
                    showToast(result.getMessage());
                    EventLogHelper.sendLikeImage(image.get().getIsPraise(), image.get().getId());
                }

                // A failed request leaves the local like flag and count untouched.
                @Override
                public void onDataNotAvailable(DataException e) {
                }
            });
        } else {
            // Without a login, the image is only marked as not liked locally.
            image.get().setIsPraise(0);
        }
    }

    public void setParentPresenter(BaseViewModel parentPresenter) {
        this.parentPresenter = parentPresenter;
    }
}
