/*
 * Observable header for a group of task items: a title, an intro, a type and the list of
 * TaskModelItem entries. Each setter notifies its bound property after storing the value.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.util.List;

public class TaskModel extends BaseObservable {
    @Bindable
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
        notifyPropertyChanged(BR.type);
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
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
        notifyPropertyChanged(BR.intro);
    }
    @Bindable
    public List<TaskModelItem> getData() {
        return data;
    }

    public void setData(List<TaskModelItem> data) {
        // Stores the caller's list reference as it is. Adding to or removing from that list later
        // raises no notification, so a new or refreshed list has to go through setData for bound
        // views to update.
        this.data = data;
        notifyPropertyChanged(BR.data);
    }

    private String title = "";//主标题

    private String intro = "";//简介

    /**
     * type starts at -1 rather than null, while data has no initializer and stays null until
     * setData is called.
     */
    private Integer type = -1;

    private List<TaskModelItem> data ;

}
