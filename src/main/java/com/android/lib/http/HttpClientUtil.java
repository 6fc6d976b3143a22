/*
 * Builds an Apache HttpClient request from a Request, executes it and returns the raw HttpResponse
 * for a callback's handle to read. Parameters are encoded by HttpUrlConnectionUtil.encode: DELETE
 * and GET put them in the query string, POST and PUT in the body. Each call makes a fresh
 * DefaultHttpClient, and network errors come back as AppException.
 */
package com.android.lib.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import java.io.IOException;
import java.util.Map;

/**
 * The HTTPCLIENT tool: the same request as HttpUrlConnectionUtil, sent through Apache HttpClient.
 * A request's own entity is sent as the body when it has one.
 */
public class HttpClientUtil {

    public static HttpResponse execute(Request request) throws AppException {
        String params = HttpUrlConnectionUtil.encode(request.getUrlParameters());
        String url = request.url;
        HttpRequestBase httpRequest;
        switch (request.method) {
            case POST:
                httpRequest = new HttpPost(url);
                break;
            case PUT:
                httpRequest = new HttpPut(url);
                break;
            case DELETE:
                // Parameters join an existing query with '&' or start one with '?': url a?x=1 with
                // params y=2 becomes a?x=1&y=2, and empty params leave the url as it is.
                httpRequest = new HttpDelete(params.length() > 0 ? url + (url.contains("?") ? "&" : "?") + params : url);
                break;
            default:
                // Any method not named above is sent as GET.
                httpRequest = new HttpGet(params.length() > 0 ? url + (url.contains("?") ? "&" : "?") + params : url);
                break;
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                // Headers with a null value are skipped, not sent empty.
                if (header.getValue() != null) {
                    httpRequest.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        try {
            // Only POST and PUT requests take this branch, because HttpGet and HttpDelete carry no
            // entity.
            if (httpRequest instanceof HttpEntityEnclosingRequestBase) {
                if (request.entity != null) {
                    ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(request.entity);
                } else {
                    // Body priority is postContent, then the encoded parameters, which may be an
                    // empty string.
                    StringEntity entity = new StringEntity(request.postContent != null ? request.postContent : params, "UTF-8");
                    // Only the form-encoded body is labelled here; a postContent body keeps the
                    // content type StringEntity gives it unless the headers set one.
                    if (request.postContent == null) {
                        entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(entity);
                }
            }
            DefaultHttpClient client = new DefaultHttpClient();
            // The same timeouts as HttpUrlConnectionUtil.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), HttpUrlConnectionUtil.CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(client.getParams(), HttpUrlConnectionUtil.READ_TIMEOUT);
            // Connect timeout is 10 s and socket read timeout 15 s.
            return client.execute(httpRequest);
        } catch (ConnectTimeoutException e) {
            // This catch must come before the IOException one, since ConnectTimeoutException
            // extends IOException.
            throw new AppException(AppException.ExceptionStatu.ConnectTimeoutException, e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
        }
    }
}
