/*
 * Holds a numeric type, an avatar string and content text. It extends BaseObservable, but no
 * setter calls notifyPropertyChanged, so a bound view sees new values only when it rebinds.
 */
package model;

import android.databinding.BaseObservable;
import java.io.Serializable;

public class Feedback extends BaseObservable implements Serializable {
    private int type;
    private String avatar;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
