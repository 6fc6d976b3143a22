/*
 * Wraps a Book for a category list cell, supplying an author/update line, comma-split label items
 * and a tap action that opens the book's detail screen by id. getCategoryLabels rebuilds its list
 * on every call.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.TextUtils;

import com.cn.zenvenia.R;
import com.cn.zenvenia.novel.CategoryLabelItem;
import com.cn.zalbevik.detail.NovelActivity;

import java.util.Arrays;
import java.util.List;

import base.BaseViewModel;
import model.Book;

public class CategoryBookItemViewModel extends BaseViewModel {
    public Book book;

    public CategoryBookItemViewModel(Context context, Book book, int layoutId, int variableId) {
        super(context, layoutId, variableId);
        this.book = book;
    }

    public String getAuthorAndUpdate() {
        // Uses the same "author/update" format as BookItemViewModel.getAuthorAndUpdate.
        return book.getAuthorName() + "/" + book.getChapterUpdateInfo();
    }

    public ObservableList<BaseViewModel> getCategoryLabels() {
        ObservableList<BaseViewModel> categoryLabels = new ObservableArrayList<>();
        String categoryLabel = book.getCategoryLabel();
        // A null or empty label gives an empty list; "a,b" gives two CategoryLabelItem entries.
        if (!TextUtils.isEmpty(categoryLabel)) {
            List<String> itemList = Arrays.asList(categoryLabel.split(","));
            for (String item : itemList) {
                categoryLabels.add(
                        new CategoryLabelItem(mContext, item, R.layout.category_label_item, 40));
            }
        }
        return categoryLabels;
    }

    public void openDetail() {
        // Unlike BookItemViewModel.openBook, this ignores book type and click URL and always opens
        // NovelActivity with the "bookId" extra.
        Intent intent = new Intent(mContext, NovelActivity.class);
        intent.putExtra("bookId", book.getId());
        mContext.startActivity(intent);
    }
}
