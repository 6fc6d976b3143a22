/*
 * Shows the signed-in user's chat conversations from the Hyphenate chat SDK, newest first, and
 * lets the user delete one through a two-step dialog. Listener callbacks and lifecycle hooks never
 * touch the list directly: each calls refreshConversations, which queues message 999 on the
 * handler, and that handler rebuilds items from the SDK. The same refresh also asks the server for
 * the profiles of every conversation partner and stores them in users. The chat, conversation and
 * message listeners are registered in onResume and removed in onStop, and connection events show
 * or hide an error text.
 */
package com.cn.zenvenia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ConversationAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ShakeListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 */
public class UserConversationListActivity extends BaseTitleActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the live activity and sees
     * null once it is destroyed.
     */
    public static UserConversationListActivity instance = null;

    /**
     * Handed by reference to ConversationAdapter, so the handler's clear and addAll change what
     * the adapter draws, followed by notifyDataSetChanged.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Replaced by each successful profile request in loadUsers; it is public and is not cleared
     * when a request fails or returns nothing.
     */
    public List<UserBean> users = new ArrayList<UserBean>();
    /**
     * Chosen by the menu entry (false for text_menu1, true for text_menu2) and read later by
     * deleteCurrentConversation once the user confirms.
     */
    private boolean deleteMessages = false;
    private ShakeListener tracker = null;

    private XRecyclerView recyclerView;
    private ConversationAdapter adapter;

    /**
     * The conversation that delete acts on; it must be assigned before the menu dialog is shown,
     * since deleteCurrentConversation reads it.
     */
    public EMConversation conversation;
    /**
     * Connect to the server connecting... view
     */
    private LinearLayout errorContainer;
    private TextView connectionErrorText;
    private TextView textDialog, textMenu1, textMenu2, textCancel;
    public AlertDialog menuDialog;
    private AlertDialog confirmDialog;
    /**
     * Any conversation change from the SDK only queues a list rebuild.
     */
    private EMConversationListener conversationListener = new EMConversationListener() {
        @Override
        public void onCoversationUpdate() {
            refreshConversations();
        }
    };
    /**
     * Only newly received messages trigger a rebuild; the command, read-ack, delivery-ack and
     * change callbacks do nothing here.
     */
    private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshConversations();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Both dialogs are built once here and reused, so menuClickListener can rewrite the
        // confirm text and show the same dialog again.
        initDialogs();
    }

    private void initDialogs() {
        AlertDialog.Builder menuBuilder = new AlertDialog.Builder(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_conversation_menu, null);
        textMenu1 = (TextView) menuView.findViewById(R.id.text_menu1);
        textMenu2 = (TextView) menuView.findViewById(R.id.text_menu2);
        textCancel = (TextView) menuView.findViewById(R.id.text_cancel);
        textMenu1.setOnClickListener(menuClickListener);
        textMenu2.setOnClickListener(menuClickListener);
        textCancel.setOnClickListener(menuClickListener);
        menuBuilder.setView(menuView);
        menuDialog = menuBuilder.create();
        //确认提示对话
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_deletecomment2, null);
        textDialog = (TextView) dialogView.findViewById(R.id.text_dialog);
        builder.setView(dialogView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialogInterface,
                    int i) {
                confirmDialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialogInterface,
                    int i) {
                confirmDialog.dismiss();
                // Dismissing first keeps the dialog from staying open while the delete runs.
                deleteCurrentConversation();
            }
        });
        confirmDialog = builder.create();

    }

    /**
     * Handles the three entries of the delete menu: each delete entry records whether messages go
     * too, sets the matching confirm text, and swaps the menu for the confirm dialog; cancel only
     * closes the menu.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_menu1:
                    deleteMessages = false;
                    textDialog.setText("确定删除此会话？");
                    menuDialog.dismiss();
                    confirmDialog.show();
                    break;
                case R.id.text_menu2:
                    deleteMessages = true;
                    textDialog.setText("确定删除此会话和消息？");
                    menuDialog.dismiss();
                    confirmDialog.show();
                    break;
                case R.id.text_cancel:
                    menuDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Deletes by the partner's user name, then queues a refresh and reports which kind of delete
     * happened. The user name must be a numeric string, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    private void deleteCurrentConversation() {
        EMClient.getInstance().chatManager().deleteConversation(conversation.getUserName(), deleteMessages);
        refreshConversations();
        if (deleteMessages) {
            LogReporter.report(new LogBean(this, "pucl", "p", "l", "pucl", "p", "a", "delete_message", Integer.parseInt(conversation.getUserName())));
        } else {
            LogReporter.report(new LogBean(this, "pucl", "p", "l", "pucl", "p", "a", "delete_conversation", Integer.parseInt(conversation.getUserName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onStop, so list and connection updates arrive only while
        // the activity is started.
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addConversationListener(conversationListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // When the SDK is not connected and a user is logged into the app, a toast warns that
        // other devices lose private messaging, then the chat login starts; on success all
        // conversations are loaded. Errors and progress are only logged.
        if (!EMClient.getInstance().isConnected()) {
            if(MyApplication.getLoginUser() != null){
                Toast.makeText(UserConversationListActivity.this, "为了保证通讯正常，您的另外一台已登录的设备将无法使用私信功能了哦~", Toast.LENGTH_LONG).show();
                EMClient.getInstance().login(MyApplication.getLoginUser().getId(), "<IM_PASSWORD>", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("login", "login =  ok! ");
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.i("login", "login = error:" + error);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        Log.i("login", "login = onProgress:" + status);
                    }
                });
            }
        }
        // Runs whether or not a login was started, so the list is rebuilt from whatever the SDK
        // holds now.
        refreshConversations();
        startTracking();
    }

    private void startTracking() {
        LogBean exportLogBean = new LogBean(this, "pucl", "p", "l", "sf", "p", "l", "", 0);
        // A new tracker is made on every resume. onStop stops it, and it never runs before
        // onResume has created it. A shake logs the page.
        if (tracker != null) {
            tracker.stop();
        }
        tracker = new ShakeListener(this, exportLogBean);
        tracker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                tracker.doShake(UserConversationListActivity.this);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeConversationListener(conversationListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Pairs with startTracking in onResume, which always runs before onStop.
        tracker.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_personal_conversation_list);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        setTitleText("私信列表");
        //初始化会话列表
        recyclerView = (XRecyclerView) findViewById(R.id.conversation_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The progress styles do not show, because pull-to-refresh and load-more are both turned
        // off below.
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new ConversationAdapter(this, items);
        // Wraps the adapter in a scale-in animation; the XRecyclerView holds the wrapper, not
        // ConversationAdapter itself.
        ScaleInAnimatorAdapter newsListAdapter = new ScaleInAnimatorAdapter<>(adapter, recyclerView);
        recyclerView.setAdapter(newsListAdapter);
        // Both callbacks of this listener are empty, matching the disabled refresh and load-more.
        recyclerView.setLoadingListener(loadingListener);

        connectionErrorText = (TextView) findViewById(R.id.text_connection_error);
        errorContainer = (LinearLayout) findViewById(R.id.errorItemContainer);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press event, not on key repeats. If HomeActivity has no live
        // instance, it is started with the close animation and a log is sent, so leaving this
        // screen lands on home. The activity then finishes, and the event still goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (HomeActivity.instance == null) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                LogReporter.report(new LogBean(this, "pucl", "p", "l", "crh", "c", "h", "multiple_chat", 0));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initTitle() {
        super.initTitle();

        // Fills the list the first time the title is set up, before any SDK event has arrived.
        refreshConversations();
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * connection change listener
     */
    EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // Passes the SDK error code straight through as msg.what: 206 shows a toast, 0 shows
            // the error text, and other codes are ignored unless they collide with 1 or 999.
            handler.sendEmptyMessage(error);
        }

        @Override
        public void onConnected() {
            // Uses 1 so the handler hides the error text.
            handler.sendEmptyMessage(1);
        }
    };


    private void hideErrorView() {
        connectionErrorText.setVisibility(View.GONE);
    }

    private void showErrorView() {
        connectionErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Created in the activity's field initializers, so it is bound to the looper of the thread
     * that builds the activity, and SDK callbacks posted here run on that thread. Case 1 hides the
     * error text and then falls into default, which only breaks. Case 999 starts the async profile
     * request first and then rebuilds items from a fresh sorted list, so rows update before
     * profiles arrive.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // signed in on another device
                case 206:
                    Toast.makeText(UserConversationListActivity.this, "您的账号在其它设备登录", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    showErrorView();
                    break;
                case 1:
                    hideErrorView();
                default:
                    break;
                case 999:
                    loadUsers();
                    items.clear();
                    items.addAll(getSortedConversations());
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * Coalesces refreshes: any pending 999 is removed before a new one is sent, so a burst of
     * events leaves at most one queued rebuild.
     */
    private void refreshConversations() {
        if (handler.hasMessages(999)) {
            handler.removeMessages(999);
            handler.sendEmptyMessage(999);
        } else {
            handler.sendEmptyMessage(999);
        }
    }

    /**
     * Builds a comma-separated id list with a trailing comma, for example partners 12 and 34 give
     * "12,34,". If there are no conversations the string is empty and no request is sent. On
     * success a non-empty result replaces users and the adapter is notified; a failure leaves
     * users as it was.
     */
    private void loadUsers() {
        List<EMConversation> conversations = getSortedConversations();
        StringBuilder sb = new StringBuilder();
        if (conversations != null && conversations.size() > 0) {
            for (int i = 0; i < conversations.size(); i++) {
                sb.append(conversations.get(i).getUserName());
                sb.append(",");
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            VolleyRequest request = new VolleyRequest();
            request.put("r", "user/getUserListByIds");
            request.put("ids", sb.toString());
            request.requestGet(this, UserBean.class, new VolleyCallback(this) {
                @Override
                public void onSuccess(Object response) {
                    RootListBean<UserBean> data = (RootListBean<UserBean>) response;
                    List<UserBean> tempUsers = data.getResults();
                    if (tempUsers != null && tempUsers.size() > 0) {
                        // Results replace the contents of users, and the adapter is notified so
                        // rows can show the fetched profiles.
                        users.clear();
                        users.addAll(tempUsers);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {

                }
            }, true);
        }
    }

    /**
     * load conversation list
     */
    private List<EMConversation> getSortedConversations() {
        // Locks the SDK's conversation map while reading it, so the loop sees a consistent set of
        // values.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages are left out, so getLastMessage is only
                // called when a message exists.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only printed, and the list is then returned in whatever order it has.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by last message time, newest first. For times 100 and 200, compare(100, 200)
        // returns 1, so 100 sorts after 200. Equal times return 0, and because Collections.sort is
        // stable those pairs keep the map's iteration order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

}
