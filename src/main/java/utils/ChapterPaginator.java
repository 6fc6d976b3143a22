/*
 * Splits a chapter's text into display pages as an AsyncTask. The constructor snapshots line
 * width, lines per page and the text paint from the NovelPageRenderer singleton. paginate runs in
 * the background: it wraps each newline-separated paragraph into width-limited lines, then slices
 * those lines into pages that record their character range in the chapter. publishPages runs on
 * the UI thread, stores the pages and their count on the chapter and notifies the listener, so it
 * relies on paginate having set the chapter field first.
 */
package utils;

import android.graphics.Paint;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import model.Chapter;
import model.NovelPage;

public class ChapterPaginator extends AsyncTask{

    private Paint paint;// 文本绘制画笔
    private float lineWidth;// 可用行宽，根据分页规则得到
    private int linesPerPage;// 设置每页最多容纳的行数，该值也是根据分页规则得到
    private List<String> lines ;// 保存章节正文拆分后的所有行
    private ArrayList<NovelPage> pages;// 分页结果
    private String content;// 小说章节的正文
    private NovelPageRenderer settings;
    private PaginationListener listener;
    private Chapter chapter;

    /**
     * Callback fired on the UI thread once the chapter's pages have been stored on it.
     */
    public interface PaginationListener {
        void onPaginated();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The first execute argument must be a Chapter; any further arguments are ignored.
        return paginate((Chapter) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        publishPages((ArrayList<NovelPage>)o );
    }

    public ChapterPaginator(PaginationListener listener){
        this.listener = listener;
        this.pages = new ArrayList<>();
        this.lines = new ArrayList<>();
        // These values are read once here, so later changes to the renderer's settings do not
        // affect this task.
        settings = NovelPageRenderer.getInstance();
        linesPerPage = settings.getLinesPerPage();
        lineWidth = settings.getContentWidth();
        paint = settings.getTextPaint();
    }

    protected ArrayList<NovelPage> paginate(Chapter... chapters){
        chapter = chapters[0];
        content = chapter.getContent();
        splitLines();
        if (!lines.isEmpty()) {
            // 不断地从lines容器中区间linesPerPage行
            int offset = 0;
            for (int fromIndex = 0, pageIndex = 0; fromIndex < lines.size(); fromIndex = linesPerPage * ++pageIndex) {
                List<String> subList = new ArrayList<String>();
                if (fromIndex + linesPerPage < lines.size()) {
                    subList.addAll(lines.subList(fromIndex, fromIndex + linesPerPage));
                } else {
                    subList.addAll(lines.subList(fromIndex, lines.size()));
                }
                // 一个subList就是一页
                NovelPage novelPage = new NovelPage();
                novelPage.setChapterId(chapter.getId());
                novelPage.setChapterNo(chapter.getChapterNo());
                novelPage.setIndex(pageIndex);
                // Begin is the offset of this line's text in the chapter, found by text search
                // starting after the previously matched line rather than by counting.
                novelPage.setBegin(content.indexOf(subList.get(0), offset));
                // Each line is searched for from the end of the previous match, so offset ends
                // just past this page's last line and the next page starts searching there.
                int endIndex = offset;
                for (String line : subList) {
                    endIndex = content.indexOf(line, offset);
                    offset = endIndex + line.length();
                }
                // End is inclusive: a last line found at 100 with length 12 gives 111.
                novelPage.setEnd(endIndex + subList.get(subList.size() - 1).length() - 1);
                novelPage.setLines(subList);
                pages.add(novelPage);

                // 非在线章节只生成第一页
                if(chapter.getIsOnline()!=null&&chapter.getIsOnline() == 0){
                    break;
                }
            }
        }
        return pages;
    }

    protected void publishPages(ArrayList<NovelPage> pages){
        super.onPostExecute(pages);
        chapter.setPageCount(pages.size());
        chapter.setPages(pages);
        if(listener!=null)
            listener.onPaginated();
    }

    /**
     * Fills lines for the whole chapter; an empty paragraph, such as one produced by two newlines
     * in a row, adds no line.
     */
    public void splitLines() {
        String[] paragraphs = content.split("\n");
        // 这里迭代的是正文中的段落
        for (String para : paragraphs) {
            wrapLine(para);
        }
    }

    /**
     * Lines are appended in order to the shared lines list and, joined, equal the paragraph
     * exactly, which is what lets paginate find them again by text search.
     */
    public void wrapLine(String paragraph) {
        while (paragraph.length() > 0) {
            // text      ---- 要测量的文本
            // measureForwards ---- 测量的方向
            // maxWidth  ---- 最大宽度，这里是可用行宽
            // measuredWidth ---- 用于存放测量出的宽度，这里不需要

            // 测量文本，返回在最大宽度 maxWidth 内能容纳的字符个数
            int count = paint.breakText(paragraph, true, lineWidth, null);
            // count就是成功测量的字符个数，以此截取出一行成功测量的文本
            String line = paragraph.substring(0, count);

            // 添加到行容器
            lines.add(line);
            // 指向剩余的文本
            paragraph = paragraph.substring(count);
        }
    }

}
