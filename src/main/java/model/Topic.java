/*
 * Holds one topic's id, code, name, images, type and priority and, as a data-binding
 * BaseObservable, can tell bound views when a property changes.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Topic extends BaseObservable implements Serializable {
    private Long id;
    private String code;
    private String name;
    private String images;
    private int type;
    private int priority;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        // Only this setter and setPriority notify listeners; changing id, code, name or type
        // updates the field without refreshing any bound view.
        notifyPropertyChanged(BR.images);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        notifyPropertyChanged(BR.priority);
    }
}
