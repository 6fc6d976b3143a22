/*
 * Receives callbacks from the Getui push SDK and turns pass-through messages into local
 * notifications. Each payload is parsed as a JSON Push and reported as "arrive". It is then routed
 * by its type and the user's push settings, either straight to showNotification or through
 * showBookUpdate, which first matches the push against the user's collected books. A notification
 * tap goes as a broadcast to NotificationClickReceiver, which reports it and opens the target.
 * When a client id arrives, the service stores it, binds the logged-in user's id as the alias and
 * re-uploads device data to refresh the access token. Other SDK callbacks only log.
 */
package com.cn.galtebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.galtebex.R;
import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import db.cache.BookCache;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Book;
import model.Push;
import model.Result;

import rx.RxSchedulers;

import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.EventReporter;
import utils.JsonUtils;
import utils.NotificationHelper;
import utils.log.Logger;

/**
 * 继承 GTIntentService 接收来自个推的消息
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收 cid
 * onReceiveOnlineState cid 离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 */

public class GeTuiIntentService extends GTIntentService {

    /**
     * Not read by the update stream; each showBookUpdate call collects its matches into its own
     * list.
     */
    private List<Book> books;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Decoded with the platform default charset. An empty payload is dropped without logging
        // or reporting.
        String pushData = new String(payload);
        if (!TextUtils.isEmpty(pushData)) {
            Logger.log("getui", "pushData = " + pushData);
            Push push = JsonUtils.fromJson(pushData, Push.class);
            //推送事件上报
            EventReporter.reportEventLink("arrive", "action", null, push.getTitle());
            // Type 0 is gated by the community setting. Types 1 and 2 share the book-update
            // setting and pass their type on to pick the collected list. Any other type is reported
            // but never shown.
            switch (push.getType()){
                case 0:
                    if (!AppManager.getInstance().isPushCommunity()){
                        // Returning here still leaves the arrival event reported, because the
                        // report runs before the settings check.
                        return;
                    }
                    showNotification(push);
                    break;
                case 1:
                    if (!AppManager.getInstance().isPushBookUpdate()){
                        return;
                    }
                    showBookUpdate(push);
                    break;
                case 2:
                    if (!AppManager.getInstance().isPushBookUpdate()){
                        return;
                    }
                    showBookUpdate(push);
                    break;
            }
        }
    }


    /**
     * With no custom value, the push is shown as received. Otherwise customValue is a
     * comma-separated id list such as "12,34". The collected books for the push type are filtered
     * to those ids, and the notification names up to three of them.
     */
    private void showBookUpdate(final Push push){
        if (TextUtils.isEmpty(push.getCustomValue())){
            showNotification(push);
        }else{
            // Ids stay strings and are matched against "" + book.getId(), so "12" matches id 12.
            // Parts are not trimmed, so "12, 34" yields " 34", which matches nothing.
            final List<String> ids = new ArrayList<>(Arrays.asList(push.getCustomValue().split(",")));
            final List<Book> found = new ArrayList<>();
            // The push type, 1 or 2 at this point, selects which collected list the cache reads.
            // flatMap turns each emitted list into single books so that filter can keep only the
            // pushed ids.
            BookCache.getInstance().getCollectedBooks(push.getType())
                    .compose(RxSchedulers.<List<Book>>applySchedulers())
                    .flatMap(new Function<List<Book>, ObservableSource<Book>>() {
                        @Override
                        public ObservableSource<Book> apply(List<Book> books) {
                            return Observable.fromIterable(books);
                        }
                    })
                    .filter(new Predicate<Book>() {
                        @Override
                        public boolean test(Book book) {
                            return ids.contains("" + book.getId());
                        }
                    })
                    .subscribeWith(new DisposableObserver<Book>() {
                        @Override
                        public void onNext(Book book) {
                            found.add(book);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Runs only after the cache stream finishes. If the stream fails,
                            // onError ends it and no notification is shown.
                            List<Book> books = found;
                            // The pushed title is always replaced with the book-update string
                            // resource. The content is rebuilt from the matched names.
                            push.setTitle(getString(R.string.title_book_update));
                            Logger.log("getui", "updateBooks = " + JsonUtils.toJson(books));
                            if (books != null){
                                // No notification is shown if none of the pushed ids are in the
                                // collection.
                                if (books.size() == 0){
                                    return;
                                }
                                if (books.size() > 3){
                                    // Keeps the first three matches in stream order. Five matches
                                    // produce a notification naming the first three.
                                    books = books.subList(0,3);
                                }
                                StringBuilder sb = new StringBuilder();
                                // Each name is wrapped in 《》, with a fullwidth comma between names
                                // but not after the last. Books A and B become 《A》，《B》.
                                for (int i=0; i < books.size(); i++){
                                    if (i == books.size() - 1){
                                        sb.append("\u300a" + books.get(i).getName() + "\u300b");
                                    }else {
                                        sb.append("\u300a" + books.get(i).getName() + "\u300b\uff0c");
                                    }
                                }
                                push.setContent(getString(R.string.book_update_push, sb.toString()));
                                showNotification(push);
                            }
                        }
                    });
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        Logger.log("getui", "onReceiveClientId = " + cid);
        // An empty client id changes nothing, and no alias or token refresh happens.
        if (!TextUtils.isEmpty(cid)) {
            AppManager.getInstance().setUserAgent(cid);
            if (AppManager.getInstance().getUser() != null) {
                // The alias binding only happens for a logged-in user. Pushes aimed at that user
                // id can then reach this device.
                PushManager.getInstance().bindAlias(this, "" + AppManager.getInstance().getUser().getId());
            }
            refreshToken();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.log("getui", "onReceiveOnlineState = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.log("getui", "onReceiveCommandResult = " + cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Logger.log("getui", "onNotificationMessageArrived = " + JsonUtils.toJson(msg));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Logger.log("getui", "onNotificationMessageClicked = " + JsonUtils.toJson(msg));
    }

    /**
     * Runs only when an access token is already stored. It uploads the device data tagged
     * "android". A successful result that carries meta replaces the stored token with the one
     * returned, and a failure leaves the stored token unchanged.
     */
    private void refreshToken() {
        if (!TextUtils.isEmpty(AppManager.getInstance().getAccessToken())) {
            RetrofitManager.getInstance().getDefaultService().uploadDeviceData("android")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(new DataCallback() {
                        @Override
                        public void onDataLoaded(Result result) {
                            if (result.getMeta() != null) {
                                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {

                        }
                    }));
        }
    }

    private void showNotification(Push push) {
        EventReporter.reportEventLink("show", "action", null, push.getTitle());
        // The click URL becomes a VIEW intent and is also stored under the router's raw-URL key.
        // NEW_TASK is required because the receiver later starts it from a non-activity Context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(push.getClickUrl()));
        intent.putExtra(Routers.KEY_RAW_URL, push.getClickUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target intent is wrapped in a broadcast rather than started directly, so the click
        // can be reported before the activity opens.
        Intent notificationIntent = new Intent(this, NotificationClickReceiver.class);
        notificationIntent.putExtra("notificationIntent", intent);
        notificationIntent.putExtra("title", push.getTitle());
        // Each call uses request code 5 and the same receiver, so this PendingIntent matches the
        // one from the previous call. FLAG_UPDATE_CURRENT then replaces its extras with this
        // push's intent and title.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper helper = new NotificationHelper(this, 2);
        helper.show(helper.createParams()
                .setTitle(push.getTitle())
                .setText(push.getContent())
                .setContentIntent(pendingIntent));
    }

}
