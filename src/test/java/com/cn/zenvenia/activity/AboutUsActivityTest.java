package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.config.ServerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact page shows the "about us" page of the server it talks to.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheAboutPage() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.mAboutUsWebView);
        assertEquals(ServerAction.ABOUT_US, shadowOf(web).getLastLoadedUrl());
        assertEquals("联系我们", ((TextView) activity.findViewById(R.id.generalTitleLabel)).getText().toString());
    }
}
