/*
 * Maps search/:type and search/:type/:searchword to SearchActivity. Both share one ExtraTypes that
 * declares no typed names.
 */
package com.github.mzule.activityrouter.router;

import com.cn.calleren.SearchActivity;

public final class RouterMapping_module_search {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("search/:type", SearchActivity.class, null, extraTypes0);
    Routers.map("search/:type/:searchword", SearchActivity.class, null, extraTypes0);
  }
}
