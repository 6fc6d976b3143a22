/*
 * Drives the recommendation screen: items holds one module view model per list row, entrances
 * holds five fixed shortcuts, and the banner shows remote images. start() loads recommendations,
 * banners and entrances in parallel; pull-to-refresh reloads recommendations, banners and the
 * history with book sync; bus events 29 and 35 reload recommendations and history. historyItem is
 * shared by showRecommends and loadHistory: showRecommends rebuilds items and drops it, and the
 * next history load re-creates it at index 0. Adapter notifications and banner display only happen
 * once setBinding and setBanner have been called.
 */
package com.cn.solvilio.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;

import base.DataException;
import base.BaseViewModel;

import com.cn.solvilio.BR;
import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicRecommendFragmentBinding;
import com.cn.daltelor.RecommendModuleVM;
import com.cn.daltelor.core.AppManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Book;
import model.FunctionEntrance;
import model.Recommend;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository;
import source.datasource.DataCallback;
import source.datasource.LoadCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import widget.banner.FrescoImageLoader;

public class RecommendViewModel extends BaseViewModel {

    /**
     * Row order on screen follows this list; a history row, when present, is inserted at index 0
     * by loadHistory or wherever a type 0 record appears.
     */
    public ObservableArrayList<RecommendModuleVM> items;
    public ObservableList<FunctionEntranceViewModel> entrances;

    /**
     * When non-null this is the history row currently in items; it is set to null whenever that
     * row is cleared or removed.
     */
    private RecommendModuleVM historyItem;
    private ContentRepository repository;
    /**
     * Only a scratch reference inside showRecommends' loop, set back to null after each record.
     */
    RecommendModuleVM currentItem;
    private Banner banner;
    private ComicRecommendFragmentBinding binding;
    /**
     * Reused buffers for banner image URLs and titles; both are cleared before each fill so they
     * stay the same length.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();


    @Override
    public String providerSimpleName() {
        return "RecommendFragVM";
    }

    public RecommendViewModel(ContentRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;
        this.items = new ObservableArrayList<>();
        this.entrances = new ObservableArrayList<>();
        // The error path reloads too, but in RxJava an error ends the stream, so that is the last
        // reload this subscription gives.
        Disposable subscription = AppManager.getInstance().getDisposables().toObservable(29)
                .compose(RxSchedulers.applyBusSchedulers())
                .subscribe( new Consumer() {
                    @Override
                    public void accept( Object o) {
                        handleEvent((RxEvent) o);
                    }
                    public void handleEvent( RxEvent event) {
                        loadRecommends();
                        loadHistory(false);
                    }
                }, new Consumer() {
                    @Override
                    public void accept( Object o) {
                        handleError((Throwable) o);
                    }
                    public void handleError( Throwable e) {
                        loadRecommends();
                        loadHistory(false);
                    }
                });
        addSubscribe(subscription);

        //刷新列表
        Disposable refreshSubscription = AppManager.getInstance().getDisposables().toObservable(35)
                 .compose(RxSchedulers.applyBusSchedulers())
                 .subscribe(new Consumer() {
                     @Override
                     public void accept( Object o) {
                         handleEvent((RxEvent) o);
                     }
                     public void handleEvent( RxEvent event) {
                         loadRecommends();
                         loadHistory(false);
                     }
                 }, new Consumer() {
                     @Override
                     public void accept( Object o) {
                         handleError((Throwable) o);
                     }
                     public void handleError( Throwable e) {
                         loadRecommends();
                         loadHistory(false);
                     }
                 });
        addSubscribe(refreshSubscription);
    }

    @Override
    public void start() {
        loadRecommends();
        loadBanners();
        loadEntrances();
    }

    public void refresh() {
        // Scrolling and the spinner are skipped when no list is attached, but the loads still run.
        if (mXRecyclerView != null) {
            mXRecyclerView.smoothScrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        start();
    }

    private void loadEntrances() {
        // The three arrays are parallel: index i of each forms one entrance, so they must keep the
        // same length; the loop runs to names.length, so a shorter icons or urls array would throw
        // ArrayIndexOutOfBoundsException.
        int[] names = {R.string.lastest_update,R.string.hot_comic,R.string.free_currency,R.string.btn_game,R.string.all_category};
        int[] icons = {R.drawable.btn_update,R.drawable.btn_rank,R.drawable.btn_currency,R.drawable.btn_game,R.drawable.btn_classification};
        String[] urls = {"comicapp://comic/update/0", "comicapp://comic/topicrank/DUJIAJINGXUAN", "comicapp://profile/sign",
                "http://h5.comicapp.example/302.php?position=icon", "comicapp://comic/category"};
        // Clearing first keeps repeated start() or refresh() calls from adding a second set of
        // five entrances.
        entrances.clear();
        for (int i = 0; i < names.length; i++) {
            entrances.add(new FunctionEntranceViewModel(mContext, R.layout.layout_function_entrance_item, BR.entranceItem,
                    new FunctionEntrance(names[i], icons[i], urls[i])));
        }
    }

    private void loadBanners() {
        // Cached and remote results go through the same showBanners, so whichever arrives later
        // replaces what is shown.
        repository.loadBanners(new LoadCallback<List<model.Banner>>() {
            @Override
            public void onRemoteDataLoaded( Result<List<model.Banner>> data) {
                showBanners(data.getData());
            }

            @Override
            public void onLocalDataLoaded( Result<List<model.Banner>> data) {
                showBanners(data.getData());
            }

            @Override
            public void onDataNotAvailable( DataException e) {
                if (RecommendViewModel.this.banner != null) {
                    // Passing null makes showBanners do nothing, so the banner keeps its current
                    // images; the network toast shows whether or not a banner is attached.
                    showBanners(null);
                }
                RecommendViewModel.this.showToast(RecommendViewModel.this.mContext.getString(R.string.network_exception));
            }
        });
    }

    private void showBanners(List<model.Banner> mTryItems) {
        // An empty list still passes this check and starts the banner with no images.
        if (banner != null && mTryItems != null) {
            bannerImages.clear();
            bannerTitles.clear();
            for (model.Banner item : mTryItems
            ) {
                bannerImages.add(item.getImages());
                bannerTitles.add(item.getTitle());
            }
            // Autoplay switches pages every 3000 ms; the listener captures this call's list, so
            // clicks map to the items of the latest fill.
            banner.setBannerStyle(5)
                    .setImageLoader(new FrescoImageLoader())
                    .setImages(bannerImages)
                    .setBannerAnimation(Transformer.Default)
                    .setBannerTitles(bannerTitles)
                    .isAutoPlay(true)
                    .setDelayTime(3000)
                    .setIndicatorGravity(7)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick( int position) {
                            try {
                                // Rejects positions outside the captured list, so a stray index
                                // cannot reach get().
                                if (position < 0 || mTryItems.size() == 0 || position >= mTryItems.size()) {
                                    return;
                                }
                                model.Banner clickedItem = mTryItems.get(position);
                                HashMap<String, Object> args = new HashMap<>();
                                args.put("div", "banner");
                                // Navigation happens before the click report, and both report
                                // callbacks ignore their result; any exception thrown in this
                                // handler is printed and dropped.
                                RecommendViewModel.this.openUrl(args, clickedItem.getClickUrl());
                                //点击事件上报
                                RetrofitManager.getInstance().getDefaultService().reportBannerClick(clickedItem.getId())
                                        .compose(RxSchedulers.applyRequestSchedulers())
                                        .subscribe(new ResultObserver(
                                                new DataCallback() {
                                                    @Override
                                                    public void onDataLoaded( Result data) {

                                                    }

                                                    @Override
                                                    public void onDataNotAvailable( DataException e) {

                                                    }
                                                }));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
        }
    }

    private void loadRecommends() {
        repository.loadRecommendations(new LoadCallback<List<Recommend>>() {
            @Override
            public void onLocalDataLoaded( Result<List<Recommend>> data) {
                showRecommends(data.getData());
            }

            @Override
            public void onRemoteDataLoaded( Result<List<Recommend>> data) {
                showRecommends(data.getData());
            }

            @Override
            public void onDataNotAvailable( DataException e) {
                // The error is shown only when the list is empty, so a failed refresh keeps old
                // rows on screen without an error; refreshXRecyclerView runs in every case.
                if (RecommendViewModel.this.mXRecyclerView != null &&
                        RecommendViewModel.this.mXRecyclerView.getAdapter() != null &&
                        RecommendViewModel.this.mXRecyclerView.getAdapter().getItemCount() == 0) {
                    dealThrowable(e);
                }
                refreshXRecyclerView();
            }
        });
    }

    /**
     * The first successful load inserts a new history row at index 0; later loads swap the
     * existing row's data list and refresh it. With syncHistoryDetails true, the repository is
     * also asked to sync updates for those books, and the result replaces the list again.
     */
    public void loadHistory(boolean syncHistoryDetails) {
        repository.loadFavoriteShelf(new DataCallback<Recommend>() {
            @Override
            public void onDataLoaded(Result<Recommend> data) {
                if (historyItem == null) {
                    historyItem = new RecommendModuleVM(mContext, data.getData(),
                            R.layout.comic_recommend_history, BR.viewModel);
                    items.add(0, historyItem);
                    if (binding != null && binding.recyclerView != null) {
                        if (binding.recyclerView.getAdapter() != null) {
                            binding.recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                } else {
                    //直接换History 的list数据
                    historyItem.recommend.setDataList(data.getData().getDataList());
                    historyItem.refreshItems();
                }
                // Skipped for a null or empty history list, so no sync request is made for an
                // empty shelf.
                if (syncHistoryDetails && data.getData().getDataList() != null && data.getData().getDataList().size() > 0) {
                    repository.syncBookUpdates(data.getData().getDataList(), new DataCallback<List<Book>>() {
                        @Override
                        public void onDataLoaded( Result<List<Book>> data) {
                            // showRecommends or a failed history load may have cleared historyItem
                            // before the sync returns, so the result is then dropped.
                            if (historyItem != null) {
                                historyItem.recommend.setDataList(data.getData());
                                historyItem.refreshItems();
                            }
                        }

                        @Override
                        public void onDataNotAvailable( DataException e) {

                        }
                    });
                }
            }

            @Override
            public void onDataNotAvailable( DataException e) {
                // remove returns true only if the row was in items, so the adapter is notified
                // only when a row really disappears; resetting historyItem lets the next success
                // re-insert it at index 0.
                if (historyItem != null && items.remove(historyItem)
                        && binding != null && binding.recyclerView != null
                        && binding.recyclerView.getAdapter() != null) {
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                }
                historyItem = null;
            }
        });
    }


    private void showRecommends( @NonNull List<Recommend> mRecommendList) {
        // Clearing also drops the history row, so historyItem is reset and the next loadHistory
        // adds a fresh row instead of updating a detached one.
        items.clear();
        historyItem = null;
        for (Recommend rec : mRecommendList
        ) {
            // Type 0 is history, type 1 picks a layout by show mode, type 10 uses the base layout;
            // any other type or show mode adds no row, so for example type 1 with show mode 2 is
            // skipped.
            switch (rec.getType()) {
                case 0://历史
                    historyItem = new RecommendModuleVM(mContext, rec,
                            R.layout.comic_recommend_history, BR.viewModel);
                    items.add(historyItem);
                    break;
                case 1://推荐
                    switch (rec.getShowMode()) {
                        // Modes 1, 6 and 8 bind through BR.viewModel; modes 3, 4 and 7 share the
                        // base layout bound through BR.item, as does type 10.
                        case 1:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_one_per_line, BR.viewModel);
                            items.add(currentItem);
                            break;
                        case 3:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_base, BR.item);
                            items.add(currentItem);
                            break;
                        case 4:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_base, BR.item);
                            items.add(currentItem);
                            break;
                        case 5:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_collect, BR.item);
                            items.add(currentItem);
                            break;
                        case 6:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_no_title, BR.viewModel);
                            items.add(currentItem);
                            break;
                        case 7:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_base, BR.item);
                            items.add(currentItem);
                            break;
                        case 8:
                            currentItem = new RecommendModuleVM(mContext, rec,
                                    R.layout.comic_recommend_lastest_update, BR.viewModel);
                            items.add(currentItem);
                            break;
                    }
                    break;
                case 10:
                    currentItem = new RecommendModuleVM(mContext, rec,
                            R.layout.comic_recommend_base, BR.item);
                    items.add(currentItem);
                    break;
            }
            currentItem = null;
        }

        // items was cleared and rebuilt, so the whole adapter is notified rather than single
        // positions.
        if (binding != null && binding.recyclerView != null) {
            if (binding.recyclerView.getAdapter() != null) {
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        refreshXRecyclerView();
    }

    /**
     * Unlike start(), pull-to-refresh does not rebuild the entrances and loads history with book
     * sync.
     */
    public XRecyclerView.LoadingListener refreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                bannerImages.clear();
                bannerTitles.clear();
                loadRecommends();
                loadHistory(true);
                loadBanners();
            }

            @Override
            public void onLoadMore() {
                // The list has no pagination, so a load-more request just marks the end.
                mXRecyclerView.setNoMore(true);
            }
        };
    }

    /**
     * Until this is called, adapter notifications after history and recommendation loads are
     * skipped.
     */
    public void setBinding( ComicRecommendFragmentBinding binding) {
        this.binding = binding;
    }

    public void setBanner( Banner mBanner) {
        this.banner = mBanner;
    }
}
