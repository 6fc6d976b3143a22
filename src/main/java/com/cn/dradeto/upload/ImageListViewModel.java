/*
 * Pages through the user's uploaded images from the communities repository into an observable list
 * of ImageDetailPresenter items for an XRecyclerView. The constructor loads page 1 at once. The
 * listener from getRefreshListener resets or advances the page counter before reloading. Each
 * response ends the matching refresh or load-more indicator before the list is replaced or
 * extended. Each presenter uses this model as its image provider, and this model supplies a window
 * of up to 20 images around a tapped position.
 */
package com.cn.dradeto.upload;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BR;
import com.cn.daltelor.ImageDetailPresenter;
import com.cn.dradeto.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.Image;
import model.Injection;
import model.Result;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

public class ImageListViewModel extends BaseViewModel {

    private CommunitiesRepository repository;
    /**
     * 1-based page number. onLoadMore increments it before fetching, and a failed load-more rolls
     * it back so the same page is requested again next time.
     */
    private int page = 1;
    private int pageSize = 20;
    public ObservableList<ImageDetailPresenter> items = new ObservableArrayList<ImageDetailPresenter>();

    public ImageListViewModel(Context context) {
        super(context);
        repository = Injection.provideCommunitiesRepository();
        loadPage(true);
    }

    @Override
    public ArrayList<Image> pFixedImages(int position) {
        return getImagesAround(position);
    }

    private void loadPage(final boolean refresh) {
        repository.getUploadedImages(page, pageSize, new DataCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> result) {
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // The page count is taken from the item count before this response's data is
                // added.
                mXRecyclerView.setPageCount(items.size());
                updateItems(refresh, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException t) {
                if (!refresh) {
                    page--;
                }
                dealThrowable(t);
            }
        });
    }

    /**
     * On refresh the list is cleared even when the new page is null or empty, so an empty result
     * empties the screen; on load-more an empty page adds nothing.
     */
    private void updateItems(boolean refresh, List<Image> items2) {
        if (refresh) {
            items.clear();
        }
        if (items2 == null || items2.isEmpty()) return;
        for (Image image : items2) {
            ImageDetailPresenter presenter = new ImageDetailPresenter(mContext,
                    R.layout.image_list_item, BR.item, image);
            presenter.setImageProvider(this);
            items.add(presenter);
        }
    }

    public XRecyclerView.LoadingListener getRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPage(false);
            }
        };
    }

    /**
     * Copies the Image from every presenter, then picks a window of 20. Example with 50 images:
     * position 5 gives indices 0–19, position 25 gives 15–34, and position 45 gives 30–49. With 20
     * or fewer images all are returned; an empty list or an out-of-range position gives an empty
     * result.
     */
    public ArrayList<Image> getImagesAround(int currentPosition) {
        ArrayList<Image> newImages = new ArrayList<>();
        if (!items.isEmpty() && currentPosition < items.size()) {
            ArrayList<Image> images = new ArrayList<>();
            ArrayList<Image> nearbyImages = new ArrayList<>();
            for (ImageDetailPresenter presenter : items) {
                images.add(presenter.image.get());
            }
            if (images.size() > 20) {
                if (currentPosition < 20) {
                    nearbyImages.addAll(images.subList(0, 20));

                } else if (currentPosition + 10 < images.size()) {
                    nearbyImages.addAll(images.subList(currentPosition - 10, currentPosition + 10));
                } else {
                    nearbyImages.addAll(images.subList(images.size() - 20, images.size()));
                }
            } else {
                nearbyImages.addAll(images);
            }
            newImages.addAll(nearbyImages);
        }
        return newImages;
    }
}
