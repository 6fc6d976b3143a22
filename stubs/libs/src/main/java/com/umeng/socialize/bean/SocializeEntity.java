// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): the share state handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
