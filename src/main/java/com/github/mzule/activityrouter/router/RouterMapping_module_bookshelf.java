/*
 * Registers three bookshelf routes, each with its own ExtraTypes that holds only a null transfer.
 */
package com.github.mzule.activityrouter.router;

import com.cn.pelvevel.myshelf.DownloadListActivity;
import com.cn.pelvevel.myshelf.HistoricalRecordsActivity;
import com.cn.pelvevel.myshelf.MyBookShelfFragment;

public final class RouterMapping_module_bookshelf {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    // No int or long type is declared for :type, unlike bookId in other modules.
    Routers.map("bookshelf/history/:type", HistoricalRecordsActivity.class, null, extraTypes0);
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    // A fragment class is registered through the same call used for activities.
    Routers.map("fragment/bookshelf", MyBookShelfFragment.class, null, extraTypes1);
    ExtraTypes extraTypes2 = new ExtraTypes();
    extraTypes2.setTransfer(null);
    Routers.map("bookshelf/download/:type", DownloadListActivity.class, null, extraTypes2);
  }
}
