/*
 * Plain holder for a WeChat sign-in result: access token, openid, nickname, avatar url and sex,
 * all read and written through accessors.
 */
package model;

public class WeChatAuth {
    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;
    /**
     * sex is kept as a raw int; nothing in this class maps its values to labels.
     */
    private int sex;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
