/*
 * Holds the category page title in an ObservableField, so bound views update when setTitle sets it
 * with the intent title or a loaded list's title.
 */
package com.cn.zalbevik.category;

import android.content.Context;
import android.databinding.ObservableField;

import base.BaseViewModel;

public class CategoryTitleViewModel extends BaseViewModel {
    public ObservableField<String> title = new ObservableField<>();

    public CategoryTitleViewModel(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title.set(title);
    }
}
