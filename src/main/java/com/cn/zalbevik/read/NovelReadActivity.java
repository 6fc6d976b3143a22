/*
 * Hosts the book reader, routed by a long bookId and an int chapterNo. NovelReadViewModel is built
 * on the read layout, and its reader receives battery, clock-tick and connectivity broadcasts.
 * Menu items, the toolbar arrow and the back key are all routed to the presenter. AppManager
 * tracks a single top activity: onCreate finishes any earlier one and records this book's id, and
 * onDestroy compares that id to decide between full cleanup and only releasing this reader's
 * receiver and subscriptions. Reading is paused and resumed with the activity lifecycle.
 */
package com.cn.zalbevik.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import base.BaseActivity;

import com.cn.daltelor.NovelReadViewModel;
import com.cn.daltelor.binding.ActivityNovelReadBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.R;
import com.github.mzule.activityrouter.annotation.Router;

import utils.ScreenUtils;

@Router(value = {"novel/book/:bookId/:chapterNo"}, longParams = {"bookId"}, intParams = {"chapterNo"})
public class NovelReadActivity extends BaseActivity {

    private ActivityNovelReadBinding binding;
    private NovelReadViewModel presenter;
    // Set in onCreate and cleared in onDestroy only if it still points at this activity, so a
    // newer reader's reference is kept.
    public static NovelReadActivity instance = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ScreenUtils.setStatusBarColor(this, Color.BLACK);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_read);
        presenter = new NovelReadViewModel(this, binding);
        binding.setViewModel(presenter);

        setSupportActionBar(binding.novelReadMenu.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.novelReadMenu.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.exitReader();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);// 电量
        filter.addAction(Intent.ACTION_TIME_TICK);//时间
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络状态
        // Both onDestroy branches unregister this receiver whenever presenter is non-null, so each
        // registration made here is released.
        registerReceiver(statusReceiver, filter);
        // Any activity still recorded as top is finished and cleared before this one is recorded
        // in its place.
        if (AppManager.getInstance().getTopActivity() != null) {
            AppManager.getInstance().getTopActivity().finish();
            AppManager.getInstance().setTopActivity(null);
            AppManager.getInstance().setPrivacyAgreed(false);
        }
        AppManager.getInstance().setPrivacyAgreed(true);
        AppManager.getInstance().setTopActivity(this);
        // 存电子书的id
        AppManager.getInstance().setUserId(getIntent().getLongExtra("bookId", 0L));
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // Reads the "level" extra from the battery broadcast, falling back to 0 when
                    // it is absent.
                    int electric = intent.getIntExtra("level", 0);
                    presenter.reader.onBatteryLevelChanged(electric);
                    break;
                case Intent.ACTION_TIME_TICK:
                    presenter.reader.onTimeTick();
                    break;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    presenter.reader.onNetworkChanged();
                    break;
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
        // Only three item ids are handled; true is returned for every item, so framework handling
        // never runs for items from this menu.
        int id = item.getItemId();
        if (id == R.id.btn_detail) {
            presenter.openNovelDetail();
        } else if (id == R.id.btn_help) {
            presenter.showBottomMenu();
        } else if (id == R.id.btn_more) {
            presenter.toggleTitleBar();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeReading();
        // Cleared every time the activity returns to the foreground, after reading has resumed.
        presenter.isExtensionOpening = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pauseReading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Full cleanup runs only while the id stored by the latest onCreate still equals this
        // reader's bookId. Otherwise only this reader's receiver and subscriptions are released.
        if (presenter != null && presenter.bookId.equals(AppManager.getInstance().getUserId())) {
            presenter.checkBookshelfNotification();
            // A later onCreate may already have replaced instance, so it is cleared only when it
            // still refers to this activity.
            if (NovelReadActivity.instance == this) {
                NovelReadActivity.instance = null;
            }
            presenter.unSubscribe();
            presenter.reader.reset();
            unregisterReceiver(statusReceiver);
        } else if (presenter != null) {
            presenter.unSubscribe();
            unregisterReceiver(statusReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event triggers exitReader; returning true stops the default finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            presenter.exitReader();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getCurrentUrl() {
        // Returns null if called before onCreate has created the presenter.
        return presenter == null ? null : presenter.getChapterUrl();
    }
}
