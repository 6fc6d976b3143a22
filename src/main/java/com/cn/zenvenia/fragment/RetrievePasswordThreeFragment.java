/*
 * Last step of password recovery: takes the new password, checks its length, and posts it to the
 * password-update route together with the values the hosting activity collected earlier. On
 * success it saves the returned user as logged in if nobody is, then closes the activity. A
 * progress dialog spans the request, and onStop cancels that route.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.utilities.MD5Utils;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.galtebex.MainActivity;
import com.cn.zenvenia.activity.RetrievePasswordActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.PasswordView;

import java.util.Map;

/*****************
 *
 * 找回密码－３
 *
 *****************/
public class RetrievePasswordThreeFragment extends BaseImageloaderSupportFragment implements View.OnClickListener {

    //密码输入框
    private PasswordView mPasswordView;

    //完成按钮
    private Button mCompleteBtn;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile_retrieve_password_three;
    }

    @Override
    public void initializeView(View convertView) {

        mPasswordView = (PasswordView) convertView.findViewById(R.id.mPasswordView);
        mCompleteBtn = (Button) convertView.findViewById(R.id.mCompleteBtn);
        mCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Logged on every tap, before validation, so rejected attempts are recorded too.
        LogBean logBean = new LogBean(getActivity(), "plfp", "p",
                "r", "ph",
                "p", "a", "", 0);
        LogManager.log(logBean);

        final String password = mPasswordView.getText();

        // Passwords under 6 characters, such as "12345", are rejected locally. Length 6 or more
        // goes to the server.
        if (password.length() < 6) {

            showToast("密码不能小于6位数");

        } else {

            // Values from the earlier steps, held by the hosting activity, which must be a
            // RetrievePasswordActivity. They are added to the request before the password.
            Map<String, String> passwordInfos = ((RetrievePasswordActivity) getActivity()).getPasswordInfo();

            VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<>();
            volleyRequest.put("r", "user/updatePassword");
            volleyRequest.put(passwordInfos);
            // The password is sent through MD5Utils.md5, not as typed.
            volleyRequest.put("password", MD5Utils.md5(password));
            volleyRequest.requestPost(getActivity(), UserBean.class, new VolleyCallback<RootBean<UserBean>>(getActivity()) {

                @Override
                public void onSuccess(RootBean<UserBean> response) {

                    if (response.getCode() == 0) {

                        showToast("修改成功!");

                        // Only when nobody is logged in is the returned user saved to the database
                        // and the application, and MainActivity started. Either way, the activity
                        // finishes after a success.
                        if(MyApplication.getLoginUser() == null){
                            UserBeanController.addOrUpdate(response.getResults());
                            MyApplication.saveLoginUser(response.getResults());

                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                        }

                        getActivity().finish();

                    } else {
                        showToast(response.getError());
                    }
                    ProgressDialogUtils.closeProgressDialog();
                }

                @Override
                public void onFailure(VolleyError error) {

                    ProgressDialogUtils.closeProgressDialog();
                }
            });

            // Shown after the request is queued; both callbacks close it.
            ProgressDialogUtils.showProgressDialog(getActivity(), "提交中...");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a pending password update when the fragment stops.
        MyApplication.getHttpQueues().cancelAll("user/updatePassword");
    }

    public void goLogin(String uname) {
        MyApplication.getLoginUser();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("key_account", uname);
        intent.putExtra("key_action", 0);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 清除所有
     */
    private void clearLoginInfo() {
        if (MyApplication.getLoginUserId() != null) {
            UserBeanController.deleteAll();
        }
        MyApplication.clearLoginUser();
    }
}
