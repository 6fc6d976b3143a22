/*
 * Looks up the album pages stored for one chapter by passing the chapter id to
 * CartoonAlbumBeanController.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.CartoonAlbumBean;

import java.util.List;

public class CartoonAlbumDao {

    public static List<CartoonAlbumBean> findByChapterId(Integer chapterId) {
        return CartoonAlbumBeanController.queryByChapterId(chapterId);
    }
}
