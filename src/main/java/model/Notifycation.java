/*
 * Bindable record for one notification. Each property has an @Bindable getter and a setter that
 * stores the value and then calls notifyPropertyChanged with the matching generated BR id, so
 * views refresh per property. Each id sits beside a separately held object (fromUserId and
 * fromUserIdInfo, toUserId and toUserIdInfo, valueId and valueIdInfo), and setting one never
 * updates its partner.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

public class Notifycation extends BaseObservable {
    private Long id;

    /**
     * The String properties start as empty strings rather than null, so bindings show blank text
     * before the setters run; the Long and object fields start null.
     */
    private String title = "";

    private String content = "";

    private User fromUserIdInfo;

    private User toUserIdInfo;

    private NotifycationInfo valueIdInfo;

    /**
     * valueType is a plain int that defaults to 0; nothing in this class interprets it.
     */
    private int valueType;

    private String time = "";

    private Long replyId;

    private Long fromUserId;

    private Long toUserId;

    private Long valueId;

    private String clickUrl = "";

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        // BR.id is generated from the property name, so it is the same constant used by the other
        // bindable classes here with an id property, such as Post and Product.
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
        notifyPropertyChanged(BR.replyId);
    }

    @Bindable
    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
        notifyPropertyChanged(BR.fromUserId);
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
    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
        notifyPropertyChanged(BR.valueType);
    }

    @Bindable
    public Long getValueId() {
        return valueId;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
        notifyPropertyChanged(BR.valueId);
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
    public NotifycationInfo getValueIdInfo() {
        return valueIdInfo;
    }

    public void setValueIdInfo(NotifycationInfo valueIdInfo) {
        this.valueIdInfo = valueIdInfo;
        notifyPropertyChanged(BR.valueIdInfo);
        }

    @Bindable
    public User getFromUserIdInfo() {
        return fromUserIdInfo;
    }

    public void setFromUserIdInfo(User fromUserIdInfo) {
        this.fromUserIdInfo = fromUserIdInfo;
        notifyPropertyChanged(BR.fromUserIdInfo);
        }

    @Bindable
    public User getToUserIdInfo() {
        return toUserIdInfo;
    }

    public void setToUserIdInfo(User toUserIdInfo) {
        this.toUserIdInfo = toUserIdInfo;
        notifyPropertyChanged(BR.toUserIdInfo);
        }

    @Bindable
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        notifyPropertyChanged(BR.clickUrl);
        }

    @Bindable
    public String getTime() {
        return time;
    }

    /**
     * time is kept as the String exactly as given; no parsing or formatting happens here.
     */
    public void setTime(String time) {
        this.time = time;
        notifyPropertyChanged(BR.time);
        }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
        }
}
