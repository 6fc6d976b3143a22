package model;

import android.databinding.BaseObservable;

/**
 * Ranking entry that pairs a User with rankType, rankNo and count. It extends BaseObservable, yet
 * its setters only assign and notify no observers.
 */
public class RankUser extends BaseObservable {
    private int rankType;

    private int rankNo; //排名

    private int count; //排名依据数

    private User userInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * Returns null until setUserInfo runs.
     */
    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
