/*
 * Wraps one Book as a row in a category book list. It supplies the "author/update" line, the
 * comma-separated category label joined with slashes, and a tap action that opens the novel page
 * for the book's id.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.text.TextUtils;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.Book;

public class NovelCategoryBookItem extends BaseViewModel {
  public Book book;

  public NovelCategoryBookItem(Context context, Book book, int layoutId, int variableId) {
    super(context, layoutId, variableId);
    this.book = book;
  }

  public String getAuthorAndUpdate() {
    return book.getAuthorName() + '/' + book.getChapterUpdateInfo();
  }

  public String getCategoryPath() {
    // A null or empty label gives "". "a,b" gives "a/b", and trailing empty parts are dropped by
    // String.split.
    String categoryName = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel();
    if (!TextUtils.isEmpty(book.getCategoryLabel())) {
      String[] split = book.getCategoryLabel().split(",");
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < split.length; i++) {
        sb.append(split[i]);
        if (i < split.length - 1) {
          sb.append("/");
        }
      }
      categoryName = sb.toString();
    }
    return categoryName;
  }

  public void openDetail() {
    openUrl(PageCode.NOVEL, book.getId() + "");
  }
}
