/*
 * Finishes password recovery: checks the new password's length, then sends it MD5-hashed together
 * with the phone and verification code held by RetrievePasswordActivity. On success the flow
 * closes. If no user is logged in at that point, the returned user becomes the logged-in user and
 * the home screen opens.
 */
package com.cn.zenvenia.profile.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonParser;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.MD5Utils;
import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.home.HomeActivity;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.widget.PasswordView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordThreeFragment extends BaseImageloaderSupportFragment implements View.OnClickListener {
	private PasswordView mPasswordView;
	private Button mCompleteBtn;
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_retrieve_password_three;
	}
	
	public void initializeView(View container) {
		mPasswordView = (PasswordView) container.findViewById(R.id.mPasswordView);
		mCompleteBtn = (Button) container.findViewById(R.id.mCompleteBtn);
		mCompleteBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		 String mPassword = mPasswordView.getText() ;
	        // Rejects passwords shorter than 6 characters before any request is made; a
	        // 5-character entry only shows a toast.
	        if (mPassword.length() < 6) {
	            showToast("密码不能小于6位数") ;
	            return ;
	        }
	        
	        Map<String, String> params = ((RetrievePasswordActivity) getActivity()).getPasswordInfo();
	        Request request = new Request("user/updatePassword", Request.RequestMethod.POST) ;
	        // The activity-held fields are added first, and then the hashed password is added
	        // under its own key.
	        request.put(params) ;
	        request.put("password", MD5Utils.md5(mPassword)) ;
	        request.setCallback(new StringCallback() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject jsonObjectResult = new JSONObject(content);
						int code = jsonObjectResult.getInt("code");
						if (code == 0) {
							showToast("修改成功!");
							String jonsStr = jsonObjectResult.getString("results");
							UserBean userBean = JsonParser.deserializeFromJson(jonsStr, UserBean.class);
							// If a session already exists, only the activity closes. Otherwise the
							// returned user is saved locally, made the session user, and the home
							// screen is started.
							if(MyApplication.getLoginUser() == null){
								UserBeanController.addOrUpdate(userBean);
        	                    MyApplication.saveLoginUser(userBean);
        	                    Intent intent = new Intent(getActivity(), HomeActivity.class);
        	                    startActivity(intent) ;
							}
							getActivity().finish();
						}
						else { 
							showToast(jsonObjectResult.getString("error"));
						}
						// The progress dialog shown below is closed on the success and error-code
						// branches, and also in the catch and onFailure paths.
						ProgressDialogUtils.closeProgressDialog();
					} catch (JSONException e) {
						e.printStackTrace();
						ProgressDialogUtils.closeProgressDialog();
						showToast("修改失败");
					}
				}
				@Override
				public void onFailure(AppException appException) {
					handlerAppException(appException) ;
					ProgressDialogUtils.closeProgressDialog();
				}
			}) ;
	        ProgressDialogUtils.showProgressDialog(getActivity(), "提交中...");
	        request.execute() ;
	}
	
	/**
	 * Opens the home screen carrying the account name and an action value of 0, then closes the
	 * hosting activity.
	 */
	public void goLogin(String uname) {
		MyApplication.getLoginUser();
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		intent.putExtra("key_account", uname);
        intent.putExtra("key_action", 0);
		startActivity(intent);
		getActivity().finish();
	}
	
	/**
	 * Removes the stored record for the current user id, when there is one, before clearing the
	 * session.
	 */
	private void clearLoginInfo(){
		if(MyApplication.getLoginUserId() != null){
			UserBeanController.delete(MyApplication.getLoginUserId());
		}
		MyApplication.clearLoginUser();
	}
}
