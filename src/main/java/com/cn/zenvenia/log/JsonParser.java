/*
 * Thin static wrapper around one shared Gson instance for turning JSON into objects and back, with
 * indenting delegated to JsonUtils.
 */
package com.cn.zenvenia.log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import utils.JsonUtils;

public class JsonParser {
    private static Gson gson = new Gson();

    /**
     * A JsonSyntaxException from Gson reaches the caller unchanged, because the catch block only
     * rethrows it.
     */
    public static <T> T deserializeFromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            throw e;
        }
    }

    /**
     * Takes a Type so that generic targets, such as a list of some bean, can be read.
     */
    public static <T> T deserializeFromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            throw e;
        }
    }

    public static String serializeToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The same indenting as JsonUtils.formatJson: by punctuation outside string values, one tab a
     * level. Example: {"a":1} becomes "{\n\t\"a\":1\n}".
     */
    public static String formatJson(String json) {
        return JsonUtils.formatJson(json);
    }
}
