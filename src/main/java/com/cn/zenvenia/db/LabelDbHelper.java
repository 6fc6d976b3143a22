/*
 * Static front over BeautifulPicLabelsBeanController. To replace the labels with a fresh set, call
 * clear first and then insert each one, since insert only adds or updates.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.BeautifulPicLabelsBean;

import java.util.ArrayList;

/**
 * All picture labels, as last loaded from the server.
 */
public class LabelDbHelper {

    public static ArrayList<BeautifulPicLabelsBean> getAll() {
        return BeautifulPicLabelsBeanController.queryAll();
    }

    public static void insert(BeautifulPicLabelsBean bean) {
        BeautifulPicLabelsBeanController.addOrUpdate(bean);
    }

    public static void clear() {
        BeautifulPicLabelsBeanController.deleteAll();
    }
}
