/*
 * Builds Volley requests for ApiConfig.baseUrl from one parameter map and adds them to the
 * application's request queue, with responses handled by JsonRequestWithAuto. A caller fills the
 * map with the put overloads, may call setRetry, and then calls one request method. GET variants
 * URL-encode the map into the query string, while POST variants hand the same map to Volley as the
 * form body through getParams. The "r" entry becomes the request tag, and most variants first
 * cancel queued requests with that tag. Results and errors go to the listeners taken from the
 * VolleyCallback.
 */
package com.android.volley.zenvenia;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.jalvovia.volley.JsonRequestWithAuto;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VolleyRequest<T> {
    /**
     * Holds the request built by the most recent request method; each call replaces it.
     */
    public JsonRequestWithAuto<T> jsonRequestWithAuto;

    /**
     * Null until the first put. Every request method calls params.get("r") without a null check,
     * so at least one put must come before any request.
     */
    public Map<String, String> params;

    /**
     * 默认超时时间，默认超时时间为10秒。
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
        // Cancels any still-queued request with the same "r" tag, so repeated calls for one action
        // leave only the newest to answer.
        MyApplication.getRequestQueue().cancelAll(tag);

        // The query is encoded from the map as it is at this moment, so a later put does not
        // change this URL.
        jsonRequestWithAuto = new JsonRequestWithAuto<T>(Request.Method.GET, ApiConfig.baseUrl + "?" + encodeParameters(params),
                cls, mCallback.loadingListener(), mCallback.errorListener(), isSubCacheKey);
        jsonRequestWithAuto.setRetryPolicy(
                new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        jsonRequestWithAuto.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithAuto);
    }

    /**
     * Same as requestGet except that earlier requests with this tag keep running, so several
     * responses for the same "r" value can arrive.
     */
    public void requestGetNoCancel(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        requestGetNoCancel(context, cls, mCallback, false);
    }

    public void requestGetNoCancel(Context context, Class<?> cls, final VolleyCallback<T> mCallback, boolean isSubCacheKey) {
        final String tag = params.get("r");

        jsonRequestWithAuto = new JsonRequestWithAuto<T>(Request.Method.GET, ApiConfig.baseUrl + "?" + encodeParameters(params),
                cls, mCallback.loadingListener(), mCallback.errorListener(), isSubCacheKey);
        jsonRequestWithAuto.setRetryPolicy(
                new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        jsonRequestWithAuto.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithAuto);
    }


    /**
     * Only requests built after this call use the new values, and requestNoRetryPost ignores them.
     * Volley's DefaultRetryPolicy adds timeout × multiplier on each retry, so setRetry(5000, 2,
     * 1.0f) allows attempts with 5000, 10000 and 20000 ms timeouts.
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

        // The URL has no query here. The parameters travel as the POST form body, which Volley
        // reads through getParams when it builds the body, so the map's contents at that time are
        // sent.
        jsonRequestWithAuto = new JsonRequestWithAuto<T>(Request.Method.POST, ApiConfig.baseUrl + "?", cls,
                mCallback.loadingListener(), mCallback.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return VolleyRequest.this.params;
            }
        };

        jsonRequestWithAuto.setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs,
                maxNumRetries, backoffMultiplier));
        jsonRequestWithAuto.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithAuto);
    }

    /**
     * Uses the default Request timeout with no retries, and ignores setRetry().
     */
    public void requestNoRetryPost(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {

        // Cancels by tag in the same way as requestPost; only the retry policy differs.
        final String tag = params.get("r");
        MyApplication.getRequestQueue().cancelAll(tag);

        jsonRequestWithAuto = new JsonRequestWithAuto<T>(Request.Method.POST, ApiConfig.baseUrl + "?", cls,
                mCallback.loadingListener(), mCallback.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return VolleyRequest.this.params;
            }
        };

        jsonRequestWithAuto.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequestWithAuto.setTag(tag);

        MyApplication.getRequestQueue().add(jsonRequestWithAuto);
    }


    /**
     * 将参数转为String
     */
    private String encodeParameters(Map<String, String> params) {
        // Each key and value is URL-encoded as UTF-8 and followed by '&', so {r=a b} becomes
        // "r=a+b&". Entry order follows the map's iteration order, which for the HashMap created
        // by put is not insertion order.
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
            // UTF-8 is a charset every Java platform must support, so this only wraps the checked
            // exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Creates the map lazily. A repeated key overwrites the earlier value.
     */
    public void put(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
    }

    /**
     * Numbers and booleans are stored in their Java string form; for example, put("page", 2)
     * stores "2" and put("x", 1.5f) stores "1.5".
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
     * Copies every entry through put(String, String), so the argument map itself is not kept and
     * any existing keys are overwritten.
     */
    public void put(Map<String, String> params) {
        for (String key : params.keySet()) {
            put(key, params.get(key));
        }
    }
}
