/*
 * Observable holder of a title, text, an images string and a User for data binding. Every setter
 * stores its value and then calls notifyPropertyChanged with the matching BR id, so views bound to
 * that property redraw.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class CommentPraiseValueInfo extends BaseObservable implements Serializable {
    private String title;
    private String content;
    private String images;
    /**
     * Serializing an instance also serializes this User, which must then be serializable itself or
     * the write fails.
     */
    private User userIdInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(BR.content);
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }

    public User getUserIdInfo() {
        return userIdInfo;
    }

    public void setUserIdInfo(User userIdInfo) {
        this.userIdInfo = userIdInfo;
        notifyPropertyChanged(BR.userIdInfo);
    }
}
