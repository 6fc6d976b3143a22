// Stand-in for the Baidu app-update SDK (com.baidu.autoupdatesdk, vendor jar, not served): the check-finished callback.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
