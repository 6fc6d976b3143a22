/*
 * Lets a logged-in user change their password. onClick checks both entries, sends them as MD5
 * hashes in a POST to user/resetPassword, and shows a progress dialog until the reply arrives. On
 * success the local login is cleared and the login screen opens for a result; when that returns
 * OK, this screen also finishes with OK. The forgot-password link opens RetrievePasswordActivity
 * instead.
 */
package com.cn.zenvenia.activity;

import com.cn.ralmetro.LoginActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.MD5Utils;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.PasswordView;

public class UpdatePasswordActivity extends BaseTitleActivity implements View.OnClickListener {
    
    
    /**旧密码输入框*/
    private PasswordView mUpdateJiuPasswordView;
    
    /**新密码输入框*/
    private PasswordView mUpdateNewPasswordView;
    
    /**忘记密码*/
    private TextView      mForgetPassWord;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with the log manager here and unregistered in onDestroy, so
        // it is tracked only while it exists.
        super.onCreate(savedInstanceState);
        /**注册到记录器*/
        LogManager.registerActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }
    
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
        mForgetPassWord = (TextView) findViewById(R.id.mForgetPassWord);
        // The forgot-password text is underlined so it reads as a link; both it and the commit
        // button are handled in onClick.
        mForgetPassWord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        mForgetPassWord.getPaint().setAntiAlias(true);//抗锯齿
        mForgetPassWord.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**跳转至找回密码界面*/
            case R.id.mForgetPassWord:
                Intent intent = new Intent(UpdatePasswordActivity.this, RetrievePasswordActivity.class);
                startActivity(intent);
                
                LogBean logBean = new LogBean(this,"psmp", "p", "h", "plfp", "p", "a", "", 0);
                LogManager.log(logBean);
                break;
            /**请求网络,确认修改密码*/
            case R.id.mUpdateCommitBtn:
                String jiuPassword = mUpdateJiuPasswordView.getText();
                String newPassword = mUpdateNewPasswordView.getText();
                // Only length is checked. A five-character entry, for example, stops here with a
                // toast and no request, while six or more characters are accepted.
                if(jiuPassword.length() < 6){
                    showToast("原密码不能小于6位数");
                    return;
                }
                if(newPassword.length() < 6){
                    showToast("新密码不能小于6位数");
                    return;
                }
                VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<RootBean<UserBean>>();
                volleyRequest.put("r", "user/resetPassword");
                // Both passwords are hashed with MD5 before sending, so neither plain text goes
                // into the request.
                volleyRequest.put("sourcePassword", MD5Utils.md5(jiuPassword));
                volleyRequest.put("newPassword", MD5Utils.md5(newPassword));
                volleyRequest.requestPost(this, UserBean.class,new VolleyCallback<RootBean<UserBean>>(this) {
                    
                    @Override
                    public void onFailure(VolleyError error) {
                        closeProgress();
                    }
                    
                    @Override
                    public void onSuccess(RootBean<UserBean> userBean) {
                        closeProgress();
                        int code = userBean.getCode();
                        // Code 0 means the change succeeded. Any other code shows the server's
                        // error text and leaves the user on this screen.
                        if (code == 0) {
                            showToast("修改成功!");
                            goLogin();
                        } else {
                            showToast(userBean.getError());
                        }
                        ProgressDialogUtils.closeProgressDialog();
                        
                        LogBean logBean = new LogBean(UpdatePasswordActivity.this,"psmp", "p", "r", "pl", "p", "a", "", 0);
                        LogManager.log(logBean);
                    }
                });
                
                // The dialog is shown after the request is queued, and both callbacks close it.
                showProgress("提交中...");
                break;
            default:
                break;
        }
    }
    
    /**
     * 调用登陆方法
     */
    public void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The username is read here, before clearLoginUser runs below, and is passed to the login
        // screen as key_account.
        intent.putExtra("key_account", MyApplication.getLoginUser().getUsername());
        intent.putExtra("key_action", 0);
        // Stored user records are deleted only while a login user id is still set.
        if(MyApplication.getLoginUserId()!=null){
			UserBeanController.deleteAll();
		}
        intent.putExtra("type", "login");
        MyApplication.clearLoginUser();
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login also closes this screen and passes RESULT_OK back to the screen that
        // opened it.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    
}
