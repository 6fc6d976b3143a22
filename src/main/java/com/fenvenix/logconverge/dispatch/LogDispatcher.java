/*
 * Turns a dispatch request into printed output: the parse type picks each entity's toJson or
 * toString form, and the level number picks which entities to print. Every print helper pulls its
 * entity from the LogCollector singleton at print time and passes the text to LogPrinter, skipping
 * null entities. The getters it calls may dispatch again, so one request can print more than one
 * record.
 */
package com.fenvenix.logconverge.dispatch;

import com.fenvenix.logconverge.core.LogCollector;
import com.fenvenix.logconverge.entity.ActionLog;
import com.fenvenix.logconverge.entity.BusinessLog;
import com.fenvenix.logconverge.entity.CommonLog;
import com.fenvenix.logconverge.entity.ExceptionLog;
import com.fenvenix.logconverge.print.LogPrinter;
import com.fenvenix.logconverge.type.LogLevelType;
import com.fenvenix.logconverge.type.ParseType;

/**
 * 日志结构分发
 */

public class LogDispatcher {
    /**
     * Type 0 selects the toJson form and type 1 the toString form; any other type prints nothing,
     * and a null parseType throws NullPointerException.
     */
    public static void dispatch(ParseType parseType, LogLevelType logLevelType) {
        switch (parseType.getType()) {
            case 0:
                dispatchByLevel(logLevelType);
                break;
            case 1:
                dispatchByLevelOff(logLevelType);
                break;
            default:
                break;
        }
    }

    // 以 JSON 格式输出
    private static void dispatchByLevel(LogLevelType logLevelType) {
        // Levels 0 to 3 each print one entity; level 4 prints all four in the order business,
        // exception, action, common; other values print nothing.
        switch (logLevelType.getLevel()) {
            case 0:
                printBusiness(true);
                break;
            case 1:
                printException(true);
                break;
            case 2:
                printAction(true);
                break;
            case 3:
                printCommon(true);
                break;
            case 4:
                printBusiness(true);
                printException(true);
                printAction(true);
                printCommon(true);
                break;
            default:
                break;
        }
    }

    // 以 toString 格式输出
    private static void dispatchByLevelOff(LogLevelType logLevelType) {
        // Same level numbers as dispatchByLevel; only the text form differs.
        switch (logLevelType.getLevel()) {
            case 0:
                printBusiness(false);
                break;
            case 1:
                printException(false);
                break;
            case 2:
                printAction(false);
                break;
            case 3:
                printCommon(false);
                break;
            case 4:
                printBusiness(false);
                printException(false);
                printAction(false);
                printCommon(false);
                break;
            default:
                break;
        }
    }

    private static void printCommon(boolean isJson) {
        // getCommonLog has no dispatch side effect, unlike the three other getters.
        CommonLog commonLog = LogCollector.getInstance().getCommonLog();
        if (commonLog != null) {
            if (isJson) {
                LogPrinter.print(commonLog.toJson());
            } else {
                LogPrinter.print(commonLog.toString());
            }
        }
    }

    private static void printBusiness(boolean isJson) {
        BusinessLog businessLog = LogCollector.getInstance().getBusinessLog();
        if (businessLog != null) {
            if (isJson) {
                LogPrinter.print(businessLog.toJson());
            } else {
                LogPrinter.print(businessLog.toString());
            }
        }
    }

    private static void printException(boolean isJson) {
        ExceptionLog exceptionLog = LogCollector.getInstance().getExceptionLog();
        if (exceptionLog != null) {
            if (isJson) {
                LogPrinter.print(exceptionLog.toJson());
            } else {
                LogPrinter.print(exceptionLog.toString());
            }
        }
    }

    private static void printAction(boolean isJson) {
        // getActionLog returns a new object on every call, so this check never skips; the other
        // entities are null until set.
        ActionLog actionLog = LogCollector.getInstance().getActionLog();
        if (actionLog != null) {
            if (isJson) {
                LogPrinter.print(actionLog.toJson());
            } else {
                LogPrinter.print(actionLog.toString());
            }
        }
    }
}
