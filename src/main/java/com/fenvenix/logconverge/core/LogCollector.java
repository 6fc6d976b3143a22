/*
 * Gathers log data into process-wide static state and triggers printing through LogDispatcher.
 * Activity resume callbacks, installed by registerLifecycle, and the manual recordPageEvent,
 * markEnter and markExit calls update the current and previous page names and the enter and exit
 * timestamps. When ACTION is among the configured levels, a page change dispatches an action log.
 * The dispatcher then calls back into the getters here, which build or return the entities, so the
 * fields must be updated before each dispatch. All fields are static, so every instance shares
 * them.
 */
package com.fenvenix.logconverge.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.fenvenix.logconverge.dispatch.LogDispatcher;
import com.fenvenix.logconverge.dispatch.ParseTypeConfig;
import com.fenvenix.logconverge.entity.ActionLog;
import com.fenvenix.logconverge.entity.BusinessLog;
import com.fenvenix.logconverge.entity.CommonLog;
import com.fenvenix.logconverge.entity.ExceptionLog;
import com.fenvenix.logconverge.type.LogLevelType;
import com.fenvenix.logconverge.util.DeviceInfo;
import com.fenvenix.logconverge.util.ObjectUtils;
import com.fenvenix.logconverge.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 集中收集所有日志数据
 */

public class LogCollector {
    private static LogCollector instance;

    /**
     * Creates the instance on first call under the class lock; since every field is static, the
     * instance only serves as a handle for chained setup calls.
     */
    public static LogCollector getInstance() {
        synchronized (LogCollector.class) {
            if (instance == null) {
                instance = new LogCollector();
            }
        }
        return instance;
    }

    /**
     * Simple class name of the last resumed activity, used as the prefix of page names built in
     * recordPageEvent.
     */
    private static String currentActivity;

    private static CommonLog commonLog;
    private static BusinessLog businessLog;
    private static ExceptionLog exceptionLog;
    private static ActionLog actionLog;

    /**
     * Page names are either ActivityName or ActivityName_FragmentName; previousPage also serves as
     * the last page seen, so resuming the same page does not log twice.
     */
    private static String previousPage;
    private static String currentPage;

    /**
     * Millisecond wall-clock stamps; getActionLog formats exitTime minus enterTime as the spent
     * time, so exitTime must come after enterTime for a positive duration.
     */
    private static long enterTime;
    private static long exitTime;

    /**
     * True once timing is driven by recordPageEvent, markEnter or markExit; while true,
     * onActivityPaused leaves exitTime alone. Only the fragmentless resume path resets it to
     * false.
     */
    private static boolean isActive;//是否是fragment切换

    /**
     * Empty by default, so nothing is dispatched until setLogLevels is called.
     */
    private static List<LogLevelType> logLevels = new ArrayList<>();

    /**
     * 公共信息采集
     *
     * @param context 上下文
     * @param channel 渠道
     */
    public LogCollector setCommonInfo(Context context, String channel) {
        // Builds a new snapshot on each call and replaces any earlier one; the memory size arrives
        // as text such as 256M.
        commonLog = new CommonLog();
        commonLog.setAppversion(DeviceInfo.getAppVersion(context));
        commonLog.setChannel(channel);
        commonLog.setSysversion(DeviceInfo.getSystemVersion());
        commonLog.setDeviceBrand(DeviceInfo.getDeviceBrand());
        commonLog.setMemorysize("" + DeviceInfo.getMemorySize(context));
        commonLog.setUuid(DeviceInfo.getDeviceUuid(context));
        return this;
    }

    /**
     * 埋点事件
     *
     * @param isExit   true 为离开页面，false 为进入页面
     * @param pageName 页面名
     */
    public void recordPageEvent(boolean isExit, String pageName) {
        // Marks manual timing so the activity pause callback does not overwrite the exit stamp set
        // here.
        isActive = true;
        if (!isExit) {
            if (ObjectUtils.isEmpty(previousPage)) {
                currentPage = currentActivity + "_" + pageName;
            } else {
                currentPage = currentActivity + "_" + pageName;
            }
            // Dispatch runs before enterTime is reset, so the action log pairs the new currentPage
            // with the previous page's enter and exit stamps.
            if (logLevels.contains(LogLevelType.ACTION)) {
                LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.ACTION);
            }
            enterTime = System.currentTimeMillis();
        } else {
            exitTime = System.currentTimeMillis();
            // On exit only the stamp and previousPage change; nothing is dispatched until the next
            // enter.
            previousPage = currentActivity + "_" + pageName;
        }
    }

    /**
     * @param levels 日志级别集合
     */
    public LogCollector setLogLevels(List<LogLevelType> levels) {
        // Keeps the caller's list itself, so later changes to that list change which levels
        // dispatch.
        logLevels = levels;
        return this;
    }

    public void markEnter() {
        isActive = true;
        enterTime = System.currentTimeMillis();
    }

    public void markExit() {
        isActive = true;
        exitTime = System.currentTimeMillis();
    }

    /**
     * 注册集中管理声明周期
     *
     * @param application 全局上下文
     */
    public LogCollector registerLifecycle(Application application) {
        // Needed once for automatic page tracking; registering again would run every callback
        // twice.
        application.registerActivityLifecycleCallbacks(activityLifecycle);
        return this;
    }

    private Application.ActivityLifecycleCallbacks activityLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(final Activity activity) {
            // Recorded for every activity; the rest only runs for AppCompatActivity because it
            // reads the support fragment manager.
            currentActivity = activity.getClass().getSimpleName();
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    // Only the first fragment in the manager's list names the page, e.g.
                    // MainActivity holding HomeFragment gives MainActivity_HomeFragment.
                    String className = fragments.get(0).getActivity().getClass().getSimpleName() + "_" + fragments.get(0).getClass().getSimpleName();
                    if (ObjectUtils.isEmpty(previousPage)) {
                        currentPage = className;
                        if (logLevels.contains(LogLevelType.ACTION)) {
                            LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.ACTION);
                        }
                    } else {
                        // Resuming the page that was seen last produces no action log; only a
                        // change of name does.
                        if (!previousPage.equals(className)) {
                            currentPage = className;
                            if (logLevels.contains(LogLevelType.ACTION)) {
                                LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.ACTION);
                            }
                        }
                    }
                    // Set after the dispatch so getActionLog still reports the page being left as
                    // previousPage.
                    previousPage = className;
                } else {
                    // Without fragments the activity itself is the page, and pause-time exit
                    // stamping is turned back on.
                    isActive = false;
                    String className = appCompatActivity.getClass().getSimpleName();
                    if (ObjectUtils.isEmpty(previousPage)) {
                        currentPage = className;
                        if (logLevels.contains(LogLevelType.ACTION)) {
                            LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.ACTION);
                        }
                    } else {
                        if (!previousPage.equals(className)) {
                            currentPage = className;
                            if (logLevels.contains(LogLevelType.ACTION)) {
                                LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.ACTION);
                            }
                        }
                    }
                    previousPage = className;
                    // Set after the dispatch so the logged spend time covers the page being left,
                    // from its enter stamp to the exit stamp taken on pause.
                    enterTime = System.currentTimeMillis();

                }

            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Skipped while manual calls manage timing, so their exit stamp is kept.
            if (!isActive) {
                exitTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 获取业务日志收集数据
     *
     * @return 业务日志实体类
     */
    public BusinessLog getBusinessLog() {
        // When COMMON is enabled, fetching this entity first dispatches the COMMON level, so that
        // output comes before the entity is printed.
        if (logLevels.contains(LogLevelType.COMMON)) {
            LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.COMMON);
        }
        return businessLog;
    }

    /**
     * 获取公共日志收集数据
     *
     * @return 公共日志实体类
     */
    public CommonLog getCommonLog() {
        // Unlike the other getters it never dispatches, so printing the common log does not call
        // back into the dispatcher.
        return commonLog;
    }

    /**
     * 获取异常日志收集数据
     *
     * @return 异常日志实体类
     */
    public ExceptionLog getExceptionLog() {
        if (logLevels.contains(LogLevelType.COMMON)) {
            LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.COMMON);
        }
        return exceptionLog;
    }

    /**
     * 获取埋点日志收集数据
     *
     * @return 埋点日志实体类
     */
    public ActionLog getActionLog() {
        if (logLevels.contains(LogLevelType.COMMON)) {
            LogDispatcher.dispatch(ParseTypeConfig.getParseType(), LogLevelType.COMMON);
        }
        // A fresh entity from the current fields on every call; a page never set becomes the text
        // null through string concatenation, and the spend time is formatted, e.g. a 65000 ms gap
        // gives 0h1m5s.
        actionLog = new ActionLog();
        actionLog.setCurrentPage("" + currentPage);
        actionLog.setPreviousPage("" + previousPage);
        actionLog.setEnterTime(enterTime);
        actionLog.setExitTime(exitTime);
        actionLog.setSpendTime(TimeUtils.formatDuration(enterTime, exitTime));
        return actionLog;
    }
}
