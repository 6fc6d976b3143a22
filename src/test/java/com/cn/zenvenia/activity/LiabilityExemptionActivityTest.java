package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.config.ServerAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.OldScreens;

/**
 * The disclaimer page shows the disclaimer; from the sixth tap on its logo it offers to switch
 * servers, and switching to the test server logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class LiabilityExemptionActivityTest {
    private final String root = ServerAction.root;
    private final String aboutUs = ServerAction.ABOUT_US;

    @After
    public void tearDown() {
        ServerAction.root = root;
        ServerAction.ABOUT_US = aboutUs;
        MyApplication.clearLoginUser();
    }

    @Test
    public void sixthTapOnTheLogoSwitchesToTheTestServer() {
        MyApplication.init(RuntimeEnvironment.getApplication());
        OldScreens.loginAs("1");
        LiabilityExemptionActivity activity = Robolectric.buildActivity(LiabilityExemptionActivity.class).setup().get();
        assertEquals("http://api.maker.example/disclaimer.html",
                shadowOf((WebView) activity.findViewById(R.id.disclaimerWebview)).getLastLoadedUrl());

        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.root).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.commitBtn).performClick();
        assertEquals("http://apitest.maker.example/index.php", ServerAction.root);
        assertNull(MyApplication.getLoginUser());
        assertFalse(activity.isFinishing());
    }
}
