/*
 * Receives payment responses from the Tencent open-pay SDK. Both onCreate and onNewIntent pass the
 * current intent to the SDK, which reports back through onOpenResponse on this listener. A payment
 * response shows a success or failure toast and sets payInProgress on the live PayActivity's
 * presenter, if that screen exists. Any non-null response then closes this screen.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.cn.daltelor.PayActivity;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class PayCallbackActivity extends Activity implements IOpenApiListener {


    IOpenApi api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_callback_activity);
        // The API object is created once here and reused by onNewIntent.
        api = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before that intent is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {

        // A null response leaves the screen open. A response that is not a payment closes it
        // without a toast.
        if (response != null) {
            if (response instanceof PayResponse) {
                PayResponse payResponse = (PayResponse) response;
                if (payResponse.isSuccess()) {
                    Toast.makeText(this, getString(R.string.recharge_success), Toast.LENGTH_SHORT).show();
                    if (PayActivity.instance != null) {
                        // Success sets the flag to true and failure sets it to false.
                        // PayActivity.instance is checked for null first, since that screen may
                        // not be open.
                        PayActivity.instance.presenter.payInProgress = true;
                    }
                }else{
                    Toast.makeText(this, getString(R.string.recharge_failure), Toast.LENGTH_SHORT).show();
                    if (PayActivity.instance != null) {
                        PayActivity.instance.presenter.payInProgress = false;
                    }
                }
            }

            finish();
        }
    }
}
