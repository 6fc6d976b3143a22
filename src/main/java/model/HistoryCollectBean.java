/*
 * Mutable record with no logic. chapterId, chapterNo and position have the same names and types as
 * in DataUpload.
 */
package model;

/**
 * The read or collect record of one book as the server keeps it.
 */
public class HistoryCollectBean {
    private Long chapterId;
    private int chapterNo;
    private int position;
    /**
     * Boxed Long, so it is null until set; chapterNo and position are ints that read 0 when
     * missing.
     */
    private Long createTime;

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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
