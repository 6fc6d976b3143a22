/*
 * Receives payment results from the QQ open pay API and handles them in onOpenResponse. Results
 * can come with the first launch or with a new intent sent to an instance that is already running.
 * A pay response shows a success or failure toast. While PayActivity is alive, the response also
 * sets or clears its view model's isProcessing flag, which PayActivity's onResume acts on. Any
 * non-null response then closes this screen; a null one leaves it open.
 */
package com.cn.zenvenia.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class PayCallbackActivity extends Activity implements IOpenApiListener {
    IOpenApi openApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_callback_activity);
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent, which is then the one
        // handled.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        if(baseResponse != null){
            if(baseResponse instanceof PayResponse){
                PayResponse resp = (PayResponse) baseResponse;
                if(resp.isSuccess()){
                    Toast.makeText(this, getString(R.string.recharge_success), Toast.LENGTH_SHORT).show();
                    if(PayActivity.instance !=null){
                        PayActivity.instance.viewModel.isProcessing = true;
                    }
                }else{
                    Toast.makeText(this, getString(R.string.recharge_failure), Toast.LENGTH_SHORT).show();
                    if(PayActivity.instance !=null){
                        PayActivity.instance.viewModel.isProcessing = false;
                    }
                }
            }
            finish();
        }
    }
}
