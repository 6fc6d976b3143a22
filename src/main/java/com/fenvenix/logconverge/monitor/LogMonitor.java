/*
 * A single shared instance that records the Application, a level and the screen orientation.
 * Between init and stop, pause tells LogCollector to mark an exit.
 */
package com.fenvenix.logconverge.monitor;

import android.app.Application;
import android.content.res.Configuration;

import com.fenvenix.logconverge.core.LogCollector;

/**
 * 跟踪应用运行状态：内存级别、配置变化、暂停与停止
 */
public class LogMonitor {
    private static LogMonitor instance;

    private Application application;
    private boolean running;
    private int level;
    private int orientation;

    /**
     * Created on first call. The method is synchronized so that concurrent first calls still share
     * a single instance.
     */
    public static synchronized LogMonitor getInstance() {
        if (instance == null) {
            instance = new LogMonitor();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        this.running = true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
    }

    /**
     * 应用退到后台：记录离开时间
     */
    public void pause() {
        // Before init or after stop, pause does nothing.
        if (running) {
            LogCollector.getInstance().markExit();
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public int getLevel() {
        return level;
    }
}
