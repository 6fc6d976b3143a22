/*
 * Observable picture record for data binding. The setters for images, isPraise, praiseCount,
 * userIdInfo and commentCount notify bound views through their BR ids; id, width, height, label,
 * createTime and userId are stored silently. userId and userIdInfo are set independently, so
 * nothing here keeps the number and the User object in step.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Image extends BaseObservable implements Serializable {
    private Long id;
    private String images;
    /**
     * width and height are ints that read 0 until set, and no code here checks them.
     */
    private int width;
    private int height;
    private String label;
    /**
     * Kept as a String, unlike the Long createTime of HistoryCollectBean, so any time arithmetic
     * needs parsing first.
     */
    private String createTime;
    private int isPraise;
    private int praiseCount;
    private User userIdInfo;
    private Long userId;
    private int commentCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
        notifyPropertyChanged(BR.isPraise);
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * The count is stored as given. This class does not change it when isPraise changes, so a
     * caller that toggles a praise must update both fields.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        notifyPropertyChanged(BR.praiseCount);
    }

    public User getUserIdInfo() {
        return userIdInfo;
    }

    public void setUserIdInfo(User userIdInfo) {
        this.userIdInfo = userIdInfo;
        notifyPropertyChanged(BR.userIdInfo);
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyPropertyChanged(BR.commentCount);
    }
}
