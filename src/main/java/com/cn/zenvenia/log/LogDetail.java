/*
 * Setters fill the optional facts one at a time. Reference fields stay null until they are set,
 * which is what lets a writer leave out the unset ones.
 */
package com.cn.zenvenia.log;

import java.io.Serializable;

/**
 * Extra facts of a LogBean; only the ones set are written.
 */
public class LogDetail implements Serializable {

    /**
     * A fixed serialisation version, so stored objects still read back after field-compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String chapterId;
    private String index;
    private String size;
    private String keyword;
    private String tag;
    private String brightness;
    private String fenXiang;
    /**
     * Wrapper types, not primitives, so an unset value stays null instead of false or 0.
     */
    private Boolean checked;
    private Integer collectionStatus;
    private Integer titleStatus;

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The tag is kept as text; for example, tag 5 is stored as "5".
     */
    public void setTag(int tag) {
        this.tag = String.valueOf(tag);
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public void setFenXiang(String fenXiang) {
        this.fenXiang = fenXiang;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setTitleStatus(int titleStatus) {
        this.titleStatus = titleStatus;
    }
}
