/*
 * View model for the footer row of the extension list: it keeps the book and an empty flag that is
 * set once at construction, and opens the group page or post editor for the book's club id.
 */
package com.cn.zenvenia.novel.read;

import android.content.Context;
import android.databinding.ObservableBoolean;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.Book;

/**
 * novel_extension_footer viewModel
 */
public class NovelExtensionFooter extends BaseViewModel {

    public Book book;
    public ObservableBoolean empty = new ObservableBoolean();

    public NovelExtensionFooter(Context context, int layoutId, int viewType, Book book, boolean empty) {
        super(context, layoutId, viewType);
        this.book = book;
        this.empty.set(empty);
    }

    public void openGroup() {
        openUrl(PageCode.GROUP, book.getClubId() + "");
    }

    public void openPostEdit() {
        openUrl(PageCode.POST_EDIT, book.getClubId() + "");
    }
}
