/*
 * Flat, mutable bag of optional values: a caller sets only the fields that apply to the event and
 * leaves the rest alone. There is no validation or derived state; each setter stores its argument
 * and each getter returns it. Unset String and Long fields stay null, while unset int fields read
 * 0, so for those fields a 0 cannot be told apart from a missing value.
 */
package model;

import java.io.Serializable;

/**
 * Detail values sent with an event log.
 */
public class Detail implements Serializable {
    private String event;
    private String choice;
    /**
     * Plain int, so it reads 0 when never set; the same holds for image, titleedit, floor,
     * paidStatus, size, push and isUpdated.
     */
    private int status;
    private String channel;
    private int image;
    private int titleedit;
    /**
     * post_id and image_id are boxed Longs, so null means not set, which stays distinct from an id
     * of 0. Their underscored names carry over into the accessors too.
     */
    private Long post_id;
    private Long image_id;
    private int floor;
    private String title;
    private String url;
    private int paidStatus;
    private String type;
    private String tag;
    private int size;
    private int push;
    private int isUpdated;
    /**
     * Like the other String fields, keyword may be null, and the setter keeps whatever string it
     * is given, empty or not.
     */
    private String keyword;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getTitleedit() {
        return titleedit;
    }

    public void setTitleedit(int titleedit) {
        this.titleedit = titleedit;
    }

    public Long getPost_id() {
        return post_id;
    }

    public void setPost_id(Long post_id) {
        this.post_id = post_id;
    }

    public Long getImage_id() {
        return image_id;
    }

    public void setImage_id(Long image_id) {
        this.image_id = image_id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(int paidStatus) {
        this.paidStatus = paidStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public int getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
