/*
 * Holds one category's display data (names, image, click URL, rule and show modes, book count,
 * priority) as an Android data-binding observable that can also be serialized. Each getter is
 * marked bindable, and each setter stores the value then calls notifyPropertyChanged with the
 * matching generated BR id, so bound views re-read that property.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Category extends BaseObservable implements Serializable {

    /**
     * Fixed value, so Java serialization does not compute one from the class shape; changing it
     * makes earlier serialized Category objects fail to deserialize.
     */
    private static final long serialVersionUID = -2062643646399574173L;

    private Long id;
    /**
     * String fields start as empty strings, so an instance from the no-arg constructor returns ""
     * rather than null from these getters until set.
     */
    private String cname = "";
    private String ename = "";
    private String images = "";
    private String clickUrl = "";

    private int ruleType;
    private int showMode;

    private int bookCount;
    private int priority;

    public Category() {
    }

    /**
     * Assigns fields directly without notifying listeners, and null arguments replace the
     * empty-string defaults.
     */
    public Category(Long id, String cname, String ename, String images, String clickUrl, int ruleType, int showMode,
                    int bookCount, int priority) {
        this.id = id;
        this.cname = cname;
        this.ename = ename;
        this.images = images;
        this.clickUrl = clickUrl;
        this.ruleType = ruleType;
        this.showMode = showMode;
        this.bookCount = bookCount;
        this.priority = priority;
    }

    @Bindable
    public Long getId() {
        return id;
    }

    /**
     * Stores then notifies; the BR constant must match the bindable getter's property name, or
     * bound views miss the change.
     */
    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
        notifyPropertyChanged(BR.cname);
    }

    @Bindable
    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
        notifyPropertyChanged(BR.ename);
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
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        notifyPropertyChanged(BR.clickUrl);
    }

    @Bindable
    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
        notifyPropertyChanged(BR.ruleType);
    }

    @Bindable
    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        notifyPropertyChanged(BR.showMode);
    }

    @Bindable
    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
        notifyPropertyChanged(BR.bookCount);
    }

    @Bindable
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        notifyPropertyChanged(BR.priority);
    }
}
