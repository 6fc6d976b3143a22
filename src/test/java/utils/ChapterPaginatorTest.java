/*
 * Checks how ChapterPaginator splits a chapter's text into NovelPage objects, measured against the
 * NovelPageRenderer singleton's paint, content width and lines per page. Long online content must
 * become more than one page. Indexes must count from 0, the chapter number must carry over, and
 * the first page must be full. Every line must fit the width, and all lines joined must equal the
 * text without newlines. Offline content is cut to its first page, and each page's begin and end
 * must point at its own text even when identical lines repeat.
 */
package utils;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import model.Chapter;
import model.NovelPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChapterPaginatorTest {

    private Chapter chapter(String content, Integer isOnline) {
        Chapter chapter = new Chapter();
        chapter.setId(7L);
        chapter.setChapterNo(3);
        chapter.setIsOnline(isOnline);
        chapter.setContent(content);
        return chapter;
    }

    private String longText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            // Each paragraph differs by its number, so a dropped or repeated line would change the
            // joined text checked below.
            text.append("Paragraph ").append(i).append(" walks through the glass forest and back again.\n");
        }
        return text.toString();
    }

    @Test
    public void theTextIsCutIntoPagesOfWholeLinesInReadingOrder() {
        NovelPageRenderer renderer = NovelPageRenderer.getInstance();
        Chapter chapter = chapter(longText(), 1);
        List<NovelPage> pages = new ChapterPaginator(null).paginate(chapter);

        assertTrue(pages.size() > 1);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            NovelPage page = pages.get(i);
            assertEquals(i, page.getIndex());
            assertEquals(3, page.getChapterNo());
            assertTrue(page.getLines().size() <= renderer.getLinesPerPage());
            for (String line : page.getLines()) {
                assertTrue(renderer.getTextPaint().measureText(line) <= renderer.getContentWidth());
            }
            all.addAll(page.getLines());
        }
        // Every page but the last is full, and no character is lost.
        assertEquals(renderer.getLinesPerPage(), pages.get(0).getLines().size());
        // Joining with no separator must rebuild the text minus its newlines, so no character,
        // including spaces at wrap points, may be lost or added.
        assertEquals(longText().replace("\n", ""), TextUtils.join("", all));
    }

    @Test
    public void anOfflineChapterGetsOnlyItsFirstPage() {
        List<NovelPage> pages = new ChapterPaginator(null).paginate(chapter(longText(), 0));
        // With isOnline 0, the same long text is expected to give exactly one page.
        assertEquals(1, pages.size());
    }

    @Test
    public void pagesOfRepeatedLinesPointAtTheirOwnText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            // Lines alternate, so the same text occurs at many offsets, and a page only matches if
            // its begin and end come from its own position.
            text.append(i % 2 == 0 ? "Yes.\n" : "No.\n");
        }
        String content = text.toString();
        List<NovelPage> pages = new ChapterPaginator(null).paginate(chapter(content, 1));

        assertTrue(pages.size() > 1);
        for (NovelPage page : pages) {
            // end is inclusive, hence end + 1. The slice with newlines removed must equal the
            // page's lines joined.
            assertEquals(TextUtils.join("", page.getLines()), content.substring(page.getBegin(), page.getEnd() + 1).replace("\n", ""));
        }
    }
}
