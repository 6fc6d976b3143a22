/*
 * Holds one recharge entry as an observable data-binding model. Each getter is marked @Bindable,
 * and each setter stores its value and then calls notifyPropertyChanged with the property id of
 * the same name, so a bound view refreshes after every set. The setters do no checks, so any value
 * is stored as given, including null for the reference types. No call order is required between
 * them.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

public class Recharge extends BaseObservable {
    @Bindable
    public Long getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(Long recharge_id) {
        this.recharge_id = recharge_id;
        // The notification follows the assignment, so a listener that reads the getter inside its
        // callback already sees the new value; the same order holds in every setter of this
        // package that notifies.
        notifyPropertyChanged(BR.recharge_id);
    }

    @Bindable
    public int getRecharge_device_type() {
        return recharge_device_type;
    }

    public void setRecharge_device_type(int recharge_device_type) {
        this.recharge_device_type = recharge_device_type;
        notifyPropertyChanged(BR.recharge_device_type);
    }

    @Bindable
    public String getRecharge_title() {
        return recharge_title;
    }

    public void setRecharge_title(String recharge_title) {
        this.recharge_title = recharge_title;
        notifyPropertyChanged(BR.recharge_title);
    }

    @Bindable
    public int getRecharge_limit() {
        return recharge_limit;
    }

    public void setRecharge_limit(int recharge_limit) {
        this.recharge_limit = recharge_limit;
        notifyPropertyChanged(BR.recharge_limit);
    }

    @Bindable
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
        notifyPropertyChanged(BR.start_time);
    }

    @Bindable
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
        notifyPropertyChanged(BR.end_time);
    }

    @Bindable
    public int getRecharge_sorting() {
        return recharge_sorting;
    }

    public void setRecharge_sorting(int recharge_sorting) {
        this.recharge_sorting = recharge_sorting;
        notifyPropertyChanged(BR.recharge_sorting);
    }

    @Bindable
    public int getRecharge_status() {
        return recharge_status;
    }

    public void setRecharge_status(int recharge_status) {
        this.recharge_status = recharge_status;
        notifyPropertyChanged(BR.recharge_status);
    }

    @Bindable
    public double getRecharge_scale_factor() {
        return recharge_scale_factor;
    }

    public void setRecharge_scale_factor(double recharge_scale_factor) {
        this.recharge_scale_factor = recharge_scale_factor;
        notifyPropertyChanged(BR.recharge_scale_factor);
    }

    @Bindable
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        notifyPropertyChanged(BR.remark);
    }

    /**
     * recharge_id is a boxed Long and starts null, so unboxing it before setRecharge_id runs
     * throws NullPointerException. The int and double fields start at 0 and the strings at null.
     */
    private Long recharge_id;
    private int recharge_device_type;
    private String recharge_title;
    private int recharge_limit;
    /**
     * start_time and end_time are kept as the raw strings passed in; nothing here parses or
     * compares them, so neither their format nor their order is checked.
     */
    private String start_time;
    private String end_time;
    private int recharge_sorting;
    private int recharge_status;
    private double recharge_scale_factor;
    private String remark;




}
