/*
 * Returns every stored CartoonSetBean through CartoonSetBeanController.queryAll.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.CartoonSetBean;

import java.util.List;

public class CartoonSetDao {

    public static List<CartoonSetBean> queryAll() {
        return CartoonSetBeanController.queryAll();
    }
}
