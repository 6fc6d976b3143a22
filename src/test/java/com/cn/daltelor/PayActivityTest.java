/*
 * Checks the recharge screen against a local server after registering and logging in a user.
 * Products and the pay button label must come from the server, and a WeChat payment that cannot
 * start must leave the user's server-side point balance unchanged. setUp starts the server,
 * registers the user and logs in before each test, and tearDown stops the server.
 */
package com.cn.daltelor;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000066", "abc123");
        Screens.login("13900000066", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void productsComeFromTheServerAndAnUnpaidOrderAddsNothing() throws Exception {
        Activity pay = Screens.open("zenvenia://profile/account/recharge");
        assertTrue(pay instanceof PayActivity);
        RechargeViewModel presenter = ((PayActivity) pay).presenter;
        // The product list fills asynchronously, so the test waits until the server's three
        // products are present.
        assertTrue(Screens.waitFor(() -> presenter.products.size() == 3));
        assertEquals("60 points", presenter.selectedProduct.get().getProduct_name());
        com.cn.daltelor.binding.ProfilePayActivityBinding binding = Screens.field(pay, "binding");
        // The expected label joins recharge_pay, the price 6 and yuan1, which is the text for the
        // default 60 points product.
        assertTrue(Screens.waitFor(() -> (pay.getString(R.string.recharge_pay) + 6 + pay.getString(R.string.yuan1)).equals(binding.payButton.getText().toString())));
        // The balance is read before paying so the later check can prove that the unpaid order
        // added no points.
        long before = Screens.serverUser().getPointBalance();

        // WeChat places the order, then finds no WeChat to pay with: the order stays unpaid.
        presenter.payType.set(2);
        // The pay call gets the button as its view, after payType is set to 2.
        presenter.pay(binding.payButton);
        assertTrue(Screens.waitForToast(pay.getString(R.string.wechat_not_install)));
        assertEquals(before, Screens.serverUser().getPointBalance());
    }
}
