/*
 * Before each test, starts the backend through Screens.startServer, marks external storage as
 * mounted and gives DeviceInfo the application; the backend is stopped afterwards. The test
 * creates the writer with getWriter and logs two LogBean entries. It then polls with
 * Screens.waitFor until the file at LogPaths.getLogFilePath contains the second event, and checks
 * that the entries appear in logging order.
 */
package log;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.cn.zenvenia.log.DeviceInfo;
import com.cn.zenvenia.log.LogPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testing.Screens;

/**
 * Entries logged once the writer exists are appended to the log file as JSON lines.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
        // Storage is reported mounted before the writer is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void entriesAreAppendedToTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called for its effect of creating the writer; the return value is unused.
        LogManager.getWriter(app);
        LogManager.log(new LogBean(3313, "post/7", 3, "community", null, null, "comment"));
        LogManager.log(new LogBean(3313, "post/8", 3, "community", null, null, "praise"));

        File file = new File(LogPaths.getLogFilePath());
        // The file is polled rather than read at once because the write may finish later; waiting
        // for the second entry's event lets both entries be checked.
        assertTrue(Screens.waitFor(() -> file.exists()
                && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"event\":\"praise\"")));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // from_url post/7 must come before post/8, matching the order of the log calls.
        assertTrue(text.indexOf("\"from_url\":\"post/7\"") < text.indexOf("\"from_url\":\"post/8\""));
        assertTrue(text.contains("\"event\":\"comment\""));
    }
}
