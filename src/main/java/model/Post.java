/*
 * Bindable model of a post. Each field has an @Bindable getter and a setter that assigns the value
 * and fires notifyPropertyChanged for that one BR id, so views bound to a property refresh when
 * its setter runs. Related values are held independently: praiseCount and isPraise, the voteId,
 * clubId and userId pairs with their info objects, and the time strings are each set on their own.
 * No setter derives or refreshes another property.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.util.List;

public class Post extends BaseObservable {
    /**
     * isAdmin, isTop, isPraise and canDel are int flags, not booleans; they default to 0, and this
     * class gives no meaning to their values.
     */
    private int isAdmin;

    private List<Image> imageUrls;

    /**
     * Only title and content start as empty strings; cover and every time string start null, so
     * bindings must cope with null for those.
     */
    private String title = "";

    private String cover;

    private String content = "";

    private int isTop;

    /**
     * postTime, beginTime, endTime, createTime and showTime are five unrelated Strings; setting
     * one never fills or reformats another.
     */
    private String postTime;

    private Long id;

    private String beginTime;

    private String endTime;

    private String createTime;

    private int praiseCount;

    private int level;

    private Long userId;

    private int commentCount;

    private Long voteId;

    private Long clubId;

    private int isPraise;

    private PostUserIdInfo userIdInfo;

    private Vote voteIdInfo;

    private int canDel;

    private Group clubIdInfo;

    private String showTime;

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
        }

    @Bindable
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
        notifyPropertyChanged(BR.cover);
        }

    @Bindable
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(BR.content);
        }

    @Bindable
    public List<Image> getImageUrls() {
        return imageUrls;
    }

    /**
     * The list is kept by reference, not copied, so later adds or removes on the caller's list
     * change this post's images without any notification; calling the setter again fires one.
     */
    public void setImageUrls(List<Image> imageUrls) {
        this.imageUrls = imageUrls;
        notifyPropertyChanged(BR.imageUrls);
        }

    @Bindable
    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
        notifyPropertyChanged(BR.isTop);
        }

    @Bindable
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        notifyPropertyChanged(BR.level);
        }

    @Bindable
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        notifyPropertyChanged(BR.beginTime);
        }

    @Bindable
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        notifyPropertyChanged(BR.endTime);
        }

    @Bindable
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
        notifyPropertyChanged(BR.createTime);
        }

    @Bindable
    public Long getVoteId() {
        return voteId;
    }

    public void setVoteId(Long voteId) {
        this.voteId = voteId;
        notifyPropertyChanged(BR.voteId);
        }

    @Bindable
    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
        notifyPropertyChanged(BR.clubId);
        }

    @Bindable
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
        notifyPropertyChanged(BR.userId);
        }

    @Bindable
    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyPropertyChanged(BR.commentCount);
        }

    @Bindable
    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Only BR.praiseCount is announced here; views bound to isPraise refresh only when setIsPraise
     * is also called.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        notifyPropertyChanged(BR.praiseCount);
        }

    @Bindable
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
        notifyPropertyChanged(BR.isPraise);
        }

    @Bindable
    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
        notifyPropertyChanged(BR.isAdmin);
        }

    @Bindable
    public PostUserIdInfo getUserIdInfo() {
        return userIdInfo;
    }

    /**
     * Stores the user object only; userId keeps its previous value.
     */
    public void setUserIdInfo(PostUserIdInfo userIdInfo) {
        this.userIdInfo = userIdInfo;
        notifyPropertyChanged(BR.userIdInfo);
        }

    @Bindable
    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
        notifyPropertyChanged(BR.postTime);
        }

    @Bindable
    public Vote getVoteIdInfo() {
        return voteIdInfo;
    }

    /**
     * Replacing voteIdInfo does not touch voteId, so the two can disagree until both setters have
     * run.
     */
    public void setVoteIdInfo(Vote voteIdInfo) {
        this.voteIdInfo = voteIdInfo;
        notifyPropertyChanged(BR.voteIdInfo);
        }

    @Bindable
    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
        notifyPropertyChanged(BR.canDel);
        }

    @Bindable
    public Group getClubIdInfo() {
        return clubIdInfo;
    }

    /**
     * As with the other info setters, clubId keeps its old value.
     */
    public void setClubIdInfo(Group clubIdInfo) {
        this.clubIdInfo = clubIdInfo;
        notifyPropertyChanged(BR.clubIdInfo);
        }

    @Bindable
    public String getShowTime() {
        return showTime;
    }

    /**
     * showTime is never computed from postTime or createTime; it holds exactly what the caller
     * passes.
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
        notifyPropertyChanged(BR.showTime);
        }
}
