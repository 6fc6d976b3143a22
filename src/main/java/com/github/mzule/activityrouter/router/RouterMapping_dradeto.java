/*
 * Registers this module's image routes with Routers. Each call pairs a URL pattern with a target
 * class and an ExtraTypes whose transfer is null. Some ExtraTypes also list names to declare as
 * int or long extras, given as comma-separated strings that are split into arrays.
 */
package com.github.mzule.activityrouter.router;

import com.cn.dradeto.ImageFragment;
import com.cn.dradeto.ImageListActivity;
import com.cn.zenvenia.community.image.detail.ImageActivity;
import com.cn.zenvenia.community.image.detail.ImageDetailActivity;
import com.cn.dradeto.upload.ImagePickerActivity;
import com.cn.dradeto.upload.ImageUploadActivity;

public final class RouterMapping_dradeto {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    Routers.map("community/image/list", ImageListActivity.class, null, extraTypes0);
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    // Splitting on commas turns "imageId" into a one-element array.
    extraTypes1.setLongExtra("imageId".split(","));
    Routers.map("community/image/:imageId", ImageActivity.class, null, extraTypes1);
    ExtraTypes extraTypes2 = new ExtraTypes();
    extraTypes2.setTransfer(null);
    extraTypes2.setIntExtra("imageNo".split(","));
    // "imageId,postId,floorId" splits into three names. This one set is attached to all five
    // detail patterns below, including ones with no postId or floorId segment.
    extraTypes2.setLongExtra("imageId,postId,floorId".split(","));
    Routers.map("community/image/:imageId/imagedetail/:imageNo", ImageDetailActivity.class, null, extraTypes2);
    Routers.map("community/image/:imageId/:floorId/:imageNo", ImageDetailActivity.class, null, extraTypes2);
    Routers.map("community/post/:postId/imagedetail/:imageNo", ImageDetailActivity.class, null, extraTypes2);
    Routers.map("community/post/:postId/:floorId/imagedetail/:imageNo", ImageDetailActivity.class, null, extraTypes2);
    // This pattern has no parameter segments but still shares the same extras.
    Routers.map("community/imagedetail", ImageDetailActivity.class, null, extraTypes2);
    ExtraTypes extraTypes3 = new ExtraTypes();
    extraTypes3.setTransfer(null);
    Routers.map("community/image", ImageFragment.class, null, extraTypes3);
    ExtraTypes extraTypes4 = new ExtraTypes();
    extraTypes4.setTransfer(null);
    Routers.map("image/picker", ImagePickerActivity.class, null, extraTypes4);
    ExtraTypes extraTypes5 = new ExtraTypes();
    extraTypes5.setTransfer(null);
    Routers.map("community/imageedit", ImageUploadActivity.class, null, extraTypes5);
  }
}
