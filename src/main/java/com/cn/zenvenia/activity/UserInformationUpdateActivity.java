/*
 * Edits either the signature (type 1) or the nickname (type 2, the default) and returns the text
 * to the calling activity as a result. initTitle reads the type and the current text from the
 * intent, puts the cursor at the end and sets the length limit. The confirm button either returns
 * the text at once or, for nicknames, first asks the server whether the name is usable.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CheckUserNickBean;

/**
 * 修改个人昵称或签名界面
 */
public class UserInformationUpdateActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText nickEditText;
    /**
     * Read from "key_update_type" with a default of 2. Any value other than 1 or 2 gets no length
     * filter and skips the nickname check.
     */
    private int updateType;

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_profile_userinfo_nick_editor);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        findViewById(R.id.mUserInfoNickIBtn).setOnClickListener(this);
        nickEditText = (EditText) findViewById(R.id.mUserInfoNickEdt);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // 1：签名，2：昵称
        updateType = getIntent().getIntExtra("key_update_type", 2);
        String label = getIntent().getStringExtra("key_label");
        nickEditText.setText(label);
        Editable etext = nickEditText.getText();
        // Puts the cursor after the prefilled text so the user can keep typing at the end.
        Selection.setSelection(etext, etext.length());
        switch (updateType) {
            case 1:
                // Signatures are limited to 40 characters. Nicknames are limited to 10 characters
                // on a single line.
                nickEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                break;
            case 2:
                nickEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                nickEditText.setSingleLine();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (updateType == 2) {
            checkNickName();
        } else {
            returnNickName();
        }
    }

    /**
     * 验证昵称是否能用
     */
    private void checkNickName() {
        // An empty nickname is reported in the title and no request is sent. The signature path
        // has no such check.
        if (TextUtils.isEmpty(nickEditText.getText().toString())) {
            setTitleText("昵称不能为空！");
        } else {
            VolleyStringRequest<CheckUserNickBean> checkNickRequest = new VolleyStringRequest<CheckUserNickBean>();
            checkNickRequest.put("r", "user/checkNickName");
            checkNickRequest.put("name", nickEditText.getText().toString());
            checkNickRequest.requestGet(this, CheckUserNickBean.class, new VolleyCallback(this) {
                @Override
                public void onSuccess(Object data) {
                    onNickChecked((CheckUserNickBean) data);
                }

                @Override
                public void onFailure(VolleyError error) {

                }

                public void onNickChecked(CheckUserNickBean userDataBean) {
                    // Code 52 accepts the name and returns it, code 53 means the name is taken,
                    // and any other code is shown as "not changed". A failed request shows
                    // nothing.
                    if (userDataBean.getCode() == 52) {
                        returnNickName();
                    } else if (userDataBean.getCode() == 53) {
                        setTitleText("昵称已被占用，请再换一个昵称！");
                    } else {
                        setTitleText("您还未修改昵称！");
                    }
                }
            });
        }
    }

    /**
     * 返回修改后的内容到上一个activity
     */
    private void returnNickName() {
        Intent intent = new Intent();
        // Both types return their text under "key_user_nick", together with isClick set to true.
        intent.putExtra("isClick", true);
        intent.putExtra("key_user_nick", nickEditText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
