/*
 * Receives WeChat pay results: both the launching intent and any re-delivered intent are handed to
 * the SDK. For a pay response, onResp shows a success or failure toast, writes the outcome into
 * the payInProgress flag of the presenter on PayActivity's static instance, and closes the
 * activity. Other response types are ignored and leave the activity open.
 */
package com.cn.zenvenia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.daltelor.PayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_callback_activity);

        // This uses the two-argument form, with no signature-check flag.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Storing the re-delivered intent keeps getIntent current before the SDK dispatches it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()){
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // errCode 0 means success; cancel and error codes take the else branch.
                if(resp.errCode == 0){
                    Toast.makeText(this,getString(R.string.recharge_success), Toast.LENGTH_SHORT).show();
                    // PayActivity.instance must be non-null when the result arrives, because it is
                    // dereferenced directly in both branches.
                    PayActivity.instance.presenter.payInProgress = true;
                }
                else {
                    Toast.makeText(this,getString(R.string.recharge_failure), Toast.LENGTH_SHORT).show();
                    PayActivity.instance.presenter.payInProgress = false;
                }
                finish();
                break;
        }
    }
}
