/*
 * Stores one chapter, inserting or replacing it through CartoonChapterBeanController.addOrUpdate.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.CartoonChapterBean;

public class CartoonChapterDao {

    public static void update(CartoonChapterBean chapterBean) {
        CartoonChapterBeanController.addOrUpdate(chapterBean);
    }
}
