/*
 * Observable section record for data binding. The setters for title, introduction, clickUrl and
 * showMode notify bound views through their BR ids; the rest store silently, so changes to them
 * reach a view only when it rebinds. bookIds, a String, and dataList, a list of Book, are set
 * independently, so nothing here keeps them in step.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;
import java.util.List;

/**
 * A home section: its books and how it is shown.
 */
public class Recommend extends BaseObservable implements Serializable {
    private Long id;
    private int type;
    private String title;
    private String introduction;
    private String clickUrl;
    private int showMode;
    /**
     * Unlike showMode, showValue is stored without notification, so changing only showValue does
     * not redraw a bound view.
     */
    private int showValue;
    private String bookIds;
    /**
     * By name, onlyImage1 and onlyImage2 pair with onlyImageClickUrl1 and onlyImageClickUrl2, but
     * each of the four is set separately and may be null.
     */
    private String onlyImage1;
    private String onlyImage2;
    private String onlyImageClickUrl1;
    private String onlyImageClickUrl2;
    private List<Book> dataList;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        notifyPropertyChanged(BR.introduction);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        notifyPropertyChanged(BR.clickUrl);
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        notifyPropertyChanged(BR.showMode);
    }

    public int getShowValue() {
        return showValue;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    public String getBookIds() {
        return bookIds;
    }

    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }

    public String getOnlyImage1() {
        return onlyImage1;
    }

    public void setOnlyImage1(String onlyImage1) {
        this.onlyImage1 = onlyImage1;
    }

    public String getOnlyImage2() {
        return onlyImage2;
    }

    public void setOnlyImage2(String onlyImage2) {
        this.onlyImage2 = onlyImage2;
    }

    public String getOnlyImageClickUrl1() {
        return onlyImageClickUrl1;
    }

    public void setOnlyImageClickUrl1(String onlyImageClickUrl1) {
        this.onlyImageClickUrl1 = onlyImageClickUrl1;
    }

    public String getOnlyImageClickUrl2() {
        return onlyImageClickUrl2;
    }

    public void setOnlyImageClickUrl2(String onlyImageClickUrl2) {
        this.onlyImageClickUrl2 = onlyImageClickUrl2;
    }

    public List<Book> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list itself and does not notify. Serializing the section writes this list,
     * so the list and each Book in it must be serializable.
     */
    public void setDataList(List<Book> dataList) {
        this.dataList = dataList;
    }
}
