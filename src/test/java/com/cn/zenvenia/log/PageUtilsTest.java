/*
 * Checks that PageUtils, once loaded from the application context, turns a page code into a filled
 * link, turns a link pattern back into its code, and gives a code's type.
 */
package com.cn.zenvenia.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Page links are built from the pages.json asset.
 */
@RunWith(RobolectricTestRunner.class)
public class PageUtilsTest {

    @Test
    public void pageLinksComeFromThePagesAsset() {
        PageUtils.getInstance().initPages(RuntimeEnvironment.getApplication());

        // The two arguments fill the link's placeholders in order, so "3" and "7" give book/3/7.
        assertEquals("zenvenia://comic/book/3/7", PageUtils.getInstance().getFormatUrl(PageCode.COMIC_READ, "3", "7"));
        assertEquals(PageCode.POST, PageUtils.getInstance().getCode("zenvenia://community/post/:postId"));
        assertEquals(3, PageUtils.getInstance().getType(PageCode.POST));
    }
}
