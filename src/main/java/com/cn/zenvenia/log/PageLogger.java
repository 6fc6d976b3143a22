package com.cn.zenvenia.log;

/**
 * Page addresses for the logs and for the router's raw-url extra, built from the pages.json
 * formats that PageUtils loads.
 */
public class PageLogger {
    private static PageLogger instance;

    public static synchronized PageLogger getInstance() {
        if (instance == null) {
            instance = new PageLogger();
        }
        return instance;
    }

    /**
     * The page's format filled with args, e.g. format "user/%s/%s" with ("7", "post") gives
     * "user/7/post"; null when the page has no format.
     */
    public String getPageUrl(PageCode code, Object... args) {
        return PageUtils.getInstance().getFormatUrl(code, args);
    }

    public String buildRawUrl(PageCode code, String id) {
        return getPageUrl(code, id);
    }
}
