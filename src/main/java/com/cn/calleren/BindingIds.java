package com.cn.calleren;

/**
 * Binding variable ids passed to item view models and notifyPropertyChanged.
 */
public class BindingIds {
    public static final int TYPE_VARIABLE;
    public static final int SEARCH_ITEM_VARIABLE;
    public static final int TREND_WORD_VARIABLE;

    static {
        SEARCH_ITEM_VARIABLE = 277;
        TYPE_VARIABLE = 339;
        TREND_WORD_VARIABLE = 401;
    }
}
