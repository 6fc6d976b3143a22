/*
 * Turns a response body into an object of the subclass's type argument through JsonParser, logging
 * the raw text first. Any failure becomes an AppException, and no retries are requested.
 */
package com.android.lib.http;

import com.android.lib.utilities.Trace;
import com.cn.zenvenia.log.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbstractCallback<T> {

    /**
     * This initializer runs before the constructor body, which narrows it to the first type
     * argument.
     */
    private Type type = getClass().getGenericSuperclass();

    /**
     * The runtime class must extend JsonCallback with a type argument, e.g. new
     * JsonCallback<User>() {} yields User; a raw subclass makes the cast throw ClassCastException.
     */
    public JsonCallback() {
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public T bindData(String content) throws AppException {
        try {
            Trace.i(content);
            T data = JsonParser.deserializeFromJson(content, type);
            return data;

        } catch (Exception e) {
            // Every exception, the parser's included, is rethrown as ParseJsonException with the
            // original message.
            throw new AppException(AppException.ExceptionStatu.ParseJsonException,
                    "ParseJsonException:" + e.getMessage());
        }
    }

    @Override
    public int retryCount() {
        return 0;
    }
}
