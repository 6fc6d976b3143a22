/*
 * Drives the launch screen in Robolectric against a local server that setUp starts fresh for each
 * test and tearDown stops. The first test follows a whole launch: the package's launch intent
 * opens AdActivity, which within 15 seconds starts MainActivity and finishes, having signed in a
 * visitor on the way. MainActivity then shows the comic tab with data from the server. The other
 * two tests check the skip tap and that leaving the screen at once starts nothing afterwards.
 */
package com.cn.talvatro;

import android.content.Context;
import android.content.Intent;

import com.cn.daltelor.core.AppManager;
import com.cn.galtebex.MainActivity;
import com.cn.talvatro.databinding.AdActivityBinding;
import com.cn.solvilio.ComicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    private server.Server backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void launchShowsTheBootAdThenTheComicTab() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launcher entry must resolve to the ad screen, so the rest of the test
        // starts where a real launch does.
        assertEquals(AdActivity.class.getName(), launch.getComponent().getClassName());
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, launch).setup().get();

        // Waits up to 15 seconds for the ad screen to start its next activity; a null result means
        // nothing was started in that time.
        Intent next = Screens.nextStarted(ad, 15000);
        assertNotNull("the ad screen went on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());
        // The device was signed in as a visitor on the way.
        assertNotNull(AppManager.getInstance().getUser());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getCurrentFragment() instanceof ComicFragment);
        assertTrue("comic home from the server", Screens.until(() -> Screens.shows(main, "Star Harbor"), 15000));
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() throws Exception {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // The binding is read back from the first child of the content frame, the root view the
        // activity's layout was bound to.
        AdActivityBinding binding = android.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0));
        binding.titleText.performClick();
        Intent next = Screens.nextStarted(ad, 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheAdScreenAtOnceOpensNothingLater() throws Exception {
        org.robolectric.android.controller.ActivityController<AdActivity> controller =
                Robolectric.buildActivity(AdActivity.class).setup();
        AdActivity ad = controller.get();
        // Pausing, stopping and destroying right after setup leaves the screen before any delayed
        // start could fire; the 8-second wait then checks that none follows.
        controller.pause().stop().destroy();
        assertNull("no screen opened after the ad screen was left", Screens.nextStarted(ad, 8000));
    }
}
