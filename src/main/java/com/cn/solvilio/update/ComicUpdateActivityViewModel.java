/*
 * Holds the content repository and context for the update activity's layout binding; start does
 * nothing.
 */
package com.cn.solvilio.update;

import android.content.Context;

import base.BaseViewModel;

import source.ContentRepository;

public class ComicUpdateActivityViewModel extends BaseViewModel {
    private int pageIndex = 1;
    private ContentRepository repository;

    public ComicUpdateActivityViewModel(ContentRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
    }

    @Override
    public void start() {
    }
}
