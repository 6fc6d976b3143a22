/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS
 * verification code, then submits the phone and code for checking. A text watcher ties both
 * buttons' enabled state to whether the phone field is empty, and onClick sends each button to its
 * server request. A successful code request starts a CountDownTask thread that posts ticks to
 * mHandler, which relabels the code button on the main thread and restores it at the end. When the
 * server accepts the code, the phone and code are stored in RetrievePasswordActivity before it
 * switches fragments. onDestroyView stops the thread and drops pending messages.
 */
package com.cn.zenvenia.profile.setting;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.zenvenia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordOneFragment extends BaseImageloaderSupportFragment implements View.OnClickListener {
	private Button mRetrieveNextBtn;
	private Button mRetrieveGetCodeBtn;
	private EditText mRetrieveCodeEdt;
	private EditText mRetrievePhoneEdt;
	/**
	 * Set only after a successful code request so that onDestroyView can interrupt the thread;
	 * otherwise null.
	 */
	private Thread mCountDownThread;
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_retrieve_password_one;
	}
	
	@Override
	public void initializeView(View container) {
		mRetrieveNextBtn = (Button) container.findViewById(R.id.mRetrieveNextBtn);
		mRetrieveGetCodeBtn = (Button) container.findViewById(R.id.mRetrieveGetCodeBtn);
		mRetrieveCodeEdt = (EditText) container.findViewById(R.id.mRetrieveCodeEdt);
		mRetrievePhoneEdt = (EditText) container.findViewById(R.id.mRetrievePhoneEdt);
		
		mRetrieveNextBtn.setOnClickListener(this);
		mRetrieveGetCodeBtn.setOnClickListener(this);
		
		// Any non-empty phone text enables both buttons with the active background, and clearing
		// the field disables them. The 11-digit rule is enforced later, in getCodeFromServer, not
		// here.
		mRetrievePhoneEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg) {
				if (mRetrievePhoneEdt.getText().toString().length() > 0) {
					mRetrieveNextBtn.setEnabled(true);
					mRetrieveGetCodeBtn.setEnabled(true);
					mRetrieveNextBtn.setBackgroundResource(R.drawable.exist_bg);
					mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.exist_bg);
				}
				else {
					mRetrieveNextBtn.setEnabled(false);
					mRetrieveGetCodeBtn.setEnabled(false);
					mRetrieveNextBtn.setBackgroundResource(R.drawable.btn_color);
					mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.btn_color);
				}
			}
		});
	}
	
	/**
	 * Values for Message.what: CountDowning carries the remaining seconds in arg1, and
	 * CountDownCompleted carries nothing.
	 */
	public static final int CountDownCompleted = 100;
	public static final int CountDowning = 200;
	
	/**
	 * Built on the thread that creates the fragment, so handleMessage runs on the UI thread and
	 * may touch the button while the countdown thread only sends messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currentDownSize = msg.arg1;
			
			switch (msg.what) {
				case RetrievePasswordOneFragment.CountDownCompleted:
					mRetrieveGetCodeBtn.setText("获取验证码");
					mRetrieveGetCodeBtn.setEnabled(true);
					// Re-attaches the click listener that getCodeFromServer removed when the
					// countdown began, making the button usable again.
					mRetrieveGetCodeBtn.setOnClickListener(RetrievePasswordOneFragment.this);
					mRetrieveGetCodeBtn.setEnabled(true);
					mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.exist_bg);
					break;
				case RetrievePasswordOneFragment.CountDowning:
					mRetrieveGetCodeBtn.setText(currentDownSize + "秒后重新获取");
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Starts at 60. Each loop sleeps one second and then decrements, so the label reads 59, 58 … 0
	 * over 60 seconds before the completion message is sent.
	 */
	public class CountDownTask implements Runnable {
		private int countDownSize = 60;
		
		@Override
		public void run() {
			while (countDownSize != 0) {
				try {
					Thread.sleep(1000L);
					countDownSize = (countDownSize - 1);
					Message msg = Message.obtain();
					msg.what = RetrievePasswordOneFragment.CountDowning;
					msg.arg1 = countDownSize;
					mHandler.sendMessage(msg);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			mHandler.sendEmptyMessage(RetrievePasswordOneFragment.CountDownCompleted);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mRetrieveGetCodeBtn:
				getCodeFromServer();
				break;
			case R.id.mRetrieveNextBtn:
				requetNextFromServer();
				break;
		}
	}
	
	private void requetNextFromServer() {
		final String phone = mRetrievePhoneEdt.getText().toString();
		// Only the code is trimmed; the phone is sent as typed.
		final String code = mRetrieveCodeEdt.getText().toString().trim();
		Request request = new Request("user/checkVerifycode", Request.RequestMethod.POST);
		request.put("username", phone);
		request.put("verifycode", code);
		request.setCallback(new StringCallback() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					int resultCode = jsonObject.getInt("code");
					// Code 0 means the server accepted the verification code. Phone and code are
					// stored in the activity before the switch so that the later step can send
					// them.
					if (resultCode == 0) {
						((RetrievePasswordActivity) getActivity()).put("username", phone);
						((RetrievePasswordActivity) getActivity()).put("verifycode", code);
						((RetrievePasswordActivity) getActivity()).nextFragment(3);
					}
					else {
						showToast(jsonObject.getString("error"));
					}
					ProgressDialogUtils.closeProgressDialog();
				}
				catch (JSONException e) {
					e.printStackTrace();
					ProgressDialogUtils.closeProgressDialog();
					showToast("请求失败，请稍后重试");
				}
			}
			
			@Override
			public void onFailure(AppException appException) {
				handlerAppException(appException);
				ProgressDialogUtils.closeProgressDialog();
			}
		});
		// The dialog is shown before execute so that each callback path can close it.
		ProgressDialogUtils.showProgressDialog(getActivity(), "");
		request.execute();
	}
	
	private void getCodeFromServer() {
		if (mRetrieveGetCodeBtn.isEnabled()) {
			String phone = mRetrievePhoneEdt.getText().toString();
			// Requires exactly 11 characters; a 10-digit entry, for example, shows the prompt and
			// sends nothing.
			if (phone.length() != 11) {
				showToast("请输入11位数手机号码");
				return;
			}
			// The thread is built up front but started only once the server reports code 0, so a
			// rejected or failed request leaves no countdown running.
			final Thread thread = new Thread(new CountDownTask());
			Request request = new Request("system/sendNote", Request.RequestMethod.POST);
			request.put("sendType", 2);
			request.put("telephone", phone);
			request.setCallback(new StringCallback() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject jsonObjectResult = new JSONObject(content);
						int code = jsonObjectResult.getInt("code");
						if (code == 0) {
							// Removing the listener as well as disabling keeps taps inert, even if
							// the text watcher re-enables the button while the phone field is
							// edited during the countdown.
							mRetrieveGetCodeBtn.setOnClickListener(null);
							mRetrieveGetCodeBtn.setEnabled(false);
							mRetrieveGetCodeBtn.setText("60秒后重新获取");
							mRetrieveGetCodeBtn.setEnabled(false);
							mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.btn_color);
							mCountDownThread = thread;
							thread.start();
							showToast(jsonObjectResult.getString("extraInfo"));
						}
						else {
							showToast(jsonObjectResult.getString("error"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("请求失败，请稍后重试");
					}
				}
				
				@Override
				public void onFailure(AppException appException) {
					handlerAppException(appException);
				}
			});
			request.execute();
		}
	}
	
	@Override
	public void onDestroyView() {
		if (mCountDownThread != null) {
			mCountDownThread.interrupt();
			mCountDownThread = null;
		}
		// Clearing the queue stops ticks the thread already posted from updating the view after it
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
}
