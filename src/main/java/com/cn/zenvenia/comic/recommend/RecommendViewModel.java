/*
 * Drives the recommendation list. It loads modules, banners and the reading-history row from
 * ContentRepository, and each module becomes a RecommendItemViewModel in items, which the
 * fragment's list binds to. Local and remote results go through the same handlers, so either one
 * rebuilds what is shown. The history row is kept in headerItem and updated in place when it
 * already exists. A bus subscription made in the constructor reloads the modules and the history
 * on each event and once more on a stream error. Pull-to-refresh runs all three loads, and
 * load-more ends at once.
 */
package com.cn.zenvenia.comic.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;
import base.DataException;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.RecommendFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.ContentRepository;
import source.datasource.LoadCallback;
import app.callback.LocalRemoteCallback;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Banner;
import model.Book;
import model.Recommend;
import model.Result;

public class RecommendViewModel extends BaseViewModel {

    /**
     * bindRecommends rebuilds this list wholesale, while loadData only inserts, updates or removes
     * the history row.
     */
    public ObservableArrayList<RecommendItemViewModel> items;

    private ContentRepository repository;

    private RecommendFragmentBinding binding;

    /**
     * Holds the history row, which comes either from a type 0 module or from loadHistory. It is
     * null when there is no such row, and loadData uses null to decide between inserting a new row
     * and updating the existing one.
     */
    private RecommendItemViewModel headerItem;

    private ConvenientBanner banner;

    public RecommendViewModel(ContentRepository repository, Context context) {

        this.repository = repository;

        // The implicit base constructor is used here, so the context is assigned directly.
        mContext = context;

        items = new ObservableArrayList<>();

        // Each event reloads the modules and the history without book updates.
        Disposable subscription = MyApplication.getInstance()
                .getApiComponent()
                .toObservable(29)
                .compose(RxSchedulers.eventTransformer())
                .subscribe(new Consumer<Object>() {
                    public void onBusEvent(BusEvent event) {
                        loadRecommends();
                        loadData(false);
                    }

                    @Override
                    public void accept(Object o) {
                        onBusEvent((BusEvent) o);
                    }
                }, new Consumer<Throwable>() {
                    // An error reloads just like an event does. Under RxJava rules the stream ends
                    // after an error, so no further events arrive.
                    public void onError(Throwable throwable) {
                        loadRecommends();
                        loadData(false);
                    }

                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }
                });

        // Registering the subscription lets unSubscribe release it when the fragment goes away.
        addSubscribe(subscription);

    }

    public void reload() {
        loadRecommends();
        loadBanners();
        // Passing true also fetches updates for the history books once the history loads.
        loadData(true);
    }

    public void refresh() {
        // The refreshing indicator is shown only when the list has been attached. The reload runs
        // either way.
        if(mXRecyclerView != null) {
            mXRecyclerView.c(0);
            mXRecyclerView.setRefreshing(true);
        }

        reload();
    }

    private void loadBanners() {
        repository.loadBanners(new LocalRemoteCallback<List<Banner>>() {

            @Override
            public void onRemoteDataLoaded(Result<List<Banner>> data) {
                updateBanners(data.getData());
            }

            @Override
            public void onLocalDataLoaded(Result<List<Banner>> data) {
                updateBanners(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
            }
        });
    }

    /**
     * Until setBanner is called, results are dropped. Otherwise the banner's data list is replaced
     * in place, so clicks index the new items.
     */
    private void updateBanners(List<Banner> banners) {
        if(banner != null && banner.getmDatas() != null) {
            banner.getmDatas().clear();
            banner.getmDatas().addAll(banners);

            banner.a();
            banner.c();
        }
    }

    private void loadRecommends() {
        repository.loadRecommends(new LocalRemoteCallback<List<Recommend>>() {

            @Override
            public void onLocalDataLoaded(Result<List<Recommend>> top) {
                bindRecommends(top.getData());
            }

            @Override
            public void onRemoteDataLoaded(Result<List<Recommend>> top) {
                bindRecommends(top.getData());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // An error state is shown only when the adapter has no rows, so a failed refresh
                // keeps the content already on screen.
                if(mXRecyclerView != null && mXRecyclerView.getAdapter() != null) {
                    if(mXRecyclerView.getAdapter().getItemCount() == 0) {
                        dealThrowable(exception);
                    }
                }
                refreshXRecyclerView();
            }
        });
    }

    public void loadData(boolean refreshBooks) {
        repository.loadHistory(new LoadCallback<Recommend>() {
            @Override
            public void onDataLoaded(Result<Recommend> result) {
                // The first history result inserts the row at the top. Later results replace its
                // books and rebuild its children, keeping the same row object.
                if(headerItem == null) {
                    headerItem = new RecommendItemViewModel(mContext, result.getData(), R.layout.comic_recommend_base, 19);
                    items.add(0, headerItem);
                    if(binding != null && binding.recyclerView != null && binding.recyclerView.getAdapter() != null) {
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {

                    headerItem.recommend.setDataList(result.getData().getDataList());
                    headerItem.refreshItems();
                }

                // This second request replaces the history books again with the updated books that
                // the repository returns.
                if(refreshBooks) {
                    if(result.getData().getDataList() != null && result.getData().getDataList().size() > 0) {
                        repository.loadBookUpdates(result.getData().getDataList(), new LoadCallback<List<Book>>() {

                            @Override
                            public void onDataLoaded(Result<List<Book>> result) {
                                // headerItem may have been cleared in the meantime by a failed
                                // load or a rebind.
                                if(headerItem != null) {
                                    headerItem.recommend.setDataList(result.getData());
                                    headerItem.refreshItems();
                                }
                            }

                            @Override
                            public void onDataNotAvailable(DataException exception) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // The row is removed when history is unavailable. The adapter is notified only if
                // the row was actually in the list.
                if(headerItem != null && items.remove(headerItem)
                        && binding != null && binding.recyclerView != null
                        && binding.recyclerView.getAdapter() != null) {
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                }
                headerItem = null;
            }
        });
    }

    private void bindRecommends(List<Recommend> data) {
        items.clear();
        // Resetting headerItem means a later loadData inserts a fresh history row at index 0,
        // unless a type 0 module supplies one here.
        headerItem = null;
        for (Recommend r : data) {
            // Type 0 becomes the history row, type 1 is laid out by show mode, and type 10 uses
            // the base layout. Other types are skipped, as is show mode 2 under type 1.
            switch (r.getType()) {
                case 0: //history
                    headerItem = new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_history, 141);
                    items.add(headerItem);
                    break;
                case 1:
                    switch (r.getShowMode()) {
                        case 1://单列列表 一行一本书
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_base, 19));
                            break;
                        case 3://三列网格 一行三本书
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_base, 19));
                            break;
                        case 4://两列网格 一行两本书
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_base, 19));
                            break;
                        case 5://推荐收藏
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_collect, 58));
                            break;
                        case 6://无标题 一行一本书
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_no_title, 212));
                            break;
                        case 7://两列网格  一行两本书
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_base, 19));
                            break;
                        case 8://最近更新
                            items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_lastest_update, 190));
                            break;
                    }
                    break;
                case 10:
                    items.add(new RecommendItemViewModel(mContext, r, R.layout.comic_recommend_base, 19));
                    break;
            }
        }

        if(binding != null && binding.recyclerView != null && binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }

        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener createLoadListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // This runs the same loads as reload, in a different order.
                loadRecommends();
                loadData(true);

                loadBanners();
            }

            @Override
            public void onLoadMore() {
                // Load-more ends immediately because all content comes from the refresh loads.
                mXRecyclerView.setNoMore(true);
            }
        };
    }

    public void setBinding(RecommendFragmentBinding binding) {
        this.binding = binding;
    }

    public void setBanner(ConvenientBanner banner) {
        this.banner = banner;
    }
}
