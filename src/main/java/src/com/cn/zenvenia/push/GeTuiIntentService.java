/*
 * Handles callbacks from the GeTui push SDK. A message payload is parsed from JSON into a Push.
 * When getT() is 0, its click URL is opened at once, either through a VIEW intent or through the
 * router. When getT() is positive and update notices are enabled, the comma-separated ids in
 * getV() are matched against cached books of that type. The matches become one notification that
 * deep-links either to the single book or to the favourites shelf. When the SDK reports a client
 * id, it is stored as the session token, and a client-info request then stores the returned access
 * token.
 */
package com.cn.zenvenia.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.mm.opensdk.utils.Log;

import rx.RxSchedulers;

import app.network.api.ApiClient;
import app.network.api.ApiSubscriber;
import source.datasource.LoadCallback;

import db.cache.BookCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Book;
import model.Push;
import model.Result;

public class GeTuiIntentService extends GTIntentService {
    public GeTuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android, so the sender must encode the JSON the same way for non-ASCII titles to survive
        // the Gson parse.
        String payload = new String(gtTransmitMessage.getPayload());
        Log.i("GeTuiIntentService",payload);
        if (payload!=null){
            // push is final so that the anonymous callback below can still read getT() when it
            // picks the comic or novel link after the cache lookup finishes.
            final Push push = new Gson().fromJson(payload,Push.class);
            if (push.getT()==0){
                // Web addresses get an explicit VIEW intent. FLAG_ACTIVITY_NEW_TASK is required
                // because the activity is started from a service context rather than an activity,
                // and the raw URL is also put under Routers.KEY_RAW_URL.
                if (push.getClickUrl().startsWith("http")||push.getClickUrl().startsWith("https")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.putExtra(Routers.KEY_RAW_URL,push.getClickUrl());
                    Uri content_url = Uri.parse(push.getClickUrl());
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }else {
                    // Any URL not starting with http is handed to the router instead.
                    Routers.open(this,push.getClickUrl());
                }

            }else if (!TextUtils.isEmpty(push.getV())&&push.getT()>0&&MyApplication.getInstance()!=null&&MyApplication.getInstance().isComicUpdateNotify()){
                loadBooksForPush(push.getT(), push.getV(), new LoadCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> result) {
                        if (result.getData().size()>0){
                            String books = "";
                            String url = "";
                            if (result.getData().size()==1){
                                books+="《"+result.getData().get(0).getName()+"》";
                                if (push.getT()==1){
                                    url = "zenvenia://comic/book/"+result.getData().get(0).getId();
                                }else {
                                    url = "zenvenia://novel/book/"+result.getData().get(0).getId();
                                }
                            }else if (result.getData().size()>1){
                                for (Book b:result.getData()
                                        ) {
                                    books+="《"+b.getName()+"》";
                                }
                                books+= getString(R.string.book_update_push_label);
                                if (push.getT()==1){
                                    url = "zenvenia://bookshelf/favourite/comic";
                                }else {
                                    url = "zenvenia://bookshelf/favourite/novel";
                                }
                            }
                            // The same formatted text is passed as both the ticker and the content
                            // text.
                            showBookUpdateNotification(getString(R.string.book_update_push,books),getString(R.string.book_update_push,books),url);
                        }
                    }

                    // Cache errors, an empty cache list or an empty id list end here and produce
                    // no notification.
                    @Override
                    public void onDataNotAvailable(Throwable error) {

                    }
                });
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        Log.i("GeTuiIntentService", s);
        // An empty client id skips both the session-token update and the client-info request.
        if(!TextUtils.isEmpty(s)){
            // The client id is stored as the session token before the client-info request is sent.
            MyApplication.getInstance().setSessionToken(s);
            ApiClient.getInstance().getApi().getClientInfo("android")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiSubscriber(new LoadCallback() {
                        @Override
                        public void onDataLoaded(Result result) {
                            // The access token is replaced only when the response carries meta; a
                            // failed request leaves the stored token as it was.
                            if (result.getMeta()!=null) {
                                MyApplication.getInstance().setAccessToken(result.getMeta().getToken());
                            }
                        }

                        @Override
                        public void onDataNotAvailable(Throwable error) {

                        }
                    }));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.i("GeTuiIntentService", b+"");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.i("GeTuiIntentService", gtCmdMessage.getAction()+"");
    }

    /**
     * Splits bookIds on commas without trimming, so "12, 34" yields " 34", which never matches a
     * book. The cached books for channelType are observed on the main thread, and each book whose
     * id, as a string, is in the list is collected. An empty cache list or an empty id list
     * reports onDataNotAvailable, while a non-empty cache with no matches reports onDataLoaded
     * with an empty list.
     */
    private void loadBooksForPush(int channelType,final String bookIds, final LoadCallback<List<Book>> callback){
        final List<String> ids = new ArrayList<>();
        Collections.addAll(ids,bookIds.split(","));

        BookCache.getInstance().getBooksByType(channelType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) {
                        handleBooks(books);
                    }

                    public void handleBooks(List<Book> books) {
                        Result<List<Book>> tempResult = new Result<>();
                        tempResult.setData(new ArrayList<Book>());
                        int size =0;
                        if (books.size()>0&&ids.size()>0){
                            for (Book b : books) {
                                if (ids.contains(b.getId()+"")){
                                    size++;
                                    tempResult.getData().add(b);
                                    // size is incremented before this check, so the loop stops
                                    // right after the fourth matching book is added.
                                    if (size>3){
                                        break;
                                    }
                                }
                            }
                            callback.onDataLoaded(tempResult);
                        }else {
                            callback.onDataNotAvailable(new Throwable());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Stream errors from the cache are passed to the callback unchanged.
                    public void handleError(Throwable error) {
                        callback.onDataNotAvailable(error);

                    }
                });
    }

    /**
     * Returns an activity PendingIntent that wraps an empty intent, with request code 1 and the
     * flags the caller supplies.
     */
    public PendingIntent createPendingIntent(int flag){
        Intent intent = new Intent();
        return PendingIntent.getActivity(this, 1, intent, flag);
    }

    /**
     * Builds and posts the book-update notification; tapping it fires a VIEW intent whose data and
     * Routers.KEY_RAW_URL extra both carry url.
     */
    private void showBookUpdateNotification(String tickerText ,String contentText, String url){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this);
        notiBuilder.a(tickerText).b(contentText)
                .a(createPendingIntent(16))
                .c(tickerText).a(System.currentTimeMillis())
                .c(0).a(false).b(2)
                .a(R.mipmap.ic_launcher)
                .b(true);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra(Routers.KEY_RAW_URL,url);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // SINGLE_TOP lets an activity that is already on top receive the link, instead of a second
        // copy being stacked on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent that already
        // exists, rather than keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiBuilder.a(contentIntent);
        // The custom layout shows only contentText, in tv_content.
        RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.notification);
        contentViews.setTextViewText(R.id.tv_content, contentText);
        notiBuilder.a(contentViews);
        // The same RemoteViews are passed to a second builder call only on API level 16 and above.
        if (Build.VERSION.SDK_INT >= 16) {
            notiBuilder.b(contentViews);
        }
        // A fixed notification id is used, so each new update notice replaces the previous one
        // instead of stacking beside it.
        notificationManager.notify(100, notiBuilder.a());
    }
}
