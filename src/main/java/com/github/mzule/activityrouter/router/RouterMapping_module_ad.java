/*
 * Registers one route, "ad", to AdActivity with an ExtraTypes that holds only a null transfer.
 */
package com.github.mzule.activityrouter.router;

import com.cn.talvatro.AdActivity;

public final class RouterMapping_module_ad {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("ad", AdActivity.class, null, extraTypes0);
  }
}
