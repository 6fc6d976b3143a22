/*
 * Receives callbacks from the push service: data messages either open a link at once or become a
 * local book-update notification, and client ids are stored and registered with the backend.
 * onReceiveMessageData decodes the payload as JSON into a Push. A type of 0 opens its click URL
 * right away. A positive type with a non-empty id list, and update notifications switched on, goes
 * through loadBooksForPush, which filters locally stored books by those ids, and then
 * showNotification wraps a deep link in a pending intent. onReceiveClientId saves the id on the
 * application object and then calls syncPushToken, which reaches the server only when an access
 * token already exists; the remaining callbacks only log.
 */
package com.cn.zenvenia.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import source.datasource.LoadCallback;
import app.api.ApiManager;
import source.api2.ResultObserver;

import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.mm.opensdk.utils.Log;

import db.dao.BookDao;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Book;
import model.Push;
import model.Result;

import rx.RxSchedulers;

import utils.JsonUtils;
import utils.NotificationHelper;
import utils.RouterUtils;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GeTuiIntentService extends GTIntentService {

    public GeTuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset.
        String json = new String(msg.getPayload());
        Log.i("GeTuiIntentService", "onReceiveMessageData = " + json);
        // An empty payload is ignored; any other payload must parse to a Push, because push is
        // used without a null check.
        if(!TextUtils.isEmpty(json)){
            final Push push = JsonUtils.fromJson(json,Push.class);
            // Type 0 is a plain link message; positive types name a book kind (1 builds comic
            // links, any other positive value builds novel links); negative types match neither
            // branch and are dropped.
            if(push.getT() == 0){
                // Web URLs go to a system ACTION_VIEW intent, and every other scheme goes through
                // the app router. FLAG_ACTIVITY_NEW_TASK is required because the activity is
                // started from a service context.
                if (push.getClickUrl().startsWith("http") || push.getClickUrl().startsWith("https")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The raw URL is also put as a router extra, so a router-handled activity gets
                    // the same link it would get from RouterUtils.
                    intent.putExtra(Routers.KEY_RAW_URL, push.getClickUrl());
                    intent.setData(Uri.parse(push.getClickUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    RouterUtils.openUrl(this,push.getClickUrl());
                }
            }
            else if(!TextUtils.isEmpty(push.getV()) && push.getT() > 0 && MyApplication.getInstance() != null && MyApplication.getInstance().isComicUpdateNotify()){
                loadBooksForPush(push.getT(), push.getV(), new LoadCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> result) {
                        // Only a non-empty match list produces a notification, since
                        // loadBooksForPush can report success with an empty list when no stored id
                        // matches.
                        if(result.getData().size() > 0){
                            String readUrl = "";
                            String content = "";
                            if(result.getData().size() == 1){
                                content = "《" + result.getData().get(0).getName() + "》";
                                if(push.getT() == 1){
                                    readUrl = "zenvenia://comic/book/"+result.getData().get(0).getId();
                                }
                                else{
                                    readUrl = "zenvenia://novel/book/"+result.getData().get(0).getId();
                                }
                            }
                            else if(result.getData().size() > 1){
                                // Only the first three names are appended. With four matches A, B,
                                // C and D, content becomes 《A》,《B》,《C》, followed by the update
                                // label, and D is dropped. The link then opens the favourites
                                // shelf for that kind.
                                for(int i = 0; i < result.getData().size(); i++){
                                    content =  i < 3 ? content + "《" + result.getData().get(i).getName() + "》," : content;
                                }
                                content = content + getString(R.string.book_update_push_label);
                                if(push.getT() == 1){
                                    readUrl = "zenvenia://bookshelf/favourite/comic";
                                }
                                else{
                                    readUrl = "zenvenia://bookshelf/favourite/novel";
                                }
                            }
                            // The same formatted string is used as both the notification title and
                            // its text.
                            showNotification(getString(R.string.book_update_push,content),
                                    getString(R.string.book_update_push,content),readUrl);
                        }
                    }

                    // A lookup error or an empty local list shows nothing.
                    @Override
                    public void onDataNotAvailable(DataException e) {

                    }
                });
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i("GeTuiIntentService", "onReceiveClientId = " + clientId);
        // Empty ids are ignored; a non-empty id is stored before the registration attempt.
        if (!TextUtils.isEmpty(clientId)) {
            MyApplication.getInstance().setPushToken(clientId);
            syncPushToken();
        }
    }

    private void syncPushToken() {
        // Registration is attempted only for a logged-in user with a non-empty access token. On
        // success, a result with meta replaces the stored access token with the returned one, and
        // failures are ignored.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getAccessToken())) {
            ApiManager.getInstance().getApiService().registerPushClient("android")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(new LoadCallback() {
                        @Override
                        public void onDataLoaded(Result pushTokenResult) {
                            if (pushTokenResult.getMeta() != null) {
                                MyApplication.getInstance().setAccessToken(pushTokenResult.getMeta().getToken());
                            }
                        }
                        @Override public void onDataNotAvailable(DataException e) {}
                    }));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.i("GeTuiIntentService", "onReceiveOnlineState = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.i("GeTuiIntentService", "onReceiveCommandResult = " + cmdMessage.getAction());
    }

    /**
     * ids is a comma-separated list such as "12,34", which becomes ["12","34"]. Each book id is
     * turned into a string for comparison, so the ids must match exactly, with no spaces. The
     * callback runs on whatever scheduler RxSchedulers.applySchedulers sets up.
     */
    private void loadBooksForPush(final int type, final String ids, final LoadCallback<List<Book>> callback){
        final List<String> idList = new ArrayList<>();
        Collections.addAll(idList,ids.split(","));
        BookDao.getInstance().getBooksByType(type)
                .compose(RxSchedulers.<List<Book>>applySchedulers())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) throws Exception {
                        Result<List<Book>> result = new Result<>();
                        result.setData(new ArrayList<Book>());
                        // If either the stored list or the id list is empty, the error path
                        // reports data_list_empty and onDataLoaded is not called.
                        if(books.size() > 0 && idList.size() > 0){
                            int i = 0;
                            for(Book book:books){
                                if(idList.contains(book.getId() + "")){
                                    i++;
                                    result.getData().add(book);
                                    // The counter rises on each match and the loop stops once it
                                    // exceeds 3, so at most four books are collected. With ids 1
                                    // to 5 all stored, the fourth match makes i equal 4 and the
                                    // fifth is never added.
                                    if(i > 3){
                                        break;
                                    }
                                }
                            }
                            callback.onDataLoaded(result);
                        }
                        else{
                            callback.onDataNotAvailable(DataException.getLocalDataException("data_list_empty"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the database stream are wrapped as a local DataException and
                        // passed to the same callback.
                        callback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                    }
                });
    }

    /**
     * Builds a view intent for url with SINGLE_TOP and wraps it in a pending intent with request
     * code 0. Because of FLAG_UPDATE_CURRENT, an existing matching pending intent has its extras
     * replaced instead of a new one being created.
     */
    private void showNotification(final String title, String content, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(Routers.KEY_RAW_URL, url);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper helper = new NotificationHelper(this, 2);
        helper.show(helper.newBuilder()
                .setTitle(title)
                .setContent(content)
                .setContentIntent(resultIntent));
    }
}
