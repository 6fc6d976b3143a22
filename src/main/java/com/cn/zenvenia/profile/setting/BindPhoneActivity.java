/*
 * Binds a phone number and a password to the logged-in account. The get-code button posts the
 * number to system/sendNote; only when the reply has code 0 does it lock the button and start a
 * CountDownTask thread, whose once-a-second messages go to mHandler, which rewrites the button
 * text on the main thread and unlocks it at the end. The next button checks the input, posts it to
 * user/bindUsername, and on code 0 writes the new username into the cached login user, saves it
 * through UserBeanController and closes the screen. onDestroy stops the thread and drops any
 * queued messages.
 */
package com.cn.zenvenia.profile.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.widget.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends BaseTitleActivity implements View.OnClickListener
{
	private PasswordView mPasswordView;
	private Button mRetrieveNextBtn,mRetrieveGetCodeBtn;
	private EditText mRetrieveCodeEdt,mRetrievePhoneEdt;
	/**
	 * Message "what" codes that tell mHandler whether a message is a tick or the end of the
	 * countdown.
	 */
	public static final int CountDownCompleted = 100;
	public static final int CountDowning = 200;
	
	/**
	 * Set only once the server accepts a send, so onDestroy can interrupt a countdown that is
	 * still running.
	 */
	private Thread mCountDownThread;
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_profile_bind_phone);
	}
	
	public void initializeView()
	{
		super.initializeView();
		
		mPasswordView = (PasswordView) findViewById(R.id.mPasswordView);
		mRetrieveNextBtn = (Button) findViewById(R.id.mRetrieveNextBtn);
		mRetrieveGetCodeBtn = (Button) findViewById(R.id.mRetrieveGetCodeBtn);
		mRetrieveCodeEdt = (EditText) findViewById(R.id.mRetrieveCodeEdt);
		mRetrievePhoneEdt = (EditText) findViewById(R.id.mRetrievePhoneEdt);
		
		mRetrieveNextBtn.setOnClickListener(this);
		mRetrieveGetCodeBtn.setOnClickListener(this);
	}
	
	public void initializeData()
	{
		super.initializeData();
		setTitle("绑定手机号");
	}
	
	@Override
	protected void onDestroy()
	{
		if (mCountDownThread != null)
		{
			// The interrupt makes the sleep in CountDownTask throw, and run then returns without
			// posting CountDownCompleted.
			mCountDownThread.interrupt();
		}
		// Drops ticks that are already queued, so that none reach the button after the screen is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (R.id.mRetrieveGetCodeBtn == id)
		{
			getCodeFromServer();
		}else if(R.id.mRetrieveNextBtn == id){
			requetNextFromServer();
		}
	}
	
	private void requetNextFromServer()
	{
		final String password = mPasswordView.getText();
		final String phone = mRetrievePhoneEdt.getText().toString();
		final String code = mRetrieveCodeEdt.getText().toString().trim();
		
		// The phone is checked only for a length of 11 characters; for example, 10 digits shows a
		// toast and no request is sent.
		if (phone.length() != 11)
		{
			showToast("请输入11位数手机号码");
		}else if(password.length() < 6){
			showToast("登录密码长度不能低于6位");
		}else{
			Request request = new Request("user/bindUsername", Request.RequestMethod.POST);
			request.put("username", phone);
			request.put("sourceKey", MyApplication.getOpenId());
			request.put("verifycode", code);
			request.put("password", password);
			request.setCallback(new StringCallback()
			{
				public void onSuccess(String result)
				{
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						int responseCode = jsonObject.getInt("code");
						// Only code 0 counts as success; any other code shows the server's "error"
						// text and leaves the screen open.
						if (0 == responseCode)
						{
							UserBean loginUser = MyApplication.getLoginUser();
							loginUser.setUsername(phone);
							UserBeanController.addOrUpdate(loginUser);
							
							showToast("绑定成功!");
							finish();
						}else{
							showToast(jsonObject.getString("error"));
						}
						// The progress dialog opened before execute is closed on every path:
						// success, error code, bad JSON and network failure.
						closeProgress();
					}catch (JSONException e)
					{
						e.printStackTrace();
						closeProgress();
					}
				}
				
				public void onFailure(AppException exception)
				{
					handlerAppException(exception);
					closeProgress();
				}
			});
			showProgress("");
			request.execute();
		}
	}
	
	private void getCodeFromServer()
	{
		// While a countdown runs, the button is disabled and has no listener, so a second thread
		// cannot be started for the same wait.
		if (mRetrieveGetCodeBtn.isEnabled())
		{
			String phone = mRetrievePhoneEdt.getText().toString();
			if (phone.length() != 11)
			{
				showToast("请输入11位数手机号码");
			}else{
				// The thread is built before the request but started only on code 0, so a failed
				// send leaves the button usable at once.
				final Thread thread = new Thread(new CountDownTask());
				Request request = new Request("system/sendNote", Request.RequestMethod.POST);
				request.put("sendType", 3);
				request.put("telephone", phone);
				request.setCallback(new StringCallback()
				{
					public void onSuccess(String result)
					{
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if (0 == code)
							{
								mRetrieveGetCodeBtn.setOnClickListener(null);
								mRetrieveGetCodeBtn.setEnabled(false);
								mRetrieveGetCodeBtn.setText("60秒后重新获取");
								
								mCountDownThread = thread;
								thread.start();
								
								String extraInfo = jsonObject.getString("extraInfo");
								showToast(extraInfo);
							}else{
								showToast(jsonObject.getString("error"));
							}
						}catch (JSONException e)
						{
							e.printStackTrace();
							showToast("请求失败，请稍后重试");
						}
					}
					
					public void onFailure(AppException exception)
					{
						handlerAppException(exception);
					}
				});
				request.execute();
			}
		}
	}
	
	public class CountDownTask implements Runnable
	{
		/**
		 * Sixty one-second ticks, matching the "60" text that is set when the countdown starts.
		 */
		private int countDownSize = 60;
		
		@Override
		public void run()
		{
			// Each pass sleeps one second, then posts the seconds left: 59 first, 0 last, then
			// CountDownCompleted. An interrupt, sent when the screen is destroyed, ends the count.
			while (countDownSize != 0)
			{
				try
				{
					Thread.sleep(1000);
					countDownSize--;
					
					Message message = Message.obtain();
					message.what = CountDowning;
					message.arg1 = countDownSize;
					
					mHandler.sendMessage(message);
				}catch (InterruptedException e)
				{
					e.printStackTrace();
					return;
				}
			}
			mHandler.sendEmptyMessage(CountDownCompleted);
		}
	}
	
	/**
	 * Created without a Looper while the activity is being constructed, so it is bound to the main
	 * thread and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// Meaningful only for CountDowning; a CountDownCompleted message is sent empty, so its
			// arg1 is 0 and is ignored.
			int currentDownSize = msg.arg1;
			switch (msg.what)
			{
				case CountDownCompleted:
					mRetrieveGetCodeBtn.setText("获取验证码");
					mRetrieveGetCodeBtn.setEnabled(true);
					mRetrieveGetCodeBtn.setOnClickListener(BindPhoneActivity.this);
					break;
				case CountDowning:
					mRetrieveGetCodeBtn.setText(currentDownSize + "秒后重新获取");
					break;
			}
		};
	};
}
