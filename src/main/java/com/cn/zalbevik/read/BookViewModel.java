/*
 * Wraps a Book for data binding with an observable checked flag, and opens the book's group or
 * post-edit page through openUrl, passing the club id as a string.
 */
package com.cn.zalbevik.read;

import android.content.Context;
import android.databinding.ObservableBoolean;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.Book;

public class BookViewModel extends BaseViewModel {
    public ObservableBoolean checked = new ObservableBoolean();
    public Book book;

    public BookViewModel(Context activity, int drawable, int layoutDrawable, Book book, boolean checked) {
        super(activity, drawable, layoutDrawable);
        this.book = book;
        this.checked.set(checked);
    }

    public void openGroupPage() {
        // The club id is turned into a string by concatenation, so book must be non-null before
        // either open method runs.
        openUrl(PageCode.GROUP, book.getClubId() + "");
    }

    public void openPostEditPage() {
        openUrl(PageCode.POST_EDIT, book.getClubId() + "");
    }
}
