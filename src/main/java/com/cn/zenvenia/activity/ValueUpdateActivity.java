/*
 * Edits a single text value, either a signature or a nickname, and returns it as the activity
 * result. The caller passes the current text and the edit type as extras. The save button returns
 * the edited text with RESULT_OK, and UserInfoEdtiorActivity saves it at once.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;
import com.zhy.changeskin.SkinManager;

public class ValueUpdateActivity extends BaseTitleActivity implements View.OnClickListener{
	public static final int NOTE = 1;
	public static final int NICK = 2;
	private EditText mUserInfoNickEdt;
	
	private int updateType;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_userinfo_nick_editor);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		SkinManager.getInstance().register(this);
		findViewById(R.id.mUserInfoNickIBtn).setOnClickListener(this);
		mUserInfoNickEdt = (EditText)findViewById(R.id.mUserInfoNickEdt);
	}
	
	@Override
	public void initializeData() {
		super.initializeData();
		// A missing type extra falls back to NICK, the stricter mode.
		updateType = 	getIntent().getIntExtra("key_update_type", 2);
		String value = 	getIntent().getStringExtra("key_label");
		
		mUserInfoNickEdt.setText(value);
		
		
		Editable etext = mUserInfoNickEdt.getText();
		// Places the cursor after the existing text.
		Selection.setSelection(etext, etext.length());
		
		switch (updateType) {
		case NOTE:
			// Signatures are limited to 40 characters and nicknames to 10.
			mUserInfoNickEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40)});
			break;
		case NICK:
			mUserInfoNickEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)});
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		String nick = mUserInfoNickEdt.getText().toString();
		// Only a nickname must be non-empty; an empty signature is returned and saved as is.
		if(TextUtils.isEmpty(nick)&&updateType==NICK){
			showToast("昵称不能为空!");
			return;
		}
		Intent data = new Intent();
		// Both modes return the text under key_user_nick with isClick set to true.
		data.putExtra("isClick",true);
		data.putExtra("key_user_nick", nick);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}
}
