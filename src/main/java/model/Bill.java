/*
 * Serializable bill entry that data binding can observe. Only setTitle, setSend_title and
 * setPosition call notifyPropertyChanged. Views bound to createTime, recharge_title, money, point
 * or score won't refresh when those setters run after binding.
 */
package model;

import android.databinding.BaseObservable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Bill extends BaseObservable implements Serializable {
    private String title;
    private String createTime;
    private String recharge_title;
    private String send_title;
    private String money;
    private int point;
    private int score;
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // BR.title makes each view bound to title call getTitle() again. The BR id has to match
        // the bound property for the refresh to reach it.
        notifyPropertyChanged(BR.title);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecharge_title() {
        return recharge_title;
    }

    public void setRecharge_title(String recharge_title) {
        this.recharge_title = recharge_title;
    }

    public String getSend_title() {
        return send_title;
    }

    public void setSend_title(String send_title) {
        this.send_title = send_title;
        notifyPropertyChanged(BR.send_title);
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // position notifies like title, so a view bound to it updates as soon as the value is set.
        notifyPropertyChanged(BR.position);
    }
}
