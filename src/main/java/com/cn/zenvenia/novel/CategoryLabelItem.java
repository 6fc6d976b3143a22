/*
 * Holds one category label string for a label cell, with layout and variable ids chosen by the
 * caller.
 */
package com.cn.zenvenia.novel;

import android.content.Context;

import base.BaseViewModel;

public class CategoryLabelItem extends BaseViewModel {
    public String label;

    public CategoryLabelItem(Context context, String label, int layoutId, int variableId) {
        super(context, layoutId, variableId);
        this.label = label;
    }
}
