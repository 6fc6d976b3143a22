/*
 * Holds one public content string on top of the shared BaseViewModel.
 */
package com.cn.daltelor;

import base.BaseViewModel;

public class ContentViewModel extends BaseViewModel {
    public String content;
}
