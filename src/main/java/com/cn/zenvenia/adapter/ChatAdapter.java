/*
 * Shows a one-to-one Hyphenate chat conversation in a RecyclerView. Incoming text messages use the
 * receive layout and every other view type uses the send layout. The message list is never edited
 * in place. The refresh methods post codes to the handler, and the handler reloads every message
 * from the conversation, marks them read, rebinds and scrolls. Binding shows a timestamp only on
 * the first message or one not close in time to its predecessor, loads avatars, and offers resend
 * on failed sends. Long-pressing a message stores it in currentMessage, where the shared
 * delete/copy dialog reads it.
 */
package com.cn.zenvenia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds each message according to its direction and type. Until the first refresh runs, the list
 * is empty, so no rows appear before a refresh method is called.
 */
public class ChatAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * What-codes for the handler; the refresh methods post them and handleMessage acts on them.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    /**
     * View-type codes. getItemViewType only ever returns SENT_TXT, SENT_IMAGE, RECV_TXT or
     * RECV_IMAGE, and otherwise falls back to the superclass value.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_EXPRESSION = 12;

    /**
     * Replaced wholesale by the handler's refreshList with the conversation's full message list;
     * position indexes here match adapter positions.
     */
    private List<EMMessage> mDatas;
    private XRecyclerView recyclerView;
    private EMConversation conversation;
    Context context;
    private CustomFaceEditText mConversationEdittext;
    private String toChatUsername;
    /**
     * Profile of the chat partner; its images supply the avatar on received rows and start out as
     * those of an empty bean until refreshUserImages is called.
     */
    private UserBean toChatUserBean;
    /**
     * The message last long-pressed, set by the long-click listeners and read by the dialog menu
     * listener; the dialog acts on this single shared slot.
     */
    private EMMessage currentMessage;
    private ClipboardManager clipboard;
    private AlertDialog dialog_message_menu;

    public ChatAdapter(Context context, CustomFaceEditText mConversationEdittext, String toChatUsername, XRecyclerView recyclerView) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mConversationEdittext = mConversationEdittext;
        this.toChatUsername = toChatUsername;
        // The final true asks the SDK to create the single-chat conversation if it does not exist
        // yet, so later reloads and removals always have a conversation object.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        this.recyclerView = recyclerView;
        mDatas = new ArrayList<>();
        toChatUserBean = new UserBean();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // onDialogMenuClickLitener is a field initializer, and those run before the constructor
        // body, so the listener is already set when the dialog buttons are wired here.
        initDialog(context);
    }

    /**
     * Builds one menu dialog that is reused for every long-press. Its first and second entries are
     * relabelled for delete and copy, and all three entries share the same click listener.
     */
    private void initDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view_dialog_message = LayoutInflater.from(context).inflate(R.layout.dialog_delete_conversation_menu, null);
        TextView text_delete_message = (TextView) view_dialog_message.findViewById(R.id.text_menu1);
        TextView text_copy_message = (TextView) view_dialog_message.findViewById(R.id.text_menu2);
        TextView text_cancel = (TextView) view_dialog_message.findViewById(R.id.text_cancel);
        text_delete_message.setText("删除消息");
        text_copy_message.setText("复制消息");
        builder.setView(view_dialog_message);
        dialog_message_menu = builder.create();
        text_delete_message.setOnClickListener(onDialogMenuClickLitener);
        text_copy_message.setOnClickListener(onDialogMenuClickLitener);
        text_cancel.setOnClickListener(onDialogMenuClickLitener);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    //最底部
    public void scrollToBottom() {
        // Targets a position equal to the message count; with 10 messages it asks for position 10,
        // one past the last message index.
        recyclerView.smoothScrollToPosition(mDatas.size());
    }

    // 刷新
    public void refresh() {
        // Coalesces bursts of calls: if a reload is already queued, no second one is added, so ten
        // quick calls cause one reload.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Debounces: any pending reload and scroll are cancelled and both re-posted 100 ms out, so
     * repeated calls keep pushing them back. The reload is queued first at the same delay, so it
     * runs before the scroll.
     */
    public void refreshSelectLast() {
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    /**
     * Unlike refresh, this does not coalesce. A reload is always queued, then a seek carrying the
     * position in arg1, and the two run in that order.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Swaps in the partner profile and rebinds every row so received avatars pick up the new
     * image.
     */
    public void refreshUserImages(UserBean userBean) {
        toChatUserBean = userBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only RECV_TXT rows get this holder, so the body cast to a text body below holds for
        // every row bound here.
        if (holder instanceof RecieveViewHolder) {
            EMMessage message = mDatas.get(position);
            EMTextMessageBody emTextMessageBody = (EMTextMessageBody) message.getBody();
            ((RecieveViewHolder) holder).text_chatcontent.setTag(message);
            mConversationEdittext.setFaceText(((RecieveViewHolder) holder).text_chatcontent, emTextMessageBody.getMessage());
            if (position == 0) {
                ((RecieveViewHolder) holder).text_date.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                ((RecieveViewHolder) holder).text_date.setVisibility(View.VISIBLE);
            } else {
                // hide the time stamp when the previous message is close enough in time
                EMMessage prevMessage = mDatas.get(position - 1);
                // A timestamp appears above a message only when it is not close in time to the one
                // before; a run of quick messages shows a single time at its start.
                if (prevMessage != null
                        && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    ((RecieveViewHolder) holder).text_date.setVisibility(View.GONE);
                } else {
                    ((RecieveViewHolder) holder).text_date.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    ((RecieveViewHolder) holder).text_date.setVisibility(View.VISIBLE);
                }
            }
            // Received rows show the partner's avatar from toChatUserBean; the sender's user name
            // is kept in the tag for the click handler.
            imageLoader.displayImage(toChatUserBean.getImages(), ((RecieveViewHolder) holder).image_header, options);
            ((RecieveViewHolder) holder).image_header.setTag(message.getUserName());
            ((RecieveViewHolder) holder).image_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userID = view.getTag().toString();
                    Intent intent = new Intent(context, PersonalHomepageActivity.class);
                    intent.putExtra("userID", userID);
                    context.startActivity(intent);
                    // The user name is parsed as an integer for the log entry, so this handler
                    // expects numeric user names.
                    LogBean logBean = new LogBean(context, "uc", "u", "d", "uh", "u", "h", "", Integer.parseInt(userID));
                    LogManager.log(logBean);
                }
            });
            ((RecieveViewHolder) holder).text_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentMessage = (EMMessage) v.getTag();
                    dialog_message_menu.show();
                    return true;
                }
            });
        } else if (holder instanceof SendViewHolder) {
            EMMessage message = mDatas.get(position);
            ((SendViewHolder) holder).text_chatcontent.setTag(message);
            // Send rows also host image and other non-text messages, whose text area is cleared so
            // recycled rows do not keep old text.
            if (message.getBody() instanceof EMTextMessageBody) {
                EMTextMessageBody emTextMessageBody = (EMTextMessageBody) message.getBody();
                mConversationEdittext.setFaceText(((SendViewHolder) holder).text_chatcontent, emTextMessageBody.getMessage());
            } else {
                ((SendViewHolder) holder).text_chatcontent.setText("");
            }
            // Status drives the indicators. FAIL and CREATE show the status icon and the retry
            // target, INPROGRESS shows only the spinner, and SUCCESS hides all three.
            if (message.status() == EMMessage.Status.FAIL) {
                ((SendViewHolder) holder).msg_status.setVisibility(View.VISIBLE);
                ((SendViewHolder) holder).msg_status_click.setVisibility(View.VISIBLE);
                ((SendViewHolder) holder).progress_bar.setVisibility(View.GONE);
            } else if (message.status() == EMMessage.Status.SUCCESS) {
                ((SendViewHolder) holder).msg_status.setVisibility(View.GONE);
                ((SendViewHolder) holder).msg_status_click.setVisibility(View.GONE);
                ((SendViewHolder) holder).progress_bar.setVisibility(View.GONE);
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                ((SendViewHolder) holder).msg_status.setVisibility(View.GONE);
                ((SendViewHolder) holder).msg_status_click.setVisibility(View.GONE);
                ((SendViewHolder) holder).progress_bar.setVisibility(View.VISIBLE);
            } else if (message.status() == EMMessage.Status.CREATE) {
                ((SendViewHolder) holder).msg_status.setVisibility(View.VISIBLE);
                ((SendViewHolder) holder).msg_status_click.setVisibility(View.VISIBLE);
                ((SendViewHolder) holder).progress_bar.setVisibility(View.GONE);
            }
            if (position == 0) {
                ((SendViewHolder) holder).text_date.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                ((SendViewHolder) holder).text_date.setVisibility(View.VISIBLE);
            } else {
                // 判断消息发出时间逻辑
                EMMessage prevMessage = mDatas.get(position - 1);
                if (prevMessage != null
                        && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    ((SendViewHolder) holder).text_date.setVisibility(View.GONE);
                } else {
                    ((SendViewHolder) holder).text_date.setText(DateUtils.getTimestampString(new Date(message
                            .getMsgTime())));
                    ((SendViewHolder) holder).text_date.setVisibility(View.VISIBLE);
                }
            }
            // Sent rows always show the logged-in user's avatar, and the click opens that user's
            // own page.
            imageLoader.displayImage(MyApplication.getLoginUser().getImages(), ((SendViewHolder) holder).image_header, options);
            ((SendViewHolder) holder).image_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonalHomepageActivity.class);
                    intent.putExtra("userID", MyApplication.getLoginUser().getId());
                    context.startActivity(intent);
                    LogBean logBean = new LogBean(context, "uc", "u", "d", "uh", "u", "h", "", Integer.parseInt(MyApplication.getLoginUser().getId()));
                    LogManager.log(logBean);
                }
            });
            ((SendViewHolder) holder).msg_status_click.setTag(message);
            ((SendViewHolder) holder).msg_status_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resend: the failed message is reset to CREATE and passed back to the chat
                    // manager, then a coalesced reload redraws its status.
                    EMMessage emMessage = (EMMessage) view.getTag();
                    emMessage.setStatus(EMMessage.Status.CREATE);
                    EMClient.getInstance().chatManager().sendMessage(emMessage);
                    refresh();
                }
            });
            ((SendViewHolder) holder).text_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentMessage = (EMMessage) v.getTag();
                    dialog_message_menu.show();
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Only incoming text gets the receive layout; every other code from getItemViewType,
        // including RECV_IMAGE and the superclass fallback, gets the send layout.
        if (viewType == MESSAGE_TYPE_RECV_TXT) {
            view = mInflater.inflate(R.layout.layout_chat_item_receive, parent, false);
            holder = new RecieveViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.layout_chat_item_send, parent, false);
            holder = new SendViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage msg = mDatas.get(position);
        // Maps direction and type to a view-type code. Only TXT and IMAGE are mapped; other types
        // return the superclass default.
        if (msg.direct() == EMMessage.Direct.SEND) {
            if (msg.getType() == EMMessage.Type.TXT)
                return MESSAGE_TYPE_SENT_TXT;
            if (msg.getType() == EMMessage.Type.IMAGE)
                return MESSAGE_TYPE_SENT_IMAGE;
        } else if (msg.direct() == EMMessage.Direct.RECEIVE) {
            if (msg.getType() == EMMessage.Type.TXT)
                return MESSAGE_TYPE_RECV_TXT;
            if (msg.getType() == EMMessage.Type.IMAGE)
                return MESSAGE_TYPE_RECV_IMAGE;
        }
        return super.getItemViewType(position);
    }

    public String getItem(int position) {
        // Returns the message id at the position rather than the message itself.
        return mDatas.get(position).getMsgId();
    }

    /**
     * Holds the date, text and avatar views of an incoming text row.
     */
    public class RecieveViewHolder extends RecyclerView.ViewHolder {
        TextView text_date;
        TextView text_chatcontent;
        ImageView image_header;

        public RecieveViewHolder(View view) {
            super(view);
            text_date = (TextView) view.findViewById(R.id.text_date);
            text_chatcontent = (TextView) view.findViewById(R.id.text_chatcontent);
            image_header = (ImageView) view.findViewById(R.id.image_header);
        }
    }

    /**
     * Holds the send-row views; besides date, text and avatar it has the status icon, retry target
     * and progress bar that onBindViewHolder toggles by send status.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        TextView text_date;
        TextView text_chatcontent;
        ImageView image_header;
        ImageView msg_status;
        ImageView msg_status_click;
        ProgressBar progress_bar;

        public SendViewHolder(View view) {
            super(view);
            text_date = (TextView) view.findViewById(R.id.text_date);
            text_chatcontent = (TextView) view.findViewById(R.id.text_chatcontent);
            image_header = (ImageView) view.findViewById(R.id.image_header);
            msg_status = (ImageView) view.findViewById(R.id.msg_status);
            msg_status_click = (ImageView) view.findViewById(R.id.msg_status_click);
            progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }

    public String clickLabel = "";
    // 长按后的对话框点击事件
    View.OnClickListener onDialogMenuClickLitener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the tapped menu entry id. Every entry ends by dismissing the dialog,
            // whether its action succeeded or failed.
            switch (view.getId()) {
                case R.id.text_menu1:
                    try {
                        // Removes the long-pressed message from the conversation by id; the list
                        // only updates after the queued reload fetches the messages again.
                        conversation.removeMessage(currentMessage.getMsgId());
                        Toast.makeText(context, "删除消息成功！", Toast.LENGTH_SHORT).show();
                        refresh();
                    } catch (Exception e) {
                        Toast.makeText(context, "删除消息失败！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    dialog_message_menu.dismiss();
                    break;
                case R.id.text_menu2:
                    try {
                        // The cast to a text body throws for non-text messages; the catch turns
                        // that into the failure toast.
                        clipboard.setText(((EMTextMessageBody) currentMessage.getBody()).getMessage());
                        Toast.makeText(context, "复制消息成功！", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "复制消息失败！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    dialog_message_menu.dismiss();
                    break;
                case R.id.text_cancel:
                    dialog_message_menu.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created without an explicit Looper, so it runs on the thread that built the adapter. All
     * reassignments of mDatas happen here, one message at a time.
     */
    Handler handler = new Handler() {
        private void refreshList() {
            mDatas = conversation.getAllMessages();
            // Reloading also clears the unread count, so any refresh while the chat is shown
            // counts the messages as read.
            conversation.markAllMessagesAsRead();
            notifyDataSetChanged();
            // Scrolls to the index equal to the count, the same target scrollToBottom uses, after
            // each reload.
            recyclerView.scrollToPosition(mDatas.size());
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Skips the scroll when the conversation has no messages.
                    if (mDatas.size() > 0) {
                        recyclerView.scrollToPosition(mDatas.size());
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    recyclerView.scrollToPosition(position);
                    break;
                default:
                    break;
            }
        }
    };
}
