/*
 * View model for one topic row. It holds the topic with its layout and binding variable, and on
 * click opens the rank page for pinned topics or the list page for all others, passing the topic's
 * code.
 */
package com.cn.zenvenia.comic.topic;

import android.content.Context;
import android.databinding.ObservableInt;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.Topic;

public class TopicItemVM extends BaseViewModel {
    public ObservableInt isTopicTop;
    public static final int TOPSTYLE = 2; // 2为置顶
    public Topic topic;

    public TopicItemVM( Context mContext, Topic topic, int layoutId, int bindingVariable ) {
        this.mContext = mContext;
        this.topic = topic;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;

        isTopicTop = new ObservableInt();
    }

    public void onClick( View view ) {
        // 2 is the TOPSTYLE value, so a pinned topic opens COMIC_RANK_LIST with "rank" and any
        // other topic opens COMIC_TOPIC_LIST with "list".
        if( topic.getType() == 2 ) {
            openUrl( PageCode.COMIC_RANK_LIST, topic.getCode(), "rank" );
        } else {
            openUrl( PageCode.COMIC_TOPIC_LIST, topic.getCode(), "list" );
        }
    }
}
