package com.cn.zenvenia.comic.detailed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
 * The old comic detail, opened with the "cartoonId" the old lists send, shows that comic from
 * index.php?r=cartoonSet/detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest {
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
    public void showsTheComicItWasOpenedWith() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class)
                .putExtra("cartoonId", 3);
        ComicDetailActivity activity = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.comic_name_top);
        for (int i = 0; i < 100 && !"Laugh Track".contentEquals(name.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Laugh Track", name.getText().toString());
    }
}
