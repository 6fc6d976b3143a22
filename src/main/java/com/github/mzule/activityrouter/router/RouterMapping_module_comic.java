/*
 * Registers the comic module's ten route patterns, each with a fresh ExtraTypes whose transfer is
 * null. bookId is declared long on four patterns, day and chapterNo are declared int, and :ename
 * and :code get no typed extra.
 */
package com.github.mzule.activityrouter.router;

import com.cn.solvilio.ComicFragment;
import com.cn.zenvenia.comic.category.ComicCategoryActivity;
import com.cn.solvilio.detail.ComicActivity;
import com.cn.solvilio.detail.ComicPreviewActivity;
import com.cn.solvilio.detail.chapter.ComicChapterActivity;
import com.cn.solvilio.read.ComicExtensionActivity;
import com.cn.solvilio.read.ComicReadActivity;
import com.cn.solvilio.topic.ComicRankActivity;
import com.cn.solvilio.topic.ComicTopicActivity;
import com.cn.solvilio.update.ComicUpdateActivity;

public final class RouterMapping_module_comic {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("fragment/comic", ComicFragment.class, null, extraTypes0);
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    // day is listed as an int extra, matching the :day segment of the pattern.
    extraTypes1.setIntExtra("day".split(","));
    Routers.map("comic/update/:day", ComicUpdateActivity.class, null, extraTypes1);
    ExtraTypes extraTypes2 = new ExtraTypes();
    extraTypes2.setTransfer(null);
    // :ename has no setIntExtra or setLongExtra call, so no type is declared for it.
    Routers.map("comic/category/:ename", ComicCategoryActivity.class, null, extraTypes2);
    ExtraTypes extraTypes3 = new ExtraTypes();
    extraTypes3.setTransfer(null);
    extraTypes3.setLongExtra("bookId".split(","));
    // comic/book/:bookId/extension has the same segment count as comic/book/:bookId/:chapterNo
    // below, whose third segment is a parameter.
    Routers.map("comic/book/:bookId/extension", ComicExtensionActivity.class, null, extraTypes3);
    ExtraTypes extraTypes4 = new ExtraTypes();
    extraTypes4.setTransfer(null);
    // One ExtraTypes can list both kinds: chapterNo as int and bookId as long, covering the two
    // parameter segments of this pattern.
    extraTypes4.setIntExtra("chapterNo".split(","));
    extraTypes4.setLongExtra("bookId".split(","));
    Routers.map("comic/book/:bookId/:chapterNo", ComicReadActivity.class, null, extraTypes4);
    ExtraTypes extraTypes5 = new ExtraTypes();
    extraTypes5.setTransfer(null);
    Routers.map("comic/topic/:code", ComicTopicActivity.class, null, extraTypes5);
    ExtraTypes extraTypes6 = new ExtraTypes();
    extraTypes6.setTransfer(null);
    Routers.map("comic/topicrank/:code", ComicRankActivity.class, null, extraTypes6);
    ExtraTypes extraTypes7 = new ExtraTypes();
    extraTypes7.setTransfer(null);
    extraTypes7.setLongExtra("bookId".split(","));
    Routers.map("comic/book/:bookId/catalogue", ComicChapterActivity.class, null, extraTypes7);
    ExtraTypes extraTypes8 = new ExtraTypes();
    extraTypes8.setTransfer(null);
    // preview has no parameter segments, so only the null transfer is set.
    Routers.map("comic/preview", ComicPreviewActivity.class, null, extraTypes8);
    ExtraTypes extraTypes9 = new ExtraTypes();
    extraTypes9.setTransfer(null);
    extraTypes9.setLongExtra("bookId".split(","));
    Routers.map("comic/book/:bookId", ComicActivity.class, null, extraTypes9);
  }
}
