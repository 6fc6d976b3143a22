// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): a platform on the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
