/*
 * Observable, serializable pair of push settings, each held as an int with a @Bindable getter and
 * a setter that assigns and then notifies its property id.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class UserSetting extends BaseObservable implements Serializable {

    /**
     * Fixed, so earlier serialized copies stay readable while the two fields stay compatible;
     * changing it makes those copies fail to load.
     */
    private static final long serialVersionUID = 5923590324715394L;

    @Bindable
    public int getPushCommunity() {
        return pushCommunity;
    }

    public void setPushCommunity(int pushCommunity) {
        this.pushCommunity = pushCommunity;
        notifyPropertyChanged(BR.pushCommunity);
    }

    @Bindable
    public int getPushUpdate() {
        return pushUpdate;
    }

    public void setPushUpdate(int pushUpdate) {
        this.pushUpdate = pushUpdate;
        notifyPropertyChanged(BR.pushUpdate);
    }


    /**
     * Both start at 0, and the setters accept any int without range checks.
     */
    private int pushCommunity;
    private int pushUpdate;
}
