/*
 * Drives the image gallery screen: a paged image list filtered by one selected label, plus a
 * search panel of top labels, keyword suggestions and recent-label history. Images are fetched
 * from the repository page by page, keyed by the id of the last loaded image, and wrapped in
 * presenters held in an observable list. Events received through AppManager reload, update or drop
 * entries in that list. Label chips are ImageLabelItemViewModel instances that call back into
 * selectLabel, updateLabelItems, hideSearchBar and reloadImages when tapped. setBinding must run
 * before the load callbacks arrive, because they use the recycler view it stores, and the label
 * methods use its binding.
 */
package com.cn.dradeto;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.ImageDetailPresenter;
import com.cn.daltelor.core.AppManager;
import com.cn.dradeto.binding.ImageFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import db.cache.ImageHistoryLabelCache;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Image;
import model.ImageHistoryLabel;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import utils.KeyboardUtils;

public class ImageFragmentViewModel extends BaseViewModel {

	private ImageFragmentBinding binding;

	private int pageSize = 20;

	/**
	 * Paging cursor: null asks for the first page; onLoadMore sets it to the id of the last listed
	 * image, and every refresh path resets it to null.
	 */
	private Long lastImageId = null;

	/**
	 * Text sent to the label suggestion query; it is null when the search box is cleared or a
	 * label has just been selected, and the query is then made with null.
	 */
	private String keyword = null;

	private CommunitiesRepository repository = Injection.provideCommunitiesRepository();

	/**模糊搜索*/
	public List<String> suggestions = new ArrayList<>();

	/**常用标签*/
	public List<String> topLabels = new ArrayList<>();

	/**历史标签*/
	public List<ImageHistoryLabel> historyLabels = new ArrayList<>();

	/**图片列表*/
	public ObservableList<ImageDetailPresenter> images = new ObservableArrayList<>();

	/**不包含搜索标签*/
	public ObservableList<ImageLabelItemViewModel> topLabelItems = new ObservableArrayList<>();

	/**随着搜索关键字变化标签*/
	public ObservableList<ImageLabelItemViewModel> suggestionItems = new ObservableArrayList<>();

	/**历史标签*/
	public ObservableArrayList<ImageLabelItemViewModel> historyItems = new ObservableArrayList<>();

	/**搜索建议的展示与隐藏，true-显示，false-隐藏*/
	public ObservableBoolean suggestionsVisible = new ObservableBoolean();

	/**历史标签是否为空*/
	public ObservableBoolean historyEmpty = new ObservableBoolean();

	/**当前选中的标签*/
	private String selectedLabel;

	public ImageFragmentViewModel(Context context) {
		super(context);

		// Starts on the localized "all" label; loadImages turns that value into a null tag, so the
		// first load passes no tag.
		selectedLabel = context.getString(R.string.title_all);

		//监听是否要刷新图片列表事件
		Disposable disposable = AppManager.getInstance().getDisposables()
				.toObservable(14).compose(RxSchedulers.applyEventSchedulers())
				.subscribe(new Consumer<RxEvent>() {
							   @Override
							   public void accept(@NonNull RxEvent rxEvent) {
								   // Events from toObservable(14) carry a Boolean first argument;
								   // only true triggers a reload from the first page.
								   Boolean refresh = (Boolean) rxEvent.getFirstArg();
								   if (refresh) {
									   reloadImages();
								   }
							   }
						   }, new Consumer<Throwable>() {
							   @Override
							   public void accept(@NonNull Throwable throwable) {

							   }
						   }
				);

		addSubscribe(disposable);

		//监听图片修改的事件
		Disposable eventDisposable = AppManager.getInstance().getDisposables()
				.toObservable(15).compose(RxSchedulers.applyEventSchedulers())
				.subscribe(new Consumer<RxEvent>() {
						   @Override
						   public void accept(@NonNull RxEvent rxEvent) {
							   // The edited Image replaces the copy held by every presenter with
							   // the same id.
							   Image modifyImage = (Image) rxEvent.getFirstArg();
							   updateImage(modifyImage);
						   }
					   }, new Consumer<Throwable>() {
						   @Override
						   public void accept(@NonNull Throwable throwable) {

						   }
					   }
				);

		addSubscribe(eventDisposable);

		//监听删除图片的事件
		Disposable removeDisposable = AppManager.getInstance().getDisposables()
				.toObservable(16).compose(RxSchedulers.applyEventSchedulers())
				.subscribe(new Consumer<RxEvent>() {
						   @Override
						   public void accept(@NonNull RxEvent rxEvent) {
							   // The id of a deleted image; its row is taken out of the list.
							   Long removeImageId = (Long) rxEvent.getFirstArg();
							   removeImage(removeImageId);
						   }
					   }, new Consumer<Throwable>() {
						   @Override
						   public void accept(@NonNull Throwable throwable) {

						   }
					   }
				);

		addSubscribe(removeDisposable);

	}

	@Override
	public String providerSimpleName() {
		return "ImageFragVM";
	}

	/**
	 * Stores the binding and its recycler view, then wires the search box: the keyboard action
	 * runs a keyword search, and clearing the text falls back to a suggestion query with a null
	 * keyword.
	 */
	public void setBinding(final ImageFragmentBinding binding) {
		this.binding = binding;
		this.mXRecyclerView = binding.mainList;

		binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				KeyboardUtils.hideKeyboard(binding.searchInput);
				// A blank or whitespace-only entry shows a toast and runs no query.
				if (TextUtils.isEmpty(binding.searchInput.getText().toString().trim())) {
					//搜索内容为空
					showToast(mContext.getString(R.string.search_must_has_content));
				} else {
					// The keyword keeps any surrounding spaces; only the emptiness check trims.
					keyword = binding.searchInput.getText().toString();
					// true makes the result show in the suggestion panel and lets an empty result
					// raise a toast.
					loadSuggestions(true);
				}
				// Returning true consumes the editor action for every action id.
				return true;
			}
		});

		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the cleared state is handled here; typing alone runs no query, searches
				// start from the keyboard action.
				String newKeyword = s.toString().trim();
				if (TextUtils.isEmpty(newKeyword)) {
					keyword = null;
					loadSuggestions(false);
				}
			}
		});
	}

	/**
	 * 进入标签列表
	 */
	@Override
	public void initData() {
		// Starts from the current cursor; refresh clears it before calling this, so a pull-down
		// begins at the first page.
		loadImages(true);
		// Clearing the keyword first makes the follow-up updateLabelItems(false) hide the
		// suggestion panel and rebuild the top labels.
		keyword = null;
		loadSuggestions(false);
		loadHistoryLabels();
	}

	/**
	 * 列表下拉刷新
	 */
	public void refresh() {
		// Null until setBinding has run; the scroll and spinner are then skipped but the data
		// still reloads.
		if (mXRecyclerView != null) {
			mXRecyclerView.scrollToPosition(0);
			mXRecyclerView.setRefreshing(true);
		}
		lastImageId = null;
		initData();
	}

	/**
	 * 加载历史搜索标签
	 */
	private void loadHistoryLabels() {
		// Reads the saved history through RxSchedulers.applyIoSchedulers; a failure is ignored and
		// leaves the current chips as they were.
		Disposable disposable = ImageHistoryLabelCache.getInstance().getHistoryLabels()
				.compose(RxSchedulers.applyIoSchedulers())
				.subscribe(new Consumer<List<ImageHistoryLabel>>() {
					@Override
					public void accept(@NonNull List<ImageHistoryLabel> labels) {
						onHistoryLabels(labels);
					}

					public void onHistoryLabels(List<ImageHistoryLabel> labels) {
						// A null result leaves both lists and historyEmpty untouched; otherwise
						// each label becomes a bordered chip, marked selected when it equals
						// selectedLabel.
						if (labels != null) {
							historyLabels.clear();
							historyItems.clear();

							historyLabels.addAll(labels);

							if (!historyLabels.isEmpty()) {
								for (ImageHistoryLabel imageHistoryLabel : historyLabels) {
									ImageLabelItemViewModel itemViewModel = new ImageLabelItemViewModel(mContext
											, R.layout.image_label_border_item, BR.item, imageHistoryLabel.getLabel());
									itemViewModel.bindParent(ImageFragmentViewModel.this, selectedLabel);
									historyItems.add(itemViewModel);
								}
							}

							// true only when the loaded history had no labels.
							if (historyItems.isEmpty()) {
								historyEmpty.set(true);
							} else {
								historyEmpty.set(false);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) {

					}
				});

		addSubscribe(disposable);
	}

	/**
	 * 重新加载图片列表
	 */
	public void reloadImages() {
		// Resetting the cursor makes loadImages(true) fetch the first page and replace, not append
		// to, the list.
		lastImageId = null;
		loadImages(true);
	}

	/**
	 * 图片修改后，更新对应的图片列表数据项
	 *
	 * @param modifyImage 修改后的图片
	 */
	public void updateImage(Image modifyImage) {
		if (!images.isEmpty()) {
			for (ImageDetailPresenter imageDetailPresenter : images) {
				// Matches by id, not by object, so every presenter holding that id is updated.
				if (imageDetailPresenter.image.get().getId().equals(modifyImage.getId())) {
					imageDetailPresenter.image.set(modifyImage);
				}
			}
		}
	}

	/**
	 * 删除图片后，更新列表数据项
	 *
	 * @param removeImageId 被删除的图片id
	 */
	private void removeImage(Long removeImageId) {
		if (!images.isEmpty()) {
			int removeIndex = -1;
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i).image.get().getId().equals(removeImageId)) {
					// The scan does not stop at a match, so the last matching index wins and only
					// that one row is removed.
					removeIndex = i;
				}
			}
			if (removeIndex > -1) {
				images.remove(removeIndex);
			}
		}
	}

	/**
	 * 查询标签建议
	 */
	private void loadSuggestions(final boolean refresh) {
		final boolean notifyMessage = refresh;
		// With refresh true, results fill the suggestion panel and an empty result shows a toast;
		// with false, they rebuild the top labels and the hidden suggestion list without any
		// message.
		repository.loadImageLabels(keyword, new DataCallback<List<String>>() {
			@Override
			public void onDataLoaded(Result<List<String>> result) {

				suggestions.clear();
				suggestions.addAll(result.getData());
				updateLabelItems(notifyMessage);
			}

			@Override
			public void onDataNotAvailable(DataException e) {
				// Any other error, and every error on the non-search path, is dropped.
				if (notifyMessage && e.getMessage().equals("data_list_empty")) {
					showToast(mContext.getString(R.string.search_no_data));
				}
			}
		});
	}

	/**
	 * 选中某个标签
	 *
	 * @param label 选中的标签
	 */
	public void selectLabel(String label) {
		// Blanking the search box also fires the text watcher, which, seeing empty text, runs
		// loadSuggestions(false).
		keyword = null;
		binding.searchInput.setText("");
		selectedLabel = label;

		// Drops any existing entry for the label so it is not listed twice: history [a, b, c] with
		// b selected becomes [b, a, c].
		if (!historyLabels.isEmpty()) {
			int removeIndex = -1;
			for (int i = 0; i < historyLabels.size(); i++) {
				if (selectedLabel.equals(historyLabels.get(i).getLabel())) {
					removeIndex = i;
				}
			}

			if (removeIndex > -1) {
				historyLabels.remove(removeIndex);
			}
		}

		historyLabels.add(0, new ImageHistoryLabel(selectedLabel));

		// Caps history at nine entries, so the oldest label falls off when a tenth is added.
		if (historyLabels.size() > 9) {
			historyLabels = historyLabels.subList(0, 9);
		}

		// The list always holds the new label at this point, so historyEmpty ends up false.
		if (!historyLabels.isEmpty()) {
			historyItems.clear();
			for (ImageHistoryLabel imageHistoryLabel : historyLabels) {
				ImageLabelItemViewModel itemViewModel = new ImageLabelItemViewModel(mContext
						, R.layout.image_label_border_item, BR.item, imageHistoryLabel.getLabel());
				itemViewModel.bindParent(ImageFragmentViewModel.this, selectedLabel);
				historyItems.add(itemViewModel);
			}

			if (historyItems.isEmpty()) {
				historyEmpty.set(true);
			} else {
				historyEmpty.set(false);
			}
		}

		//将历史标签保存到数据库
		ImageHistoryLabelCache.getInstance().deleteAll();
		// Persistence replaces the stored history: deleteAll is called first, then the capped list
		// is saved in its current order; save results and errors are ignored.
		Disposable subscribe = ImageHistoryLabelCache.getInstance().saveEntities(historyLabels)
				.compose(RxSchedulers.applyIoSchedulers()).subscribe(new Consumer<Iterable<ImageHistoryLabel>>() {
					@Override
					public void accept(@NonNull Iterable<ImageHistoryLabel> imageHistoryLabels) {
						onSaved(imageHistoryLabels);
					}

					public void onSaved(Iterable<ImageHistoryLabel> imageHistoryLabels) {

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) {

					}
				});

		addSubscribe(subscribe);
	}

	/**
	 * 更新标签列表
	 *
	 * @param refresh true-更新搜索建议列表，只显示模糊搜索的标签
	 */
	public void updateLabelItems(boolean refresh) {
		// Search mode: shows the panel and lists every match as a chip flagged as coming from
		// search; top labels are left as they were.
		if (refresh) {
			suggestionsVisible.set(true);
			suggestionItems.clear();
			if(!suggestions.isEmpty()) {
				for (String suggestionLabel : suggestions) {
					ImageLabelItemViewModel suggestionItem = new ImageLabelItemViewModel(mContext
							, R.layout.image_label_border_item, BR.item, suggestionLabel);
					suggestionItem.bindParent(this, selectedLabel);
					suggestionItem.setFromSearch(refresh);
					suggestionItems.add(suggestionItem);
				}
			}
		} else {
			// Browse mode: hides the panel and rebuilds both the top labels and the full
			// suggestion list, with fromSearch false.
			suggestionsVisible.set(false);
			topLabelItems.clear();
			suggestionItems.clear();

			if(!suggestions.isEmpty()) {
				// Top labels appear only with more than three suggestions; with three or fewer,
				// topLabelItems stays empty.
				if (suggestions.size() > 3) {
					//标签多于3个时才显示常用的标签
					List<String> oldTopLabel = new ArrayList<>();
					oldTopLabel.addAll(topLabels);

					//计算常用标签
					topLabels.clear();
					// First build: the "all" label plus the first four suggestions, five chips in
					// total.
					if (oldTopLabel.isEmpty()) {
						topLabels.add(mContext.getString(R.string.title_all));
						topLabels.addAll(suggestions.subList(0, 4));
					} else if (!TextUtils.isEmpty(selectedLabel)
							&& !mContext.getString(R.string.title_all).equals(selectedLabel)
							&& !oldTopLabel.contains(selectedLabel)) {
						// A real selection not already shown replaces the fifth slot: old [All, a,
						// b, c, d] with x selected gives [All, a, b, c, x].
						topLabels.addAll(oldTopLabel.subList(0, 4));
						topLabels.add(selectedLabel);
					} else {
						// Otherwise the first five old top labels are kept unchanged.
						topLabels.addAll(oldTopLabel.subList(0, 5));
					}

					for (String topLabel : topLabels) {
						// Top chips use the plain label layout bound through BR.label, unlike the
						// bordered suggestion and history chips.
						ImageLabelItemViewModel topLabelItem = new ImageLabelItemViewModel(mContext
								, R.layout.image_label_item, BR.label, topLabel);
						topLabelItem.bindParent(this, selectedLabel);
						topLabelItems.add(topLabelItem);
					}
				}

				for (String suggestionLabel : suggestions) {
					ImageLabelItemViewModel suggestionItem = new ImageLabelItemViewModel(mContext
							, R.layout.image_label_border_item, BR.item, suggestionLabel);
					suggestionItem.bindParent(this, selectedLabel);
					suggestionItem.setFromSearch(refresh);
					suggestionItems.add(suggestionItem);
				}
			}
		}
	}

	/**
	 * 加载图片列表
	 *
	 * @param refresh true-重新加载，false-加载更多
	 */
	private void loadImages(final boolean refresh) {
		// The "all" label is sent as a null tag; any other selection is sent as the tag itself.
		String tag = selectedLabel;
		if (mContext.getString(R.string.title_all).equals(selectedLabel)) {
			tag = null;
		}
		repository.loadImages(lastImageId, pageSize, tag
				, new DataCallback<List<Image>>() {
					@Override
					public void onDataLoaded(Result<List<Image>> result) {
						if (refresh) {
							// Stops whichever indicator matches the request kind; this needs
							// mXRecyclerView from setBinding.
							mXRecyclerView.refreshComplete();
						} else {
							mXRecyclerView.loadMoreComplete();
						}

						// The page count is read before the new items are bound, so it is the size
						// of the list before this page.
						mXRecyclerView.setPageCount(images.size());
						bindImages(refresh, result.getData());
						refreshXRecyclerView();

						// When the meta reports no further page, a "data_list_empty" throwable
						// goes to dealThrowable, the same message an empty response carries.
						if (!result.getMeta().isHasMorePage()) {
							dealThrowable(new Throwable("data_list_empty"));
						}
					}

					@Override
					public void onDataNotAvailable(DataException e) {
						// Either branch passes the error to dealThrowable; the first only returns
						// early.
						if (refresh && "data_list_empty".equals(e.getMessage())) {
							dealThrowable(e);
							return;
						}
						dealThrowable(e);
					}
				});
	}

	/**
	 * 绑定图片列表数据
	 *
	 * @param reset true-重置图片列表数据，false-追加图片地址数据
	 * @param data  数据列表
	 */
	private void bindImages(boolean reset, List<Image> data) {
		// Reset clears first, so a refresh with null or empty data leaves the list empty.
		if (reset) {
			images.clear();
		}
		if (data != null && !data.isEmpty()) {
			for (Image image : data) {
				ImageDetailPresenter imagePresenter = new ImageDetailPresenter(mContext
						, R.layout.image_list_item, BR.item, image);
				// Each presenter gets this view model as its image provider, which supplies
				// pFixedImages.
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
		// Returns up to 20 images around the tapped position, as chosen by getImagesAround.
		return getImagesAround(position);
	}

	/**
	 * 允许刷新及加载更多
	 */
	public XRecyclerView.LoadingListener createLoadListener() {
		return new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				reloadImages();
			}

			@Override
			public void onLoadMore() {
				// The cursor becomes the id of the last listed image; with an empty list it stays
				// null, so the request asks from the start but the result is still appended.
				lastImageId = null;
				if (!images.isEmpty()) {
					lastImageId = images.get(images.size() - 1).image.get().getId();
				}

				loadImages(false);
			}
		};
	}

	/**
	 * 显示/隐藏搜索栏，包含常用标签，搜索框，历史标签
	 */
	public void toggleSearchBar() {
		// isShown also needs every ancestor to be visible, so a hidden parent sends this to the
		// show branch.
		if (binding.scrollView.isShown()) {
			hideSearchBar();
		} else {
			showView(binding.scrollView);
		}
	}

	/**
	 * 返回图片大全/标签列表中要使用到的图片列表
	 *
	 * @param selectImagePosition 选中的图片的位置
	 */
	public ArrayList<Image> getImagesAround(int selectImagePosition) {
		ArrayList<Image> imageArrayList = new ArrayList<>();
		// A position at or past the end, or an empty list, yields an empty list.
		if (!images.isEmpty() && selectImagePosition < images.size()) {
			ArrayList<Image> oldImageArrayList = new ArrayList<>();
			ArrayList<Image> newImageArrayList = new ArrayList<>();

			for (ImageDetailPresenter imageDetailPresenter : images) {
				oldImageArrayList.add(imageDetailPresenter.image.get());
			}

			// Lists of twenty or fewer are returned whole; longer ones give a 20-item window.
			if (oldImageArrayList.size() > 20) {
				if (selectImagePosition < 20) {
					// Early positions take the first 20: with 50 images, position 5 gets indexes 0
					// to 19.
					newImageArrayList.addAll(oldImageArrayList.subList(0, 20));
				} else if (selectImagePosition + 10 < oldImageArrayList.size()) {
					// A window of ten before and ten after: with 50 images and position 30 it
					// returns indexes 20 to 39.
					newImageArrayList.addAll(oldImageArrayList.subList(selectImagePosition - 10, selectImagePosition + 10));
				} else {
					// Near the end the window is the last 20: with 50 images and position 45 it
					// returns indexes 30 to 49.
					newImageArrayList.addAll(oldImageArrayList.subList(oldImageArrayList.size() - 20, oldImageArrayList.size()));
				}
			} else {
				newImageArrayList.addAll(oldImageArrayList);
			}

			imageArrayList.addAll(newImageArrayList);
		}
		return imageArrayList;
	}

	/**
	 * 隐藏搜索栏，包含常用标签，搜索框，历史标签
	 */
	public void hideSearchBar() {
		hideView(binding.scrollView);
	}

	/**
	 * 通过透明度将控件显示
	 */
	public void showView(View view) {
		if (view != null && !view.isShown()) {
			// Fades from transparent to opaque over 300 ms; fillAfter false keeps no alpha once
			// the animation ends, so the VISIBLE state set next decides the result.
			Animation anim = new AlphaAnimation(0f, 1f);
			anim.setDuration(300);
			anim.setFillAfter(false);
			view.startAnimation(anim);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 通过透明度将控件隐藏
	 */
	public void hideView(View view) {
		if (view != null && view.isShown()) {
			Animation anim = new AlphaAnimation(1f, 0f);
			anim.setDuration(300);
			anim.setFillAfter(false);
			view.startAnimation(anim);
			// Visibility becomes GONE at once while the fade-out plays.
			view.setVisibility(View.GONE);
		}
	}
}
