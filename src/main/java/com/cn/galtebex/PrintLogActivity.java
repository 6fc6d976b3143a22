/*
 * Shows the log list screen by binding activity_print_log to a PrintLogViewModel, with
 * pull-to-refresh and load-more turned off on the list and the toolbar's up arrow finishing the
 * activity. The static instance is set in onCreate and cleared in onDestroy, so MainActivity's
 * floating ball can tell whether this screen is open and finish it.
 */
package com.cn.galtebex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cn.galtebex.databinding.ActivityPrintLogBinding;

public class PrintLogActivity extends AppCompatActivity {
    private ActivityPrintLogBinding binding;
    private PrintLogViewModel logPresenter;

    public static PrintLogActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_print_log);
        binding.logList.setPullRefreshEnabled(false);
        binding.logList.setLoadingMoreEnabled(false);
        logPresenter = new PrintLogViewModel(this);
        binding.setViewModel(logPresenter);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
