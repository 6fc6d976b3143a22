/*
 * Registers two routes: a recharge path with no typed extras, and a comic download path whose
 * bookId is declared a long extra.
 */
package com.github.mzule.activityrouter.router;

import com.cn.daltelor.PayActivity;
import com.cn.daltelor.download.DownloadComicActivity;

public final class RouterMapping_lib_common {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("profile/account/recharge", PayActivity.class, null, extraTypes0);
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    extraTypes1.setLongExtra("bookId".split(","));
    Routers.map("bookshelf/download/comic/:bookId", DownloadComicActivity.class, null, extraTypes1);
  }
}
