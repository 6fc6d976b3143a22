/*
 * Checks a demo list whose adapter holds letters starting at "A", and the toasts for a tap and a
 * long press. The list is measured and laid out by hand, because a RecyclerView has no child views
 * before layout.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo list shows the letters A to y; a tap and a long press each answer with their toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleViewActivityTest {

    @Test
    public void showsTheLettersAndAnswersTapsAndLongPresses() {
        RecycleViewActivity activity = Robolectric.buildActivity(RecycleViewActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
        // 'z' minus 'A' is 122 minus 65, which is 57 items, so the letters run from "A" up to "y".
        assertEquals('z' - 'A', list.getAdapter().getItemCount());
        // Measure specs of 0 mean unspecified mode with no size limit. This is enough for the list
        // to size itself before the fixed layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = (TextView) list.getChildAt(0);
        assertEquals("A", first.getText().toString());

        first.performClick();
        // Each toast is checked right after its click, because only the latest toast is read.
        assertEquals("短按增加", ShadowToast.getTextOfLatestToast());
        first.performLongClick();
        assertEquals("长按减少", ShadowToast.getTextOfLatestToast());
    }
}
