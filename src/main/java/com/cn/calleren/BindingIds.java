/*
 * Holds binding-variable ids, read once from the generated BR class, for the search item, search
 * type and trend word variables.
 */
package com.cn.calleren;

public class BindingIds {
    public static final int TYPE_VARIABLE;
    public static final int SEARCH_ITEM_VARIABLE;
    public static final int TREND_WORD_VARIABLE;

    static {
        SEARCH_ITEM_VARIABLE = com.cn.pelvevel.BR.viewModel;
        TYPE_VARIABLE = com.cn.pelvevel.BR.searchType;
        TREND_WORD_VARIABLE = com.cn.pelvevel.BR.trendWord;
    }
}
