/*
 * Formats one notification row and handles its taps. buildMessage joins the sender's nickname with
 * a like phrase chosen by the value type, then colours the nickname part of the text. A tap on the
 * content opens the notification's click URL. A tap on the row goes to an optional ClickListener
 * that the owner of the list sets.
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

import model.Notifycation;

public class NotifyItemVM extends BaseViewModel {

    public ObservableBoolean selected = new ObservableBoolean();

    public ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> subtitle = new ObservableField<>();

    public ObservableBoolean expanded = new ObservableBoolean();

    public Notifycation notification;

    private ClickListener listener;

    private long lastClickTime = 0;

    /**
     * Stores the row's layout and binding variable in the base class fields, next to the context
     * and the notification.
     */
    public NotifyItemVM(Context mContext, Notifycation notification, int layoutId, int bindingVariable) {
        this.mContext = mContext;
        this.notification = notification;

        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public SpannableStringBuilder buildMessage() {
        String content;

        // A missing notification or sender gives an empty message with no span, because the span
        // step checks the same two values for null.
        if (notification == null || notification.getFromUserIdInfo() == null) {
            content = "";
        } else {
            if (notification.getFromUserIdInfo() != null) {

                // Types 1 and 3 append "：" and the liked item's introduction when
                // getValueIdInfo() is non-null. Type 2 and any unknown type use the image
                // phrase with no suffix.
                switch (notification.getValueType()) {
                    case 1:
                        // Example: for nickname Ann, type 1 and introduction Hi, the result is
                        // Ann, then the like_my_post string, then ：Hi.
                        content = notification.getFromUserIdInfo().getNickname() + mContext.getString(R.string.like_my_post) + (notification.getValueIdInfo() != null ? "：" + notification.getValueIdInfo().getIntroduction() : "");
                        break;
                    case 2:
                        content = notification.getFromUserIdInfo().getNickname() + mContext.getString(R.string.like_my_image);
                        break;
                    case 3:
                        content = notification.getFromUserIdInfo().getNickname() + mContext.getString(R.string.like_my_comment) + (notification.getValueIdInfo() != null ? "：" + notification.getValueIdInfo().getIntroduction() : "");
                        break;
                    default:
                        content = notification.getFromUserIdInfo().getNickname() + mContext.getString(R.string.like_my_image);
                }
            } else {
                content = "";
            }
        }

        // The span runs from 0 to the nickname's length. Whenever this branch runs, the content
        // starts with the nickname, so the span stays inside the text.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (notification != null && notification.getFromUserIdInfo() != null) {
            // highlight the sender's nickname
            builder.setSpan(new ForegroundColorSpan(0xfffd5567), 0, notification.getFromUserIdInfo().getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public void onContentClick(View view) {
        // notification is read with no null check, so a row that uses this handler needs a
        // notification.
        openUrl(notification.getClickUrl());
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void onItemClick(View view) {
        // If no listener has been set, row taps are ignored.
        if (listener != null) {
            listener.onClick(view, notification);
        }
    }

    /**
     * Gives the tapped view and this row's notification back to whoever owns the list.
     */
    public interface ClickListener {
        void onClick(View v, Notifycation item);
    }
}
