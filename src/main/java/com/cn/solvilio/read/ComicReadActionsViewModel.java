/*
 * Backs a visibility flag and two click handlers that open the group page and the post-editing
 * page, both keyed by targetId.
 */
package com.cn.solvilio.read;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

public class ComicReadActionsViewModel extends BaseViewModel {

    public ObservableBoolean visible = new ObservableBoolean();

    public Long targetId;

    public ComicReadActionsViewModel(Context mContext, int placeholderId, int errorId, Long targetId, boolean visible) {
        super(mContext, placeholderId, errorId);
        this.targetId = targetId;
        this.visible.set(visible);
    }

    public void onGroupClick(View v) {
        // String concatenation turns a null targetId into "null".
        openUrl(PageCode.GROUP, targetId + "");
    }

    public void onPostEditClick(View v) {
        openUrl(PageCode.POST_EDIT, targetId + "");
    }
}
