/*
 * Registers the group and post routes: eleven patterns over nine ExtraTypes, each with a null
 * transfer. postId, groupId, imageId and floorId are declared long wherever they are listed, and
 * the remaining routes carry no typed names.
 */
package com.github.mzule.activityrouter.router;

import com.cn.zenvenia.community.group.GroupFragment;
import com.cn.dorvaria.WriterFragment;
import com.cn.zenvenia.community.group.detail.GroupActivity;
import com.cn.dorvaria.own.GroupListActivity;
import com.cn.dorvaria.post.PostActivity;
import com.cn.dorvaria.post.PostEditActivity;
import com.cn.dorvaria.post.ChooseGroupActivity;
import com.cn.dorvaria.detail.GroupPostFragment;
import com.cn.zenvenia.community.group.post.floor.PostFloorActivity;

public final class RouterMapping_module_group {
  public static final void map() {
    ExtraTypes extraTypes0 = new ExtraTypes();
    extraTypes0.setTransfer(null);
    extraTypes0.setLongExtra("postId".split(","));
    // community/post/:postId here and community/post/:postId/:floorId below differ only in segment
    // count. The image-detail module also maps community/post/:postId/imagedetail/:imageNo.
    Routers.map("community/post/:postId", PostActivity.class, null, extraTypes0);
    ExtraTypes extraTypes1 = new ExtraTypes();
    extraTypes1.setTransfer(null);
    extraTypes1.setLongExtra("groupId".split(","));
    Routers.map("community/postedit/:groupId", PostEditActivity.class, null, extraTypes1);
    ExtraTypes extraTypes2 = new ExtraTypes();
    extraTypes2.setTransfer(null);
    // Three names are split from one string. The three PostFloorActivity patterns share this set,
    // though only the first two have parameter segments and none has all three names.
    extraTypes2.setLongExtra("postId,imageId,floorId".split(","));
    Routers.map("community/post/:postId/:floorId", PostFloorActivity.class, null, extraTypes2);
    Routers.map("community/image/:imageId/:floorId", PostFloorActivity.class, null, extraTypes2);
    // community/postfloor has no parameter segments yet still carries the three long names.
    Routers.map("community/postfloor", PostFloorActivity.class, null, extraTypes2);
    ExtraTypes extraTypes3 = new ExtraTypes();
    extraTypes3.setTransfer(null);
    Routers.map("community/recommend", GroupFragment.class, null, extraTypes3);
    ExtraTypes extraTypes4 = new ExtraTypes();
    extraTypes4.setTransfer(null);
    extraTypes4.setLongExtra("groupId".split(","));
    Routers.map("community/club/:groupId", GroupActivity.class, null, extraTypes4);
    ExtraTypes extraTypes5 = new ExtraTypes();
    extraTypes5.setTransfer(null);
    Routers.map("community/authorgroup", WriterFragment.class, null, extraTypes5);
    ExtraTypes extraTypes6 = new ExtraTypes();
    extraTypes6.setTransfer(null);
    Routers.map("community/myclubs", GroupListActivity.class, null, extraTypes6);
    ExtraTypes extraTypes7 = new ExtraTypes();
    extraTypes7.setTransfer(null);
    Routers.map("community/choosegroup", ChooseGroupActivity.class, null, extraTypes7);
    ExtraTypes extraTypes8 = new ExtraTypes();
    extraTypes8.setTransfer(null);
    Routers.map("group/postdetail", GroupPostFragment.class, null, extraTypes8);
  }
}
