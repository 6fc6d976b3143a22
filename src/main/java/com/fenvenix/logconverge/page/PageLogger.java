/*
 * Forwards page lifecycle events of the shared instance to LogCollector: resume marks an enter,
 * pause marks an exit, and hidden changes pass the page name along.
 */
package com.fenvenix.logconverge.page;

import com.fenvenix.logconverge.core.LogCollector;

/**
 * 页面显示与隐藏的埋点
 */
public class PageLogger {
    private static PageLogger instance;

    public static synchronized PageLogger getInstance() {
        if (instance == null) {
            instance = new PageLogger();
        }
        return instance;
    }

    public void onPageResume() {
        LogCollector.getInstance().markEnter();
    }

    public void onPagePause() {
        LogCollector.getInstance().markExit();
    }

    /**
     * Show and hide count as entering and leaving the named page.
     */
    public void onHiddenChanged(boolean hidden, String pageName) {
        LogCollector.getInstance().recordPageEvent(hidden, pageName);
    }
}
