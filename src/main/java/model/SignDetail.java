/*
 * Plain holder for one sign entry, read and written through accessors: an int id, an icon string,
 * a remark and an int hasGain whose values this class does not interpret.
 */
package model;

public class SignDetail {
    private int id;
    private String icon;
    private String remark;
    private int hasGain;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getHasGain() {
        return hasGain;
    }

    public void setHasGain(int hasGain) {
        this.hasGain = hasGain;
    }
}
