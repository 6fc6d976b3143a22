/*
 * Static front over BeautifulPicLabelsHistoryBeanController that can list labels, add or refresh
 * one, and remove one by label. insertHistory goes through addOrUpdate, so saving a label already
 * present updates that entry.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.BeautifulPicLabelsHistoryBean;

import java.util.ArrayList;

/**
 * The picture labels searched before, newest click first.
 */
public class HistoryDbHelper {

    public static ArrayList<BeautifulPicLabelsHistoryBean> getAll() {
        return BeautifulPicLabelsHistoryBeanController.queryAll();
    }

    public static void insertHistory(BeautifulPicLabelsHistoryBean bean) {
        BeautifulPicLabelsHistoryBeanController.addOrUpdate(bean);
    }

    /**
     * Deletes by the label text, not by a row id.
     */
    public static void deleteHistory(String label) {
        BeautifulPicLabelsHistoryBeanController.delete(label);
    }
}
