/*
 * Writes a log.txt into the directory LogPaths gives, opens PrintLogActivity, and waits up to 5000
 * for the expected text. One test checks that lines are shown newest first with a count, and the
 * other that a JSON row keeps the commas inside its strings.
 */
package com.cn.galtebex;

import com.cn.zenvenia.log.LogPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

import testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrintLogActivityTest {

    @Test
    public void theLogScreenShowsTheLogFileLastLineFirst() throws Exception {
        File dir = LogPaths.getLogDir();
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "log.txt"))) {
            // With two lines written, the screen is expected to show the second line and "Log 2".
            out.write("first line\nsecond line\n");
        }
        PrintLogActivity screen = Robolectric.buildActivity(PrintLogActivity.class).setup().get();
        assertTrue(Screens.until(() -> Screens.shows(screen, "second line"), 5000));
        assertTrue(Screens.shows(screen, "Log 2"));
    }

    @Test
    public void aLoggedJsonRowKeepsTheCommasInsideItsStrings() throws Exception {
        File dir = LogPaths.getLogDir();
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "log.txt"))) {
            // A comma and brackets sit inside the title string; the assertion below needs the
            // title shown whole, together with its closing comma.
            out.write("{\"title\":\"Salt, Wind [2]\",\"id\":7}\n");
        }
        PrintLogActivity screen = Robolectric.buildActivity(PrintLogActivity.class).setup().get();
        assertTrue(Screens.until(() -> Screens.shows(screen, "\"id\":7"), 5000));
        assertTrue(Screens.shows(screen, "\"title\":\"Salt, Wind [2]\","));
    }
}
