/*
 * Observable, serializable pairing of a channel name with its categories. Only setChannel notifies
 * data binding, so a bound category list needs its own refresh when replaced.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;
import java.util.List;

public class CategoryChannel extends BaseObservable implements Serializable {
    private String channel;
    private List<Category> categoryList;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        notifyPropertyChanged(BR.channel);
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
