/*
 * Registers and logs in a user, opens the settings screen and logs out through its view model. It
 * then waits until the app holds a user with no telephone, which stands in place of the logged-out
 * account.
 */
package com.cn.ralmetro;

import android.app.Activity;

import com.cn.daltelor.core.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000044", "abc123");
        Screens.login("13900000044", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loggingOutSwapsInTheDevicesVisitor() throws Exception {
        Activity setting = Screens.open("zenvenia://profile/setting");
        UserSettingViewModel viewModel = Screens.field(setting, "viewModel");
        viewModel.onLogoutClick(null);
        // A null user fails this check too, so it needs a user to be present and that user's
        // telephone to be missing.
        assertTrue(Screens.waitFor(() -> AppManager.getInstance().getUser() != null
                && AppManager.getInstance().getUser().getTelephone() == null));
    }
}
