/*
 * Builds the view model for one recommendation module. Its show mode chooses the child items: one
 * BookViewModel per book with a mode-specific layout, or, in mode 8, pages of six books wrapped in
 * RecommendItemsPresenter. createLayoutManager picks a matching list or grid arrangement. The
 * model registers itself as its own adapter listener, so bindViewHolder runs on each bind and
 * either builds the page indicator dots or fills the rank list. The scroll listener shares
 * currentPosition and spotViews with bindViewHolder, which lets it move the selected dot during a
 * horizontal scroll and lets a later rebind keep the same selection.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseViewModel;

import binding.LayoutManagers;

import com.cn.daltelor.binding.ComicRecommendCollectBinding;
import com.cn.daltelor.binding.ComicRecommendLastestUpdateBinding;
import com.cn.daltelor.core.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Book;
import model.Recommend;

import rx.RxEvent;

/**
 * 推荐模块viewModel
 */

public class RecommendModuleVM extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    /**
     * Child book view models for modes 1, 2, 3, 4, 6 and 7. Mode 8 fills subItems instead, and
     * mode 5 leaves both lists empty.
     */
    public ObservableArrayList<BookViewModel> items;
    public ObservableArrayList<RecommendItemsPresenter> subItems;
    public Recommend recommend;
    /**
     * Number of six-book pages in mode 8. It sets how many indicator dots bindViewHolder creates.
     */
    public ObservableInt pageCount;
    public ObservableBoolean hasClickUrl;
    /**
     * Index of the selected dot. It is written by the scroll listener and read by bindViewHolder
     * so a rebind keeps the same selected dot.
     */
    public int currentPosition;
    /**
     * One image per page dot, rebuilt on each bind and recoloured by the scroll listener. Its
     * indexes match page positions.
     */
    public ArrayList<ImageView> spotViews;

    /**
     * Used only as a scratch variable while items are built, and set back to null after each add.
     */
    private BookViewModel currentItem;
    private RecommendItemsPresenter currentSubItem;
    /**
     * True while the list's scroll state is not idle. Only onScrollStateChanged sets it, and
     * onScrolled reads it.
     */
    private boolean isScrolling;

    @Override
    public void onBindingPosition(ViewDataBinding viewHolder, Object item, int position) {
        // The adapter passes this view model itself as item, so the cast holds when this model is
        // bound through BindingAdapter2.
        bindViewHolder(viewHolder, (RecommendModuleVM) item, position);
    }

    public RecommendModuleVM(Context context, Recommend recommend, int layoutId, int variableId) {
        super(context, layoutId, variableId);

        this.recommend = recommend;
        this.items = new ObservableArrayList<>();
        this.subItems = new ObservableArrayList<>();
        this.pageCount = new ObservableInt();
        this.hasClickUrl = new ObservableBoolean();
        this.spotViews = new ArrayList<>();
        // Because this model is its own adapter listener, BindingAdapter2.onBindViewHolder calls
        // onBindingPosition after the binding has run.
        setOnAdapterListener(this);

        hasClickUrl.set(!TextUtils.isEmpty(recommend.getClickUrl()));

        // 替换排行榜数据集让中间项居中
        if (recommend.getShowMode() == 5) {
            // Each book's priority is set to its original index before the list is reordered, so
            // every book keeps its rank. With at least three books, the first book moves to index
            // 1, for example [A,B,C,D] becomes [B,A,C,D], which puts the top-ranked book in the
            // middle of the first three.
            List<Book> books = recommend.getDataList();
            for (int i = 0; i < books.size(); i++) {
                books.get(i).setPriority(i);
            }
            if (books != null && books.size() >= 3) books.add(1, books.remove(0));
            if (books != null && books.size() >= 3) recommend.setDataList(books);
        }

        // Mode 5 and any unlisted mode match no case here, so no child items are built for them.
        for (int i = 0; i < recommend.getDataList().size(); i++) {
            switch (recommend.getShowMode()) {
                // 单行书籍（列表）
                case 1:
                    // In mode 1 the last book is marked selected; the source comment ties this to
                    // showing "more".
                    currentItem = new BookViewModel(context, recommend.getDataList().get(i), R.layout.comic_base_one_per_line_item,
                            BR.item, recommend.getId());
                    // 展示更多
                    if (i == recommend.getDataList().size() - 1) currentItem.setSelected(true);
                    items.add(currentItem);
                    break;
                // 横向滑动书籍
                case 2:
                    currentItem = new BookViewModel(context, recommend.getDataList().get(i), R.layout.comic_base_three_half_per_line_item,
                            BR.item, recommend.getId());
                    items.add(currentItem);
                    break;
                // 三排书籍（网格）
                case 3:
                    currentItem = new BookViewModel(context, recommend.getDataList().get(i), R.layout.comic_base_three_per_line_item,
                            BR.item, recommend.getId());
                    // The show value from the module is passed to each grid item as its display
                    // mode.
                    currentItem.setDisplayMode(recommend.getShowValue());
                    items.add(currentItem);
                    break;
                // 两排书籍（网格）
                case 4:
                    currentItem = new BookViewModel(context, recommend.getDataList().get(i), R.layout.comic_base_two_per_line_item,
                            BR.viewModel, recommend.getId());
                    currentItem.setDisplayMode(recommend.getShowValue());
                    items.add(currentItem);
                    break;
                // 展示模式6,通栏广告1列
                case 6:
                    currentItem = new BookViewModel(context, recommend.getDataList().get(i), R.layout.comic_recommend_one_image,
                            BR.item, recommend.getId());
                    items.add(currentItem);
                    break;
                // 展示模式7,通栏广告2列
                case 7:
                    currentItem = new BookViewModel(context, recommend.getDataList().get(i), R.layout.comic_recommend_two_image,
                            BR.viewModel, recommend.getId());
                    items.add(currentItem);
                    break;
                //  展示模式8，最新漫画（3X2）
                case 8:
                    // This case runs once for every book in the outer loop and rebuilds all pages
                    // each time, and clear() stops pages from piling up. Grouping example: 14
                    // books make groups of sizes 6, 6 and 2 (j%6==0 opens a new group, j/6 picks
                    // it), so pageCount is 3.
                    subItems.clear();
                    ArrayList<List<Book>> bookGroups = new ArrayList<>();
                    // 每6条book构成一组
                    for (int j = 0; j < recommend.getDataList().size(); j++) {
                        if (j % 6 == 0) bookGroups.add(new ArrayList<Book>());
                        bookGroups.get(j / 6).add(recommend.getDataList().get(j));
                    }
                    // 每组book子项
                    for (int j = 0; j < bookGroups.size(); j++) {
                        // The cast is valid because every group is created as an ArrayList.
                        currentSubItem = new RecommendItemsPresenter(context, (ArrayList<Book>) bookGroups.get(j),
                                R.layout.comic_recommend_lastest_update_recyclerview, BR.viewModel, recommend.getId());
                        subItems.add(currentSubItem);
                        currentSubItem = null;
                    }

                    pageCount.set(bookGroups.size());
                    break;
            }
            currentItem = null;
        }
    }

    // 刷新items
    public void refreshItems() {
        // Rebuilds items from the current data list and always uses the horizontal-scroll item
        // layout, whatever the show mode is.
        items.clear();
        for (Book book : recommend.getDataList()) {
            currentItem = new BookViewModel(mContext, book, R.layout.comic_base_three_half_per_line_item,
                    BR.item, recommend.getId());
            items.add(currentItem);
            currentItem = null;
        }
    }

    public ArrayList<ImageView> getSpotViews() {
        return spotViews;
    }

    public int getPageCount() {
        return pageCount.get();
    }

    // 点击“更多”
    @SuppressWarnings("unused")
    public void onMoreClick(View view) {
        // Type 0 posts an app-wide event and opens no link. For other types, the module's click
        // URL is opened when present, tagged with div "module" and the module id.
        if (recommend.getType() == 0) {
            AppManager.getInstance().getDisposables().post(new RxEvent(70, 3, 0));
        }
        // 外链
        else if (!TextUtils.isEmpty(recommend.getClickUrl())) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("div", "module");
            data.put("module_id", recommend.getId());
            openUrl(data, recommend.getClickUrl(), recommend.getTitle());
        }
    }

    // 点击跳转针对的是推荐模块的跳转链接
    @SuppressWarnings("unused")
    public void onButtonClick(View view) {
        // Opens the same module URL as onMoreClick, but tags it with div "button" and does not
        // check the type.
        if (!TextUtils.isEmpty(recommend.getClickUrl())) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("div", "button");
            data.put("module_id", recommend.getId());
            openUrl(data, recommend.getClickUrl(), recommend.getTitle());
        }
    }

    public void bindViewHolder(ViewDataBinding viewHolder, RecommendModuleVM item, int position) {
        // Builds one dot per page, marking the dot at currentPosition as selected. spotViews is
        // cleared first so its indexes match the new dots, which the scroll listener relies on.
        if (viewHolder instanceof ComicRecommendLastestUpdateBinding) {
            LinearLayout layout = ((ComicRecommendLastestUpdateBinding) viewHolder).indicatorLayout;
            layout.removeAllViews();
            getSpotViews().clear();
            for (int j = 0; j < getPageCount(); j++) {
                // Each dot layout is inflated without a parent and then added to the indicator
                // layout.
                View pointView = LayoutInflater.from(layout.getContext())
                        .inflate(R.layout.layout_point_image_layout, null);
                ImageView pointImageView = (ImageView) pointView.findViewById(R.id.pointImageView);
                getSpotViews().add(pointImageView);
                if (j == currentPosition) {
                    pointImageView.setImageResource(R.drawable.recent_updates_spot_selected);
                } else {
                    pointImageView.setImageResource(R.drawable.recent_updates_spot_normal);
                }
                layout.addView(pointView);
            }
        } else if (viewHolder instanceof ComicRecommendCollectBinding
                && recommend.getShowMode() == 5) {
            // In mode 5 the module's rank list is filled directly into the collect binding's root
            // view, not through child items.
            RankListItemVM.bindRankList(mContext, recommend, RankListItemVM.RankListFrom.COMIC, ((ComicRecommendCollectBinding) viewHolder).root);
        }
    }

    // 滚动监听，用于更新指示点
    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolling, and only the idle state clears
                // the flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled can also fire while the state is idle. The flag limits dot updates to
                // the time the scroll state is not idle.
                if (isScrolling) {
                    // The cast assumes a linear layout manager, which mode 8 gets from
                    // createLayoutManager. Each item is one page, so the first visible position is
                    // the page index. Example: with 3 pages, if page 1 is first visible, dot 1
                    // turns selected and dots 0 and 2 turn normal.
                    int layoutPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (layoutPosition != currentPosition) {
                        for (int j = 0; j < spotViews.size(); j++) {
                            if (layoutPosition == j) {
                                // This branch is reached only when j equals layoutPosition, so the
                                // index is within spotViews.
                                spotViews.get(layoutPosition).setImageResource(R.drawable.recent_updates_spot_selected);
                            } else {
                                spotViews.get(j).setImageResource(R.drawable.recent_updates_spot_normal);
                            }
                        }
                    }
                    // Saved even when unchanged, so the next bindViewHolder call draws the same
                    // dot as selected.
                    currentPosition = layoutPosition;
                }
            }
        };
    }

    /**
     * 生成布局管理器
     */
    public LayoutManagers.LayoutManagerFactory createLayoutManager() {
        // Vertical linear layout is the default for any mode the switch does not list.
        LayoutManagers.LayoutManagerFactory layoutManager = LayoutManagers.linearVertical();
        switch (recommend.getShowMode()) {
            // 展示模式1,单行
            case 1:
                layoutManager = LayoutManagers.linearVertical();
                break;
            // 展示模式2,横向滚动
            case 2:
                layoutManager = LayoutManagers.linearHorizontal();
                break;
            // 展示模式3,三排
            case 3:
                layoutManager = LayoutManagers.gridLayout(3);
                break;
            // 展示模式4,两排
            case 4:
                layoutManager = LayoutManagers.gridLayout(2);
                break;
            // 展示模式5,排行榜
            case 5:
                layoutManager = LayoutManagers.gridLayout(180);
                break;
            // 展示模式6,通栏广告1列
            case 6:
                layoutManager = LayoutManagers.linearVertical();
                break;
            // 展示模式7,通栏广告2列
            case 7:
                layoutManager = LayoutManagers.gridLayout(2);
                break;
            // 展示模式8，最新漫画
            case 8:
                layoutManager = LayoutManagers.linearHorizontal();
                break;
        }
        return layoutManager;
    }
}
