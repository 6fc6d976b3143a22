/*
 * Carries one book's metadata, reading position, collection and download state for both data
 * binding and Java serialization. The long constructor fills the fields from id to starAuthority.
 * The fields after those, the two lists and the session reference are filled later through
 * setters. Setters for fields shown in views call notifyPropertyChanged with a matching BR id; the
 * rest store silently. The session reference is transient, so a deserialized Book holds null there
 * until __setDaoSession is called again.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;
import java.util.List;

/**
 * A comic or novel. The fields up to starAuthority are the BOOK table of db.dao.BookDao; the rest come only from the server.
 */
public class Book extends BaseObservable implements Serializable {
    /**
     * Boxed, so a Book that hasn't been given an id holds null here rather than 0.
     */
    private Long id;
    private int type;
    private String name;
    private String bannerImages;
    private String verticalImages;
    private String introduction;
    private String authorName;
    private int readMode;
    private int showMode;
    private Long clubId;
    private String updateValueLabel;
    private String recentUpdateTime;
    private int chapterCount;
    private int isOver;
    private Float totalStar;
    /**
     * star, firstChapterNo, isOnline, thanosSort, grade, starNum, userStar, userRated and
     * starAuthority are boxed Integers. Unboxing a null one into an int throws
     * NullPointerException, so callers must check for null first.
     */
    private Integer star;
    private String chapterUpdateInfo;
    private String categoryLabel;
    private String category;
    private String shareUrl;
    private String clickUrl;
    private String updateChapterName;
    private Long firstChapterId;
    private Integer firstChapterNo;
    private Long lastReadChapterId;
    private int lastReadChapterIndex;
    private int lastReadIndex;
    /**
     * historyChanged and collectChanged are plain flags with no notification. Views won't react to
     * them; only code that reads them does.
     */
    private boolean historyChanged;
    private Long historyTime;
    private int isCollected;
    private boolean collectChanged;
    private Long collectTime;
    private int downloadStatus;
    private int downloadProgress;
    private int downloadSize;
    private boolean automaticBuy;
    private Long readQuantity;
    private Long lastChapterShowTime;
    private Long readModifyTime;
    private Integer isOnline;
    private Integer thanosSort;
    private Integer grade;
    private Integer starNum;
    private Integer userStar;
    private Integer userRated;
    private Integer starAuthority;
    /**
     * images through thanosScore lie outside the long constructor, so a Book built through it has
     * images null and the int fields at 0 until their setters run.
     */
    private String images;
    private int isAppear;
    private Long lastUpdateChapterId;
    private int lastUpdateChapterNo;
    private int priority;
    private int thanosScore;
    /**
     * Neither list is set by any constructor, so both are null until setChapterList or
     * setAuthorUserInfo runs.
     */
    private List<Chapter> chapterList;
    private List<User> authorUserInfo;
    /**
     * transient keeps the session out of serialized data. This also means a Book can be serialized
     * without the session class being Serializable.
     */
    private transient Object daoSession;

    /**
     * Leaves every field at its default: references null, ints 0, booleans false.
     */
    public Book() {
    }

    /**
     * Arguments are assigned strictly by position, and many neighbours share a type (readMode and
     * showMode, or historyTime and collectTime). Swapping two of them still compiles but stores
     * wrong values. Nothing is notified here, since no view can be bound yet.
     */
    public Book(Long id, int type, String name, String bannerImages, String verticalImages, String introduction, String authorName, int readMode, int showMode, Long clubId, String updateValueLabel, String recentUpdateTime, int chapterCount, int isOver, Float totalStar, Integer star, String chapterUpdateInfo, String categoryLabel, String category, String shareUrl, String clickUrl, String updateChapterName, Long firstChapterId, Integer firstChapterNo, Long lastReadChapterId, int lastReadChapterIndex, int lastReadIndex, boolean historyChanged, Long historyTime, int isCollected, boolean collectChanged, Long collectTime, int downloadStatus, int downloadProgress, int downloadSize, boolean automaticBuy, Long readQuantity, Long lastChapterShowTime, Long readModifyTime, Integer isOnline, Integer thanosSort, Integer grade, Integer starNum, Integer userStar, Integer userRated, Integer starAuthority) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.bannerImages = bannerImages;
        this.verticalImages = verticalImages;
        this.introduction = introduction;
        this.authorName = authorName;
        this.readMode = readMode;
        this.showMode = showMode;
        this.clubId = clubId;
        this.updateValueLabel = updateValueLabel;
        this.recentUpdateTime = recentUpdateTime;
        this.chapterCount = chapterCount;
        this.isOver = isOver;
        this.totalStar = totalStar;
        this.star = star;
        this.chapterUpdateInfo = chapterUpdateInfo;
        this.categoryLabel = categoryLabel;
        this.category = category;
        this.shareUrl = shareUrl;
        this.clickUrl = clickUrl;
        this.updateChapterName = updateChapterName;
        this.firstChapterId = firstChapterId;
        this.firstChapterNo = firstChapterNo;
        this.lastReadChapterId = lastReadChapterId;
        this.lastReadChapterIndex = lastReadChapterIndex;
        this.lastReadIndex = lastReadIndex;
        this.historyChanged = historyChanged;
        this.historyTime = historyTime;
        this.isCollected = isCollected;
        this.collectChanged = collectChanged;
        this.collectTime = collectTime;
        this.downloadStatus = downloadStatus;
        this.downloadProgress = downloadProgress;
        this.downloadSize = downloadSize;
        this.automaticBuy = automaticBuy;
        this.readQuantity = readQuantity;
        this.lastChapterShowTime = lastChapterShowTime;
        this.readModifyTime = readModifyTime;
        this.isOnline = isOnline;
        this.thanosSort = thanosSort;
        this.grade = grade;
        this.starNum = starNum;
        this.userStar = userStar;
        this.userRated = userRated;
        this.starAuthority = starAuthority;
    }

    /** Called by BookDao when the entity is attached to its session. */
    public void __setDaoSession(Object daoSession) {
        // The session is stored as a plain Object, so this class needs no compile-time link to the
        // session type.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Each notifying setter fires only its own BR id, so only views bound to that property
        // re-read it.
        notifyPropertyChanged(BR.name);
    }

    public String getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(String bannerImages) {
        this.bannerImages = bannerImages;
        notifyPropertyChanged(BR.bannerImages);
    }

    public String getVerticalImages() {
        return verticalImages;
    }

    public void setVerticalImages(String verticalImages) {
        this.verticalImages = verticalImages;
        notifyPropertyChanged(BR.verticalImages);
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        notifyPropertyChanged(BR.introduction);
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
        notifyPropertyChanged(BR.authorName);
    }

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
        notifyPropertyChanged(BR.readMode);
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        // showMode doesn't notify, unlike readMode just above, so a bound view keeps the old value
        // until rebound.
        this.showMode = showMode;
    }

    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
    }

    public String getUpdateValueLabel() {
        return updateValueLabel;
    }

    public void setUpdateValueLabel(String updateValueLabel) {
        this.updateValueLabel = updateValueLabel;
        notifyPropertyChanged(BR.updateValueLabel);
    }

    public String getRecentUpdateTime() {
        return recentUpdateTime;
    }

    public void setRecentUpdateTime(String recentUpdateTime) {
        this.recentUpdateTime = recentUpdateTime;
        notifyPropertyChanged(BR.recentUpdateTime);
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
        notifyPropertyChanged(BR.chapterCount);
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        // isOver, totalStar and star store without notifying.
        this.isOver = isOver;
    }

    public Float getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(Float totalStar) {
        this.totalStar = totalStar;
    }

    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public String getChapterUpdateInfo() {
        return chapterUpdateInfo;
    }

    public void setChapterUpdateInfo(String chapterUpdateInfo) {
        this.chapterUpdateInfo = chapterUpdateInfo;
        // chapterUpdateInfo notifies, while categoryLabel, category, shareUrl and clickUrl below
        // do not.
        notifyPropertyChanged(BR.chapterUpdateInfo);
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getUpdateChapterName() {
        return updateChapterName;
    }

    public void setUpdateChapterName(String updateChapterName) {
        this.updateChapterName = updateChapterName;
        notifyPropertyChanged(BR.updateChapterName);
    }

    public Long getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(Long firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public Integer getFirstChapterNo() {
        return firstChapterNo;
    }

    public void setFirstChapterNo(Integer firstChapterNo) {
        this.firstChapterNo = firstChapterNo;
    }

    public Long getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(Long lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
        // lastReadChapterId and lastReadChapterIndex notify, but lastReadIndex doesn't. Updating
        // all three from the UI refreshes views bound to the first two only.
        notifyPropertyChanged(BR.lastReadChapterId);
    }

    public int getLastReadChapterIndex() {
        return lastReadChapterIndex;
    }

    public void setLastReadChapterIndex(int lastReadChapterIndex) {
        this.lastReadChapterIndex = lastReadChapterIndex;
        notifyPropertyChanged(BR.lastReadChapterIndex);
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    public void setLastReadIndex(int lastReadIndex) {
        this.lastReadIndex = lastReadIndex;
    }

    /**
     * Booleans here use get-prefixed accessors, so a binding expression or mapper must look for
     * getHistoryChanged rather than an is-prefixed name.
     */
    public boolean getHistoryChanged() {
        return historyChanged;
    }

    public void setHistoryChanged(boolean historyChanged) {
        this.historyChanged = historyChanged;
    }

    public Long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(Long historyTime) {
        this.historyTime = historyTime;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
        // isCollected notifies, but collectChanged and collectTime below do not.
        notifyPropertyChanged(BR.isCollected);
    }

    public boolean getCollectChanged() {
        return collectChanged;
    }

    public void setCollectChanged(boolean collectChanged) {
        this.collectChanged = collectChanged;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        // Each of the three download setters fires its own id. A view bound only to
        // downloadProgress refreshes on progress updates without re-reading status or size.
        notifyPropertyChanged(BR.downloadStatus);
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(BR.downloadProgress);
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
        notifyPropertyChanged(BR.downloadSize);
    }

    public boolean isAutomaticBuy() {
        return automaticBuy;
    }

    /**
     * isAutomaticBuy and getAutomaticBuy read the same field, so callers see one value whichever
     * name they use.
     */
    public boolean getAutomaticBuy() {
        return automaticBuy;
    }

    public void setAutomaticBuy(boolean automaticBuy) {
        // No notification, so a bound switch won't follow programmatic changes to automaticBuy.
        this.automaticBuy = automaticBuy;
    }

    public Long getReadQuantity() {
        return readQuantity;
    }

    public void setReadQuantity(Long readQuantity) {
        this.readQuantity = readQuantity;
        notifyPropertyChanged(BR.readQuantity);
    }

    public Long getLastChapterShowTime() {
        return lastChapterShowTime;
    }

    public void setLastChapterShowTime(Long lastChapterShowTime) {
        this.lastChapterShowTime = lastChapterShowTime;
    }

    public Long getReadModifyTime() {
        return readModifyTime;
    }

    public void setReadModifyTime(Long readModifyTime) {
        this.readModifyTime = readModifyTime;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
        // isOnline is the only boxed field whose setter notifies. A bound view reading it must
        // allow for null.
        notifyPropertyChanged(BR.isOnline);
    }

    public Integer getThanosSort() {
        return thanosSort;
    }

    public void setThanosSort(Integer thanosSort) {
        this.thanosSort = thanosSort;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Integer getStarNum() {
        return starNum;
    }

    public void setStarNum(Integer starNum) {
        this.starNum = starNum;
    }

    public Integer getUserStar() {
        return userStar;
    }

    public void setUserStar(Integer userStar) {
        this.userStar = userStar;
    }

    public Integer getUserRated() {
        return userRated;
    }

    public void setUserRated(Integer userRated) {
        this.userRated = userRated;
    }

    public Integer getStarAuthority() {
        return starAuthority;
    }

    public void setStarAuthority(Integer starAuthority) {
        this.starAuthority = starAuthority;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        // images, isAppear and priority notify even though the long constructor never sets them.
        // Their first setter call is what a bound view will see.
        notifyPropertyChanged(BR.images);
    }

    public int getIsAppear() {
        return isAppear;
    }

    public void setIsAppear(int isAppear) {
        this.isAppear = isAppear;
        notifyPropertyChanged(BR.isAppear);
    }

    public Long getLastUpdateChapterId() {
        return lastUpdateChapterId;
    }

    public void setLastUpdateChapterId(Long lastUpdateChapterId) {
        this.lastUpdateChapterId = lastUpdateChapterId;
    }

    public int getLastUpdateChapterNo() {
        return lastUpdateChapterNo;
    }

    public void setLastUpdateChapterNo(int lastUpdateChapterNo) {
        this.lastUpdateChapterNo = lastUpdateChapterNo;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        notifyPropertyChanged(BR.priority);
    }

    public int getThanosScore() {
        return thanosScore;
    }

    public void setThanosScore(int thanosScore) {
        this.thanosScore = thanosScore;
    }

    public List<Chapter> getChapterList() {
        // Returns the stored list itself, not a copy. Changes made through the result are seen by
        // this Book and by anyone else holding it.
        return chapterList;
    }

    public void setChapterList(List<Chapter> chapterList) {
        // Stores the caller's list reference, so later changes to that list show through
        // getChapterList.
        this.chapterList = chapterList;
    }

    public List<User> getAuthorUserInfo() {
        return authorUserInfo;
    }

    public void setAuthorUserInfo(List<User> authorUserInfo) {
        this.authorUserInfo = authorUserInfo;
    }
}
