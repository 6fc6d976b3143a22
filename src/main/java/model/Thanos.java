/*
 * Observable, serializable record of an id, a time and a score. Its bindable getters pair with
 * setters that notify after assigning.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class Thanos extends BaseObservable implements Serializable {
    /**
     * Fixed, so serialized copies stay readable while the fields remain compatible; changing the
     * value makes existing streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4411334463104885005L;

    @Bindable
    public Long getId() {
        return id;
    }

    /**
     * Assigns the fields directly without notifying, since a new object has no listeners yet and
     * nothing can be missed. Passing null leaves time or score null, replacing their 0 defaults.
     */
    public Thanos(Long id, Long time, Integer score) {
        this.id = id;
        this.time = time;
        this.score = score;
    }

    public Thanos() {

    }

    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public Long getTime() {
        return time;
    }

    /**
     * Like setId, this setter and setScore notify on assignment, so views bound to time or
     * score are told.
     */
    public void setTime(Long time) {
        this.time = time;
        notifyPropertyChanged(BR.time);
    }

    @Bindable
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
        notifyPropertyChanged(BR.score);
    }

    private Long id;
    private Long time = 0L;
    private Integer score = 0;
}
