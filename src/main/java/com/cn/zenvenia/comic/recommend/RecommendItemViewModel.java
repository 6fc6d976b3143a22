/*
 * Wraps one recommendation module for data binding. The constructor turns the module's books into
 * child item view models whose layout depends on the module's show mode, and getLayoutConfig
 * returns the list layout that matches that mode. Mode 8 instead splits the books into pages of
 * six, each one a RecommendLatestUpdateViewModel, and the listener from createScrollListener moves
 * the page indicator dots as the user swipes. The click handlers either switch to the bookshelf
 * page for the history module or open the module's URL.
 */
package com.cn.zenvenia.comic.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import base.BaseViewModel;

import com.cn.zenvenia.MainActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.ComicItemViewModel;

import databinding.LayoutManagers;

import java.util.ArrayList;
import java.util.HashMap;

import model.Book;
import model.Recommend;

public class RecommendItemViewModel extends BaseViewModel {
    /**
     * RecommendViewModel updates the history row by replacing this object's data list and then
     * calling refreshItems.
     */
    public Recommend recommend;
    public ObservableArrayList<ComicItemViewModel> items;
    public ObservableArrayList<RecommendLatestUpdateViewModel> pages;
    public ObservableInt pageCount;
    /**
     * True only when the module has a non-empty click URL.
     */
    public ObservableBoolean clickable;
    /**
     * These are dots for the mode 8 pager. Nothing here adds to the list, and the scroll listener
     * indexes them by visible page position.
     */
    public ArrayList<ImageView> indicators;
    /**
     * Starts at 0, so the dots are first repainted only when scrolling reaches a page other than
     * the first.
     */
    private int lastPosition;
    /**
     * onScrolled updates the dots only while this is set, so scroll callbacks that arrive while
     * the list is idle, such as those after layout, are ignored.
     */
    private boolean scrolling;

    public RecommendItemViewModel(Context mContext, Recommend recommend, int resLayoutId, int bindingVariable) {
        super(mContext, resLayoutId, bindingVariable);

        this.recommend = recommend;
        this.items = new ObservableArrayList<>();
        this.pages = new ObservableArrayList<>();
        this.pageCount = new ObservableInt();
        this.clickable = new ObservableBoolean();
        this.indicators = new ArrayList<>();
        this.clickable.set(!TextUtils.isEmpty(recommend.getClickUrl()));

        ComicItemViewModel itemViewModel;
        // Each book becomes a child view model paired with the layout for the module's show mode,
        // and every child carries the module id. An unknown show mode adds nothing, so items stays
        // empty.
        for (int i = 0; i < recommend.getDataList().size(); i++) {
            Book book = recommend.getDataList().get(i);
            switch (recommend.getShowMode()) {
                case 1://单列列表 一行一本书
                    items.add(new ComicItemViewModel(mContext, book, R.layout.comic_base_one_per_line_item, 231, recommend.getId()));
                    break;
                case 2:
                    items.add(new ComicItemViewModel(mContext, book, R.layout.comic_base_three_half_per_line_item, 344, recommend.getId()));
                    break;
                case 3://三列网格 一行三本书
                    itemViewModel = new ComicItemViewModel(mContext, book, R.layout.comic_base_three_per_line_item, 345, recommend.getId());
                    // Modes 3 and 4 pass the module's showValue to the child as its view type.
                    itemViewModel.setViewType(recommend.getShowValue());
                    items.add(itemViewModel);
                    break;
                case 4://两列网格 一行两本书
                    itemViewModel = new ComicItemViewModel(mContext, book, R.layout.comic_base_two_per_line_item, 359, recommend.getId());
                    itemViewModel.setViewType(recommend.getShowValue());
                    items.add(itemViewModel);
                    break;
                case 5://推荐收藏
                    // Mode 5 writes each book's list position into its priority, giving 0, 1, 2
                    // and so on. This changes the Book objects inside the module itself.
                    recommend.getDataList().get(i).setPriority(i);
                    items.add(new ComicItemViewModel(mContext, recommend.getDataList().get(i), R.layout.comic_recommend_collect_item, 57, recommend.getId()));
                    break;
                case 6://一张图片
                    items.add(new ComicItemViewModel(mContext, book, R.layout.comic_recommend_one_image, 230, recommend.getId()));
                    break;
                case 7://two images
                    items.add(new ComicItemViewModel(mContext, book, R.layout.comic_recommend_two_image, 360, recommend.getId()));
                    break;
                case 8://最近更新漫画
                    // This branch paginates the whole list, not the current book, and it runs once
                    // per book. Clearing the pages first means only the last run's pages remain.
                    pages.clear();
                    ArrayList<ArrayList<Book>> listPage = new ArrayList<>();
                    for (int j = 0; j < recommend.getDataList().size(); j++) {
                        // Books are grouped six to a page. With 14 books, j equal to 0, 6 and 12
                        // starts a new page, and j / 6 picks that page, giving pages of 6, 6 and 2
                        // and a pageCount of 3.
                        if(j % 6 == 0) {
                            listPage.add(new ArrayList<Book>());
                        }

                        listPage.get(j / 6).add(recommend.getDataList().get(j));
                    }

                    for(int k = 0; k < listPage.size(); k++) {
                        pages.add(new RecommendLatestUpdateViewModel(mContext, listPage.get(k), R.layout.comic_recommend_lastest_update_recyclerview, 189, recommend.getId()));
                    }

                    pageCount.set(listPage.size());
                    break;
            }
        }
    }

    public void refreshItems() {
        // Every child is rebuilt with the mode 2 layout, whatever the module's show mode.
        // RecommendViewModel calls this after replacing the history row's data list.
        items.clear();
        for (Book book : recommend.getDataList()) {
            items.add(new ComicItemViewModel(mContext, book, R.layout.comic_base_three_half_per_line_item, 344, recommend.getId()));
        }
    }

    public ArrayList<ImageView> getIndicators() {
        return indicators;
    }

    public int getPageCount() {
        return pageCount.get();
    }

    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both dragging and settling count as scrolling, and only the idle state clears
                // the flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrolling) {
                    //先获取当前RecyclerView滚动的位置
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).m();
                    // The dots are repainted only when the page changes. The dot at the new
                    // position gets the selected image and all others get the normal one.
                    if (position != lastPosition) {
                        for (int i = 0; i < indicators.size(); i++) {
                            if (position == i) {
                                indicators.get(position).setImageResource(R.drawable.recent_updates_spot_selected);
                            } else {
                                indicators.get(i).setImageResource(R.drawable.recent_updates_spot_normal);
                            }
                        }
                    }
                    lastPosition = position;
                }
            }
        };
    }

    public LayoutManagers.LayoutManagerFactory getLayoutConfig() {
        // Vertical linear is the default for unknown modes. Modes 2 and 8 scroll horizontally,
        // mode 3 uses a three-column grid, and modes 4 and 7 use two columns.
        LayoutManagers.LayoutManagerFactory layoutManagerFactory = LayoutManagers.verticalLinear();

        switch (recommend.getShowMode()) {
            case 1://单列列表 一行一本书
                layoutManagerFactory =  LayoutManagers.verticalLinear();
                break;
            case 2:
                layoutManagerFactory =  LayoutManagers.horizontalLinear();
                break;
            case 3://三列网格 一行三本书
                layoutManagerFactory =  LayoutManagers.grid(3);
                break;
            case 4://两列网格 一行两本书
                layoutManagerFactory =  LayoutManagers.grid(2);
                break;
            case 5:
                layoutManagerFactory =  LayoutManagers.verticalLinear();
                break;
            case 6://一张图片
                layoutManagerFactory =  LayoutManagers.verticalLinear();
                break;
            case 7://two images
                layoutManagerFactory =  LayoutManagers.grid(2);
                break;
            case 8:
                layoutManagerFactory =  LayoutManagers.horizontalLinear();
                break;
        }

        return layoutManagerFactory;
    }

    public void onModuleClick(View view) {
        // Type 0 marks the history module. Its click switches pages through MainActivity, so
        // mContext must be a MainActivity here or the cast throws.
        if(recommend.getType() == 0) { //是否为历史推荐模块
            ((MainActivity)mContext).selectBookshelfPage(3, 0);
        } else {
            // Other modules open their URL only when one is set. The analytics properties record
            // "module" and the module id.
            if(!TextUtils.isEmpty(recommend.getClickUrl())) {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("div", "module");
                properties.put("module_id", recommend.getId());
                openUrl(properties, recommend.getClickUrl(), recommend.getTitle());
            }
        }
    }

    public void onButtonClick(View view) {
        // This matches onModuleClick without the history case, and it tags the source as "button".
        if(!TextUtils.isEmpty(recommend.getClickUrl())) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("div", "button");
            properties.put("module_id", recommend.getId());
            openUrl(properties, recommend.getClickUrl(), recommend.getTitle());
        }
    }
}
