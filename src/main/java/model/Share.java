/*
 * Serializable holder for one share entry: the icon resource and label are fixed when it is built,
 * and the shared content (type, title, description, images and url) is filled in later through
 * setters.
 */
package model;

import java.io.Serializable;

/**
 * One share target (icon, name and type) with the content to share.
 */
public class Share implements Serializable {
    private int mDrawableRes;
    private String mTitle;
    private int shareType;
    private String shareTitle;
    private String shareDescription;
    /**
     * The images arrive as one String, which this class stores as given without splitting or
     * checking it.
     */
    private String shareImages;
    private String shareUrl;

    /**
     * Only the icon and label are set here; the content fields stay null, and shareType 0, until
     * their setters run.
     */
    public Share(int drawableRes, String title) {
        this.mDrawableRes = drawableRes;
        this.mTitle = title;
    }

    public int getmDrawableRes() {
        return mDrawableRes;
    }

    public String getmTitle() {
        return mTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareImages() {
        return shareImages;
    }

    public void setShareImages(String shareImages) {
        this.shareImages = shareImages;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
