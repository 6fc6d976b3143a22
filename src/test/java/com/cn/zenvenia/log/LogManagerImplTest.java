/*
 * Installs a recording default handler and registers LogManagerImpl's crash handler over it twice.
 * It then sends one exception through the resulting default handler and expects the recorder to
 * see it exactly once. The finally block restores the handler that was installed before, so other
 * tests keep it.
 */
package com.cn.zenvenia.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A crash reaches the handler that was there before, once, however often the crash handler was registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerImplTest {

    @Test
    public void aCrashReachesThePreviousHandlerOnce() {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
        try {
            LogManagerImpl manager = new LogManagerImpl();
            manager.registerCrashHandler();
            // The count of one guards this second call: registering again must not pass the crash
            // on twice.
            manager.registerCrashHandler();
            // The handler is called directly with the current thread, so no real thread has to
            // die.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            assertEquals(1, seen.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
