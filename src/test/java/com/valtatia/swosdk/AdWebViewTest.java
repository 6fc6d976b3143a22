/*
 * Starts AdWebView with a linkUrl extra and checks that the WebView, the first child of the
 * content root, has loaded that url. It then presses back and checks that the activity named by
 * the static toActivityClass is started, that the result is RESULT_OK and that the page finishes.
 * A second test checks that a com.obrobex.videoview.AdWebView made with the no-argument
 * constructor has JavaScript turned on.
 */
package com.valtatia.swosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A peacock ad's link page shows the link; leaving it moves on to the screen after the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    public static class Next extends Activity {
    }

    @Test
    public void showsTheLinkAndLeavesForTheNextScreen() {
        // toActivityClass is static, so it must be set before the activity is built, and it stays
        // set for any later test.
        AdWebView.toActivityClass = Next.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWebView.class).putExtra("linkUrl", "http://ad.example/landing");
        AdWebView page = Robolectric.buildActivity(AdWebView.class, intent).setup().get();
        // Robolectric's WebView shadow records the last url given to loadUrl; the WebView is
        // expected to be child 0 of android.R.id.content.
        assertEquals("http://ad.example/landing", shadowOf((WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        page.onBackPressed();
        assertEquals(Next.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWebViewBuiltWithoutAContextRunsScripts() {
        assertTrue(new com.obrobex.videoview.AdWebView().getSettings().getJavaScriptEnabled());
    }
}
