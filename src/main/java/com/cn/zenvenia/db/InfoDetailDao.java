package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.InfoDetailBean;

import java.util.List;

/**
 * The comics table under the names the later old screens use; the queries are
 * InfoDetailBeanController's.
 */
public class InfoDetailDao {

    public static InfoDetailBean queryById(Integer id) {
        return InfoDetailBeanController.queryById(id);
    }

    public static InfoDetailBean findById(Integer id) {
        return InfoDetailBeanController.queryById(id);
    }

    public static InfoDetailBean queryInfoDetail(Integer id) {
        return InfoDetailBeanController.queryById(id);
    }

    public static List<InfoDetailBean> findAll() {
        return InfoDetailBeanController.queryAll();
    }

    public static List<InfoDetailBean> getReadHistory() {
        return InfoDetailBeanController.queryHistory();
    }

    public static List<InfoDetailBean> getCollections() {
        return InfoDetailBeanController.queryCollection();
    }

    /**
     * The most recently read comics, for the "continue reading" section.
     */
    public static List<InfoDetailBean> queryContinueList() {
        return InfoDetailBeanController.queryHistoryRecent();
    }

    /**
     * Up to three categories of the collected comics, most frequent first, comma-separated.
     */
    public static String queryCategoryIds() {
        return InfoDetailBeanController.queryGuessFavotite();
    }

    public static void save(InfoDetailBean bean) {
        InfoDetailBeanController.addOrUpdate(bean);
    }

    public static void saveInfoDetail(InfoDetailBean bean) {
        InfoDetailBeanController.addOrUpdate(bean);
    }

    public static void update(InfoDetailBean bean) {
        InfoDetailBeanController.addOrUpdate(bean);
    }

    public static void updateAll(List<InfoDetailBean> beans) {
        InfoDetailBeanController.addOrUpdate(beans);
    }
}
