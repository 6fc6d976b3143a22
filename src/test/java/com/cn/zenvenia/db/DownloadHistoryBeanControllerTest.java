/*
 * Stores one cartoon set with chapters 10 and 11, then records three downloaded pages: two for
 * chapter 10 and one for chapter 11. The queries by set and by chapter must see those rows.
 * Deleting chapter 10's history returns how many rows were removed and leaves only chapter 11's
 * row.
 */
package com.cn.zenvenia.db;

import static org.junit.Assert.assertEquals;

import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Download history rows joined to their chapter and cartoon set.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHistoryBeanControllerTest {

    /**
     * Each call stores one history row for one page, and the album id keeps the rows apart; the
     * set and chapter passed in supply the keys that the queries use.
     */
    private static void download(CartoonSetBean set, CartoonChapterBean chapter, long albumId) {
        CartoonAlbumBean album = new CartoonAlbumBean();
        album.setId(albumId);
        album.setImages("http://127.0.0.1/a" + albumId + ".jpg");
        DownloadHistoryBean history = new DownloadHistoryBean();
        history.initDownloadHistory(set, chapter, album);
        DownloadHistoryBeanController.addOrUpdate(history);
    }

    @Test
    public void historyByChapterAndSetAndDeletingAChapter() {
        CartoonSetBean set = new CartoonSetBean(1, "set", null, null, null);
        CartoonSetBeanController.addOrUpdate(set);
        CartoonChapterBean ten = new CartoonChapterBean(set);
        ten.setId(10);
        CartoonChapterBean eleven = new CartoonChapterBean(set);
        eleven.setId(11);
        // The chapters are stored before any history, since the history rows refer to them.
        CartoonChapterBeanController.addOrUpdate(Arrays.asList(ten, eleven));
        download(set, ten, 100);
        download(set, ten, 101);
        download(set, eleven, 110);

        // All 3 rows belong to set 1: 100 and 101 from chapter 10, and 110 from chapter 11.
        assertEquals(3, DownloadHistoryBeanController.getDownloadHistoryListByCartoonSetId(1).size());
        assertEquals(2, DownloadHistoryBeanController.getDownloadHistoryListByChapterId(10).size());

        // The returned count is the number of rows removed, here chapter 10's two pages, which
        // leaves 3 − 2 = 1 row for set 1.
        assertEquals(2, DownloadHistoryBeanController.deleteByChapterId(10));
        assertEquals(0, DownloadHistoryBeanController.getDownloadHistoryListByChapterId(10).size());
        assertEquals(1, DownloadHistoryBeanController.getDownloadHistoryListByCartoonSetId(1).size());
    }
}
