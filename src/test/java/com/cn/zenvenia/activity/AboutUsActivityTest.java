/*
 * Starts a server through OldScreens, builds AboutUsActivity, and checks the URL its WebView last
 * loaded and the title label.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;

/**
 * The contact page shows the "about us" page of the server the app's base-URL setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheAboutPage() {
        Server server = OldScreens.startServer();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.mAboutUsWebView);
        assertEquals(server.baseUrl() + "/app/about.php", shadowOf(web).getLastLoadedUrl());
        // The server is stopped here, since the title check that follows needs no network.
        server.stop();
        assertEquals("联系我们", ((TextView) activity.findViewById(R.id.generalTitleLabel)).getText().toString());
    }
}
