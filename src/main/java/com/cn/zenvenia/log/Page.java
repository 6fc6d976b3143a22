package com.cn.zenvenia.log;

/**
 * One entry of the pages.json asset: the route url, its format with %s for each parameter, and the
 * page's log type and section.
 */
public class Page {
    private PageCode code;
    private String url;
    private int type;
    private String section;
    private String format;

    public PageCode getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getSection() {
        return section;
    }

    public String getFormat() {
        return format;
    }
}
