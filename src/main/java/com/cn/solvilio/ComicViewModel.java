/*
 * Holds a ContentRepository, a page index starting at 1 and an observable list of BookViewModel
 * items. Because start() is empty, nothing in this class loads or fills items.
 */
package com.cn.solvilio;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;

import com.cn.daltelor.BookViewModel;

import source.ContentRepository;

public class ComicViewModel extends BaseViewModel {
    private int pageIndex = 1;
    private final ContentRepository repository;
    public ObservableArrayList<BookViewModel> items;

    public ComicViewModel(ContentRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;
        items = new ObservableArrayList<>();
    }

    @Override
    public void start() {

    }
}
