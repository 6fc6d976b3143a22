/*
 * Mutable bean with no logic: each setter stores its argument unchanged and each getter returns
 * it.
 */
package model;

/**
 * Read progress of one book, uploaded as JSON.
 */
public class DataUpload {
    /**
     * bookId, chapterId and time are boxed, so they stay null until set, while chapterNo, position
     * and status are primitives that read 0 when never set.
     */
    private Long bookId;
    private Long chapterId;
    private int chapterNo;
    private int position;
    private Long time;
    private int status;

    public DataUpload() {
    }

    /**
     * Fills only book, status and time. chapterId is left null and chapterNo and position are left
     * at 0, so an instance built this way carries no chapter or position unless the setters are
     * called afterward.
     */
    public DataUpload(Long bookId, int status, Long time) {
        this.bookId = bookId;
        this.status = status;
        this.time = time;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
