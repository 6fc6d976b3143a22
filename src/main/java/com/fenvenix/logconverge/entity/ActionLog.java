/*
 * A page-view record holding the current and previous page, enter and exit times, and the time
 * spent. It is rendered as JSON through Gson or as readable text.
 */
package com.fenvenix.logconverge.entity;

import com.google.gson.Gson;

/**
 * 埋点日志：页面进入、离开与停留时间
 */
public class ActionLog {
    private String currentPage;
    private String previousPage;
    private long enterTime;
    private long exitTime;
    /**
     * Held as a String and set by the caller. It is not computed from enterTime and exitTime here.
     */
    private String spendTime;

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    /**
     * Gson uses the field names as JSON keys and leaves out null fields by default, so an unset
     * page name is absent rather than null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "ActionLog{currentPage=" + currentPage + ", previousPage=" + previousPage + ", enterTime=" + enterTime
                + ", exitTime=" + exitTime + ", spendTime=" + spendTime + "}";
    }
}
