package com.cn.zenvenia.activity;

import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.utils.LoadingStatus;

/**
 * 我的积分: the signed-in user's score and how many days in a row they have signed in.
 */
public class MyScoreActivity extends BaseTitleActivity {

    private TextView text_my_score;
    private TextView text_sign_days;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_score);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        text_my_score = (TextView) findViewById(R.id.text_my_score);
        text_sign_days = (TextView) findViewById(R.id.text_sign_days);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        UserBean user = MyApplication.getLoginUser();
        // The profile opens this screen only for a signed-in user.
        if (user != null) {
            text_my_score.setText(String.valueOf(user.getTotalScore()));
            text_sign_days.setText(getString(R.string.old_home_sign_days, user.getContinueSignDays()));
            changedLoadingStatus(LoadingStatus.success);
        }
    }
}
