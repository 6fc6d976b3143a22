/*
 * Observable group record for data binding. The setters for name, images, type and isMember notify
 * bound views through their BR ids. id, memberCount and postCount are stored without any
 * notification, and isMember is an int, not a boolean.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Group extends BaseObservable implements Serializable {
    private Long id;
    private String name;
    private String images;
    private int type;
    private int isMember;
    private int memberCount;
    private int postCount;

    public Long getId() {
        return id;
    }

    /**
     * No notification here, so a view bound to id keeps the old value until it rebinds.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        notifyPropertyChanged(BR.type);
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
        notifyPropertyChanged(BR.isMember);
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Counts are stored as given, with no check for negatives and no notification, so bound views
     * pick them up only on the next rebind.
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
