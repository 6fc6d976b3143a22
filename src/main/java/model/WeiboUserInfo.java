/*
 * Plain holder for a Weibo user's name, gender and large avatar url; unlike WeChatAuth, gender is
 * a String, not an int.
 */
package model;

public class WeiboUserInfo {
    private String name;
    private String gender;
    private String avatar_large;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }
}
