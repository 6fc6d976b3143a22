/*
 * Shows a one-to-one chat with the user whose id arrives as the "userId" intent extra, backed by
 * an EMClient conversation and a ChatAdapter inside a pull-to-refresh list. initializeView builds
 * the list, input box and listeners. initializeData opens the conversation, clears its unread
 * count, loads the first page and fetches the peer's profile. Pulling down loads older messages
 * `pagesize` at a time. onResume re-registers the message listener (removed again in onStop) and
 * logs in again if the client is disconnected. Sending goes through the custom edit text's
 * callback, and send errors reach the UI through a Handler that maps error codes to dialogs or
 * toasts.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.ChatAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.EaseUI;
import com.cn.zenvenia.utils.EasemobHelper;
import com.cn.zenvenia.utils.SoftKeyBoardListener;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.List;

/**
 * 私信聊天界面
 */
public class ChatListActivity extends BaseTitleActivity  {

    private ImageView back;
    private ChatAdapter chatAdapter;
    private XRecyclerView chat_recycleview;
    private KeyboardLayout input_listener;
    CustomFaceEditText mConversationEdittext;
    //默认一次拉取5条
    protected int pagesize = 5;
    private ScaleInAnimatorAdapter<RecyclerView.ViewHolder> alphaAnimatorAdapter;
    protected String toChatUsername;
    /**
     * Set only at the end of initializeView; it guards adapter refreshes in onResume and
     * sendTextMessage so they never touch chatAdapter before it exists.
     */
    private boolean isMessageListInited;
    protected EMMessage toChatMessage;
    protected EMConversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the process-wide chat markers that onResume set, so nothing elsewhere still sees
        // this conversation as open after the screen is gone.
        MyApplication.isAppRunningOnChat = false;
        MyApplication.currentChatId = "";
        LogManager.unregisterActivity(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes which conversation is on screen through static MyApplication fields on every
        // resume, and onDestroy clears them again.
        MyApplication.isAppRunningOnChat = true;
        MyApplication.currentChatId = toChatUsername;
        if(isMessageListInited){
            chatAdapter.refresh();
        }
        // Registered on every resume and removed in onStop, so incoming messages only refresh this
        // list while the screen is visible.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        // When the client is disconnected, the user is warned that other signed-in devices lose
        // messaging, and the login is redone. On success all conversations are reloaded, while
        // errors are only logged.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(this,"为了保证通讯正常，您的另外一台已登录的设备将无法使用私信功能了哦~", Toast.LENGTH_LONG).show();
            EMClient.getInstance().login(MyApplication.getLoginUser().getId(), "<IM_PASSWORD>", new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    Log.i("login","login =  ok! ");
                    EMClient.getInstance().chatManager().loadAllConversations();
                }
                @Override
                public void onProgress(int progress, String status) {
                    Log.i("login","login = onProgress:"+status);
                }
                @Override
                public void onError(int code, String message) {
                    Log.i("login","login = error:"+message);
                }
            });
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        toChatUsername = getIntent().getStringExtra("userId");
        back = (ImageView) findViewById(R.id.back);
        input_listener = (KeyboardLayout) findViewById(R.id.input_listener);
        mConversationEdittext = (CustomFaceEditText) findViewById(R.id.mConversationEdittext);
        // The edit text gets the KeyboardLayout so it can react to the soft keyboard itself, and
        // the praise button is hidden because this screen has no use for it.
        mConversationEdittext.setKeyboardLayout(input_listener);
        mConversationEdittext.hiddenPraiseBtn();
        chat_recycleview = (XRecyclerView) findViewById(R.id.chat_recycleview);
        chat_recycleview.setRefreshProgressStyle(22);
        chat_recycleview.setPullRefreshEnabled(true);
        // Only pull-down refresh is enabled: older history is paged in from the top, and nothing
        // loads at the bottom.
        chat_recycleview.setLoadingMoreEnabled(false);
        chat_recycleview.setLoadingMoreProgressStyle(7);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        chat_recycleview.setLayoutManager(linearLayoutManager);
        //设置adapter
        chatAdapter = new ChatAdapter(this, mConversationEdittext, toChatUsername,chat_recycleview);
        // The ChatAdapter is wrapped in a scale-in animator with no delay and a 500 ms duration,
        // and the wrapper, not chatAdapter, is what the RecyclerView displays.
        alphaAnimatorAdapter = new ScaleInAnimatorAdapter<RecyclerView.ViewHolder>(chatAdapter, chat_recycleview);
        alphaAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);
        alphaAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);
        chat_recycleview.setAdapter(alphaAnimatorAdapter);
        chatAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        chat_recycleview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down triggers an incremental page load of older messages (isFrist false).
                getMessage(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither HomeActivity nor UserConversationListActivity has a live instance,
                // HomeActivity is started before finishing, so the user does not drop out of the
                // app. Unlike the hardware back key, this path writes no log entry.
                if(HomeActivity.instance == null){
                    if(UserConversationListActivity.instance == null){
                        Intent intent = new Intent(ChatListActivity.this,HomeActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                    }
                    finish();
                }else {
                    finish();
                }
            }
        });
        mConversationEdittext.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //判断当前是否应该滑动flase 直接到最低点true 向上滑动
                if(chatAdapter.getItemCount() - ((LinearLayoutManager)chat_recycleview.getLayoutManager()).findLastVisibleItemPosition() > 4) {
                    chat_recycleview.scrollToPosition( ((LinearLayoutManager)chat_recycleview.getLayoutManager()).findLastVisibleItemPosition()+4);
                    isScrolled = true;
                }else{
                    chatAdapter.scrollToBottom();
                }
            }
            @Override
            public void keyBoardHide(int height) {
                // Only undoes the four-item shift when keyboardShow made one, scrolling back four
                // from the last fully visible item and then clearing the flag.
                if(isScrolled){
                    Log.i("keyBoardShow","keyBoardHide"+((LinearLayoutManager)chat_recycleview.getLayoutManager()).findLastVisibleItemPosition());
                    chat_recycleview.scrollToPosition( ((LinearLayoutManager)chat_recycleview.getLayoutManager()).findLastCompletelyVisibleItemPosition() - 4);
                    isScrolled = false;
                }
            }
        });
        isMessageListInited = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With neither HomeActivity nor UserConversationListActivity alive, HomeActivity
            // is started before finishing so a screen remains behind this one. The log entry is
            // written only in that case.
            if(HomeActivity.instance == null){
                if(UserConversationListActivity.instance == null){
                    Intent intent = new Intent(ChatListActivity.this,HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                    /* 记录log 日志-- 私信聊天全部 */
                    LogBean logBean = new LogBean(ChatListActivity.this, "uc", "u", "d", "crh",
                            "c", "h", "single_chat", (int)(Integer.parseInt(toChatUsername)));
                    LogManager.log(logBean);
                }
                finish();
            }else {
                finish();
            }
        }
        // The superclass handler still runs after finish(), so the default back-key behaviour is
        // also applied.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initializeData() {
        super.initializeData();
        //获取聊天记录
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        if (conversation.getUnreadMsgCount() > 0) {
            // 更新消息未读数
            EasemobHelper.getInstance().getNotifier().reset(conversation.getUnreadMsgCount());
        }
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        getMessage(true);
        getUserDetail();
    }


    /**
     * 获取数据
     */
    public void getUserDetail() {
        VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<>();
        // GET request with route "user/detail" for the peer's id. On success the adapter's avatar
        // data and the screen title are updated from the returned user, and failures are ignored.
        volleyRequest.put("r", "user/detail");
        volleyRequest.put("id",toChatUsername);
        volleyRequest.requestGet(this, UserBean.class, new VolleyCallback<RootBean<UserBean>>(this) {
            @Override
            public void onFailure(VolleyError volleyError) {
            }
            @Override
            public void onSuccess(RootBean<UserBean> response) {
                UserBean userBean = response.getResults();
                chatAdapter.refreshUserImages(userBean);
                setTitle(userBean.getName());
            }
        });
    }

    /**
     * 获取聊天的记录 分首次加载和下来刷新
     */
    private void getMessage(boolean isFrist){
        // First load: tops the in-memory messages up to pagesize without going past the
        // conversation's total. Example: 2 in memory, 30 stored, pagesize 5, so 3 older messages
        // are loaded before the oldest one in memory.
        if (isFrist){
            List<EMMessage> lists =  conversation.getAllMessages();
            int messageCount = 0;
            if(lists != null){
                //获取此会话的所有消息
                messageCount = lists.size();
            }
            if (messageCount < conversation.getAllMsgCount() && messageCount < pagesize) {
                String msgId = null;
                // With no message in memory, msgId stays null and the database load starts from
                // the newest stored message.
                if (lists != null && lists.size()>0) {
                    msgId = lists.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, pagesize - messageCount);
                // Runs only when something was loaded; the list then selects its last item.
                chatAdapter.refreshSelectLast();
            }
        }else {
            // Loads up to pagesize messages older than the adapter's first item.
            // refreshSeekTo(size - 1) positions the list at the newest of the newly loaded
            // messages, keeping the user's reading place.
            List<EMMessage> messages = conversation.loadMoreMsgFromDB(chatAdapter.getItem(0), pagesize);
            if (messages.size() > 0) {
                chatAdapter.refreshSeekTo(messages.size() - 1);
            }else {
                Toast.makeText(this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
            }
            // Called on both branches so the pull-down spinner always stops, even when no older
            // messages exist.
            chat_recycleview.refreshComplete();
        }
    }

    /**
     * 发送文本消息
     *
     */
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if(message != null){
            // The input is cleared and a log entry written right after sending, before the
            // delivery result is known.
            EMClient.getInstance().chatManager().sendMessage(message);
            mConversationEdittext.setText("");
            LogBean logBean = new LogBean(this, "uc", "u", "d", "uc",
                    "u", "a", "", Integer.parseInt(toChatUsername));
            LogManager.log(logBean);
            if(isMessageListInited){
                chatAdapter.refreshSelectLast();
            }
            // Delivery success refreshes the list again. Errors are packed into a Message (code in
            // what, text in obj) and posted to handler, so the dialog or toast is shown on the
            // thread that created the activity.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i("setMessageStatusCallback","onSuccess");
                    chatAdapter.refreshSelectLast();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.i("setMessageStatusCallback", "onError = errorCode:" + errorCode+errorMessage);
                    Message message = new Message();
                    message.what = errorCode;
                    message.obj = errorMessage;
                    handler.sendMessage(message);
                }
                @Override
                public void onProgress(int i, String s) {
                }
            });
        }
    }

    /**
     * Receives new messages while registered (between onResume and onStop). Each message is
     * matched to a conversation id and either refreshes this chat or raises a notification.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                String username = null;
                // For group and chat-room messages the conversation id is the recipient, and for
                // single chats it is the sender. Only messages whose id equals toChatUsername
                // refresh this list, and all others go to the EaseUI notifier.
                if(message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom){
                    username = message.getTo();
                }else{
                    username = message.getFrom();
                }
                if(username.equals(toChatUsername)){
                    chatAdapter.refreshSelectLast();
                }
                else{
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command messages, read and delivery acks and message changes are only logged here
            // and do not change the displayed list.
            Log.i("msgListener","onCmdMessageReceived"+messages.get(0).getBody().toString());
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            Log.i("msgListener","onMessageReadAckReceived"+messages.get(0).getBody().toString());
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            Log.i("msgListener","onMessageDeliveryAckReceived"+message.get(0).getBody().toString());
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.i("msgListener","onMessageChanged"+message.getBody().toString());
        }
    };


    /**
     * Records whether keyBoardShow shifted the list by four items, so keyBoardHide shifts it back
     * only in that case.
     */
    private boolean isScrolled = false;

    CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {
        @Override
        public void onComment(TextView mCommentBtn, String content) {
            // The edit text's comment button acts as the send button, passing the typed content
            // straight to sendTextMessage.
            sendTextMessage(content);
        }

        @Override
        public void onPraise(ImageView mPraiseBtn) {

        }
    };

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            // Error codes 201, 300 and 210 get fixed responses: 201 shows a go-to-login dialog,
            // while 300 and 210 show fixed toasts. Any other code shows the error text from
            // message.obj as a toast.
            switch (message.what){
                case 201:
                    GoLoginDialogFragment dialogFragment = GoLoginDialogFragment.getInstance("您的账号\n在其它设备登录\n，请重新登录。", "取消", "立即去登陆", Gravity.CENTER,1);
                    dialogFragment.show(getSupportFragmentManager(), "");
                    break;
                case 300:
                    Toast.makeText(ChatListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 210:
                    Toast.makeText(ChatListActivity.this, "你被该用户扔进小黑屋啦。", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(ChatListActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
