/*
 * Failures made from an HTTP status or a server error code use the int constructor, which always
 * marks them ServerException; every other failure names its own kind, and its message is kept as
 * errorInfo too.
 */
package com.android.lib.http;

/**
 * Failure of a Request: what kind (statu), and for a server error its code and text.
 */
public class AppException extends Exception {

    public enum ExceptionStatu {
        ServerException, ConnectTimeoutException, IOException, ParseJsonException, NullPointerException, CancelException
    }

    private ExceptionStatu statu;
    /**
     * Stays 0 when the ExceptionStatu constructor is used, so check getStatu before trusting it.
     */
    private int errorCode;
    private String errorInfo;

    public AppException(ExceptionStatu statu, String message) {
        super(message);
        this.statu = statu;
        this.errorInfo = message;
    }

    public AppException(int errorCode, String errorInfo) {
        super(errorInfo);
        this.statu = ExceptionStatu.ServerException;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public ExceptionStatu getStatu() {
        return statu;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
