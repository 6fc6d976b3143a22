/*
 * Data-binding model for an advertisement, holding display content, a scheduling window, a
 * priority and show counters. Each setter stores its value and then calls notifyPropertyChanged
 * with the matching BR id, so views bound to the @Bindable getter refresh. The constructors assign
 * fields directly without notifying. The class is Serializable, so instances can go through Java
 * serialization.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

/**
 * 广告
 */

public class Advertisement extends BaseObservable implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes. Changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 3944342643517961550L;
    /**
     * Boxed and left unset by the no-arg constructor, so getId can return null. The same holds for
     * priority, beginTime, endTime and offStatus.
     */
    private Long id;
    /**
     * 标题
     */
    private String title;
    /**
     * 图片
     */
    private String images;
    /**
     * 点击链接
     */
    private String clickUrl;

    /**
     * 简介
     */
    private String introduction;
    /**
     * 自定义位置
     */
    private String customPosition;
    /**
     * 广告时长
     */
    private int duration;
    /**
     * 展示次数
     */
    private int showNum;
    /**
     * 优先级
     */
    private Long priority;
    /**
     * 开始时间
     */
    private Long beginTime;
    /**
     * 结束时间
     */
    private Long endTime;
    /**
     * 关闭状态
     */
    private Integer offStatus;
    /**
     * 广告平台
     */
    private Integer adPlatform = 0;
    /**
     * 每天播放的次数
     */
    private Integer showNumDaily = -1;
    /**
     * 播放次数
     */
    private Integer showCount = 0;
    /**
     * 今天播放的次数
     */
    private Integer showCountToday = 0;
    /**
     * 最后一次播放日期
     */
    private Long lastShowDate = 0L;

    /**
     * Primitive, so it defaults to 0 and is never null, unlike localStatus.
     */
    private int downloaded;

    /**
     * Starts at 0 with the no-arg constructor; the full constructor may replace it with null.
     */
    private Integer localStatus = 0;

    /**
     * Keeps the initializer defaults: adPlatform, showCount, showCountToday and localStatus are 0,
     * lastShowDate is 0L and showNumDaily is -1. The strings and the other boxed fields stay null.
     */
    public Advertisement() {
    }

    /**
     * The parameters put introduction before clickUrl, the reverse of the field order, so
     * positional calls must follow this signature. Every field is overwritten, including those
     * with initializers, even when the argument is null.
     */
    public Advertisement(Long id, String title, String images, String introduction, String clickUrl, String customPosition, int duration, int showNum, Long priority, Long beginTime, Long endTime, Integer offStatus, Integer adPlatform, Integer showNumDaily, Integer showCount, Integer showCountToday, Long lastShowDate, int downloaded, Integer localStatus) {
        this.id = id;
        this.title = title;
        this.images = images;
        this.introduction = introduction;
        this.clickUrl = clickUrl;
        this.customPosition = customPosition;
        this.duration = duration;
        this.showNum = showNum;
        this.priority = priority;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.offStatus = offStatus;
        this.adPlatform = adPlatform;
        this.showNumDaily = showNumDaily;
        this.showCount = showCount;
        this.showCountToday = showCountToday;
        this.lastShowDate = lastShowDate;
        this.downloaded = downloaded;
        this.localStatus = localStatus;
    }

    @Bindable
    public Integer getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(Integer localStatus) {
        this.localStatus = localStatus;
        // Notifying after the assignment lets observers read the new value when they are called
        // back.
        notifyPropertyChanged(BR.localStatus);
    }

    @Bindable
    public Integer getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(Integer adPlatform) {
        this.adPlatform = adPlatform;
        notifyPropertyChanged(BR.adPlatform);
    }

    @Bindable
    public Integer getShowNumDaily() {
        return showNumDaily;
    }

    /**
     * Stores any Integer unchecked, including null; nothing here compares it with showCountToday
     * or showCount.
     */
    public void setShowNumDaily(Integer showNumDaily) {
        this.showNumDaily = showNumDaily;
        notifyPropertyChanged(BR.showNumDaily);
    }

    @Bindable
    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
        notifyPropertyChanged(BR.showCount);
    }

    @Bindable
    public Integer getShowCountToday() {
        return showCountToday;
    }

    public void setShowCountToday(Integer showCountToday) {
        this.showCountToday = showCountToday;
        notifyPropertyChanged(BR.showCountToday);
    }

    @Bindable
    public Long getLastShowDate() {
        return lastShowDate;
    }

    /**
     * The counters and lastShowDate change only through setters like this one; nothing in the
     * class increments or resets them.
     */
    public void setLastShowDate(Long lastShowDate) {
        this.lastShowDate = lastShowDate;
        notifyPropertyChanged(BR.lastShowDate);
    }

    @Bindable
    public Long getBeginTime() {
        return beginTime;
    }

    /**
     * No check orders beginTime against endTime, and either may be null.
     */
    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
        notifyPropertyChanged(BR.beginTime);
    }

    @Bindable
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
        notifyPropertyChanged(BR.endTime);
    }

    @Bindable
    public Integer getOffStatus() {
        return offStatus;
    }

    public void setOffStatus(Integer offStatus) {
        this.offStatus = offStatus;
        notifyPropertyChanged(BR.offStatus);
    }

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        // BR ids are generated per property name, so this is the same BR.id that AppVersion.setId
        // notifies.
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
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }

    @Bindable
    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        notifyPropertyChanged(BR.introduction);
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
    public String getCustomPosition() {
        return customPosition;
    }

    public void setCustomPosition(String customPosition) {
        this.customPosition = customPosition;
        notifyPropertyChanged(BR.customPosition);
    }

    @Bindable
    public int getDuration() {
        return duration;
    }

    /**
     * duration and showNum are primitives, so the no-arg constructor leaves them at 0.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        notifyPropertyChanged(BR.duration);
    }

    @Bindable
    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
        notifyPropertyChanged(BR.showNum);
    }

    @Bindable
    public Long getPriority() {
        return priority;
    }

    /**
     * Boxed, so null can be stored here and later returned by getPriority.
     */
    public void setPriority(Long priority) {
        this.priority = priority;
        notifyPropertyChanged(BR.priority);
    }

    @Bindable
    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
        // Like every setter here, this notifies even when the new value equals the old one.
        notifyPropertyChanged(BR.downloaded);
    }
}
