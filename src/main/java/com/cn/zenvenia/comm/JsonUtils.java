/*
 * Turns org.json trees into plain Java maps and lists, and fronts the HTTP helper. jsonToMap and
 * jsonToArray call each other to turn nested objects and arrays into Maps and Lists, while
 * strings, numbers and booleans are kept as they are. The two fetch methods forward to
 * HttpURLConnectionUtils for Constant.HTTPGET or HTTPPOST and return null for any other type.
 * string2map strips a leading byte order mark with JSONTokener, parses the text, and converts it
 * with jsonToMap.
 */
package com.cn.zenvenia.comm;

import android.graphics.Bitmap;

import com.cn.zenvenia.profile.JsonTransformException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 内存缓存map
	 */
	public static HashMap<String, Map<String, Object>> cacheMap = new HashMap<String, Map<String, Object>>();

	/**
	 * 将JSONArray转为List
	 * 
	 * @param arr
	 * @return
	 * @throws Exception
	 */
	public static List<Object> jsonToArray(JSONArray arr) throws Exception {
		Object elem;
		// Elements of any type not tested below are skipped, so [1, null, "a"] becomes [1, "a"]
		// and the list can be shorter than the array.
		List<Object> ret = new ArrayList<Object>(arr.length());
		for (int i = 0; i < arr.length(); i++) {
			elem = arr.get(i);
			if (elem instanceof JSONObject)
				ret.add(jsonToMap((JSONObject) elem));
			else if (elem instanceof JSONArray)
				ret.add(jsonToArray((JSONArray) elem));
			else if (elem instanceof String)
				ret.add(elem);
			else if (elem instanceof Number)
				ret.add(elem);
			else if (elem instanceof Boolean)
				ret.add(elem);
		}
		return ret;
	}

	/**
	 * 将JSONObject转为Map
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> jsonToMap(JSONObject json)
			throws Exception {
		Object v;
		Map<String, Object> ret = new HashMap<String, Object>();
		// The result is a HashMap, so the key order of the source object is not kept.
		for (Iterator<?> i = json.keys(); i.hasNext();) {
			String key = (String) i.next();
			v = json.get(key);
			if (v instanceof JSONObject) {
				ret.put(key, jsonToMap((JSONObject) v));
			} else if (v instanceof JSONArray) {
				ret.put(key, jsonToArray((JSONArray) v));
			} else if (v instanceof String) {
				ret.put(key, v);
			} else if (v instanceof Number) {
				ret.put(key, v);
			} else if (v == JSONObject.NULL) {
				ret.put(key, null);
			} else if (v instanceof Boolean) {
				ret.put(key, v);
			}
		}
		return ret;
	}

	/*******************************************************************************
	 * Function 得到url请求数据，并转化为Map对象
	 * 
	 * Params actionUrl; //请求的URL Params type; //请求方式，0：POST，1：GET Params
	 * requestData; //请求的数据 Params imagesData; //需要上传的图片数据
	 * 
	 * @throws JsonTransformException
	 *             json数据转化失败
	 * 
	 */
	public static Map<String, Object> getMapForUrlWithDefaultHeader(
			String actionUrl, int type, Map<String, Object> requestData,
			List<Bitmap> imagesData) throws JsonTransformException {

		// Both branches make the same call and pass the type on, so only the choice of 0 or 1
		// matters here.
		if (type == Constant.HTTPGET) {
			return HttpURLConnectionUtils.urlConnectionMapForUrlWithDefaultHeader(
					actionUrl, type, requestData, imagesData);
		} else if (type == Constant.HTTPPOST) {
			return HttpURLConnectionUtils.urlConnectionMapForUrlWithDefaultHeader(
					actionUrl, type, requestData, imagesData);
		} else {
			return null;
		}
	}

	/*******************************************************************************
	 * 获取从URL获取json数据
	 * 
	 * 
	 * Fuction：获取json数据 Params: actionUrl 请求URL Params: type 请求数据类型，0：POST，1：GET
	 * Params: requestData 请求数据 Params: imagesData 图片数据
	 * 
	 */
	public static String getJsonForUrlWithDefaultHeader(String actionUrl,
			int type, Map<String, Object> requestData, List<Bitmap> imagesData)
			throws JsonTransformException {

		if (type == Constant.HTTPGET) {
			return HttpURLConnectionUtils.urlConnectionJsonForUrlWithDefaultHeader(
					actionUrl, type, requestData, imagesData);
		} else if (type == Constant.HTTPPOST) {
			return HttpURLConnectionUtils.urlConnectionJsonForUrlWithDefaultHeader(
					actionUrl, type, requestData, imagesData);
		}
		return null;
	}

	/**
	 * 将Json字符串转换为Map
	 * 
	 * @param json
	 * @return
	 * @throws JsonTransformException
	 */
	public static Map<String, Object> string2map(String json)
			throws JsonTransformException {
		// Null input returns null, and any parse or conversion failure is rethrown as
		// JsonTransformException carrying the original text.
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(JSONTokener(json));
				Map<String, Object> map = jsonToMap(jsonObject);
				if (map != null) {

					return map;
				}
			} catch (Exception e) {

				throw new JsonTransformException(json);
			}
		}
		return null;
	}

	/**
	 * Removes a single leading U+FEFF byte order mark, which would otherwise make JSONObject
	 * parsing fail; other text passes through unchanged.
	 */
	public static String JSONTokener(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

}
