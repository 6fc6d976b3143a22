/*
 * Holds one choice of a survey for Android data binding; as in Vote, each setter stores the value
 * and notifies its BR field id so bound views refresh. The vote counts, the ratio text and the
 * isVote flag are only stored, never computed here, so voteQty, totalVoteQty and ratio agree only
 * when the caller sets them together.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

public class VoteOption extends BaseObservable {
    // 选项id
    private Long id;
    // 选项名称
    private String title = "";
    // 选项图标
    private String images = "";
    // 投票数
    private int voteQty;
    // 投票id
    private int voteID;
    // 选项顺序
    private int order;
    // 选项百分比
    private String ratio = "";
    // 是否投过票
    private int isVote;
    // 总投票数
    private int totalVoteQty;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }

    /**
     * The raw fraction string, e.g. "0.256"; VoteOptionVM turns it into "25%".
     */
    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        // The text is kept as passed, with no parsing or range check.
        this.ratio = ratio;
        notifyPropertyChanged(BR.ratio);
    }

    public int getVoteQty() {
        return voteQty;
    }

    public void setVoteQty(int voteQty) {
        this.voteQty = voteQty;
        notifyPropertyChanged(BR.voteQty);
    }

    public int getVoteID() {
        return voteID;
    }

    public void setVoteID(int voteID) {
        // voteID is an int while Vote.id is a Long, so matching an option to its Vote needs a
        // conversion.
        this.voteID = voteID;
        notifyPropertyChanged(BR.voteID);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
        notifyPropertyChanged(BR.order);
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
        notifyPropertyChanged(BR.isVote);
    }

    public int getTotalVoteQty() {
        return totalVoteQty;
    }

    public void setTotalVoteQty(int totalVoteQty) {
        this.totalVoteQty = totalVoteQty;
        notifyPropertyChanged(BR.totalVoteQty);
    }

}
