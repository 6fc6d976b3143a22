/*
 * Registers one route, "fragment/community", to CommunityFragment with an ExtraTypes holding only
 * a null transfer.
 */
package com.github.mzule.activityrouter.router;

import com.cn.dortenex.CommunityFragment;

public final class RouterMapping_module_community {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("fragment/community", CommunityFragment.class, null, extraTypes0);
  }
}
