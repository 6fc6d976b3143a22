package com.cn.zenvenia.log;

import android.content.Context;

import com.cn.zenvenia.MyApplication;

import java.io.Serializable;

/**
 * One user action of the old screens: where it came from (url, section, div), where it led
 * (url, section, div), what happened and the id of the item it concerned. LogReporter writes it as
 * a JSON line.
 */
public class LogBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String from_url;
    private String from_section;
    private String from_div;
    private String to_url;
    private String to_section;
    private String to_div;
    private String event;
    private int id;
    private long dt;
    private String userId;
    private String qudao;
    private LogDetail detail;

    public LogBean(Context context, String from_url, String from_section, String from_div,
                   String to_url, String to_section, String to_div, String event, int id) {
        this.from_url = from_url;
        this.from_section = from_section;
        this.from_div = from_div;
        this.to_url = to_url;
        this.to_section = to_section;
        this.to_div = to_div;
        this.event = event;
        this.id = id;
        // Seconds since the epoch.
        this.dt = System.currentTimeMillis() / 1000;
        this.userId = MyApplication.getLoginUserId();
        this.qudao = MyApplication.getQudao();
    }

    public void setDetail(LogDetail detail) {
        this.detail = detail;
    }
}
