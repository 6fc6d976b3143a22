package com.cn.zenvenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cn.zenvenia.R;

/**
 * The sign-in reward notice the profile shows after a successful daily sign-in; a tap closes it.
 */
public class ProfileSignInDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_signin_dialog);
        findViewById(R.id.llayout_signin_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
