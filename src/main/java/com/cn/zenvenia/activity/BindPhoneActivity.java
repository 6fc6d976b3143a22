/*
 * Binds a phone number to the logged-in account in two steps: the get-code button asks the server
 * to send a verification code to the typed number, and the next button posts number, code and
 * password to bind them. A successful code request disables the button and starts a worker thread
 * that counts down 60 seconds, posting each remaining second to mHandler, which updates the button
 * on the main thread and restores it when the count ends. onDestroy interrupts that thread and
 * drops pending handler messages, so no update reaches a destroyed screen.
 */
package com.cn.zenvenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.widget.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 绑定手机号
 */
public class BindPhoneActivity extends BaseTitleActivity implements View.OnClickListener {
	private EditText mRetrievePhoneEdt, mRetrieveCodeEdt;
	private Button mRetrieveNextBtn, mRetrieveGetCodeBtn;
	private PasswordView mPasswordView;
	/**
	 * Set only when a code request succeeds, so onDestroy can interrupt a running countdown; null
	 * until then.
	 */
	private Thread mCountDownThread;

	public static final int CountDownCompleted = 100;
	public static final int CountDowning = 200;
	/**
	 * Created on the main thread while the activity is constructed, so its messages run there and
	 * may touch views; arg1 carries the seconds left for CountDowning.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int currentDownSize = msg.arg1;
			switch (msg.what) {
			// Re-enables the button and re-attaches the listener that the successful code request
			// removed.
			case CountDownCompleted:
				mRetrieveGetCodeBtn.setText("获取验证码");
				mRetrieveGetCodeBtn.setEnabled(true);
				mRetrieveGetCodeBtn.setOnClickListener(BindPhoneActivity.this);
				break;
			case CountDowning:
				mRetrieveGetCodeBtn.setText(currentDownSize + "秒后重新获取");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_bind_phone);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mPasswordView = (PasswordView) findViewById(R.id.mPasswordView);
		mRetrieveNextBtn = (Button) findViewById(R.id.mRetrieveNextBtn);
		mRetrieveGetCodeBtn = (Button) findViewById(R.id.mRetrieveGetCodeBtn);

		mRetrieveCodeEdt = (EditText) findViewById(R.id.mRetrieveCodeEdt);
		mRetrievePhoneEdt = (EditText) findViewById(R.id.mRetrievePhoneEdt);

		mRetrieveNextBtn.setOnClickListener(this);
		mRetrieveGetCodeBtn.setOnClickListener(this);

	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("绑定手机号");
	}

	@Override
	protected void onDestroy() {
		if (mCountDownThread != null) {
			mCountDownThread.interrupt();
		}
		// A null token removes every queued message, including a CountDowning or
		// CountDownCompleted posted just before the interrupt.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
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
		default:
			break;
		}
	}

	private void requetNextFromServer() {
		final String password = mPasswordView.getText();
		final String phone = mRetrievePhoneEdt.getText().toString();
		String code = mRetrieveCodeEdt.getText().toString().trim();

		// Checks stop at the first failure: the phone must be exactly 11 characters, untrimmed,
		// then the password at least 6; the trimmed code is sent without any length check.
		if (phone.length() != 11) {
			showToast("请输入11位数手机号码");
		} else if (password.length() < 6) {
			showToast("登录密码长度不能低于6位");
		} else {
			VolleyOnlyStringRequest<String> volleyOnlyStringRequest = new VolleyOnlyStringRequest<String>();
			volleyOnlyStringRequest.put("r", "user/bindUsername");
			volleyOnlyStringRequest.put("username", phone);
			volleyOnlyStringRequest.put("sourceKey", MyApplication.getOpenId());
			volleyOnlyStringRequest.put("verifycode", code);
			volleyOnlyStringRequest.put("password", password);

			volleyOnlyStringRequest.requestPost(this, String.class, new VolleyCallback<String>(this) {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int c = jsonObject.getInt("code");
						// On code 0 the cached login user gets the new username and is written
						// back through UserBeanController before the screen closes.
						if (c == 0) {
							//刷新数据库和本地用户信息
							UserBean loginUser = MyApplication.getLoginUser();
							loginUser.setUsername(phone);
							UserBeanController.addOrUpdate(loginUser);
							showToast("绑定成功!");
							finish();
						} else {
							showToast(jsonObject.getString("error"));
						}
						closeProgress();
					} catch (JSONException e) {
						e.printStackTrace();
						closeProgress();
					}
				}

				@Override
				public void onFailure(VolleyError error) {
					closeProgress();
					showToast("网络请求失败");
				}
			});
			// The dialog is shown after the request is queued; each callback branch closes it.
			showProgress("");
		}
	}

	private void getCodeFromServer() {
		// While the countdown runs the button is disabled, so repeated taps send no second
		// request.
		if (mRetrieveGetCodeBtn.isEnabled()) {

			final String phone = mRetrievePhoneEdt.getText().toString();
			if (phone.length() != 11) {
				showToast("请输入11位数手机号码");
			} else {

				// The thread is built before the request but started only when the server answers
				// code 0; on any other answer it never runs.
				final Thread thread = new Thread(new CountDownTask());
				VolleyOnlyStringRequest<String> volleyOnlyStringRequest = new VolleyOnlyStringRequest<String>();
				volleyOnlyStringRequest.put("r", "system/sendNote");
				volleyOnlyStringRequest.put("sendType", 3);
				volleyOnlyStringRequest.put("telephone", phone);
				volleyOnlyStringRequest.requestPost(this, String.class, new VolleyCallback<String>(this) {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							if (code == 0) {
								mRetrieveGetCodeBtn.setOnClickListener(null);
								mRetrieveGetCodeBtn.setEnabled(false);
								mRetrieveGetCodeBtn.setText("60秒后重新获取");
								mCountDownThread = thread;
								thread.start();
								showToast(jsonObject.getString("extraInfo"));
							} else {
								showToast(jsonObject.getString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						closeProgress();
					}

					@Override
					public void onFailure(VolleyError error) {
						closeProgress();
						showToast("网络请求失败");
					}
				});
				showProgress("");
			}
		}
	}

	public class CountDownTask implements Runnable {
		private int countDownSize = 60;

		@Override
		public void run() {
			// Each pass sleeps one second before decrementing and posting, so the button reads 59,
			// 58 … 0 over 60 seconds, then the completion message restores it.
			while (countDownSize != 0) {
				try {
					Thread.sleep(1000);
					countDownSize--;
					Message msg = Message.obtain();
					msg.what = CountDowning;
					msg.arg1 = countDownSize;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			mHandler.sendEmptyMessage(CountDownCompleted);
		}
	}

}
