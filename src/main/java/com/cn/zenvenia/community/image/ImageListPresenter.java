/*
 * Drives the image feed screen: it pages images from the community repository, filtered by the
 * current label. It keeps the label row, the keyword suggestions and the search history chips in
 * observable lists. It reacts to app bus events that refresh the feed, replace an edited image or
 * drop a deleted one. bind must be called with the fragment's binding before any load, because
 * load callbacks and search use its views. Paging is keyed by lastImageId, with null meaning the
 * first page, and the localized "all" title as currentLabel means no filter.
 */
package com.cn.zenvenia.community.image;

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

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.ImageFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import db.dao.ImageHistoryDao;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Image;
import model.ImageHistoryLabel;
import model.Injection;
import model.Result;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import rx.BusEvent;
import rx.RxSchedulers;

import utils.KeyboardUtils;

/**
 * Desc 次元动图主页视图管理类
 */

public class ImageListPresenter extends BaseViewModel {

    /**
     * Number of images requested per page.
     */
    private int pageSize = 20;
    /**
     * Paging cursor: null requests the first page; otherwise it holds the id of the last image
     * already shown.
     */
    private Long lastImageId = null;
    /**
     * Starts as the localized "all" title, which loadImages turns into a null filter.
     */
    private String currentLabel;
    /**
     * Keyword from the search box; null makes the repository return default labels.
     */
    private String searchKeyword = null;

    /**
     * suggestions holds the raw strings from the last label load, and labelNames holds the five
     * entries of the top label row. historyLabels holds recent searches, newest first, and search
     * cuts it to nine.
     */
    public List<String> suggestions = new ArrayList<>();
    public List<String> labelNames = new ArrayList<>();
    public List<ImageHistoryLabel> historyLabels = new ArrayList<>();

    /**
     * These lists are bound to the layout, so clearing and refilling them updates the grid and the
     * chip groups.
     */
    public ObservableList<ImageItem> imageItems = new ObservableArrayList<>();
    public ObservableList<ImageLabelItem> labelItems = new ObservableArrayList<>();
    public ObservableList<ImageLabelItem> suggestionItems = new ObservableArrayList<>();
    public ObservableArrayList<ImageLabelItem> historyItems = new ObservableArrayList<>();

    public ObservableBoolean searchMode = new ObservableBoolean();
    public ObservableBoolean historyEmpty = new ObservableBoolean();

    private ImageFragmentBinding binding;
    private CommunityRepository repository = Injection.provideCommunitiesRepository();

    public ImageListPresenter(Context context) {
        super(context);
        currentLabel = context.getString(R.string.title_all);

        // Events on this stream carry a boolean; true resets paging and reloads the feed.
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(14)
                .compose(RxSchedulers.<Object>busTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) {
                        onEvent((BusEvent)data);
                    }

                    public void onEvent(BusEvent event){
                        if ((boolean)event.getData()){
                            resetPaging();
                        }
                    }
                }));


        // Events here carry an edited Image, which replaces the matching card's image so its view
        // refreshes. Errors are ignored.
        Disposable busImageDisposable = MyApplication.getInstance().getApiComponent().toObservable(15)
                .compose(RxSchedulers.<Object>busTransformer())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) {
                                   onEvent((BusEvent) o);
                               }

                               public void onEvent(BusEvent event) {
                                   Image image = (Image) event.getData();
                                   updateImage(image);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   onError(throwable);
                               }

                               public void onError(Throwable e) {

                               }
                           }

                );
        addSubscribe(busImageDisposable);

        // Events here carry the id of a deleted image, whose card is then removed from the grid.
        // Errors are ignored.
        Disposable busImageDeleteDisposable = MyApplication.getInstance().getApiComponent().toObservable(16)
                .compose(RxSchedulers.<Object>busTransformer())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) {
                                   onEvent((BusEvent) o);
                               }

                               public void onEvent(BusEvent event) {
                                   Long imageId = (Long) event.getData();
                                   removeImage(imageId);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   onError(throwable);
                               }

                               public void onError(Throwable e) {

                               }
                           }

                );
        addSubscribe(busImageDeleteDisposable);
    }

    /**
     * Must run before reload: it stores the binding and hands its RecyclerView to the base class
     * for the load callbacks.
     */
    public void bind(ImageFragmentBinding binding) {
        this.binding = binding;
        this.mXRecyclerView = binding.refreshList;

        this.binding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submitting a blank box only shows a toast. Otherwise the untrimmed text becomes
                // the keyword and suggestions load in search mode.
                KeyboardUtils.hideKeyboard(binding.searchEditText);
                if (TextUtils.isEmpty(binding.searchEditText.getText().toString().trim())) {
                    showToast(mContext.getString(R.string.search_must_has_content));
                } else {
                    searchKeyword = binding.searchEditText.getText().toString();
                    loadSuggestions(true);
                }

                return true;
            }
        });

        this.binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops the keyword and reloads the default labels. If that load
                // succeeds, updateLabels(false) also leaves search mode.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    searchKeyword = null;
                    loadSuggestions(false);
                }
            }
        });
    }

    public void reload() {
        lastImageId = null;
        loadImages(true);
        // The keyword is cleared before loadSuggestions so that it fetches default labels.
        // lastImageId is cleared first so that the first page loads.
        searchKeyword = null;
        loadSuggestions(false);
        loadSearchHistory();
    }

    /**
     * Shows the refresh indicator, then reloads everything; reload clears lastImageId again
     * itself.
     */
    public void refresh() {
        if (mXRecyclerView != null) {
            mXRecyclerView.c(0);
            mXRecyclerView.setRefreshing(true);
        }
        lastImageId = null;
        reload();
    }

    /**
     * Replaces both history lists with the labels stored in the database and updates historyEmpty.
     * A null result leaves the lists as they were, and errors are ignored.
     */
    private void loadSearchHistory() {
        Disposable disposable = ImageHistoryDao.getInstance().loadLabels().compose(RxSchedulers.<List<ImageHistoryLabel>>dbTransformer())
                .subscribe(new Consumer<List<ImageHistoryLabel>>() {
                    @Override
                    public void accept(List<ImageHistoryLabel> data) {
                        onHistoryLoaded(data);
                    }

                    public void onHistoryLoaded(List<ImageHistoryLabel> labels) {
                        if (labels != null) {
                            historyLabels.clear();
                            historyItems.clear();
                            historyLabels.addAll(labels);
                            if (!historyLabels.isEmpty()) {
                                for (ImageHistoryLabel labelModel : historyLabels) {
                                    ImageLabelItem item = new ImageLabelItem(mContext, R.layout.image_label_border_item,
                                            150, labelModel.getLabel());
                                    item.bindPresenter(ImageListPresenter.this, currentLabel);
                                    historyItems.add(item);
                                }
                            }
                            if (historyItems.isEmpty()) {
                                historyEmpty.set(true);
                            } else {
                                historyEmpty.set(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {

                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Used by pull-to-refresh, the refresh bus event and label searches; the current label is
     * kept.
     */
    public void resetPaging() {
        lastImageId = null;
        loadImages(true);
    }

    /**
     * Every card whose image id matches is updated, and setting the ObservableField makes its
     * binding redraw.
     */
    public void updateImage(Image image) {
        if (!imageItems.isEmpty()) {
            for (ImageItem item : imageItems) {
                if (item.image.get().getId().equals(image.getId())) {
                    item.image.set(image);
                }
            }
        }
    }

    /**
     * If the id appears more than once, only the last match is removed.
     */
    private void removeImage(Long imageId) {
        if (!imageItems.isEmpty()) {
            int position = -1;
            for (int i = 0; i < imageItems.size(); i++) {
                if (imageItems.get(i).image.get().getId().equals(imageId)) {
                    position = i;
                }
            }
            if (position > -1) {
                imageItems.remove(position);
            }
        }
    }

    /**
     * Sends the current keyword (null for defaults) and rebuilds the chips from the result. On
     * failure, a toast appears only in search mode with the message data_list_empty, and the
     * previous chips stay.
     */
    private void loadSuggestions(final boolean isSearch) {
        repository.loadImageLabels(searchKeyword, new LoadCallback<List<String>>() {
            @Override
            public void onDataLoaded(Result<List<String>> result) {
                suggestions.clear();
                suggestions.addAll(result.getData());
                updateLabels(isSearch);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (isSearch && e.getMessage().equals("data_list_empty")) {
                    showToast(mContext.getString(R.string.search_no_data));
                }
            }
        });
    }

    /**
     * Makes a label the current filter and moves it to the front of the history, so it appears
     * there once: history [a, b, c] with label b becomes [b, a, c]. The list is then cut to nine
     * and the history chips are rebuilt with the new label selected. The stored copy is replaced
     * by deleting all rows and saving the list. No images are loaded here; callers such as
     * ImageLabelItem.search call resetPaging afterwards.
     */
    public void search(String label) {
        searchKeyword = null;
        // Clearing the box also fires afterTextChanged, which loads the default labels.
        binding.searchEditText.setText("");
        currentLabel = label;
        if (!historyLabels.isEmpty()) {
            int position = -1;
            for (int i = 0; i < historyLabels.size(); i++) {
                if (currentLabel.equals(historyLabels.get(i).getLabel())) {
                    position = i;
                }
            }
            if (position > -1) {
                historyLabels.remove(position);
            }
        }

        historyLabels.add(0, new ImageHistoryLabel(currentLabel));

        if (historyLabels.size() > 9) {
            historyLabels = historyLabels.subList(0, 9);
        }

        if (!historyLabels.isEmpty()) {
            historyItems.clear();
            for (ImageHistoryLabel labelModel : historyLabels) {
                ImageLabelItem item = new ImageLabelItem(mContext, R.layout.image_label_border_item, 150, labelModel.getLabel());
                item.bindPresenter(this, currentLabel);
                historyItems.add(item);
            }
            if (historyItems.isEmpty()) {
                historyEmpty.set(true);
            } else {
                historyEmpty.set(false);
            }
        }

        ImageHistoryDao.getInstance().deleteAll();
        Disposable disposable = ImageHistoryDao.getInstance().saveLabels(historyLabels).compose(RxSchedulers.<Iterable<ImageHistoryLabel>>dbTransformer())
                .subscribe(new Consumer<Iterable<ImageHistoryLabel>>() {
                    @Override
                    public void accept(Iterable<ImageHistoryLabel> data) {
                        onHistorySaved(data);
                    }

                    public void onHistorySaved(Iterable<ImageHistoryLabel> historyLabels) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {

                    }
                });
        addSubscribe(disposable);
    }

    /**
     * In search mode, every suggestion becomes a bordered chip flagged as a search result.
     * Otherwise the top label row is rebuilt only when there are more than three suggestions, and
     * every suggestion becomes a bordered chip.
     */
    public void updateLabels(boolean isSearch) {
        if (isSearch) {
            searchMode.set(true);
            suggestionItems.clear();
            if (!suggestions.isEmpty()) {
                for (String label : suggestions) {
                    ImageLabelItem item = new ImageLabelItem(mContext, R.layout.image_label_border_item, 150, label);
                    item.bindPresenter(this, currentLabel);
                    item.setSearching(isSearch);
                    suggestionItems.add(item);
                }
            }
        } else {
            searchMode.set(false);
            labelItems.clear();
            suggestionItems.clear();
            if (!suggestions.isEmpty()) {
                // The row holds five names. On the first load it is the "all" title plus the first
                // four suggestions. Later, a selected label that is neither "all" nor already in
                // the row replaces the fifth entry; otherwise the previous first five are kept.
                // Example: row [All, a, b, c, d] with current label x becomes [All, a, b, c, x].
                if (suggestions.size() > 3) {
                    List<String> temp = new ArrayList<>();
                    temp.addAll(labelNames);
                    labelNames.clear();
                    if (temp.isEmpty()) {
                        labelNames.add(mContext.getString(R.string.title_all));
                        labelNames.addAll(suggestions.subList(0, 4));
                    } else if (!TextUtils.isEmpty(currentLabel)
                            && !mContext.getString(R.string.title_all).equals(currentLabel) && !temp.contains(currentLabel)) {
                        labelNames.addAll(temp.subList(0, 4));
                        labelNames.add(currentLabel);
                    } else {
                        labelNames.addAll(temp.subList(0, 5));
                    }

                    for (String label : labelNames) {
                        ImageLabelItem item = new ImageLabelItem(mContext, R.layout.image_label_item, 150, label);
                        item.bindPresenter(this, currentLabel);
                        labelItems.add(item);
                    }
                }
                for (String label : suggestions) {
                    ImageLabelItem item = new ImageLabelItem(mContext, R.layout.image_label_border_item, 150, label);
                    item.bindPresenter(this, currentLabel);
                    item.setSearching(isSearch);
                    suggestionItems.add(item);
                }
            }
        }
    }

    /**
     * The "all" title maps to a null label, so the repository returns unfiltered images starting
     * after lastImageId.
     */
    private void loadImages(final boolean isRefresh) {
        String label = currentLabel;
        if (mContext.getString(R.string.title_all).equals(label)) {
            label = null;
        }
        repository.loadImages(lastImageId, pageSize, label, new LoadCallback<List<Image>>() {
            @Override
            public void onDataLoaded(Result<List<Image>> result) {
                if (isRefresh) {
                    mXRecyclerView.A();
                } else {
                    mXRecyclerView.z();
                }
                mXRecyclerView.setPageCount(imageItems.size());
                replaceImages(isRefresh, result.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only an empty first page switches to the exception view; every failure is then
                // passed to dealThrowable.
                if (isRefresh && "data_list_empty".equals(e.getMessage())) {
                    updateExceptionView(e);
                }
                dealThrowable(e);
            }
        });
    }

    /**
     * A refresh empties the grid first, so an empty refresh result leaves it empty; otherwise
     * cards are appended. Each new card gets this presenter as its parent so a tap can ask it for
     * neighbours.
     */
    private void replaceImages(boolean isRefresh, List<Image> images) {
        if (isRefresh) {
            imageItems.clear();
        }
        if (images == null || images.isEmpty()) {
            return;
        }
        for (Image image : images) {
            ImageItem item = new ImageItem(mContext, R.layout.image_list_item, 152, image);
            item.setParentPresenter(this);
            imageItems.add(item);
        }
    }

    public XRecyclerView.LoadingListener createLoadMoreListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                resetPaging();
            }

            // The cursor becomes the id of the last card. With no cards it stays null, so the
            // first page is fetched but appended instead of refreshed.
            @Override
            public void onLoadMore() {
                lastImageId = null;
                if (!imageItems.isEmpty()) {
                    lastImageId = imageItems.get(imageItems.size() - 1).image.get().getId();
                }
                loadImages(false);
            }
        };
    }

    /**
     * Shows or hides the suggestion panel depending on whether it is currently shown.
     */
    public void toggleSuggestions() {
        if (binding.scrollView.isShown()) {
            hideSuggestions();
        } else {
            fadeIn(binding.scrollView);
        }
    }

    /**
     * Returns up to 20 images around the tapped card for the detail screen. With 20 or fewer
     * loaded, all of them are returned. Otherwise it returns the first 20 when position is below
     * 20, else indices position-10 to position+9 when they fit, else the last 20. With 50 images,
     * position 25 gives 15..34 and position 45 gives 30..49. A position past the end gives an
     * empty list.
     */
    public ArrayList<Image> getImagesAround(int position) {
        ArrayList<Image> images = new ArrayList<>();
        if (!imageItems.isEmpty() && position < imageItems.size()) {
            ArrayList<Image> temp = new ArrayList<>();
            ArrayList<Image> results = new ArrayList<>();
            for (ImageItem item : imageItems) {
                temp.add(item.image.get());
            }
            if (temp.size() > 20) {
                if (position < 20) {
                    results.addAll(temp.subList(0, 20));
                } else {
                    if (position + 10 < temp.size()) {
                        results.addAll(temp.subList(position - 10, position + 10));
                    } else {
                        results.addAll(temp.subList(temp.size() - 20, temp.size()));
                    }
                }
            } else {
                results.addAll(temp);
            }
            images.addAll(results);
        }
        return images;
    }

    public void hideSuggestions() {
        fadeOut(binding.scrollView);
    }

    /**
     * Fades the view in over 300ms and makes it visible; a null view or one that is already shown
     * is left alone.
     */
    public void fadeIn(View view) {
        if (view != null) {
            if (!view.isShown()) {
                Animation animation = new AlphaAnimation(0F, 1F);
                animation.setDuration(300);
                animation.setFillAfter(false);
                view.startAnimation(animation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fades the view out over 300ms and sets it GONE; a null view or one that is not shown is left
     * alone.
     */
    public void fadeOut(View view) {
        if (view != null) {
            if (view.isShown()) {
                Animation animation = new AlphaAnimation(1F, 0F);
                animation.setDuration(300);
                animation.setFillAfter(false);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
            }
        }
    }
}
