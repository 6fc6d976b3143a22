/*
 * Observable pair of an id and an images string. Only setImages notifies bound views; setId stores
 * its value silently.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Rank extends BaseObservable implements Serializable {
    private Long id;
    private String images;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        notifyPropertyChanged(BR.images);
    }
}
