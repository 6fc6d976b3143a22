/*
 * Serializable holder for eight string values received together, with no logic: each getter
 * returns exactly what its setter stored, unchecked and unformatted. timeStamp is text too, so a
 * caller that needs it as a number must parse it.
 */
package model;

import java.io.Serializable;

public class Order implements Serializable {
    private String appId;
    private String mchId;
    /**
     * For an Order built with the default constructor, appId, mchId and nonceStr are null until
     * set.
     */
    private String nonceStr;
    private String orderInfo;
    private String prepayId;
    /**
     * sign and signType are stored as received; nothing here computes or verifies the signature.
     */
    private String sign;
    private String signType;
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
