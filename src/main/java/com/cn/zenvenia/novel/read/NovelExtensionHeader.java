/*
 * Holds the book passed in so the novel_extension_header row built by NovelExtensionViewModel can
 * show it in its list.
 */
package com.cn.zenvenia.novel.read;

import android.content.Context;

import base.BaseViewModel;

import model.Book;

public class NovelExtensionHeader extends BaseViewModel{
    public Book book;

    public NovelExtensionHeader(Context context, int layoutId, int bindingVariable, Book book) {
        super(context, layoutId, bindingVariable);
        this.book=book;
    }
}
