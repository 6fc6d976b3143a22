/*
 * Hosts the novel reading screen: it builds a NovelReadPresenter over the layout binding, sends
 * toolbar, menu and back key actions to it, and pauses or resumes reading with the lifecycle. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy. It passes battery
 * level, clock ticks and connectivity changes to the presenter's page controller. A static
 * instance field points at the live activity so other code can ask for the current chapter URL.
 */
package com.cn.zenvenia.novel.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityNovelReadBinding;

import utils.ScreenUtils;

/**
 * 看小说页面
 */
public class NovelReadActivity extends BaseActivity {

    private ActivityNovelReadBinding binding;

    private NovelReadPresenter presenter;

    /**
     * Cleared in onDestroy only if it still points at this activity, so a newer instance created
     * before an older one is destroyed keeps its reference.
     */
    public static NovelReadActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ScreenUtils.setStatusBarColor(this, -6696082);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_read);
        presenter = new NovelReadPresenter(this, binding);
        //set presenter to binding
        binding.setNovel(presenter);
        setSupportActionBar(binding.includedMenu.toolbar);
        getSupportActionBar().a(true);
        binding.includedMenu.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmExit();
            }
        });

        /**
        状态栏电量广播监听
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver uses the presenter, so it is registered after the presenter exists.
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // right away.
        registerReceiver(statusReceiver, filter);
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case Intent.ACTION_BATTERY_CHANGED:
                    //电量
                    int level = intent.getIntExtra("level", 0);
                    presenter.pageController.setBatteryLevel(level);
                    break;
                case Intent.ACTION_TIME_TICK:
                    //时间
                    presenter.pageController.refreshTime();
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    //网络
                    presenter.pageController.refreshNetwork();
                    break;
                default:
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_novel_read, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_detail:
                presenter.openNovelDetail();
                break;
            case R.id.btn_help:
                presenter.showSettingsPanel();
                break;
            case R.id.btn_more:
                presenter.toggleMenu();
                break;
        }
        // Returns true for every id, including unhandled ones, so no selection falls through to
        // default handling.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeReading();
        // The navigation flag is reset each time the screen comes back to the foreground.
        presenter.isNavigating = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pauseReading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        presenter.unSubscribe();
        // The page controller is destroyed after the presenter's subscriptions are cancelled, and
        // the receiver is unregistered to match its registration in onCreate.
        presenter.pageController.destroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. confirmExit decides how to leave, and returning true blocks
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getCurrentChapterUrl() {
        // Returns null if called before onCreate has created the presenter.
        return presenter == null ? null : presenter.getCurrentChapterUrl();
    }
}
