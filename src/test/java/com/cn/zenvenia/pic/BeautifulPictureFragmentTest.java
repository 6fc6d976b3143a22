package com.cn.zenvenia.pic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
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

/**
 * The old "classic pictures" list shows index.php?r=prettyImages/list; a tap opens that picture
 * alone in the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautifulPictureFragmentTest {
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
    public void aTappedPictureOpensInTheViewer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeautifulPictureFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.mMCLSV);
        for (int i = 0; i < 100 && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        LookImageActivity viewer = Robolectric.buildActivity(LookImageActivity.class, intent).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.mLabel)).getText().toString());
    }
}
