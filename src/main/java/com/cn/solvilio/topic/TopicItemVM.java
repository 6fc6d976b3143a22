/*
 * View model for one topic row. It holds the topic and its row layout, and a click opens the rank
 * list for type-2 topics or the topic's comic list otherwise.
 */
package com.cn.solvilio.topic;

import android.content.Context;
import android.databinding.ObservableInt;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.Topic;

public class TopicItemVM extends BaseViewModel {
    public Topic topic;
    public static final int TOPSTYLE = 2;   // 此类型的专题单独处理
    public ObservableInt isTopicTop;

    public TopicItemVM(Context context, Topic topic, int layoutId, int bindingVariable) {
        mContext = context;
        this.topic = topic;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
        isTopicTop = new ObservableInt();
    }

    public void onClick(final View view) {
        // TOPSTYLE has the same value 2 that TopicFragVM filters on. Those topics open the rank
        // list with the topic's code, and all others open the topic list with the extra argument
        // "list".
        if (topic.getType() == TOPSTYLE) {
            openUrl(PageCode.COMIC_RANK_LIST, topic.getCode());
        } else {
            openUrl(PageCode.COMIC_TOPIC_LIST, topic.getCode(), "list");
        }
    }

}
