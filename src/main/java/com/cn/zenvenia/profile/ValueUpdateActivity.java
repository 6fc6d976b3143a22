/*
 * Lets the user edit one text value, either a nickname or a note, and returns the edited text as
 * the activity result. The caller passes the starting text and the kind of value in the intent
 * extras. initializeData writes into the EditText that initializeView looks up, so it depends on
 * being called after it. The value's kind sets the length cap and decides whether empty text is
 * accepted.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;

public class ValueUpdateActivity extends BaseTitleActivity implements View.OnClickListener {
	
	/**标签：昵称*/
	public static final int NICK = 2;
	/**标签：签名*/
	public static final int NOTE = 1;
	
	private EditText mUserInfoNickEdt;
	
	private int updateType;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_userinfo_nick_editor);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		findViewById(R.id.mUserInfoNickIBtn).setOnClickListener(this);
		mUserInfoNickEdt = (EditText)findViewById(R.id.mUserInfoNickEdt);
	}
	
	@Override
	public void initializeData() {
		super.initializeData();
		// With no "key_update_type" extra the screen treats the value as a nickname.
		updateType = getIntent().getIntExtra("key_update_type", NICK);
		String value = getIntent().getStringExtra("key_label");
		mUserInfoNickEdt.setText(value);
		Editable etext = mUserInfoNickEdt.getText();
		// Puts the cursor after the last character so typing continues the existing text.
		Selection.setSelection(etext, etext.length());
		
		// A note is capped at 200 characters and a nickname at 10. Any other type gets no filter,
		// so its length is unlimited.
		switch (updateType) {
		case NOTE:
			mUserInfoNickEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			break;
		case NICK:
			mUserInfoNickEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		String nick = mUserInfoNickEdt.getText().toString();
		
		// Only a nickname must be non-empty. An empty note is returned like any other text.
		if (TextUtils.isEmpty(nick) && updateType == NICK) {
			showToast("昵称不能为空!");
		} else {
			Intent data = new Intent();
			// The text is returned under "key_user_nick" whatever the update type.
			data.putExtra("key_user_nick", nick);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
