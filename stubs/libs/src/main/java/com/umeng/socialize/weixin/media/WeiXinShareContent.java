// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): share content for one platform.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
