package com.android.lib.http;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;

/**
 * What RequestTask asks of a request's callback: read the answer, then report it on the main thread.
 */
public interface ICallback<T> {

    void onSuccess(T result);

    void onFailure(AppException exception);

    Object handle(HttpResponse response) throws AppException;

    Object handle(HttpResponse response, IRequestListener listener) throws AppException;

    Object handle(HttpURLConnection connection) throws AppException;

    Object handle(HttpURLConnection connection, IRequestListener listener) throws AppException;

    /**
     * A non-null result is delivered at once, without a network call.
     */
    Object preRequest();

    Object postRequest(Object result);

    void cancel(boolean force);

    boolean isForceCancelled();

    int retryCount();
}
