package com.android.lib.http;

import com.cn.zenvenia.log.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For answers in the {"code":0,"error":"","results":...} envelope: code 0 delivers results parsed
 * as T, any other code fails with a ServerException holding the code and the error text.
 */
public abstract class HaoXinCallBack<T> extends AbstractCallback<T> {

    private Type type;

    public HaoXinCallBack() {
        this(false);
    }

    /**
     * isList marks a T that is a list (e.g. ArrayList<X>); the type is read from T either way.
     */
    public HaoXinCallBack(boolean isList) {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T bindData(String content) throws AppException {
        try {
            JSONObject json = new JSONObject(content);
            int code = json.getInt("code");
            if (code != 0) {
                throw new AppException(code, json.optString("error"));
            }
            if (json.isNull("results")) {
                return null;
            }
            return JsonParser.deserializeFromJson(json.get("results").toString(), type);
        } catch (JSONException e) {
            throw new AppException(AppException.ExceptionStatu.ParseJsonException,
                    "ParseJsonException:" + e.getMessage());
        } catch (RuntimeException e) {
            throw new AppException(AppException.ExceptionStatu.ParseJsonException,
                    "ParseJsonException:" + e.getMessage());
        }
    }
}
