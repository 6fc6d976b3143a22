/*
 * Bindable view model carrying nothing but a public title string.
 */
package com.cn.zenvenia.novel;

import base.BaseViewModel;

public class NovelTitleItem extends BaseViewModel {
    public String title;
}
