// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): share content for one platform.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
