/*
 * Volley request that attaches client identification headers and turns a JSON reply into a typed
 * result. The constructor fills the header map once, and getHeaders returns that same map on every
 * send, so requesttime reflects construction time, not send time. parseNetworkResponse runs on
 * Volley's worker thread and checks the reply's code field. On success it produces a RootBean, or
 * a RootListBean when isArrayList is set. deliverResponse then passes the result to the listener
 * given at construction.
 */
package com.cn.jalvovia.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cn.zenvenia.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestWithAuto<T> extends Request<T> {
	
	private Map<String, String> mMap;
	private Class<?> mClass;
	private Gson gson;
	private com.android.volley.Response.Listener<T> mListener;
	private Type type;
	private boolean isArrayList;
	
	private Map<String,String> mHeader = new HashMap<String,String>();

	@SuppressWarnings("unchecked")
	public JsonRequestWithAuto(int method, String url, Class<?> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener,boolean isArrayList) {
		super(method, url, errorListener);
		this.isArrayList = isArrayList;
		gson = new Gson();
		mListener = listener;
		mClass = clazz;
		type = getClass().getGenericSuperclass();
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        mHeader.put("devicetype", "3");
		mHeader.put("requesttime",System.currentTimeMillis()+"");
		mHeader.put("clientversion", MyApplication.getLoactionAPkVersionName());
		mHeader.put("devicetoken", MyApplication.getXingeToken());
		mHeader.put("deviceinfo", "android");
		mHeader.put("qudao", MyApplication.getQudao());
		// userid is sent only while a user is logged in; otherwise the header is absent.
		if(MyApplication.getLoginUser() != null){
			mHeader.put("userid", MyApplication.getLoginUser().getId());
		}
		mHeader.put("clientid",MyApplication.getClientId());
	}
	
	

	/**
	 * @param method
	 * @param url
	 * @param clazz
	 * @param listener
	 * @param errorListener
	 */
	public JsonRequestWithAuto(int method, String url, Class<?> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Defaults to a single-object reply parsed as RootBean.
		this(method, url, clazz, listener, errorListener,false);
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
	
			// The bytes are decoded with the charset from the response headers; an unsupported
			// charset becomes a ParseError.
			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("onResponse", "parseNetworkResponse"+jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing or non-integer code throws JSONException, which is reported as a
			// ParseError.
			int resonpseCode = jsonObject.getInt("code");		
			// Only code 0 counts as success. For example, {"code":1,"error":"x"} yields a
			// VolleyError with message x, which VolleyCallback's errorListener shows as a toast.
			if(resonpseCode == 0){
				if(isArrayList){
					// The whole body is passed, with mClass as the element type; the wrapper is
					// cast unchecked, so T has to be the wrapper type the caller expects.
					RootListBean<T> result = (RootListBean<T>) RootListBean.fromJson(jsonStr, mClass);
					
					parsedResponse = (com.android.volley.Response<T>) com.android.volley.Response
							.success(result,HttpHeaderParser.parseCacheHeaders(response));
				}else{
					RootBean<T> result = (RootBean<T>) RootBean.fromJson(jsonStr, mClass);
					
					parsedResponse = (com.android.volley.Response<T>) com.android.volley.Response
							.success(result,HttpHeaderParser.parseCacheHeaders(response));
				}
						
		
			}else{
				 Log.i("onFailure","onFailure");
				
				// If the error field is absent, JSONException replaces this result with a
				// ParseError.
				parsedResponse= com.android.volley.Response.error(new VolleyError(jsonObject.getString("error")));
					
			}
			
		} catch (UnsupportedEncodingException e) {
			parsedResponse = com.android.volley.Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			parsedResponse = com.android.volley.Response.error(new ParseError(e));
		} catch (JSONException e) {
			parsedResponse = com.android.volley.Response.error(new ParseError(e));
		} 
		return parsedResponse;
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this with the parsed result; the listener from the constructor must not be
		// null.
		mListener.onResponse(response);
	}

}
