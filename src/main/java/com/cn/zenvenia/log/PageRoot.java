package com.cn.zenvenia.log;

import java.util.List;

/**
 * Root of the pages.json asset.
 */
public class PageRoot {
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }
}
