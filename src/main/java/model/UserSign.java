/*
 * Plain record of a user's sign-in tallies and last modification time, with ordinary getters and
 * setters.
 */
package model;

/**
 * Unlike the other models in this package, it does not extend BaseObservable, so its setters
 * notify no one and bound views see changes only when they re-read the object.
 */
public class UserSign {
    /**
     * userId is a String here, while User keeps its id as a Long, so linking the two needs a
     * conversion by the caller.
     */
    private String userId;
    private int signCount;//签到总次数
    private int sustainSignCount;//连续签到次数
    private int weekSignDays;//本周签到次数
    /**
     * modifyTime is kept as the raw string given. The counts start at 0 and the strings at null,
     * and no setter checks its argument.
     */
    private String modifyTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getSustainSignCount() {
        return sustainSignCount;
    }

    public void setSustainSignCount(int sustainSignCount) {
        this.sustainSignCount = sustainSignCount;
    }

    public int getWeekSignDays() {
        return weekSignDays;
    }

    public void setWeekSignDays(int weekSignDays) {
        this.weekSignDays = weekSignDays;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
