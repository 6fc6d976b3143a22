/*
 * Holds a single observable title string that the category book list sets after each successful
 * load, so views bound to title update.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableField;

import base.BaseViewModel;

public class CategoryTitleViewModel extends BaseViewModel {
    public ObservableField<String> title = new ObservableField<>();

    public CategoryTitleViewModel(Context context) {
        super(context);
    }

    public void setTitle(String newTitle) {
        title.set(newTitle);
    }
}
