package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.CartoonChapterListBean;

import java.util.List;

/**
 * The chapters listed on a comic's detail, kept for the reader.
 */
public class ChapterDao {

    public static CartoonChapterListBean findById(Integer id) {
        return CartoonChapterListBeanController.queryById(id);
    }

    public static void saveAll(List<CartoonChapterListBean> chapters) {
        CartoonChapterListBeanController.addOrUpdate(chapters);
    }
}
