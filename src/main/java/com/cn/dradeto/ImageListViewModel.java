/*
 * Shows the images under one label, passed in through the launching Activity's "tag" extra. The
 * first page loads from the constructor, and the XRecyclerView refresh and load-more callbacks
 * fetch later pages keyed by the id of the last listed image. Images are wrapped in presenters
 * held in an observable list, and this view model supplies the window of up to 20 images used for
 * full-size browsing. openUpload sends logged-in users to a single-image picker.
 */
package com.cn.dradeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.text.TextUtils;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BR;
import com.cn.daltelor.ImageDetailPresenter;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dradeto.upload.ImagePickerActivity;
import com.github.mzule.activityrouter.router.Routers;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Image;
import model.Injection;
import model.Result;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

/**
 * 某一标签下的图片列表
 */

public class ImageListViewModel extends BaseViewModel {

	private int pageSize = 20;

	/**
	 * Paging cursor: null means the first page; onLoadMore sets it to the id of the last listed
	 * image.
	 */
	private Long lastImageId;

	/**
	 * 标签描述的图片列表
	 */
	public ObservableList<ImageDetailPresenter> images = new ObservableArrayList<>();

	/**
	 * 标签名
	 */
	public ObservableField<String> tag = new ObservableField<>();

	/**
	 * 仓库
	 */
	private CommunitiesRepository repository = Injection.provideCommunitiesRepository();

	/**
	 * 标签名
	 */
	private String queryTag;

	public ImageListViewModel(Context context) {
		super(context);

		// A missing "tag" extra leaves queryTag null. That null is passed to the query unchanged.
		queryTag = ((Activity) context).getIntent().getStringExtra("tag");
		// Only a non-empty tag is copied into the observable tag; otherwise it stays unset.
		if (!TextUtils.isEmpty(queryTag)) {
			tag.set(queryTag);
		}

		// The first load starts here, and its success callback uses mXRecyclerView.
		initData();
	}

	@Override
	public void initData() {
		loadImages(true);
	}

	/**
	 * 加载某一标签下的图片列表
	 *
	 * @param refresh true-重新加载，false-加载更多
	 */
	private void loadImages(final boolean refresh) {
		repository.loadImages(lastImageId, pageSize, queryTag
				, new DataCallback<List<Image>>() {
					@Override
					public void onDataLoaded(Result<List<Image>> result) {
						if (refresh) {
							// Ends the matching indicator, then reads the page count before
							// binding, so the count is the list size before this page.
							mXRecyclerView.refreshComplete();
						} else {
							mXRecyclerView.loadMoreComplete();
						}

						mXRecyclerView.setPageCount(images.size());
						bindImages(refresh, result.getData());
					}

					@Override
					public void onDataNotAvailable(DataException e) {
						// Any failure, an empty result included, goes to dealThrowable.
						dealThrowable(e);
					}
				});
	}

	/**
	 * 绑定图片列表
	 *
	 * @param reset true-重置图片列表数据，false-追加数据
	 * @param data  数据列表
	 */
	private void bindImages(boolean reset, List<Image> data) {
		// Reset clears first, so a refresh with null or empty data leaves an empty list.
		if (reset) {
			images.clear();
		}
		if (data != null && !data.isEmpty()) {
			for (Image image : data) {
				ImageDetailPresenter imagePresenter = new ImageDetailPresenter(mContext
						, R.layout.image_list_item, BR.item, image);
				imagePresenter.setImageProvider(this);
				images.add(imagePresenter);
			}
		}
	}

	/**
	 * 大图浏览的时候需要的图片资源列表
	 * 此处最大长度为[20]
	 */
	@Override
	public ArrayList<Image> pFixedImages(int position) {
		return getImagesAround(position);
	}

	public XRecyclerView.LoadingListener createLoadListener() {
		return new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				lastImageId = null;
				loadImages(true);
			}

			@Override
			public void onLoadMore() {
				// With an empty list the cursor stays null, so the request asks from the start but
				// its result is appended.
				lastImageId = null;
				if (!images.isEmpty()) {
					lastImageId = images.get(images.size() - 1).image.get().getId();
				}
				loadImages(false);
			}
		};
	}

	/**
	 * 已登录时打开图片选择页面上传单张图片
	 */
	public void openUpload() {
		HashMap<String, Object> extras = new HashMap<>();

		extras.put("div", "upload");
		// Starts the picker only when checkIsLogined passes; the "div" extra goes to that check.
		if (checkIsLogined(extras)) {
			Intent intent = new Intent(mContext, ImagePickerActivity.class);
			intent.putExtra("isSingleImage", true);
			String myFrom = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_LIST, "");
			// Passes the formatted image-list page URL to the picker as the router's raw URL.
			intent.putExtra(Routers.KEY_RAW_URL, myFrom);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 将列表重新设置到顶部
	 */
	public void scrollToTop() {
		mXRecyclerView.scrollToPosition(0);
	}

	/**
	 * 刷新事件
	 */
	public void refresh() {
		mXRecyclerView.scrollToPosition(0);
		lastImageId = null;
		loadImages(true);
	}

	/**
	 * 返回图片大全/标签列表中要使用到的图片列表
	 *
	 * @param selectImagePosition 选中的图片的位置
	 */
	public ArrayList<Image> getImagesAround(int selectImagePosition) {
		ArrayList<Image> imageArrayList = new ArrayList<>();
		// Same window as in the gallery: up to 20 images, e.g. position 30 of 50 returns indexes
		// 20 to 39, position 45 returns 30 to 49, and a position past the end returns an empty
		// list.
		if (!images.isEmpty() && selectImagePosition < images.size()) {
			ArrayList<Image> oldImageArrayList = new ArrayList<>();
			ArrayList<Image> newImageArrayList = new ArrayList<>();

			for (ImageDetailPresenter imageDetailPresenter : images) {
				oldImageArrayList.add(imageDetailPresenter.image.get());
			}

			if (oldImageArrayList.size() > 20) {
				if (selectImagePosition < 20) {
					newImageArrayList.addAll(oldImageArrayList.subList(0, 20));
				} else if (selectImagePosition + 10 < oldImageArrayList.size()) {
					newImageArrayList.addAll(oldImageArrayList.subList(selectImagePosition - 10, selectImagePosition + 10));
				} else {
					newImageArrayList.addAll(oldImageArrayList.subList(oldImageArrayList.size() - 20, oldImageArrayList.size()));
				}
			} else {
				newImageArrayList.addAll(oldImageArrayList);
			}

			imageArrayList.addAll(newImageArrayList);
		}
		return imageArrayList;
	}
}
