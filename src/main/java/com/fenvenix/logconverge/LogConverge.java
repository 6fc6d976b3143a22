/*
 * Sets up log collection from a Builder. install copies the cache type and the Application into
 * static fields, sets the parse and print configs, then gives LogCollector the channel, the levels
 * from the show level, and the lifecycle registration. With no setters called, nothing is shown or
 * cached.
 */
package com.fenvenix.logconverge;

import android.app.Application;
import android.content.Context;

import com.fenvenix.logconverge.core.LogCollector;
import com.fenvenix.logconverge.dispatch.ParseTypeConfig;
import com.fenvenix.logconverge.print.PrintTypeConfig;
import com.fenvenix.logconverge.type.CacheType;
import com.fenvenix.logconverge.type.LogLevelType;
import com.fenvenix.logconverge.type.ParseType;
import com.fenvenix.logconverge.type.PrintType;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志收集入口：按 Builder 的配置安装收集、输出与缓存
 */
public class LogConverge {
    /**
     * Null until install runs. LogFileWriter writes nothing while it is null.
     */
    public static Context context;
    public static CacheType cacheType = CacheType.NONE;

    /**
     * 输出哪些日志：NONE 不输出，ACTION 只输出埋点，ALL 输出全部
     */
    public enum ShowLevel {
        NONE, ACTION, ALL
    }

    public static void install(Builder builder, Application application) {
        context = application;
        cacheType = builder.cacheType;
        // Parse and print types are set before LogCollector is configured and registered.
        ParseTypeConfig.setParseType(builder.parseType);
        PrintTypeConfig.setPrintType(builder.printType);
        LogCollector.getInstance()
                .setCommonInfo(application, builder.channel)
                .setLogLevels(builder.levels())
                .registerLifecycle(application);
    }

    /**
     * The defaults are: no levels, an empty channel, JSON output, logcat printing, and no cache.
     */
    public static class Builder {
        private ShowLevel showLevel = ShowLevel.NONE;
        private String channel = "";
        private ParseType parseType = ParseType.JSON;
        private PrintType printType = PrintType.LOGGCAT;
        private CacheType cacheType = CacheType.NONE;

        public Builder setShowLevel(ShowLevel showLevel) {
            this.showLevel = showLevel;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setParseType(ParseType parseType) {
            this.parseType = parseType;
            return this;
        }

        public Builder setPrintType(PrintType printType) {
            this.printType = printType;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /**
         * NONE gives an empty list. ACTION gives only ACTION. ALL gives BUSINESS, EXCEPTION,
         * ACTION and COMMON in that order. LogLevelType.ALL is never added.
         */
        List<LogLevelType> levels() {
            List<LogLevelType> levels = new ArrayList<>();
            if (showLevel == ShowLevel.ACTION) {
                levels.add(LogLevelType.ACTION);
            } else if (showLevel == ShowLevel.ALL) {
                levels.add(LogLevelType.BUSINESS);
                levels.add(LogLevelType.EXCEPTION);
                levels.add(LogLevelType.ACTION);
                levels.add(LogLevelType.COMMON);
            }
            return levels;
        }
    }
}
