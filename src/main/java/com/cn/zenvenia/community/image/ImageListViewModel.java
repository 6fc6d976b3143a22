/*
 * Backs a paged image list, optionally filtered by a tag taken from the launching intent, and
 * keeps the shown items in an observable list. The constructor reads the tag and starts the first
 * load. After that, the recycler's loading listener drives refresh and load-more. Both paths go
 * through loadData, which calls the repository with the cursor in lastId and hands the result to
 * setItems. lastId is the shared state: null asks for the first page, and otherwise it holds the
 * id of the last shown image. getImagesForPosition cuts a window of at most pageSize images around
 * a position.
 */
package com.cn.zenvenia.community.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.text.TextUtils;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.community.image.upload.ImagePickerActivity;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.github.mzule.activityrouter.router.Routers;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Image;
import model.Injection;
import model.Result;

public class ImageListViewModel extends BaseViewModel {

    /**
     * Page size sent to the repository, and also the window width used by getImagesForPosition.
     */
    private int pageSize = 20;
    private String tag;

    public ObservableList<ImageItem> items = new ObservableArrayList<>();
    public ObservableField<String> title = new ObservableField<>();
    /**
     * Paging cursor. Null means start from the top; load-more sets it to the id of the last item
     * so the next page follows that item.
     */
    private Long lastId;

    private CommunityRepository repository;


    public ImageListViewModel(Context context) {
        super(context);
        // The context must be an Activity, since the tag comes from its intent. An empty or
        // missing tag leaves the title unset.
        tag = ((Activity) context).getIntent().getStringExtra("tag");

        repository = Injection.provideCommunitiesRepository();

        if (!TextUtils.isEmpty(tag)) {
            title.set(tag);
        }
        // lastId is still null here, so this fetches the first page.
        refresh();
    }


    public void refresh() {
        loadData(true);
    }

    /**
     * Shared by refresh and load-more. The refresh flag decides whether the new page replaces the
     * list or is appended to it. Failures go to the base class's dealThrowable.
     */
    private void loadData(final boolean refresh) {
        repository.loadImages(lastId, pageSize, tag, new LoadCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> data) {
                if (refresh) {
                    mXRecyclerView.A();
                } else {
                    mXRecyclerView.z();
                }
                mXRecyclerView.setPageCount(items.size());
                setItems(refresh, data.getData());

            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    /**
     * The list is cleared before the empty check. So a refresh that returns nothing empties the
     * list, while an empty load-more leaves it as it was.
     */
    private void setItems(boolean refresh, List<Image> images) {
        if (refresh) {
            items.clear();
        }

        if (images == null || images.isEmpty()) {
            return;
        }

        for (Image image : images) {
            ImageItem item = new ImageItem(mContext, R.layout.image_list_item, 152, image);
            item.setParentPresenter(this);
            items.add(item);
        }

    }


    public XRecyclerView.LoadingListener getRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the repository return the first page again.
                lastId = null;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // With an empty list the cursor stays null, so load-more fetches the first page
                // but still appends it.
                lastId = null;
                if (!items.isEmpty()) {
                    lastId = items.get(items.size() - 1).image.get().getId();
                }
                loadData(false);
            }
        };
    }


    /**
     * 打开图片选择界面上传图片
     */
    public void uploadImage() {
        // The div value is passed to checkIsLogined. When that returns false, the picker is not
        // opened.
        Map<String, Object> data = new HashMap<>();
        data.put("div", "upload");
        if (!checkIsLogined(data)) {
            return;
        }

        Intent intent = new Intent(mContext, ImagePickerActivity.class);
        // The picker is opened for a single image and gets the list page's URL as its raw router
        // URL.
        intent.putExtra("isSingleImage", true);
        String pageUrl = PageRegistry.getInstance().format(PageCode.IMAGE_LIST, "");
        intent.putExtra(Routers.KEY_RAW_URL, pageUrl);
        mContext.startActivity(intent);
    }


    public void scrollToTop() {
        mXRecyclerView.a(0);
    }

    public void reload() {
        mXRecyclerView.a(0);
        // Unlike refresh, reload clears the cursor before loading, so it always restarts from the
        // first page.
        lastId = null;
        loadData(true);
    }

    /**
     * Returns a window of at most pageSize images. With pageSize 20 and 50 items: position 5 gives
     * items 0 to 19; position 30 gives items 20 to 39, because 30 + 10 is below 50; position 45
     * gives the last 20, items 30 to 49. With 20 or fewer items the whole list is returned. A
     * position at or past the end gives an empty list.
     */
    public ArrayList<Image> getImagesForPosition(int position) {
        ArrayList<Image> res = new ArrayList<>();
        if (items.isEmpty() || position >= items.size()) {
            return res;
        }

        ArrayList<Image> images = new ArrayList<>();
        ArrayList<Image> find = new ArrayList<>();

        for (ImageItem item : items) {
            images.add(item.image.get());
        }

        if (images.size() > pageSize) {
            if (position < pageSize) {
                find.addAll(images.subList(0, pageSize));
            } else {
                if (position + pageSize / 2 < images.size()) {
                    find.addAll(images.subList(position - pageSize / 2, position + pageSize / 2));
                } else {
                    find.addAll(images.subList(images.size() - pageSize, images.size()));
                }
            }
        } else {
            find.addAll(images);
        }

        res.addAll(find);
        return res;
    }

}
