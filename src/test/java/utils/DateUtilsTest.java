/*
 * Checks that a Unix time in seconds from ninety seconds ago is formatted as 1 followed by the
 * app's time_minute_before string. Robolectric supplies the application that resolves that string.
 */
package utils;

import com.cn.daltelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void aTimeEarlierTodayIsShownInMinutesAgo() throws InterruptedException {
        // Ninety seconds ago must still be today: in a day's first 91 seconds, wait them out.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Milliseconds past local midnight: at 00:00:30 this is 30000, so the test sleeps 61000
        // ms.
        long sinceMidnight = System.currentTimeMillis() - midnight.getTimeInMillis();
        if (sinceMidnight < 91_000) {
            Thread.sleep(91_000 - sinceMidnight);
        }
        // formatFriendlyTime is given whole seconds as a decimal string, hence the division by
        // 1000.
        long ninetySecondsAgo = System.currentTimeMillis() / 1000 - 90;
        assertEquals("1" + RuntimeEnvironment.getApplication().getString(R.string.time_minute_before),
                DateUtils.formatFriendlyTime(String.valueOf(ninetySecondsAgo)));
    }
}
