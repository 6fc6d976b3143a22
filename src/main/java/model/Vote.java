/*
 * Holds one survey's data for Android data binding. Each setter stores its value and then calls
 * notifyPropertyChanged with the matching BR field id, so layouts bound to this object refresh
 * that property. The options arrive as a list of VoteOption objects, which are observable
 * themselves. The counts and labels here are plain stored values that nothing in this class
 * derives from that list.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.util.List;

public class Vote extends BaseObservable {

    // 调查id
    private Long id;
    // 调查主题
    private String topic = "";
    // 调查介绍
    private String introduction = "";
    // 投票方式 0:单选 1：多选
    private int choiceType;
    // 开始投票时间
    private String beginTime;
    // 结束投票时间
    private String endTime;
    // 显示方式 0：文字+图片 1：文字形式 2：图片形式
    private int showType;
    // 0:未发布 1：已发布
    private int voteStatus;
    // 调查选项
    private List<VoteOption> itemList;
    // 选项总数
    private int itemCount;
    // 是否可以投票
    private int canVote;
    /**
     * voteLabel and voteStatusLabel start empty, as topic, introduction and deadline do, so bound
     * text shows nothing rather than null before data arrives; beginTime and endTime have no
     * default and stay null until set.
     */
    private String voteLabel = "";
    // 截止日期
    private String deadline = "";
    private String voteStatusLabel = "";
    // 总投票数
    private int totalVoteQty;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        // id is a boxed Long, so it is null until set, and unboxing it to a long before then
        // throws NullPointerException.
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
        notifyPropertyChanged(BR.topic);
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        notifyPropertyChanged(BR.introduction);
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        // Stored as given; nothing here holds it to the 0 or 1 that the field comment lists.
        this.choiceType = choiceType;
        notifyPropertyChanged(BR.choiceType);
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        notifyPropertyChanged(BR.beginTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        notifyPropertyChanged(BR.endTime);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
        notifyPropertyChanged(BR.showType);
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
        notifyPropertyChanged(BR.voteStatus);
    }

    public List<VoteOption> getItemList() {
        return itemList;
    }

    public void setItemList(List<VoteOption> itemList) {
        // Only replacing the whole list notifies BR.itemList; adding or removing options inside
        // the same list fires no change from this object, and itemCount is not updated to match
        // the list's size.
        this.itemList = itemList;
        notifyPropertyChanged(BR.itemList);
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyPropertyChanged(BR.itemCount);
    }

    public int getCanVote() {
        return canVote;
    }

    public void setCanVote(int canVote) {
        this.canVote = canVote;
        notifyPropertyChanged(BR.canVote);
    }

    public String getVoteLabel() {
        return voteLabel;
    }

    public void setVoteLabel(String voteLabel) {
        this.voteLabel = voteLabel;
        notifyPropertyChanged(BR.voteLabel);
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
        notifyPropertyChanged(BR.deadline);
    }

    public String getVoteStatusLabel() {
        return voteStatusLabel;
    }

    public void setVoteStatusLabel(String voteStatusLabel) {
        this.voteStatusLabel = voteStatusLabel;
        notifyPropertyChanged(BR.voteStatusLabel);
    }

    public int getTotalVoteQty() {
        return totalVoteQty;
    }

    public void setTotalVoteQty(int totalVoteQty) {
        // Kept apart from VoteOption's field of the same name; setting one never changes the
        // other.
        this.totalVoteQty = totalVoteQty;
        notifyPropertyChanged(BR.totalVoteQty);
    }

}
