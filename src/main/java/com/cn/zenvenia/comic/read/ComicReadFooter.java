/*
 * Footer row under the posts on the extension page; both click handlers open a page for the stored
 * group id, built with "" + groupId, so a null id becomes the text "null".
 */
package com.cn.zenvenia.comic.read;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

public class ComicReadFooter extends BaseViewModel {

    public Long groupId;

    public ObservableBoolean hasItems = new ObservableBoolean();

    public ComicReadFooter(Context context, int layoutId, int variableId, Long groupId, boolean hasItems) {
        super(context, layoutId, variableId);
        this.groupId = groupId;
        this.hasItems.set(hasItems);
    }

    public void onGroupClick(View view) {
        openUrl(PageCode.GROUP, "" + groupId);
    }

    public void onPostEditClick(View view) {
        openUrl(PageCode.POST_EDIT, "" + groupId);
    }
}
