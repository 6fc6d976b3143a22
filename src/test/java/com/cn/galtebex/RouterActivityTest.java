/*
 * Checks that RouterActivity, given a view intent with no data URI, finishes at once and starts no
 * other activity.
 */
package com.cn.galtebex;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    @Test
    public void aViewIntentWithoutALinkOpensNothing() {
        // No data is set on the intent, so there is no URL to route.
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(router.isFinishing());
        assertNull(shadowOf(router).getNextStartedActivity());
    }
}
