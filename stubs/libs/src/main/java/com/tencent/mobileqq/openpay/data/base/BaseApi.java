// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, vendor jar, not served): a request to QQ wallet.
package com.tencent.mobileqq.openpay.data.base;

public class BaseApi {
    public String appId;
}
