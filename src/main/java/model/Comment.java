/*
 * Holds one comment as a data-binding model that can also be serialized. The comment may be on a
 * post or a club topic, and may be a top-level floor or a nested reply inside another floor. Most
 * setters store the value and then call notifyPropertyChanged with the BR id of the matching
 * @Bindable getter, so bound views refresh. A comment can nest further Comment objects in
 * replyList, which lets one object carry a whole floor with its replies. It also carries the
 * author's details in userIdInfo and the sender and target of a reply in the fromUser and toUser
 * fields.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;
import java.util.List;

public class Comment extends BaseObservable implements Serializable {

    private Long id;
    private int type; //动态的评论/社团话题帖子详情页面的主楼和楼中楼评论
    private int identity; // 认证属性,1:社团主，2:管理员，3:用户
    private int floor;
    /**
     * String fields that start as "" rather than null let getters and bound text read an empty
     * value before the server fills them in.
     */
    private String title = "";
    private String content = "";
    private List<Image> imageUrls;
    private Long toUserId;
    /**
     * The boxed type can hold null, but it starts at 0, so bindings that unbox it do not hit null
     * unless a caller sets null.
     */
    private Integer toUserType = 0;
    private String toUserName = "";

    @Bindable
    public Integer getToUserType() {
        return toUserType;
    }

    public void setToUserType(Integer toUserType) {
        this.toUserType = toUserType;
    }

    @Bindable
    public Integer getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(Integer fromUserType) {
        this.fromUserType = fromUserType;
    }

    private Integer fromUserType = 0;


    private int praiseCount; //不会为null  点赞数
    private int isPraise;//不会为null  是否点赞：0 代表 否了可以点赞，1代表是，不可点赞了
    /**
     * userId is a boxed Long and stays null until it is set, so any code comparing it with a
     * primitive id must check for null first.
     */
    private Long userId;
    private String createTime;
    private String modifyTime;
    /// 用户信息字段（楼主信息）
    private User userIdInfo;

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        // BR ids are generated per property name and not per class, so BR.id here is the same
        // constant used by any other @Bindable getId.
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

    public void setImageUrls(List<Image> imageUrls) {
        this.imageUrls = imageUrls;
        notifyPropertyChanged(BR.imageUrls);
    }

    @Bindable
    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
        notifyPropertyChanged(BR.floor);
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
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
        notifyPropertyChanged(BR.createTime);
    }

    @Bindable
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
        notifyPropertyChanged(BR.modifyTime);
    }

    @Bindable
    public int getPraiseCount() {
        return praiseCount;
    }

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
    public User getUserIdInfo() {
        return userIdInfo;
    }

    public void setUserIdInfo(User userIdInfo) {
        this.userIdInfo = userIdInfo;
        notifyPropertyChanged(BR.userIdInfo);
    }

    /**
     * Like praiseCount, canDel is a primitive int that defaults to 0 until the server sets it.
     */
    private int canDel; // 权限，控制能不能删除当前的帖子或活动
    @Bindable
    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
        notifyPropertyChanged(BR.canDel);
    }


    @Bindable
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
        notifyPropertyChanged(BR.identity);
    }

    /*话题评论的楼中楼评论*/
    private List<Comment> replyList;
    /**
     * replyCount is stored separately and is not computed from replyList, so the two agree only if
     * whoever fills the object sets both, for example when only part of the replies is loaded.
     */
    private int replyCount; // 该条评论包含的楼中楼评论数目

    @Bindable
    public List<Comment> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Comment> replyList) {
        this.replyList = replyList;
        notifyPropertyChanged(BR.replyList);
    }

    @Bindable
    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        notifyPropertyChanged(BR.replyCount);
    }

    /**
     * commentTime, createTime, modifyTime and replyTime are kept as raw strings with no parsing,
     * so any formatting is left to the code that shows them.
     */
    private String commentTime;

    @Bindable
    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
        notifyPropertyChanged(BR.commentTime);
    }

    @Bindable
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        notifyPropertyChanged(BR.type);
    }




    /*父评论人信息*/
    private Long fromUserId;
    /**
     * fromUserName starts as "" like toUserName, so text built from the two names never shows the
     * word null.
     */
    private String fromUserName = "";
    private String fromUserAvatar;

    /*评论人评论时间*/
    private String replyTime;



    @Bindable
    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
        notifyPropertyChanged(BR.fromUserId);
    }

    @Bindable
    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
        notifyPropertyChanged(BR.fromUserName);
    }

    @Bindable
    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
        notifyPropertyChanged(BR.fromUserAvatar);
    }

    @Bindable
    public Long getToUserId() {
        return toUserId;
    }

    public void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
        notifyPropertyChanged(BR.toUserId);
    }

    @Bindable
    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
        notifyPropertyChanged(BR.toUserName);
    }

    @Bindable
    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
        notifyPropertyChanged(BR.replyTime);
    }


    /*社团评论的参数*/
    private Long clubId;

    @Bindable
    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
        notifyPropertyChanged(BR.clubId);
    }

    /**
     * A fixed serialVersionUID keeps streams written earlier readable after compatible field
     * changes; changing it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 475285842375469354L;

}
