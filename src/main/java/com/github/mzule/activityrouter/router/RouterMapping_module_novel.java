/*
 * Registers the novel module's nine route patterns over eight ExtraTypes, each with a null
 * transfer. bookId is declared long wherever it is listed, chapterNo is int on the reading route,
 * and :ename and :code get no typed extra.
 */
package com.github.mzule.activityrouter.router;

import com.cn.zalbevik.NovelFragment;
import com.cn.zalbevik.category.NovelCategoryActivity;
import com.cn.zalbevik.detail.NovelActivity;
import com.cn.zalbevik.detail.catalogue.NovelCatalogueActivity;
import com.cn.zalbevik.detail.download.NovelDownloadActivity;
import com.cn.zalbevik.read.NovelExtensionActivity;
import com.cn.zalbevik.read.NovelReadActivity;
import com.cn.zalbevik.topic.NovelTopicActivity;

public final class RouterMapping_module_novel {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    // :ename gets no typed extra, as in the comic category route.
    Routers.map("novel/category/:ename", NovelCategoryActivity.class, null, extraTypes0);
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    Routers.map("fragment/novelmodule", NovelFragment.class, null, extraTypes1);
    ExtraTypes extraTypes2 = new ExtraTypes();
    extraTypes2.setTransfer(null);
    extraTypes2.setLongExtra("bookId".split(","));
    Routers.map("novel/book/:bookId/extension", NovelExtensionActivity.class, null, extraTypes2);
    ExtraTypes extraTypes3 = new ExtraTypes();
    extraTypes3.setTransfer(null);
    extraTypes3.setIntExtra("chapterNo".split(","));
    extraTypes3.setLongExtra("bookId".split(","));
    // As in the comic module, chapterNo is int and bookId is long. This pattern has the same
    // segment count as the extension, download and catalogue patterns, which put literals where it
    // has :chapterNo.
    Routers.map("novel/book/:bookId/:chapterNo", NovelReadActivity.class, null, extraTypes3);
    ExtraTypes extraTypes4 = new ExtraTypes();
    extraTypes4.setTransfer(null);
    Routers.map("novel/topic/:code", NovelTopicActivity.class, null, extraTypes4);
    ExtraTypes extraTypes5 = new ExtraTypes();
    extraTypes5.setTransfer(null);
    extraTypes5.setLongExtra("bookId".split(","));
    Routers.map("novel/book/:bookId/download", NovelDownloadActivity.class, null, extraTypes5);
    ExtraTypes extraTypes6 = new ExtraTypes();
    extraTypes6.setTransfer(null);
    extraTypes6.setLongExtra("bookId".split(","));
    Routers.map("novel/book/:bookId", NovelActivity.class, null, extraTypes6);
    // novelactivity reuses extraTypes6, so bookId stays declared long even though this pattern has
    // no bookId segment.
    Routers.map("novel/novelactivity", NovelActivity.class, null, extraTypes6);
    ExtraTypes extraTypes7 = new ExtraTypes();
    extraTypes7.setTransfer(null);
    extraTypes7.setLongExtra("bookId".split(","));
    Routers.map("novel/book/:bookId/catalogue", NovelCatalogueActivity.class, null, extraTypes7);
  }
}
