/*
 * Asks for downloads on the SD card under Robolectric, where the test expects no card to be
 * present, then checks that card downloads stay off and that the storage root is still the primary
 * one.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download location setting: the SD card is used only when one is present.
 */
@RunWith(RobolectricTestRunner.class)
public class SDCardUtilsTest {

    @Test
    public void choosingTheCardWithoutOneKeepsDownloadsOnThePhone() {
        SDCardUtils sd = SDCardUtils.getInstance();
        sd.init(RuntimeEnvironment.getApplication());
        sd.setDownloadPath(SDCardUtils.DownloadPath.SDCARD);

        assertFalse(sd.isSdCardDownload());
        assertEquals(sd.getPrimaryStorageRoot(null), sd.getStorageRoot());
    }
}
