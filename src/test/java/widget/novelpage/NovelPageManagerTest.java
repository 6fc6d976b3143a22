/*
 * Checks under Robolectric that a font size five above MAX_FONT_SIZE is read back as
 * MAX_FONT_SIZE, and that the auto-buy flag set for book 7 leaves book 8 unset.
 */
package widget.novelpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reader settings survive a new manager and stay within their bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelPageManagerTest {

    @Test
    public void fontSizeIsKeptWithinTheReaderBounds() {
        NovelPageManager settings = NovelPageManager.create(RuntimeEnvironment.getApplication());
        settings.setFontSize(NovelPageManager.MAX_FONT_SIZE + 5);

        // A second manager is read, so the clamped size must come from stored settings rather than
        // from the first object; the delta of 0 asks for exact equality.
        assertEquals(NovelPageManager.MAX_FONT_SIZE,
                NovelPageManager.create(RuntimeEnvironment.getApplication()).getFontSize(), 0f);
    }

    @Test
    public void autoBuyIsRememberedPerBook() {
        NovelPageManager settings = NovelPageManager.create(RuntimeEnvironment.getApplication());
        settings.setAutoBuy(7L, true);

        assertTrue(settings.isPaidBook(7L));
        assertFalse(settings.isPaidBook(8L));
    }
}
