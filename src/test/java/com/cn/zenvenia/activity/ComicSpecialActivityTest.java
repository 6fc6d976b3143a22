package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The old special (专题) screen lists the comics of the special it is opened with, from the route
 * named by its "url" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicSpecialActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheComicsOfItsSpecial() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicSpecialActivity.class)
                .putExtra("id", 1).putExtra("title", "Summer picks").putExtra("url", "cartoonBillBoard/getCartoonSetListByBillBoard");
        ComicSpecialActivity activity = Robolectric.buildActivity(ComicSpecialActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        for (int i = 0; i < 100 && list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Star Harbor", ((InfoDetailBean) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
    }
}
