/*
 * Builds LookBigImageActivity from an Intent with three file URLs, matching ids and a selected
 * position of 1, and checks that the pager opens on that page with a one-based counter.
 */
package com.cn.zenvenia.pic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picture wall's viewer pages through the pictures it is given, opening on the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class LookBigImageActivityTest {

    @Test
    public void opensOnTheChosenPictureOfTheSet() {
        // These are the same extra keys the picture wall's tap fills in, so this launch matches
        // that path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookBigImageActivity.class)
                .putExtra("key_imageentities", new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png")))
                .putExtra("ids", new ArrayList<>(Arrays.asList("1", "2", "3")))
                .putExtra("key_selected_position", 1);
        LookBigImageActivity activity = Robolectric.buildActivity(LookBigImageActivity.class, intent).setup().get();
        // The position is zero-based, so 1 selects the second of three pictures, which the label
        // shows as 2/3.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.mLabel)).getText().toString());
    }
}
