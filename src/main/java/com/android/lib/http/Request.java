/*
 * Describes one HTTP call (url, method, tool, headers, query parameters, body and callback), which
 * RequestTask carries out when execute is called. The two action constructors target
 * ServerAction.root, add the action as parameter "r" and attach device and user headers. The url
 * constructor sets only url, method and tool. Headers and parameters are created on first use, and
 * cancel reaches both the task and the callback.
 */
package com.android.lib.http;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.config.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Request {

    public enum RequestMethod {GET, POST, DELETE, PUT}

    public enum RequestTool{HTTPCLIENT,HTTPURLCONNECTION}

    public String url;
    public ICallback callback;
    public RequestMethod method;
    public RequestTool tool;
    public String postContent;
    public HttpEntity entity;
    public Map<String, String> headers;

    /**
     * Null until the first put, so getUrlParameters returns null for a request built with the url
     * constructor and given no parameters.
     */
    private ArrayList<NameValuePair> urlParameters;
    /**
     * Set by execute and null before it, which cancel checks.
     */
    private RequestTask task;

    /**
     * Defaults to GET over HTTPURLCONNECTION, and unlike the method constructor it adds no qudao
     * header.
     */
    public Request(String action) {
        this.method = RequestMethod.GET;
        this.url = ServerAction.root;
        this.tool = RequestTool.HTTPURLCONNECTION;
        this.put("r",action);
        addHeader("devicetype", "3");
        addHeader("clientversion", MyApplication.getLoactionAPkVersionName());
        addHeader("deviceinfo","android");
        addHeader("devicetoken",MyApplication.getXingeToken());
        // The timestamp is taken when the request is built, not when it is sent.
        addHeader("requesttime", System.currentTimeMillis() + "");
        // The userid header is added only when a logged-in user id exists.
        if (MyApplication.getLoginUserId() != null) {
            addHeader("userid", MyApplication.getLoginUserId());
        }
        addHeader("clientid", MyApplication.getClientId());
    }

    public Request(String action, RequestMethod method) {
        this.url = ServerAction.root;
        this.method = method;
        this.tool = RequestTool.HTTPURLCONNECTION;
        this.put("r",action);
        addHeader("devicetype", "3");
        addHeader("requesttime",System.currentTimeMillis() + "");
        addHeader("clientversion", MyApplication.getLoactionAPkVersionName());
        addHeader("qudao", MyApplication.getQudao());
        addHeader("devicetoken",MyApplication.getXingeToken());
        addHeader("deviceinfo","android");
        if (MyApplication.getLoginUserId() != null) {
            addHeader("userid", MyApplication.getLoginUserId());
        }
        addHeader("clientid", MyApplication.getClientId());
    }

    /**
     * No headers or parameters are added here, so headers stays null until addHeader is called.
     */
    public Request(String url, RequestMethod method,RequestTool tool) {
        this.url = url;
        this.method = method;
        this.tool = tool;

    }

    public void setCallback(ICallback callback){
        this.callback = callback;
    }

    /**
     * Setting the same field twice keeps the last value, since the map is keyed by field name.
     */
    public void addHeader(String field, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(field, value);
    }

    /**
     * Duplicates are kept: put("a","1") then put("a","2") gives two pairs.
     */
    public void put(String name, String value) {
        if (urlParameters == null) {
            urlParameters = new ArrayList<NameValuePair>();
        }
        urlParameters.add(new BasicNameValuePair(name, value));
    }

    /**
     * Numbers become strings by concatenation, e.g. 2.5f gives "2.5" and 3 gives "3".
     */
    public void put(String name, int value) {
        put(name, value + "");
    }

    public void put(String name, float value) {
        put(name, value + "");
    }

    public void put(String name, double value) {
        put(name, value + "");
    }

    /**
     * Pairs are added in the map's key iteration order.
     */
    public void put(Map<String, String> params) {
        Set<String> keys = params.keySet();
        for (String key : keys) {
            put(key, params.get(key));
        }
    }

    public ArrayList<NameValuePair> getUrlParameters() {
        return urlParameters;
    }

    public void setUrlParameters(ArrayList<NameValuePair> urlParameters) {
        this.urlParameters = urlParameters;
    }

    /**
     * Each call makes a new RequestTask and replaces the stored one, so cancel reaches only the
     * latest task.
     */
    public void execute() {
        task = new RequestTask(this);
        task.execute();
    }

    /**
     * The task is cancelled only when mayInterruptIfRunning is true, while the callback is told in
     * both cases.
     */
    public void cancel(boolean mayInterruptIfRunning){
        if(mayInterruptIfRunning && task != null){
            task.cancel(mayInterruptIfRunning);
        }
        if(callback !=null){
            callback.cancel(mayInterruptIfRunning);
        }
    }
}
