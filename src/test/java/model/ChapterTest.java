package model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Chapter text is made ready for the novel paginator: one paragraph per line.
 */
public class ChapterTest {

    @Test
    public void formatContentKeepsOneIndentedParagraphPerLine() {
        assertEquals("\u3000\u3000first\n\u3000\u3000second",
                Chapter.formatContent("  first \r\n\r\n\rsecond\n"));
    }

    @Test
    public void formatContentOfNothingIsEmpty() {
        assertEquals("", Chapter.formatContent(null));
    }
}
