/*
 * Volley request that sends the same client headers as JsonRequestWithAuto but maps the entire
 * reply straight onto the given class with Gson, without checking any code field. The headers are
 * built once in the constructor and returned as the same map on each send. parseNetworkResponse
 * builds the result on Volley's worker thread, and deliverResponse hands it to the listener
 * supplied at construction.
 */
package com.cn.jalvovia.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cn.zenvenia.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JsonRequestWithString<T> extends Request<T> {

	private Map<String, String> mMap;
	private Class<?> mClass;
	private Gson gson;
	private com.android.volley.Response.Listener<T> mListener;
	private Type type;
	private boolean isArrayList;

	private Map<String, String> mHeader = new HashMap<String, String>();
	private Map<String, String> urlParameters = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	public JsonRequestWithString(int method, String url, Class<?> clazz,
								 Response.Listener<T> listener, Response.ErrorListener errorListener, boolean isArrayList) {
		super(method, url, errorListener);
		this.isArrayList = isArrayList;
		gson = new Gson();
		mListener = listener;
		mClass = clazz;
		type = getClass().getGenericSuperclass();
		type = ((ParameterizedType) type).getActualTypeArguments()[0];
		mHeader.put("devicetype", "3");
		mHeader.put("requesttime", System.currentTimeMillis() + "");
		mHeader.put("clientversion", MyApplication.getLoactionAPkVersionName());
		mHeader.put("devicetoken", MyApplication.getXingeToken());
		mHeader.put("deviceinfo", "android");
		mHeader.put("qudao", MyApplication.getQudao());
		// userid is included only while a user is logged in.
		if (MyApplication.getLoginUser() != null) {
			mHeader.put("userid", MyApplication.getLoginUser().getId());
		}
		mHeader.put("clientid", MyApplication.getClientId());
	}

	/**
	 * @param method
	 * @param url
	 * @param clazz
	 * @param listener
	 * @param errorListener
	 */
	public JsonRequestWithString(int method, String url, Class<?> clazz,
								 Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Uses false for isArrayList, as the other constructor's caller would for a single object.
		this(method, url, clazz, listener, errorListener, false);
	}


	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeader;
	}

	@Override
	@Deprecated
	protected Map<String, String> getPostParams() throws AuthFailureError {
		return mMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected com.android.volley.Response<T> parseNetworkResponse(
			NetworkResponse response) {
		com.android.volley.Response<T> parsedResponse = null;
		try {

			// Decoded with the charset named in the response headers.
			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("onResponse", "JsonRequestWithString"+jsonStr);

				// Gson builds an instance of mClass from the body, and the result is cast
				// unchecked to T. An empty body makes Gson return null, which is still delivered
				// as a success.
				T result = (T) gson.fromJson(jsonStr, mClass);
				parsedResponse = (com.android.volley.Response<T>) com.android.volley.Response
						.success(result, HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			// Only encoding and JSON syntax failures are caught here; each becomes a ParseError
			// that reaches the error listener.
			parsedResponse = com.android.volley.Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			parsedResponse = com.android.volley.Response.error(new ParseError(e));
		}
		return parsedResponse;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

}
