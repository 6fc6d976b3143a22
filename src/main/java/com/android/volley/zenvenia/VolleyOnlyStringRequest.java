/*
 * Builds a form-encoded POST to ApiConfig.baseUrl followed by "?" and queues it on the
 * application's shared Volley queue. Callers fill params with put and then call requestPost. A
 * successful body goes to the callback's loading listener and a failure to its error listener.
 */
package com.android.volley.zenvenia;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.config.ApiConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the put() parameters and hands the body to the callback as it came, unparsed. Like the
 * other builders, the "r" value is the queue tag and a new post cancels a pending one with it.
 */
public class VolleyOnlyStringRequest<T> {
    public StringRequest stringRequest;

    public Map<String, String> params;

    private int initialTimeoutMs = 10000;

    private int maxNumRetries = 0;

    private float backoffMultiplier = 1.0f;

    @SuppressWarnings("unchecked")
    public void requestPost(Context context, Class<?> cls, final VolleyCallback<T> mCallback) {
        final String tag = params.get("r");
        MyApplication.getRequestQueue().cancelAll(tag);

        final Response.Listener<T> listener = mCallback.loadingListener();
        stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse((T) response);
                    }
                }, mCallback.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the builder's own map rather than a copy.
                return VolleyOnlyStringRequest.this.params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("devicetype", "3");
                // Headers are rebuilt each time Volley asks for them, so requesttime is the
                // milliseconds since the epoch at that moment.
                headers.put("requesttime", System.currentTimeMillis() + "");
                headers.put("clientversion", MyApplication.getLoactionAPkVersionName());
                headers.put("deviceinfo", "android");
                // The userid header is sent only while a user is logged in.
                if (MyApplication.getLoginUser() != null) {
                    headers.put("userid", MyApplication.getLoginUser().getId());
                }
                return headers;
            }
        };
        // A 10000 ms timeout with zero retries and a backoff of 1.0 means a request that times out
        // fails once, straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier));
        stringRequest.setTag(tag);

        MyApplication.getRequestQueue().add(stringRequest);
    }

    public void put(String key, String value) {
        // The map is created on the first put, and a repeated key replaces the earlier value.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
    }

    public void put(String key, int value) {
        // Stores the int as decimal text, so 3 becomes "3".
        put(key, value + "");
    }
}
