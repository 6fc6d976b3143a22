/*
 * Plain serializable holder for a banner entry: its id, title, images, click target, counts, type
 * and priority. Unlike the observable models beside it, nothing here notifies data binding. A view
 * bound to a Banner therefore won't refresh when a setter changes a value after binding.
 */
package model;

import java.io.Serializable;

public class Banner implements Serializable {
    /**
     * Only id is boxed, so it stays null until set, while every int field starts at 0.
     */
    private Long id;
    private String title;
    private String images;
    private String clickUrl;
    private int duration;
    private int showNum;
    private int downloaded;
    private int bannerType;
    private int priority;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
