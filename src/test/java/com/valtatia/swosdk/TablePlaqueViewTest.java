/*
 * Shows a TablePlaqueView dialog fragment on a Robolectric activity and confirms that its dialog
 * is showing and not cancelable. It then clicks the view with id exit and checks that the fragment
 * is no longer added.
 */
package com.valtatia.swosdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The table plaque ad shows as a dialog that only its exit button closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TablePlaqueViewTest {

    @Test
    public void exitClosesThePlaque() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TablePlaqueView plaque = new TablePlaqueView();
        plaque.show(host.getFragmentManager(), "plaque");
        // show only commits a fragment transaction; executing pending transactions and idling the
        // main looper make the dialog exist before it is checked.
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plaque.getDialog().isShowing());
        assertFalse(plaque.isCancelable());

        plaque.getView().findViewById(R.id.exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded turns false only once the fragment has been removed from the manager, which the
        // looper idle above lets happen.
        assertFalse(plaque.isAdded());
    }
}
