/*
 * Provides the common base for the app's activities. onCreate runs a fixed sequence:
 * configActivity, setContentView, capturing the display metrics, initializeView, then
 * initializeData. Subclasses therefore fill in the abstract hooks instead of overriding onCreate.
 * Each lifecycle callback logs its name through Trace, and onResume/onPause report to the
 * MobclickAgent analytics session. It also offers toast and progress-dialog helpers, a
 * network-error toast, window-size getters backed by the metrics captured in onCreate, and a login
 * check that prompts with a dialog when nobody is logged in.
 */
package com.android.lib.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.lib.utilities.TextUtil;
import com.android.lib.utilities.Trace;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础Activity
 *
 * @name BaseActivity
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Filled once in onCreate, after setContentView and before initializeView. getWindowHeight and
     * getWindowWidth read it, so they only work once onCreate has reached that point.
     */
    private DisplayMetrics outMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a subclass can adjust the window or read saved state
        // before the layout exists. The Bundle is null on first creation.
        configActivity(savedInstanceState);
        // 60 * 1000 = 60000 ms: the analytics agent treats a return within one minute of leaving
        // the app as the same session.
        MobclickAgent.setSessionContinueMillis(60 * 1000);
        Trace.v(getClass().getName() + ":onCreate");
        setContentView();
        // Metrics are read before initializeView, so subclasses can size views from
        // getWindowWidth/getWindowHeight there.
        outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Views are found and wired before initializeData loads anything into them.
        initializeView();
        initializeData();
    }

    /**
     * 设置布局
     */
    public abstract void setContentView();

    protected void configActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Trace.v(getClass().getName() + ":onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics agent can time how long this screen
        // stays in the foreground.
        MobclickAgent.onResume(this);
        Trace.v(getClass().getName() + ":onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Trace.v(getClass().getName() + ":onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Trace.v(getClass().getName() + ":onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Trace.v(getClass().getName() + ":onDestroy");
    }

    /**
     * 获取上下文<android.content.Context>
     */
    public Context getContext() {
        return this;
    }

    /**
     * 显示短时间信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 处理app异常
     * 只有服务器抛出的异常才显示其错误信息
     *
     * @param exception
     */
    public void handlerAppException(AppException exception) {
        exception.printStackTrace();
        // Only a ServerException may show its own text, and only when that text passes
        // TextUtil.isValidate. Every other case, including any non-server status, shows the fixed
        // network-error message.
        if (exception.getStatu() == AppException.ExceptionStatu.ServerException) {
            if (TextUtil.isValidate(exception.getErrorInfo())) {
                showToast(exception.getErrorInfo());
            } else {
                showToast("网络异常!");
            }
        } else {
            showToast("网络异常!");
        }
    }

    /**
     * 初始化View
     */
    public abstract void initializeView();

    /**
     * 初始化Data
     */
    public abstract void initializeData();


    /**
     * 显示带进度条的对话框
     *
     * @param info
     */
    public void showProgress(String info) {
        ProgressDialogUtils.showProgressDialog(this, info);
    }

    /**
     * 关闭进度条
     */
    public void closeProgress() {
        ProgressDialogUtils.closeProgressDialog();
    }

    /**
     * Pixel size of the default display as read once in onCreate.
     */
    protected int getWindowHeight() {
        return outMetrics.heightPixels;
    }

    protected int getWindowWidth() {
        return outMetrics.widthPixels;
    }


    /**
     * Returns true when MyApplication holds a login user. Otherwise it returns false and, as a
     * side effect, shows a GoLoginDialogFragment asking the user to log in before liking. A caller
     * can gate an action with a plain if (isLogined()).
     */
    public boolean isLogined() {
        boolean isLogined = false;
        if (MyApplication.getLoginUser() != null) {
            isLogined = true;

        } else if (MyApplication.getLoginUser() == null) {
            GoLoginDialogFragment dialog = GoLoginDialogFragment.getInstance("才能点赞哦~", "取消", "马上去登录", 3);
            dialog.show(getSupportFragmentManager(), "");
        }

        return isLogined;
    }


}
