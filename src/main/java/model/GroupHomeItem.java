/*
 * Observable row that pairs a type and a title with a list of Group entries. Setting type or title
 * notifies bound views, while setDataList does not.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;
import java.util.List;

public class GroupHomeItem extends BaseObservable implements Serializable {
    private int type;
    private String title;
    private List<Group> dataList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        notifyPropertyChanged(BR.type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public List<Group> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here
     * without notifying listeners.
     */
    public void setDataList(List<Group> dataList) {
        this.dataList = dataList;
    }
}
