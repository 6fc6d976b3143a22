// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, vendor jar, not served): hands out the QQ wallet API.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * QQ is not installed here, so nothing can be paid: a request is not sent, and a callback
 * intent is answered with an unpaid PayResponse.
 */
public class OpenApiFactory {
    public static final int ERR_NOT_PAID = -1;

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = ERR_NOT_PAID;
                response.retMsg = "not paid";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
