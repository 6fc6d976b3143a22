/*
 * Wraps one shared Gson instance for object and JSON conversion, and adds a pretty-printer that
 * re-indents a JSON string character by character. The printer tracks whether it is inside a
 * string literal and the nesting depth.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {
    private static Gson gson = new Gson();


    /**
     * A JsonSyntaxException is rethrown unchanged, so malformed input reaches the caller.
     */
    public static <T> T fromJson(String json,Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            throw e;
        }
    }

    /**
     * Type overload for generic targets such as a TypeToken's getType() for List<Foo>.
     */
    public static <T> T fromJson(String json,Type cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            throw e;
        }
    }

    public static String toJson(Object src){
        return gson.toJson(src);
    }

    /**
     * Example: {"a":[1,2]} becomes the lines {, tab "a":[, two tabs 1, two tabs 2, tab ], then }.
     */
    public static String formatJson(String json) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        boolean inString = false;
        for(int i = 0; i < json.length(); i++) {
            char currentChar = json.charAt(i);
            // Tabs for the current depth go before the first character that follows a newline
            // outside strings; at depth 0 nothing is added.
            if(!inString && index > 0 && '\n' == sb.charAt(sb.length() -1)) {
                sb.append(indent(index));
            }
            if(inString || '"' == currentChar) {
                sb.append(currentChar);
                // A backslash copies the next character too, so an escaped quote does not end the
                // string.
                if('\\' == currentChar && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if('"' == currentChar) {
                    inString = !inString;
                }
                continue;
            }
            switch(currentChar) {
                case '{':
                case '[':
                    sb.append(currentChar + "\n");
                    index++;break;
                case '}':
                case ']':
                    sb.append("\n");
                    // The closer goes on a new line one level shallower; extra closers can push
                    // index below 0, and indent then returns "".
                    index--;
                    sb.append(indent(index));
                    sb.append(currentChar);
                    break;
                case ',':
                    sb.append(currentChar + "\n");
                    break;
                default:
                    sb.append(currentChar);
                    break;

            }
        }
        return sb.toString();
    }

    private static String indent(int index) {
        StringBuilder sb = new StringBuilder();
        for(int i =0; i< index; i++) {
            sb.append("\t");
        }
        return sb.toString();
    }

}
