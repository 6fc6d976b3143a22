package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.LbtBean;

import java.util.ArrayList;

/**
 * The home page's banners kept for the next start.
 */
public class LbtDao {

    public static ArrayList<LbtBean> queryLbtList() {
        return LbtBeanController.queryAll();
    }

    public static void saveLbtList(ArrayList<LbtBean> list) {
        LbtBeanController.addOrUpdate(list);
    }

    public static void deleteLbt(String id) {
        LbtBeanController.delete(id);
    }
}
