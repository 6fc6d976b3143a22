package com.cn.zenvenia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.lib.utilities.ProgressDialogUtils;

/**
 * Base of the screens built from hooks: onCreate runs initData, then the layout hooks
 * (initLayout / initContentView / setupLayout), then bindViews, initViews, initListeners and initTitle.
 * Subclasses override the hooks they use.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initLayout();
        initContentView();
        setupLayout();
        bindViews();
        initViews();
        initListeners();
        initTitle();
    }

    public void initData() {
    }

    public void initLayout() {
    }

    public void initContentView() {
    }

    public void setupLayout() {
    }

    public void bindViews() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initTitle() {
    }

    public void showLoadingDialog(String message) {
        ProgressDialogUtils.showProgressDialog(this, message);
    }

    public void dismissLoadingDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
