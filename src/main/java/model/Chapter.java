/*
 * Serializable chapter model that data binding can observe. It holds navigation to neighbouring
 * chapters, its pictures or novel pages, and payment and download state. Only setChapterNo,
 * setName, setAlbumCount, setDownloadProgress, setDownloadStatus, setIsOnline and setPaid notify
 * bound views. The static formatContent turns raw chapter text into the paragraph layout the
 * paginator expects.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;
import java.util.List;

public class Chapter extends BaseObservable implements Serializable {
    /**
     * id and bookId are boxed, so they stay null until set.
     */
    private Long id;
    private Long bookId;
    private int chapterNo;
    private String name;
    private String volumeName;
    private String content;
    private int albumCount;
    /**
     * Unlike Album, this class never derives fullName; it stays null until setFullName stores a
     * value.
     */
    private List<Album> albumList;
    private int downloadProgress;
    private int downloadStatus;
    private long downloadTime;
    private long inDownloadTime;
    private String fullName;
    /**
     * The neighbour ids and numbers are boxed. A null one cannot be unboxed into an int or long
     * without a NullPointerException.
     */
    private Long lastChapterId;
    private Integer lastChapterNo;
    private Long nextChapterId;
    private Integer nextChapterNo;
    private Integer isOnline;
    private int liked;
    private int pageCount;
    private List<NovelPage> pages;
    private int paid;
    private int point;
    private long size;
    private int supportScorePay;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
        notifyPropertyChanged(BR.chapterNo);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Stores the text unchanged; formatContent does not read this field and works only on the
        // string passed to it.
        this.content = content;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
        notifyPropertyChanged(BR.albumCount);
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(BR.downloadProgress);
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        notifyPropertyChanged(BR.downloadStatus);
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getInDownloadTime() {
        return inDownloadTime;
    }

    public void setInDownloadTime(long inDownloadTime) {
        this.inDownloadTime = inDownloadTime;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Long getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(Long lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public Integer getLastChapterNo() {
        return lastChapterNo;
    }

    public void setLastChapterNo(Integer lastChapterNo) {
        this.lastChapterNo = lastChapterNo;
    }

    public Long getNextChapterId() {
        return nextChapterId;
    }

    public void setNextChapterId(Long nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    public Integer getNextChapterNo() {
        return nextChapterNo;
    }

    public void setNextChapterNo(Integer nextChapterNo) {
        this.nextChapterNo = nextChapterNo;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
        notifyPropertyChanged(BR.isOnline);
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<NovelPage> getPages() {
        return pages;
    }

    public void setPages(List<NovelPage> pages) {
        this.pages = pages;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
        notifyPropertyChanged(BR.paid);
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSupportScorePay() {
        return supportScorePay;
    }

    public void setSupportScorePay(int supportScorePay) {
        this.supportScorePay = supportScorePay;
    }

    /**
     * The text as the paginator reads it: one paragraph per line, blank paragraphs dropped, each
     * paragraph indented by two full-width spaces.
     */
    public static String formatContent(String content) {
        // Null yields an empty string rather than an exception, so callers can pass a missing
        // content field directly.
        if (content == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Both "\r\n" and a lone '\r' become '\n' before splitting. For example, "  A\r\n\r\nB
        // \rC" gives the pieces "  A", "", "B " and "C".
        for (String paragraph : content.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            // trim() removes only characters up to U+0020. Full-width spaces at a paragraph's ends
            // survive, and a paragraph made only of them is kept, not dropped.
            String line = paragraph.trim();
            if (line.length() > 0) {
                // The separator goes in only before the second and later kept paragraphs, so the
                // result never starts or ends with '\n'.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append("\u3000\u3000").append(line);
            }
        }
        return text.toString();
    }
}
