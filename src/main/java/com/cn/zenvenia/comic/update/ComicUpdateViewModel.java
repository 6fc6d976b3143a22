/*
 * Holds a content repository and Android context, with a page counter starting at 1.
 */
package com.cn.zenvenia.comic.update;

import android.content.Context;

import base.BaseViewModel;

import source.ContentRepository;

public class ComicUpdateViewModel extends BaseViewModel {

	private ContentRepository repository;

	private int page = 1;

	public ComicUpdateViewModel(ContentRepository repository, Context mContext) {
		this.repository = repository;
		// Assigns the inherited mContext directly, since this constructor passes nothing to
		// BaseViewModel.
		this.mContext = mContext;
	}
}
