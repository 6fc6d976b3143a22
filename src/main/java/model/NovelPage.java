/*
 * Mutable, serializable holder with no logic. The setters do not check that begin and end are in
 * order or that lines matches that range.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a novel chapter: its lines and where they stand in the chapter text.
 */
public class NovelPage implements Serializable {
    private Long chapterId;
    private int chapterNo;
    /**
     * index, begin and end are ints that read 0 until set.
     */
    private int index;
    private int begin;
    private int end;
    private List<String> lines;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * Keeps the given list itself, not a copy. Serializing a page works only if that list object
     * is serializable, as ArrayList is.
     */
    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
