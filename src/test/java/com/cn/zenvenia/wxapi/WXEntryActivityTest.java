/*
 * Drives WXEntryActivity directly through its registration, binding and onResp entry points
 * against the shared test server. Registering a new account starts the profile editor and signs
 * the user in through AppManager. A cancelled response ends authorizing and closes the screen.
 * Binding needs a signed-in user with AppManager.isAuthorizing set; it succeeds silently the first
 * time and shows bind_failure when the same WeChat id is bound again.
 */
package com.cn.zenvenia.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Screens;

/**
 * The WeChat sign-in answer: a WeChat account signs in (a new one goes on to edit its profile), or,
 * while a binding is under way, is bound to the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        // isAuthorizing is static and several tests set it, so it is reset after each one.
        AppManager.isAuthorizing = false;
        backend.stop();
    }

    @Test
    public void aNewWeChatAccountSignsInAndEditsItsProfile() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The nickname Wei passed here is what the stored user reports afterward.
        entry.registerWeChatUser("wx-open-1", "11", "Wei", "", 1);

        // Only the class name of the launched editor is compared, since the test refers to it by
        // name.
        Intent next = Screens.nextStarted(entry);
        assertEquals("com.cn.ralmetro.UserInfoEditActivity", next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        assertEquals("Wei", AppManager.getInstance().getUser().getNickname());
        // A non-empty token shows the sign-in itself was stored, not just the profile.
        assertFalse(AppManager.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void aCancelledSignInClosesTheScreen() {
        AppManager.isAuthorizing = true;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);

        assertTrue(entry.isFinishing());
        assertFalse(AppManager.isAuthorizing);
    }

    @Test
    public void whileBindingTheAccountIsBoundToTheSignedInUser() throws Exception {
        // Binding requires an existing signed-in account, so one is registered and logged in
        // first.
        Screens.register(backend, "13900000068", "abc123");
        Screens.login("13900000068", "abc123");
        AppManager.isAuthorizing = true;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.bindWeChat("wx-open-2", "11", "Wei", "", 1);
        assertTrue(Screens.waitFor(entry::isFinishing));
        assertFalse(AppManager.isAuthorizing);
        // A successful bind shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        AppManager.isAuthorizing = true;
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The same open id a second time is refused, and the activity reports bind_failure and
        // then closes.
        again.bindWeChat("wx-open-2", "11", "Wei", "", 1);
        assertTrue(Screens.waitForToast(again.getString(R.string.bind_failure)));
        assertTrue(again.isFinishing());
    }
}
