/*
 * Builds the display line for one entry in a list of praises on comments and opens that entry's
 * link when it is tapped. The constructor stores the praise, the layout id and the binding
 * variable. buildPraiseText takes the nickname of the praised content's owner, appends a suffix
 * chosen by value type, and colours only the nickname. onItemClick passes the praise's click URL
 * to the base openUrl.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import base.BaseViewModel;

import model.CommentPraise;

/**
 * 评论赞列表
 */

public class CommentPraiseViewModel extends BaseViewModel {

    private long lastClickTime = 0;
    public CommentPraise praise;
    public ObservableBoolean isPraised = new ObservableBoolean(); //是否赞
    public ObservableField<String> praiseText = new ObservableField<>(); //点赞的快捷操作
    public ObservableField<String> praiseCountText = new ObservableField<>(); //点赞的次数
    public ObservableBoolean isPraiseVisible = new ObservableBoolean();

    public CommentPraiseViewModel(Context context, CommentPraise like, int layoutId, int bindingVariable) {
        this.mContext = context;
        this.praise = like;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    /**
     * 被赞内容的描述，昵称部分高亮
     */
    public SpannableStringBuilder buildPraiseText() {
        SpannableStringBuilder builder;
        String content = "";
        // When the praise or its value info is null, the result is an empty builder with no span.
        // The user info and nickname inside it are not checked for null.
        if (praise != null && praise.getValueInfo() != null) {
            // Type 1 adds the post suffix, 2 the image suffix and 3 the comment suffix. Any other
            // value also falls back to the comment suffix.
            switch (praise.getValueType()) {
                case 1:
                    content = praise.getValueInfo().getUserIdInfo().getNickname() + mContext.getString(R.string.its_post);
                    break;
                case 2:
                    content = praise.getValueInfo().getUserIdInfo().getNickname() + mContext.getString(R.string.its_image);
                    break;
                case 3:
                    content = praise.getValueInfo().getUserIdInfo().getNickname() + mContext.getString(R.string.its_comment);
                    break;
                default:
                    content = praise.getValueInfo().getUserIdInfo().getNickname() + mContext.getString(R.string.its_comment);
                    break;
            }
            builder = new SpannableStringBuilder(content);
            // The span covers only the nickname, from 0 to its length. For a 3-character nickname,
            // characters 0 to 2 are coloured and the suffix keeps the default colour. With
            // EXCLUSIVE_EXCLUSIVE, text typed at either edge is not coloured.
            builder.setSpan(new ForegroundColorSpan(0xfffd5567), 0,
                    praise.getValueInfo().getUserIdInfo().getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(content);
        }
        return builder;
    }



    public void onItemClick(View view) {
        // Unlike buildPraiseText, there is no null guard here, so praise must be set.
        openUrl(praise.getClickUrl());
    }
}
