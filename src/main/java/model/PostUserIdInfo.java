/*
 * Observable user record for data binding. The setters for avatar, nickname, userType and concern
 * notify bound views through their BR ids. id and signature are stored without notice, so a view
 * bound to them updates only when it rebinds.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class PostUserIdInfo extends BaseObservable implements Serializable {
    private Long id;
    private String avatar;
    private String nickname;
    private String signature;
    private int userType;
    private boolean concern;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        notifyPropertyChanged(BR.avatar);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        notifyPropertyChanged(BR.nickname);
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        notifyPropertyChanged(BR.userType);
    }

    public boolean isConcern() {
        return concern;
    }

    /**
     * concern is a primitive boolean, so it reads false until set; each call notifies, even when
     * the value is unchanged.
     */
    public void setConcern(boolean concern) {
        this.concern = concern;
        notifyPropertyChanged(BR.concern);
    }
}
