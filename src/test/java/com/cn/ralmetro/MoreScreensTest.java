/*
 * Robolectric tests for several screens reached by route: an author page, the web view, the update
 * screen, the flutter route, the pay type picker and the debug database list. Each test starts a
 * fresh server in setUp and stops it in tearDown. Results come from presenters read through
 * Screens.field and from the Robolectric shadows of WebView and Activity. The web view tests build
 * their routes by URL-safe Base64 encoding the full page address.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cn.daltelor.core.AppManager;
import com.github.mzule.activityrouter.router.Routers;
import com.qiniu.android.utils.UrlSafeBase64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import model.AppVersion;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAuthorsPageLoadsTheAuthor() throws Exception {
        Activity author = Screens.open("zenvenia://profile/authorinfo/2/detail");
        UserFollowPresenter presenter = Screens.field(author, "presenter");
        // Waits until the presenter's user is set and carries the nickname the server gives author
        // 2.
        assertTrue(Screens.waitFor(() -> presenter.user.get() != null && "Tobin".equals(presenter.user.get().getNickname())));
    }

    @Test
    public void theWebViewLoadsTheEncodedAddress() throws Exception {
        String page = backend.baseUrl() + "/app/about.html";
        // The route carries the whole address as URL-safe Base64, so the screen must decode it
        // back to exactly the page string.
        Activity web = Screens.open("zenvenia://webview/" + UrlSafeBase64.encodeToString(page));
        WebView webView = Screens.field(web, "webView");
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theWebViewSendsTheTokenOnlyToTheAppsOwnServer() throws Exception {
        AppManager.getInstance().setAccessToken("token-1");
        Activity own = Screens.open("zenvenia://webview/" + UrlSafeBase64.encodeToString(backend.baseUrl() + "/app/about.html"));
        WebView ownView = Screens.field(own, "webView");
        // For a page on the backend's own base URL, the last load must carry the token in the
        // accesstoken header.
        assertEquals("token-1", shadowOf(ownView).getLastAdditionalHttpHeaders().get("accesstoken"));

        String other = "https://pages.elsewhere.example/offer.html";
        Activity web = Screens.open("zenvenia://webview/" + UrlSafeBase64.encodeToString(other));
        WebView webView = Screens.field(web, "webView");
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        // For another host, either no extra headers were sent or they lack the token.
        assertTrue(headers == null || !headers.containsKey("accesstoken"));
        // Cleared so the token does not carry into later tests through the AppManager singleton.
        AppManager.getInstance().setAccessToken("");
    }

    @Test
    public void theUpdateScreenShowsTheOfferedVersion() throws Exception {
        AppVersion version = new AppVersion();
        version.setVersionName("9.9.9");
        // Resolved to an intent first so the AppVersion extra can be added before the activity is
        // built.
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://apk/update");
        intent.putExtra("appVersion", version);
        Activity update = Robolectric.buildActivity(ApkUpdateActivity.class, intent).setup().get();
        AppUpdatePresenter presenter = Screens.field(update, "presenter");
        assertEquals("9.9.9", presenter.appVersion.getVersionName());
    }

    @Test
    public void theFlutterRouteOpensWithItsRoute() {
        Activity flutter = Screens.open("zenvenia://flutter/home");
        assertTrue(flutter instanceof FlutterActivity);
        // The part after flutter/ in the route must arrive as the route extra.
        assertEquals("home", flutter.getIntent().getStringExtra("route"));
    }

    @Test
    public void theChosenPayTypeIsReturnedAndKept() throws Exception {
        Activity payType = Screens.open("zenvenia://pay/paytype");
        RechargeTypeVM presenter = Screens.field(payType, "presenter");
        // Picks type 3, which must come back as the result code, in the result intent and in
        // preferences.
        presenter.onSelectRechargeType3(null);
        assertEquals(Activity.RESULT_OK, shadowOf(payType).getResultCode());
        assertEquals(3, shadowOf(payType).getResultIntent().getIntExtra("rechargeType", 0));
        // With default 0, a missing preference fails the check.
        assertEquals(3, utils.PrefsUtils.getValue(payType, "rechargeType", 0));
    }

    @Test
    public void theDebugListShowsTheAppsDatabases() throws Exception {
        // Creates and closes an empty database so the list has a known name to find.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("probe.db", 0, null).close();
        // The type extra 1001 is what this test passes to get the database list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugListActivity.class).putExtra("type", 1001);
        Activity debug = Robolectric.buildActivity(DebugListActivity.class, intent).setup().get();
        android.widget.ListView list = debug.findViewById(R.id.debug_list);
        assertTrue(Screens.waitFor(() -> {
            // A null adapter means the list is not filled yet, so the wait keeps polling.
            if (list.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("probe.db".equals(list.getAdapter().getItem(i))) {
                    return true;
                }
            }
            return false;
        }));
    }
}
