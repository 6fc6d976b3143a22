/*
 * Finds one album's download history by passing its id as the key to
 * DownloadHistoryBeanController.queryById.
 */
package com.cn.zenvenia.db;

import com.cn.zenvenia.bean.DownloadHistoryBean;

public class DownloadHistoryDao {

    public static DownloadHistoryBean findByAlbumId(Long albumId) {
        return DownloadHistoryBeanController.queryById(albumId);
    }
}
