// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): a failed Weibo request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
