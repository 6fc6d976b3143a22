package com.android.lib.http;

/**
 * Delivers the body as it came.
 */
public abstract class StringCallback extends AbstractCallback<String> {

    @Override
    public String bindData(String content) throws AppException {
        return content;
    }
}
