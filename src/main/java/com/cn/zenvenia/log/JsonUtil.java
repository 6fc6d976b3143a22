/*
 * Holds one shared Gson instance that turns JSON text into an object of a given class. Syntax
 * errors are rethrown to the caller.
 */
package com.cn.zenvenia.log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json,Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            throw e;
        }
    }
}
