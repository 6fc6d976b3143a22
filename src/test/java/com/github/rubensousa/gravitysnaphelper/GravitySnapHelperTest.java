/*
 * Builds a horizontal RecyclerView with a linear layout manager and attaches a start-gravity snap
 * helper. It checks that attaching installs the helper as the list's fling listener. It then
 * measures the snap distance for a 100-pixel child laid out at the origin, which is expected to
 * need no move on either axis.
 */
package com.github.rubensousa.gravitysnaphelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The snap helper attaches to a list and snaps a view to the chosen edge.
 */
@RunWith(RobolectricTestRunner.class)
public class GravitySnapHelperTest {

    @Test
    public void attachesToAListAndMeasuresTheSnapDistance() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        GravitySnapHelper helper = new GravitySnapHelper(Gravity.START, false, null);

        helper.attachToRecyclerView(list);

        // Attaching is what registers the helper as the fling listener; assertSame requires the
        // very same instance, not an equal one.
        assertSame(helper, list.getOnFlingListener());
        View child = new View(list.getContext());
        child.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
        child.layout(0, 0, 100, 100);
        // The result is an {x, y} pair; the child's left edge was laid out at 0, so with start
        // gravity both distances come back as 0.
        assertArrayEquals(new int[]{0, 0}, helper.calculateDistanceToFinalSnap(layoutManager, child));
    }
}
