/*
 * Adapter that turns Volley's listener interfaces into two abstract hooks, onSuccess and
 * onFailure, for a subclass to implement. loadingListener supplies the success listener, and
 * errorListener or errorLogListener supplies the failure listener. Each call builds a new
 * listener, stores it in the matching field and returns it for passing to a request. errorListener
 * also shows a toast chosen from the error, while errorLogListener only forwards it.
 */
package com.cn.jalvovia.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyCallback<T> {
	
    /**
     * Used as the toast context in errorListener.
     */
    public Context mContext;
    public Response.Listener<T> mListener;
    public Response.ErrorListener mErrorListener;
    public Response.ErrorListener mErrorLogListener;

    public VolleyCallback(Context mContext) {
        this.mContext = mContext;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(VolleyError error);

    public Response.Listener<T> loadingListener() {
    	this.mListener = new Response.Listener<T>() {

    	    @Override
    	    public void onResponse(T response) {

    	        onSuccess(response);
    	    }
        };
        
        return mListener;
    }


    public Response.ErrorListener errorListener() {
    	this.mErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	 // onFailure runs before any toast, so the subclass sees every error even when no
            	 // message is shown.
            	 onFailure(error);

                Log.i("onErrorResponse", "error:"+error.toString());
                // Matching uses toString, which begins with the error's class name, e.g.
                // com.android.volley.NoConnectionError.
                if(error.toString().contains("NoConnectionError")){
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }else if (error.toString().contains("TimeoutError")){
                    Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
                }else if(!error.toString().contains("JsonSyntaxException")&&!error.toString().contains("volley.ServerError")&&error.getMessage()!=null){
                	
					// A ParseError wrapping a Gson syntax error carries the cause's text and is
					// skipped. A server VolleyError from JsonRequestWithAuto shows its error text.
					Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
            } 
        };
        
        return mErrorListener;
    }
    public Response.ErrorListener errorLogListener() {
    	this.mErrorLogListener = new Response.ErrorListener() {

    		@Override
    		public void onErrorResponse(VolleyError error) {
    			// Forwards to onFailure without any toast, for callers that give their own
    			// feedback.
    			onFailure(error);
    			
    		} 
    	};
    	
    	return mErrorLogListener;
    }

	/**
	 * @return the mListener
	 */
	public Response.Listener<?> getmListener() {
		// Returns whatever loadingListener or setmListener stored last, and null before either is
		// called.
		return mListener;
	}

	/**
	 * @param mListener the mListener to set
	 */
	public void setmListener(Response.Listener<T> mListener) {
		this.mListener = mListener;
	}

	/**
	 * @return the mErrorListener
	 */
	public Response.ErrorListener getmErrorListener() {
		return mErrorListener;
	}

	/**
	 * @param mErrorListener the mErrorListener to set
	 */
	public void setmErrorListener(Response.ErrorListener mErrorListener) {
		this.mErrorListener = mErrorListener;
	}

	/**
	 * @return the mErrorLogListener
	 */
	public Response.ErrorListener getmErrorLogListener() {
		return mErrorLogListener;
	}

	/**
	 * @param mErrorLoglstener the mErrorLoglstener to set
	 */
	public void setmErrorLogListener(Response.ErrorListener mErrorLoglstener) {
		this.mErrorLogListener = mErrorLoglstener;
	}
    
    
    
}
