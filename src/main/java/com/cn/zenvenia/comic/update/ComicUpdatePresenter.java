/*
 * Binding presenter for the update screen's layout; it only keeps the repository and context that
 * the activity passes in.
 */
package com.cn.zenvenia.comic.update;

import android.content.Context;

import source.ContentRepository;

import base.BaseViewModel;

public class ComicUpdatePresenter extends BaseViewModel{
    private ContentRepository repository;
    private int pageNumber = 1;

    public ComicUpdatePresenter(ContentRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
    }
}
