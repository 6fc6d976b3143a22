/*
 * Observable holder of an images string and introduction text. Both setters notify bound views
 * through their BR ids, so a view bound to either field updates on every set, even when the value
 * is unchanged.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class NotifycationInfo extends BaseObservable implements Serializable {
    private String images;
    private String introduction;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        notifyPropertyChanged(BR.introduction);
    }
}
