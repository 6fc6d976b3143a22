/*
 * Maps the four top-level sections comic, novel, community and bookshelf to MainActivity, each
 * bare and with a page segment, plus one route to CurrentFragment.
 */
package com.github.mzule.activityrouter.router;

import com.cn.galtebex.CurrentFragment;
import com.cn.galtebex.MainActivity;

public final class RouterMapping_module_main {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("fragment/current", CurrentFragment.class, null, extraTypes0);
    // A single ExtraTypes with no typed names is shared by all eight MainActivity patterns.
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    Routers.map("comic", MainActivity.class, null, extraTypes1);
    Routers.map("comic/:page", MainActivity.class, null, extraTypes1);
    Routers.map("novel", MainActivity.class, null, extraTypes1);
    Routers.map("novel/:page", MainActivity.class, null, extraTypes1);
    Routers.map("community", MainActivity.class, null, extraTypes1);
    Routers.map("community/:page", MainActivity.class, null, extraTypes1);
    Routers.map("bookshelf", MainActivity.class, null, extraTypes1);
    // Only the bookshelf form takes a second parameter segment, bookType.
    Routers.map("bookshelf/:page/:bookType", MainActivity.class, null, extraTypes1);
  }
}
