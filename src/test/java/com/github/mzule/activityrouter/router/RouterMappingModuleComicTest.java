package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.cn.solvilio.detail.chapter.ComicChapterActivity;
import com.cn.solvilio.read.ComicReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The comic module's routes: a chapter link opens the reader with bookId as long and chapterNo as
 * int, and the fixed "catalogue" segment wins over the :chapterNo parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterMappingModuleComicTest {

    @Test
    public void bookLinksOpenTheirScreensWithTypedExtras() {
        RouterMapping_module_comic.map();
        Context context = RuntimeEnvironment.getApplication();

        Intent read = Routers.resolve(context, "zenvenia://comic/book/12/3");
        assertEquals(ComicReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(12L, read.getLongExtra("bookId", 0));
        assertEquals(3, read.getIntExtra("chapterNo", 0));
        assertEquals("zenvenia://comic/book/12/3", read.getStringExtra(Routers.KEY_RAW_URL));

        Intent catalogue = Routers.resolve(context, "zenvenia://comic/book/12/catalogue");
        assertEquals(ComicChapterActivity.class.getName(), catalogue.getComponent().getClassName());
        assertEquals(12L, catalogue.getLongExtra("bookId", 0));
    }
}
