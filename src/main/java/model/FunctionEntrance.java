/*
 * Holds a function entry for data binding: a name id, an icon id and a clickUrl string. The object
 * can be serialized, for example to pass it between screens, and each setter notifies bound views.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class FunctionEntrance extends BaseObservable implements Serializable {

    private int nameResId;
    private int iconResId;
    private String clickUrl;

    /**
     * clickUrl is taken as given with no default, so it may be null when callers pass null.
     */
    public FunctionEntrance(int nameResId, int iconResId, String clickUrl) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.clickUrl = clickUrl;
    }

    @Bindable
    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
        notifyPropertyChanged(BR.nameResId);
    }

    @Bindable
    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        notifyPropertyChanged(BR.iconResId);
    }

    @Bindable
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        notifyPropertyChanged(BR.clickUrl);
    }


    /**
     * A fixed serialVersionUID keeps serialized entries readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 84513263445865213L;
}
