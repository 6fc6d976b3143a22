package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cn.zenvenia.bean.InformationBean;

import java.util.List;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.Screens;

/** A label's screen lists the news carrying that label, from index.php?r=message/list&searchLabel=. */
@RunWith(RobolectricTestRunner.class)
public class InformationLabelDetailListActivityTest {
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
        MyApplication.clearLoginUser();
        server.stop();
    }

    @Test
    public void listsTheNewsOfItsLabel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationLabelDetailListActivity.class)
                .putExtra("searchLabel", "events");
        InformationLabelDetailListActivity activity = Robolectric.buildActivity(InformationLabelDetailListActivity.class, intent).setup().get();
        List<?> news = Screens.field(activity, "labelInformationList");
        assertTrue(Screens.waitFor(() -> news.size() == 1));
        assertEquals("Comic fair opens this weekend", ((InformationBean) news.get(0)).getTitle());
    }
}
