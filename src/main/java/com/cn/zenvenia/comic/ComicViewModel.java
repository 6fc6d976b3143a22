/*
 * Backs the comic screen's layout binding. It stores the repository and context and exposes an
 * observable list of ComicItemViewModel rows.
 */
package com.cn.zenvenia.comic;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;

import source.ContentRepository;

public class ComicViewModel extends BaseViewModel {

    private final ContentRepository repository;
    public ObservableArrayList<ComicItemViewModel> books;
    private int currentPage = 1;

    public ComicViewModel(ContentRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        // ObservableArrayList notifies bound views on each add or remove.
        books = new ObservableArrayList();
    }

}
