/*
 * Shows the share targets as a list and starts a share when an item is tapped. Each tap dispatches
 * on the share type to QQ, Qzone, WeChat chat, WeChat Moments or a Weibo activity, then reports
 * the channel name. Results arrive later on the app-wide event bus: the constructor subscribes to
 * two event codes and maps each event's first argument to the listener's success, failure or
 * cancel. The QQ client is created once and kept, while the WeChat API object is created again for
 * each WeChat share. The owner must call dispose() to end the subscriptions.
 */
package com.cn.daltelor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.WBShareActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import image2.ImageBindingAdapters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Share;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.BitmapUtils;
import utils.EventReporter;
import utils.ShareUtils;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private List<Share> shares;
    private Context context;
    private ShareUtils.ShareListener listener;
    /**
     * Holds both event-bus subscriptions so that dispose() can end them together.
     */
    protected CompositeDisposable disposables;
    private Tencent tencent;
    private IWXAPI wxApi;

    public ShareAdapter(Context context, List<Share> shares, ShareUtils.ShareListener listener) {
        this.shares = shares;
        this.context = context;
        this.listener = listener;
        disposables = new CompositeDisposable();
        // Both subscriptions use the same mapping, so events with either code reach the same
        // listener methods.
        disposables.add(AppManager.getInstance().getDisposables().observe(81)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onShareResult((RxEvent) o);
                    }

                    void onShareResult(RxEvent event) {
                        // The first argument is unboxed as an Integer. The values 0, 1 and 2 map
                        // to success, failure and cancel, and any other value is ignored.
                        int data = (Integer) event.getFirstArg();
                        switch (data) {
                            case 0:
                                // 成功
                                if (listener != null) listener.onShareSucc();
                                break;
                            case 1:
                                // 失败
                                if (listener != null) listener.onShareFail();
                                break;
                            case 2:
                                // 取消
                                if (listener != null) listener.onShareCancel();
                                break;
                            default:
                                break;
                        }
                    }
                }));
        disposables.add(AppManager.getInstance().getDisposables().observe(82)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onShareResult((RxEvent) o);
                    }

                    void onShareResult(RxEvent event) {
                        int data = (Integer) event.getFirstArg();
                        switch (data) {
                            case 0:
                                // 成功
                                if (listener != null) listener.onShareSucc();
                                break;
                            case 1:
                                // 失败
                                if (listener != null) listener.onShareFail();
                                break;
                            case 2:
                                // 取消
                                if (listener != null) listener.onShareCancel();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    public void updateShares(List<Share> shares) {
        // Null or empty input is ignored and the current list stays. The copy is taken before
        // clear(), so passing the adapter's own list does not end with an empty list. The held
        // list must be mutable.
        if (shares == null || shares.size() == 0) return;
        List<Share> newShares = new ArrayList<>(shares);
        this.shares.clear();
        this.shares.addAll(newShares);
        notifyDataSetChanged();
    }

    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.share_item, viewGroup, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder shareViewHolder, int position) {
        // Final so the click listener can read this position's share.
        final Share share = shares.get(position);
        shareViewHolder.iconView.setImageResource(share.getmDrawableRes());
        shareViewHolder.textView.setText(share.getmTitle());
        shareViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the share type is outside 0 to 4, no share starts and a null channel is still
                // reported.
                String channel = null;
                switch (share.getShareType()) {
                    case 0:
                        channel = "QQ";
                        shareToQQ(share);
                        break;
                    case 1:
                        channel = "Q-Zone";
                        shareToQzone(share);
                        break;
                    case 2:
                        channel = "wechat";
                        shareToWeChat(share);
                        break;
                    case 3:
                        channel = "moment";
                        shareToMoments(share);
                        break;
                    case 4:
                        channel = "weibo";
                        shareToWeibo(share);
                        break;
                }
                EventReporter.reportShareChannel(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public CardView rootLayout;
        public ImageView iconView;
        public TextView textView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            rootLayout = (CardView) itemView.findViewById(R.id.root_layout);
            iconView = (ImageView) itemView.findViewById(R.id.share_icon);
            textView = (TextView) itemView.findViewById(R.id.share_text);
        }
    }

    private void shareToQQ(final Share share) {
        if (tencent == null) {
            // The QQ client is created on first use and shared with shareToQzone.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        Bundle bundle = new Bundle();
        // With no title, an image-only share is sent with the Qzone auto-open flag. With a title,
        // a default share carries the title, summary and target URL. The image URL is set in both
        // cases.
        if (TextUtils.isEmpty(share.getShareTitle())) {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        } else {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, share.getShareTitle());// 标题
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, share.getShareDescription());// 摘要
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share.getShareUrl());// 内容地址
        }
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, share.getShareImages());
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.app_name));

        // The context must be an AppCompatActivity, or this cast throws.
        tencent.shareToQQ((AppCompatActivity) context, bundle, ShareUtils.getInstance().getQqListener());
    }

    private void shareToQzone(final Share share) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(share.getShareTitle())) {
            // Uses the same split as QQ on an empty title. With no title, a different request type
            // and flag are sent. With a title, the title, summary and link are sent.
            bundle.putInt("req_type", 5);
            bundle.putInt("cflag", 1);
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("title", share.getShareTitle());// 标题
            bundle.putString("summary", share.getShareDescription());// 内容
            bundle.putString("targetUrl", share.getShareUrl());// 链接地址
        }
        // Qzone takes a list of image URLs, and here it holds a single entry.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(share.getShareImages());
        bundle.putStringArrayList("imageUrl", imageUrls);

        tencent.shareToQzone((AppCompatActivity) context, bundle, ShareUtils.getInstance().getQqListener());
    }

    private void shareToWeChat(final Share share) {
        // The API object is created and registered again on every WeChat share, replacing the
        // previous one.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The share image is loaded at 500x500 and then scaled down to a 150x150 thumbnail.
        ImageBindingAdapters.loadBitmap(context, share.getShareImages(), 500, 500, new ImageBindingAdapters.LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                //分享给微信好友
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = share.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);

                if (!TextUtils.isEmpty(share.getShareTitle())) {
                    msg.title = share.getShareTitle();
                }
                if (!TextUtils.isEmpty(share.getShareDescription())) {
                    msg.description = share.getShareDescription();
                }
                Bitmap mThumbail = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                byte[] bytes = BitmapUtils.compressBitmap(mThumbail, true);
                // The thumbnail is attached only if the compressed bytes are under 32768.
                // Otherwise the message is sent without a thumbnail.
                if (bytes.length < 1024 * 32) {
                    msg.thumbData = bytes;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "webpage" followed by the current time in milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Session sends to a chat, while shareToMoments uses the timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }

            @Override
            public void onFailure() {
                showShareFailure();
            }
        });
    }

    private void shareToMoments(final Share share) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        ImageBindingAdapters.loadBitmap(context, share.getShareImages(), 500, 500, new ImageBindingAdapters.LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                //分享微信朋友圈
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = share.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);

                if (!TextUtils.isEmpty(share.getShareTitle())) {
                    msg.title = share.getShareTitle();
                }
                if (!TextUtils.isEmpty(share.getShareDescription())) {
                    msg.description = share.getShareDescription();
                }
                Bitmap mThumbail = Bitmap.createScaledBitmap(bitmap,  150, 150, true);
                byte[] bytes = BitmapUtils.compressBitmap(mThumbail, true);
                if (bytes.length < 1024 * 32) {
                    msg.thumbData = bytes;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }

            @Override
            public void onFailure() {
                showShareFailure();
            }
        });
    }

    // An image-load failure comes on the pipeline's thread, so this is posted to the main thread.
    private void showShareFailure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(R.string.text_share_failure), Toast.LENGTH_SHORT).show();
                // Besides the toast, the listener is told about the failure, because no share
                // result event will come for a share that never started.
                if (listener != null) listener.onShareFail();
            }
        });
    }

    private void shareToWeibo(final Share share) {
        // Weibo sharing is handed to a separate activity, which receives the share as an intent
        // extra.
        Intent intent = new Intent(context, WBShareActivity.class);
        intent.putExtra("share", share);
        context.startActivity(intent);
    }

    /**
     * 构建用于唯一标识一个请求的transaction
     */
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond timestamp. Two calls in the same millisecond give
        // the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
