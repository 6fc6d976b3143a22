/*
 * Queues Volley requests handled by JsonRequestWithString, aimed at ApiConfig.baseUrl and driven
 * by one shared parameter map. A caller fills the map with put, may adjust timeout and retries
 * with setRetry, and then calls a request method. GET forms append the URL-encoded map as the
 * query, while requestPost supplies the map as the form body. The "r" entry tags each request, and
 * requestGet, requestLog and requestPost cancel queued requests with that tag first. The
 * requestLog pair differs from the requestGet pair only in passing the callback's
 * mErrorLogListener field as the error listener.
 */
package com.android.volley.zenvenia;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.jalvovia.volley.JsonRequestWithString;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VolleyStringRequest<T> {
    /**
     * Holds whichever request was built last; every request method overwrites it.
     */
    public JsonRequestWithString<T> jsonRequestWithString;

    /**
     * Created on the first put. The request methods call params.get("r") without a null check, so
     * put must run first.
     */
    public Map<String, String> params;

    /**
     * Timeout in milliseconds for the first attempt, 10 seconds unless setRetry changes it.
     */
    private int initialTimeoutMs = 10000;

    /**
     * 默认最大尝试次数
     */
    private int maxNumRetries = 0;

    /**
     * 默认重试因子
     */
    private float backoffMultiplier = 1.0f;


    public void requestGet(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        requestGet(context, cls, mCallback, false);
    }

    public void requestGet(Context context, Class<?> cls, final VolleyCallback<T> mCallback, boolean isSubCacheKey) {

        final String tag = params.get("r");
        // Drops any still-queued request with the same "r" tag, so only the latest request for
        // this action answers.
        MyApplication.getRequestQueue().cancelAll(tag);

        // The query is encoded from the map as it is now; later put calls do not alter this URL.
        jsonRequestWithString = new JsonRequestWithString<T>(Request.Method.GET, ApiConfig.baseUrl + "?" + encodeParameters(params),
                cls, mCallback.loadingListener(), mCallback.errorListener(), isSubCacheKey);
        jsonRequestWithString.setRetryPolicy(
                new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        jsonRequestWithString.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithString);
    }

    /**
     * Leaves earlier requests with the same tag alive, so each of them can still deliver its
     * response.
     */
    public void requestNoCancelGet(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        requestNoCancelGet(context, cls, mCallback, false);
    }

    public void requestNoCancelGet(Context context, Class<?> cls, final VolleyCallback<T> mCallback, boolean isSubCacheKey) {

        final String tag = params.get("r");

        jsonRequestWithString = new JsonRequestWithString<T>(Request.Method.GET, ApiConfig.baseUrl + "?" + encodeParameters(params),
                cls, mCallback.loadingListener(), mCallback.errorListener(), isSubCacheKey);
        jsonRequestWithString.setRetryPolicy(
                new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        jsonRequestWithString.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithString);
    }

    public void requestLog(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        requestLog(context, cls, mCallback, false);
    }

    public void requestLog(Context context, Class<?> cls, final VolleyCallback<T> mCallback, boolean isSubCacheKey) {

        final String tag = params.get("r");
        MyApplication.getRequestQueue().cancelAll(tag);

        // Same GET as requestGet, but failures go to the callback's mErrorLogListener field
        // instead of errorListener().
        jsonRequestWithString = new JsonRequestWithString<T>(Request.Method.GET, ApiConfig.baseUrl + "?" + encodeParameters(params),
                cls, mCallback.loadingListener(), mCallback.mErrorLogListener, isSubCacheKey);
        jsonRequestWithString.setRetryPolicy(
                new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        jsonRequestWithString.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithString);
    }

    /**
     * Combines requestLog's error listener with requestNoCancelGet's behaviour of not cancelling
     * by tag.
     */
    public void requestLogNoCancel(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        requestLogNoCancel(context, cls, mCallback, false);
    }

    public void requestLogNoCancel(Context context, Class<?> cls, final VolleyCallback<T> mCallback, boolean isSubCacheKey) {

        final String tag = params.get("r");

        jsonRequestWithString = new JsonRequestWithString<T>(Request.Method.GET, ApiConfig.baseUrl + "?" + encodeParameters(params),
                cls, mCallback.loadingListener(), mCallback.mErrorLogListener, isSubCacheKey);
        jsonRequestWithString.setRetryPolicy(
                new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        jsonRequestWithString.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithString);
    }


    /**
     * Only requests built after this call use the new values. With Volley's DefaultRetryPolicy
     * each retry adds timeout × multiplier, so setRetry(4000, 1, 0.5f) gives a 4000 ms first try
     * and a 6000 ms retry.
     */
    public void setRetry(int mInitialTimeoutMs, int mMaxNumRetries, float mBackoffMultiplier) {
        this.initialTimeoutMs = mInitialTimeoutMs;
        this.maxNumRetries = mMaxNumRetries;
        this.backoffMultiplier = mBackoffMultiplier;
    }


    public void requestPost(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        requestPost(context, cls, mCallback, false);
    }

    public void requestPost(Context context, Class<?> cls, final VolleyCallback<T> mCallback, boolean isSubCacheKey) {

        final String tag = params.get("r");
        MyApplication.getRequestQueue().cancelAll(tag);

        // There is no query string here. Volley calls getParams when it encodes the POST body, so
        // the body reflects the map at that moment rather than at construction.
        jsonRequestWithString = new JsonRequestWithString<T>(Request.Method.POST, ApiConfig.baseUrl + "?", cls,
                mCallback.loadingListener(), mCallback.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return VolleyStringRequest.this.params;
            }
        };


        jsonRequestWithString.setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs,
                maxNumRetries, backoffMultiplier));
        jsonRequestWithString.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithString);
    }

    /**
     * 将参数转为String
     */
    private String encodeParameters(Map<String, String> params) {
        // Writes key=value& for every entry, with both sides URL-encoded in UTF-8. For example,
        // {r=x, id=7} may give "r=x&id=7&" or "id=7&r=x&", because HashMap order is not insertion
        // order.
        StringBuilder encodedParams = new StringBuilder();
        String paramsEncoding = "UTF-8";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform supports UTF-8, so this only converts the checked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


    /**
     * A second put with the same key replaces the earlier value.
     */
    public void put(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
    }

    /**
     * Values are converted by string concatenation, so put("n", 3L) stores "3" and put("f", true)
     * stores "true".
     */
    public void put(String key, int value) {
        put(key, value + "");
    }

    public void put(String key, float value) {
        put(key, value + "");
    }

    public void put(String key, double value) {
        put(key, value + "");
    }

    public void put(String key, boolean value) {
        put(key, value + "");
    }

    public void put(String key, long value) {
        put(key, value + "");
    }

    /**
     * Each entry is copied in through put(String, String); the argument map itself is not stored.
     */
    public void put(Map<String, String> params) {
        for (String key : params.keySet()) {
            put(key, params.get(key));
        }
    }
}
