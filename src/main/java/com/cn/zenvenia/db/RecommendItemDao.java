/*
 * Static front over RecommendItemBeanController for the stored sections, to read all, add or
 * update one, or delete all. Each call saves one item, so replacing the whole set means calling
 * deleteRecommendItems first and then saving each item.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.RecommendItemBean;

import java.util.List;

/**
 * The home page's recommendation sections kept for the next start.
 */
public class RecommendItemDao {

    public static List<RecommendItemBean> queryRecommendItems() {
        return RecommendItemBeanController.queryAll();
    }

    public static void saveRecommendItem(RecommendItemBean item) {
        RecommendItemBeanController.addOrUpdate(item);
    }

    public static void deleteRecommendItems() {
        RecommendItemBeanController.deleteAll();
    }
}
