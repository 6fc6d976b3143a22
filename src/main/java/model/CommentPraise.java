/*
 * Holds one praise or reaction item for data binding. It has an id, a value type and value id, a
 * title, some content and a click URL, plus a nested valueInfo object and a time string. Each
 * setter stores its value and then calls notifyPropertyChanged with the BR id of the matching
 * @Bindable getter.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

public class CommentPraise extends BaseObservable {

    private Long id;
    private int valueType;
    /**
     * content, title, clickUrl and time start as "", so bound text is empty rather than null
     * before it is filled in.
     */
    private String content = "";
    private Long valueId;
    private String title = "";
    private String clickUrl = "";
    /**
     * valueInfo has no default and stays null until set, so bindings that reach into it must allow
     * for null.
     */
    private CommentPraiseValueInfo valueInfo;
    private String time = "";

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        // BR.id is generated from the name of the getter, so this same constant also serves getId
        // in other binding models.
        notifyPropertyChanged(BR.id);
    }
    @Bindable
    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
        notifyPropertyChanged(BR.valueType);
    }

    @Bindable
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public Long getValueId() {
        return valueId;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
        notifyPropertyChanged(BR.valueId);
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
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
    public CommentPraiseValueInfo getValueInfo() {
        return valueInfo;
    }

    public void setValueInfo(CommentPraiseValueInfo valueInfo) {
        this.valueInfo = valueInfo;
        notifyPropertyChanged(BR.valueInfo);
    }

    @Bindable
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        notifyPropertyChanged(BR.time);
    }
}
