// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): receivers of Weibo's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
