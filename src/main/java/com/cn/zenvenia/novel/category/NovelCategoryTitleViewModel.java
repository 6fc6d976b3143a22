/*
 * Holds the observable toolbar title. The category activity sets it from the intent, and each book
 * list overwrites it from its response.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableField;

import base.BaseViewModel;

public class NovelCategoryTitleViewModel extends BaseViewModel {
  public ObservableField<String> title = new ObservableField<>();

  public NovelCategoryTitleViewModel(Context context) {
    super(context);
  }

  public void setTitle(String title) {
    this.title.set(title);
  }
}
