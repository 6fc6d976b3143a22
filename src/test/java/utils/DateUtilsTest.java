package utils;

import com.cn.daltelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void aTimeEarlierTodayIsShownInMinutesAgo() {
        long ninetySecondsAgo = System.currentTimeMillis() / 1000 - 90;
        assertEquals("1" + RuntimeEnvironment.getApplication().getString(R.string.time_minute_before),
                DateUtils.formatFriendlyTime(String.valueOf(ninetySecondsAgo)));
    }
}
