/*
 * Runs an action at most once per second per instance. A call goes through only if more than 1000
 * ms have passed since the last accepted call, and dropped calls do not restart that window.
 */
package utils;

import java.util.Calendar;

public class ClickThrottle {
    public static interface Action {
        void run();
    }
    private long lastTriggerTime = 0;

    public void trigger(Action action) {
        long triggerTime = Calendar.getInstance().getTimeInMillis();
        long timespan = triggerTime - lastTriggerTime;
        // lastTriggerTime starts at 0, so the first call always runs; after an accepted call at
        // 5000 ms, a call at 6000 is dropped and one at 6001 runs.
        if (timespan > 1000) {
            lastTriggerTime = triggerTime;
            action.run();
        }
    }
}
