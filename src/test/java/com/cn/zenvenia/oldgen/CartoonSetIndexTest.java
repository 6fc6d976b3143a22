/*
 * Exercises MyApplication's static index of cartoon sets. Lookups by id return a list position or
 * -1, and adding a bean whose id is already there keeps the first bean. One getter creates a
 * missing entry unless told not to. Download history for a set shrinks with each delete, and
 * removing its last entry drops the set.
 */
package com.cn.zenvenia.oldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonSetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The old Application's in-memory index of downloaded cartoon sets.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonSetIndexTest {

    @Test
    public void indexKeepsInsertionOrderAndFirstBean() {
        CartoonSetBean seven = new CartoonSetBean(7, "a", null, null, null);
        // The index is static and outlives each test, so every test installs its own list first.
        MyApplication.setCartoonSetList(Arrays.asList(seven, new CartoonSetBean(3, "b", null, null, null),
                new CartoonSetBean(9, "c", null, null, null)));
        // Positions follow insertion order: ids 7, 3 and 9 put 9 at index 2, and the absent id 5
        // gives -1.
        assertEquals(2, MyApplication.getIndexOfDownloadCartoonSetList(9));
        assertEquals(-1, MyApplication.getIndexOfDownloadCartoonSetList(5));

        MyApplication.addCartoonSetBean(new CartoonSetBean(7, "other", null, null, null));
        assertSame(seven, MyApplication.getCartoonSetBeanBy(7));

        // With false the lookup only reads; the one-argument form below adds an entry for 5, which
        // contains then reports.
        assertNull(MyApplication.getCartoonSetBeanBy(5, false));
        assertFalse(MyApplication.contains(5));
        MyApplication.getCartoonSetBeanBy(5);
        assertTrue(MyApplication.contains(5));
    }

    @Test
    public void deletingTheLastChapterDropsTheSet() {
        CartoonSetBean set = new CartoonSetBean(4, "d", null, null, null);
        MyApplication.setCartoonSetList(Arrays.asList(set));
        // These two calls create history entries for set 4, keyed 40 and 41, which the deletes
        // below remove one at a time.
        MyApplication.getDownloadBeanHistoryBy(4, 40, 400L);
        MyApplication.getDownloadBeanHistoryBy(4, 41, 410L);
        assertEquals(2, MyApplication.getDownloadHistoryListBy(4).size());

        MyApplication.deleteDownloadHistoryBy(4, Arrays.asList(40));
        assertTrue(MyApplication.contains(4));
        assertEquals(1, MyApplication.getDownloadHistoryListBy(4).size());

        // Removing the remaining entry empties the history, and the set itself leaves the index.
        MyApplication.deleteDownloadHistoryBy(4, Arrays.asList(41));
        assertFalse(MyApplication.contains(4));
    }
}
