/*
 * Holds five independent int counters, all 0 until set. It extends BaseObservable, but none of its
 * setters calls notifyPropertyChanged, so bound views are not told when a count changes.
 */
package model;

import android.databinding.BaseObservable;

public class NotificationCount extends BaseObservable{
    private int noticeCommentMessageCount;

    private int noticePraiseMessageCount;

    private int noticeNoticeMessageCount;

    private int noticeFeedbackMessageCount;

    /**
     * Nothing here sums the other four counters into this one; it holds only what
     * setNoticeMessageCount was given.
     */
    private int noticeMessageCount;

    public int getNoticeCommentMessageCount() {
        return noticeCommentMessageCount;
    }
    public void setNoticeCommentMessageCount(int noticeCommentMessageCount) {
        this.noticeCommentMessageCount = noticeCommentMessageCount;
    }
    public int getNoticePraiseMessageCount() {
        return noticePraiseMessageCount;
    }
    public void setNoticePraiseMessageCount(int noticePraiseMessageCount) {
        this.noticePraiseMessageCount = noticePraiseMessageCount;
    }
    public int getNoticeNoticeMessageCount() {
        return noticeNoticeMessageCount;
    }
    public void setNoticeNoticeMessageCount(int noticeNoticeMessageCount) {
        this.noticeNoticeMessageCount = noticeNoticeMessageCount;
    }
    public int getNoticeFeedbackMessageCount() {
        return noticeFeedbackMessageCount;
    }
    public void setNoticeFeedbackMessageCount(int noticeFeedbackMessageCount) {
        this.noticeFeedbackMessageCount = noticeFeedbackMessageCount;
    }
    public int getNoticeMessageCount() {
        return noticeMessageCount;
    }
    public void setNoticeMessageCount(int noticeMessageCount) {
        this.noticeMessageCount = noticeMessageCount;
    }
}
