/*
 * Holds one page of the latest-updates pager: the books it is given, each wrapped in a
 * ComicItemViewModel that uses the page item layout and carries the owning module's id.
 */
package com.cn.zenvenia.comic.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.ComicItemViewModel;

import java.util.ArrayList;

import model.Book;

public class RecommendLatestUpdateViewModel extends BaseViewModel{

    public ObservableArrayList<ComicItemViewModel> items = new ObservableArrayList<>();

    public final ArrayList<Book> books;

    public RecommendLatestUpdateViewModel(Context mContext, ArrayList<Book> books, int viewTypeLayout, int bindingVariable, Long moduleId) {
        super(mContext, viewTypeLayout, bindingVariable);
        this.books = books;

        // The children are built once, so later changes to the books list are not reflected in
        // items.
        for(Book b : books) {
            items.add(new ComicItemViewModel(mContext, b, R.layout.comic_recommend_lastest_update_recyclerview_item, 364, moduleId));
        }
    }


}
