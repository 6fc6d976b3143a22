/*
 * Maps the route pattern profile/reward/:type to TaskActivity, with an ExtraTypes whose transfer
 * is null.
 */
package com.github.mzule.activityrouter.router;

import com.cn.meldedex.TaskActivity;

public final class RouterMapping_module_task {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("profile/reward/:type", TaskActivity.class, null, extraTypes0);
  }
}
