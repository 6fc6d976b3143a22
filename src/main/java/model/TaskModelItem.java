/*
 * Observable model for one task entry of the kind a TaskModel holds in its data list. Each
 * @Bindable getter pairs with a setter that assigns and then notifies the property id of the same
 * name, so a bound row refreshes field by field. The progress and reward fields are independent
 * boxed Integers, and no setter relates one to another. Keeping values such as userReachNum and
 * reachNum consistent is therefore left to the caller.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

public class TaskModelItem extends BaseObservable {
    /**
     * id has no initializer and stays null until setId runs. Unlike the other Integer fields,
     * unboxing it before then throws NullPointerException.
     */
    private Integer id ;
    private String title = "";
    private String icon = "";
    private String intro = "";
    /**
     * The Integer fields from type to achieveType start at -1, and versionUpdate and sortType
     * start at 0, so all of them can be unboxed before any setter runs. Passing null to one of
     * those setters removes that guarantee for that field.
     */
    private Integer type = -1;
  
    private Integer rewardType = -1;
  
    private Integer rewardNum = -1;
  
    private Integer reachNum = -1;
  
    private Integer userReachNum = -1;
  
    private Integer hasGain = -1;
  
    private Integer achieveType = -1;
  
    private Integer versionUpdate = 0;
  
    /**
     * totalCount is a primitive int, so it starts at 0 and cannot hold null, unlike the boxed
     * fields around it.
     */
    private int totalCount;
  
    private Integer sortType = 0;
  
    @Bindable
    public Integer getSortType() {
        return sortType;
    }
  
    public void setSortType(Integer sortType) {
        this.sortType = sortType;
        notifyPropertyChanged( BR.sortType );
    }

    @Bindable
    public Integer getVersionUpdate() {
        return versionUpdate;
    }

    public void setVersionUpdate(Integer versionUpdate) {
        this.versionUpdate = versionUpdate;
        notifyPropertyChanged( BR.versionUpdate );
    }

    @Bindable
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyPropertyChanged( BR.totalCount );
    }

    @Bindable
    public Integer getId() {
        return id;
    }
  
    public void setId(Integer id) {
        this.id = id;
        notifyPropertyChanged( BR.id );
    }
  
    @Bindable
    public String getTitle() {
        return title;
    }
  
    /**
     * Shares the BR.title id with TaskModel. The id only names the property, so each
     * object notifies its own listeners.
     */
    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged( BR.title );
    }
  
    @Bindable
    public String getIcon() {
        return icon;
    }
  
    public void setIcon(String icon) {
        this.icon = icon;
        notifyPropertyChanged( BR.icon );
    }
  
    @Bindable
    public String getIntro() {
        return intro;
    }
  
    public void setIntro(String intro) {
        this.intro = intro;
        notifyPropertyChanged( BR.intro );
    }
  
    @Bindable
    public Integer getType() {
        return type;
    }
  
    public void setType(Integer type) {
        this.type = type;
        // type and the other Integer properties come back boxed. Compare them with equals or after
        // unboxing, because == between two Integer objects compares references for values outside
        // the small cached range.
        notifyPropertyChanged( BR.type );
    }
  
    @Bindable
    public Integer getRewardType() {
        return rewardType;
    }
  
    public void setRewardType(Integer rewardType) {
        this.rewardType = rewardType;
        notifyPropertyChanged( BR.rewardType );
    }
  
    @Bindable
    public Integer getRewardNum() {
        return rewardNum;
    }
  
    public void setRewardNum(Integer rewardNum) {
        this.rewardNum = rewardNum;
        notifyPropertyChanged( BR.rewardNum );
    }
  
    @Bindable
    public Integer getReachNum() {
        return reachNum;
    }
  
    public void setReachNum(Integer reachNum) {
        this.reachNum = reachNum;
        notifyPropertyChanged( BR.reachNum );
    }
  
    @Bindable
    public Integer getUserReachNum() {
        return userReachNum;
    }
  
    public void setUserReachNum(Integer userReachNum) {
        this.userReachNum = userReachNum;
        notifyPropertyChanged( BR.userReachNum );
    }
  
    @Bindable
    public Integer getHasGain() {
        return hasGain;
    }
  
    public void setHasGain(Integer hasGain) {
        this.hasGain = hasGain;
        notifyPropertyChanged( BR.hasGain );
    }
  
    @Bindable
    public Integer getAchieveType() {
        return achieveType;
    }
  
    public void setAchieveType(Integer achieveType) {
        this.achieveType = achieveType;
        notifyPropertyChanged( BR.achieveType );
    }
}
