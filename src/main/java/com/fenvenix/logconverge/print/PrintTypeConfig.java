/*
 * Holds the process-wide print target that LogPrinter reads on every print; logcat is the default
 * until setPrintType changes it.
 */
package com.fenvenix.logconverge.print;

import com.fenvenix.logconverge.type.PrintType;

public class PrintTypeConfig {
    private static PrintType printType = PrintType.LOGGCAT;

    public static PrintType getPrintType() {
        return printType;
    }

    public static void setPrintType(PrintType printType) {
        PrintTypeConfig.printType = printType;
    }
}
