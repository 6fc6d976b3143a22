/*
 * Lets a signed-in user change their password. On submit, both entries must be at least six
 * characters long; they are then MD5-hashed and posted to the RESET_PASSWORD endpoint. A reply
 * with code 0 signs the user out and opens the login screen for result with request code 100. When
 * that screen returns RESULT_OK, this activity passes RESULT_OK to its own caller and finishes.
 */
package com.cn.zenvenia.profile.setting;

import android.content.Intent;
import android.view.View;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.MD5Utils;
import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.profile.LoginActivity;
import com.cn.zenvenia.server.ServerAction;
import com.cn.zenvenia.widget.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseTitleActivity implements View.OnClickListener{
    private PasswordView mUpdateJiuPasswordView;
    private PasswordView mUpdateNewPasswordView;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_update_password);
    }
    @Override
    public void initializeData() {
        super.initializeData();
        setTitle("修改密码");
        mUpdateJiuPasswordView = (PasswordView) findViewById(R.id.mUpdateJiuPasswordView);
        mUpdateNewPasswordView = (PasswordView) findViewById(R.id.mUpdateNewPasswordView);
        findViewById(R.id.mUpdateCommitBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Lengths are counted on the raw text, and the original entry is checked first: "abc12" (5
        // characters) in the first field shows the original-password toast without the new entry
        // being looked at.
        String jiu = mUpdateJiuPasswordView.getText();
        String news = mUpdateNewPasswordView.getText();
        if(jiu.length() < 6){
            showToast("原密码不能小于6位数");
        }else if(news.length() < 6){
            showToast("新密码不能小于6位数");
        }else {
            // Only the MD5 digests of the two entries go into the request, under the keys
            // sourcePassword and newPassword.
            Request request = new Request(ServerAction.RESET_PASSWORD, Request.RequestMethod.POST);
            request.put("sourcePassword", MD5Utils.md5(jiu));
            request.put("newPassword",MD5Utils.md5(news));
            request.setCallback(new StringCallback(){
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws JSONException when "code" is missing or not a number,
                        // which sends control to the catch branch and its generic failure toast;
                        // any nonzero code shows the server's "error" text instead.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            showToast("修改成功!");
                            goLogin();
                        } else {
                            showToast(jsonObject.getString("error"));
                        }
                        // The progress dialog opened before execute is closed here, in the
                        // parse-error branch and in onFailure, so each way the request can end
                        // dismisses it.
                        ProgressDialogUtils.closeProgressDialog();
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialogUtils.closeProgressDialog();
                        showToast("修改失败");
                    }
                }

                @Override
                public void onFailure(AppException exception) {
                    handlerAppException(exception);
                    ProgressDialogUtils.closeProgressDialog();
                }
            });
            // The dialog is shown before execute so it is already open when any callback tries to
            // close it.
            showProgress("提交中...");
            request.execute();
        }

    }
    /**
     * The username is read for the login form's key_account extra before clearLoginUser wipes the
     * session, and the stored user record is deleted only when a login user id exists; reordering
     * these steps would lose the prefilled account.
     */
    public void  goLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_account", MyApplication.getLoginUser().getUsername());
        intent.putExtra("key_action", 0);
        if (MyApplication.getLoginUserId() != null) {
            UserBeanController.delete(MyApplication.getLoginUserId());
        }
        intent.putExtra("type", "login");
        MyApplication.clearLoginUser();
        startActivityForResult(intent, 100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login screen started with request code 100 is handled, and only a successful
        // login closes this screen.
        if(requestCode == 100 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
