package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.ChatListActivity;
import com.cn.zenvenia.activity.UserConversationListActivity;
import com.cn.zenvenia.bean.UserBean;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 会话列表: one row per conversation with the partner's profile (from the screen's users list,
 * once loaded), the last message, its time and the unread count. A tap opens the chat; a long
 * press offers to delete the conversation.
 */
public class ConversationAdapter extends BaseRecycleAdapter<ConversationAdapter.ConversationViewHolder> {
    private final Context context;
    private final ArrayList<Object> items;
    private final LayoutInflater inflater;

    public ConversationAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(inflater.inflate(R.layout.layout_conversation_item, parent, false));
    }

    /** The partner's profile, when the screen has loaded it. */
    private UserBean findUser(String userName) {
        if (context instanceof UserConversationListActivity) {
            for (UserBean user : ((UserConversationListActivity) context).users) {
                if (userName.equals(user.getId())) {
                    return user;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        final EMConversation conversation = (EMConversation) items.get(position);
        UserBean user = findUser(conversation.getUserName());
        holder.text_name.setText(user != null ? user.getName() : conversation.getUserName());
        imageLoader.displayImage(user != null ? user.getImages() : null, holder.image_header, options);
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            holder.text_message.setText(last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            holder.text_time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        }
        int unread = conversation.getUnreadMsgCount();
        holder.text_unread.setText(String.valueOf(unread));
        holder.text_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatListActivity.class);
                intent.putExtra("userId", conversation.getUserName());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (context instanceof UserConversationListActivity) {
                    UserConversationListActivity activity = (UserConversationListActivity) context;
                    // The menu's delete actions act on this conversation.
                    activity.conversation = conversation;
                    activity.menuDialog.show();
                }
                return true;
            }
        });
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        ImageView image_header;
        TextView text_name;
        TextView text_message;
        TextView text_time;
        TextView text_unread;

        public ConversationViewHolder(View view) {
            super(view);
            image_header = (ImageView) view.findViewById(R.id.image_header);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_message = (TextView) view.findViewById(R.id.text_message);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_unread = (TextView) view.findViewById(R.id.text_unread);
        }
    }
}
