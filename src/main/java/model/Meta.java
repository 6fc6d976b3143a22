/*
 * Side values that travel with a Result: paging, a token, balances, sign-in counts, several totals
 * and a system reply. No response has to fill them all. An unset field reads null for Strings,
 * false for hasMorePage and 0 for numbers, so a zero count cannot be told apart from an absent
 * one. There is no logic, only storage.
 */
package model;

import java.io.Serializable;

/**
 * Paging and side values that come with a Result.
 */
public class Meta implements Serializable {
    /**
     * The token is stored as given; nothing here checks or clears it.
     */
    private String token;
    /**
     * False by default, so a Meta without this value reports no further page.
     */
    private boolean hasMorePage;
    private int totalCount;
    private String title;
    /**
     * The balances and the four totals below are longs, while the sign-in counts, isNew and
     * position are ints.
     */
    private long pointBalance;
    private long scoreBalance;
    private int sustainSignCount;
    private int weekSignDays;
    /**
     * isNew is an int rather than a boolean, and this class gives none of its values a meaning.
     */
    private int isNew;
    /**
     * position accepts any int, with no range check.
     */
    private int position;
    private String images;
    private long comicCount;
    private long novelCount;
    private long postsCount;
    private long userCount;
    /**
     * systemAvatar and systemReplyContent are plain strings that stay null when not sent.
     */
    private String systemAvatar;
    private String systemReplyContent;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isHasMorePage() {
        return hasMorePage;
    }

    public void setHasMorePage(boolean hasMorePage) {
        this.hasMorePage = hasMorePage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(long pointBalance) {
        this.pointBalance = pointBalance;
    }

    public long getScoreBalance() {
        return scoreBalance;
    }

    public void setScoreBalance(long scoreBalance) {
        this.scoreBalance = scoreBalance;
    }

    public int getSustainSignCount() {
        return sustainSignCount;
    }

    public void setSustainSignCount(int sustainSignCount) {
        this.sustainSignCount = sustainSignCount;
    }

    public int getWeekSignDays() {
        return weekSignDays;
    }

    public void setWeekSignDays(int weekSignDays) {
        this.weekSignDays = weekSignDays;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public long getComicCount() {
        return comicCount;
    }

    public void setComicCount(long comicCount) {
        this.comicCount = comicCount;
    }

    public long getNovelCount() {
        return novelCount;
    }

    public void setNovelCount(long novelCount) {
        this.novelCount = novelCount;
    }

    public long getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(long postsCount) {
        this.postsCount = postsCount;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public String getSystemAvatar() {
        return systemAvatar;
    }

    public void setSystemAvatar(String systemAvatar) {
        this.systemAvatar = systemAvatar;
    }

    public String getSystemReplyContent() {
        return systemReplyContent;
    }

    public void setSystemReplyContent(String systemReplyContent) {
        this.systemReplyContent = systemReplyContent;
    }
}
