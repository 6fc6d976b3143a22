package com.cn.zenvenia.log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Thin static wrapper around one shared Gson instance.
 */
public class JsonParser {
    private static Gson gson = new Gson();

    /**
     * Malformed input throws JsonSyntaxException; Gson returns null for null json.
     */
    public static <T> T deserializeFromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            throw e;
        }
    }

    /**
     * Use this overload for generic types, such as a TypeToken's type, which a Class cannot
     * express.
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
     * Indents by punctuation outside string values; string values are copied as they are.
     * Example: {"a":1} becomes "{\n\t\"a\":1\n}".
     */
    public static String formatJson(String json) {
        StringBuilder jsonForMatStr = new StringBuilder();

        int level = 0;
        boolean inString = false;

        for (int index = 0; index < json.length(); index++) {
            char c = json.charAt(index);

            // The indent is written just before the first character after a newline.
            if (!inString && level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(getLevelStr(level));
            }
            if (inString || '"' == c) {
                jsonForMatStr.append(c);
                if ('\\' == c && index + 1 < json.length()) {
                    jsonForMatStr.append(json.charAt(++index));
                } else if ('"' == c) {
                    inString = !inString;
                }
                continue;
            }

            switch (c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    jsonForMatStr.append("\n");
                    // The level drops before indenting so the closing bracket lines up with its
                    // opener.
                    level--;
                    jsonForMatStr.append(getLevelStr(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }

        return jsonForMatStr.toString();
    }

    private static String getLevelStr(int level) {
        StringBuilder levelStr = new StringBuilder();
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }
}
