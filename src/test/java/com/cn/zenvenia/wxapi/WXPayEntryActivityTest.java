/*
 * Signs a user in, opens the recharge screen by its link and marks its presenter as paying. It
 * then feeds WXPayEntryActivity a result with errCode -2 and checks that the flag is cleared, the
 * entry closes and the failure toast shows.
 */
package com.cn.zenvenia.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.daltelor.PayActivity;
import com.cn.zenvenia.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

/**
 * WeChat's pay result comes back here: an unpaid result tells the recharge screen no payment is
 * under way and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000067", "abc123");
        Screens.login("13900000067", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anUnpaidResultReportsFailure() throws Exception {
        // The test expects the entry activity to clear payInProgress on this open PayActivity, so
        // the screen is opened first.
        Activity pay = Screens.open("zenvenia://profile/account/recharge");
        ((PayActivity) pay).presenter.payInProgress = true;

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // A non-zero errCode, -2 here, is handled as an unpaid result.
        resp.errCode = -2;
        entry.onResp(resp);

        assertFalse(((PayActivity) pay).presenter.payInProgress);
        assertTrue(entry.isFinishing());
        assertTrue(Screens.waitForToast(entry.getString(R.string.recharge_failure)));
    }
}
