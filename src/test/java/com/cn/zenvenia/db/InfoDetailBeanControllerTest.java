package com.cn.zenvenia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.zenvenia.bean.InfoDetailBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Reading history and the favourite categories, through DBController's ORMLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailBeanControllerTest {

    // As the server sends it; the reading and collection state is set locally.
    private static InfoDetailBean comic(int id, int isRead, long lastReadTime, int collected, String categorys) {
        InfoDetailBean bean = new Gson().fromJson(
                "{\"id\":" + id + ",\"name\":\"comic " + id + "\",\"categorys\":\"" + categorys + "\"}",
                InfoDetailBean.class);
        bean.setIsRead(isRead);
        bean.setLastReadTime(lastReadTime);
        bean.setCollectionStatus(collected);
        return bean;
    }

    @Test
    public void historyAndFavouriteCategories() {
        InfoDetailBeanController.deleteAll();
        InfoDetailBeanController.addOrUpdate(comic(1, 1, 100, 1, "x,y"));
        InfoDetailBeanController.addOrUpdate(comic(2, 1, 300, 1, "y"));
        InfoDetailBeanController.addOrUpdate(comic(3, 0, 500, 1, "y,z"));
        InfoDetailBeanController.addOrUpdate(comic(4, 1, 200, 0, "q"));

        // read items only, the most recently read first
        List<InfoDetailBean> history = InfoDetailBeanController.queryHistory();
        assertEquals(3, history.size());
        assertEquals(Integer.valueOf(2), history.get(0).getId());
        assertEquals(Integer.valueOf(4), history.get(1).getId());

        // categories of collected comics, most frequent first, ties by name
        assertEquals("y,x,z", InfoDetailBeanController.queryGuessFavotite());
    }

    @Test
    public void favouriteCategoriesOfAListEndingInAComma() {
        InfoDetailBeanController.deleteAll();
        InfoDetailBeanController.addOrUpdate(comic(1, 1, 100, 1, "x,y,"));
        InfoDetailBeanController.addOrUpdate(comic(2, 1, 300, 1, "y"));

        assertTrue(InfoDetailBeanController.queryGuessFavotite().startsWith("y,"));
    }
}
