/*
 * Lets the user type feedback and submit it. The commit button's click sends the text as "content"
 * in a POST to feedback/add. A progress dialog stays up until the callback runs. Success shows a
 * toast and closes the screen, while a failure goes to handlerAppException and leaves the screen
 * open with the text kept.
 */
package com.cn.zenvenia.profile.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Trace;
import com.cn.zenvenia.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseTitleActivity implements View.OnClickListener
{
	private EditText mFeedbackContentEdt;
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_profile_feedback);
	}
	
	public void initializeView()
	{
		super.initializeView();
		findViewById(R.id.mFeedbackCommitIbtn).setOnClickListener(this);
		mFeedbackContentEdt = (EditText) findViewById(R.id.mFeedbackContentEdt);
	}
	
	public void initializeData()
	{
		super.initializeData();
		setTitle("意见反馈");
	}
	
	/**
	 * Only the commit button is given this listener, so the clicked view is not checked.
	 */
	@Override
	public void onClick(View v)
	{
		String content = mFeedbackContentEdt.getText().toString();
		// Rejects only null or zero-length text; text made only of spaces is still sent.
		if (TextUtils.isEmpty(content))
		{
			showToast("内容不能为空!");
		}else{
			Request request = new Request("feedback/add", Request.RequestMethod.POST);
			request.put("content", content);
			request.setCallback(new HaoXinCallBack<Object>()
			{
				public void onSuccess(Object result)
				{
					Trace.d(result.toString());
					showToast("提交成功!");
					closeProgress();
					finish();
				}
				
				public void onFailure(AppException exception)
				{
					handlerAppException(exception);
					closeProgress();
				}
			});
			showProgress("提交中..");
			request.execute();
		}
	}
}
