/*
 * Backs an account security screen. It loads which sign-in methods are linked (phone, QQ, WeChat,
 * Weibo) into observable flags for data binding, and turns taps into bind, unbind, change-phone
 * and logout flows. Binding runs a third-party SDK authorization and fetches the profile, then
 * calls bindAccount, which posts to the repository and sets the matching flag; unbinding goes
 * through a confirm dialog to unbindAccount. Bind attempts set the shared AppManager.isAuthorizing
 * flag and show a progress dialog; the QQ and Weibo paths clear both when binding succeeds, fails
 * or is cancelled, while the WeChat path leaves them set here. Logout is a chain of repository
 * callbacks that ends in a visitor login and a paged resync of collections and then read history.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.ralmetro.databinding.ProfileSecurityCenterBinding;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import model.Detail;
import model.Result;
import model.User;
import model.UserSetting;
import model.WeiboUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;
import source.api2.RetrofitManager;

import utils.EventReporter;
import utils.NetworkUtils;
import utils.PackageUtils;
import utils.PrefsUtils;
import utils.log.Logger;

/**
 * Several paths cast the inherited mContext to AppCompatActivity, so the view model must be built
 * with an activity context and not an application context.
 */
public class SecurityCenterViewModel extends BaseViewModel {

    /**
     * Every server call goes through this repository, and results come back on DataCallback's
     * onDataLoaded or onDataNotAvailable.
     */
    private final DataRepository repository;
    public ObservableField<String> phoneNumber = new ObservableField<>();
    /**
     * loadBindStatus only ever sets these flags to true. They go back to false only in
     * unbindAccount, in the change-phone dialog, or in the WeChat bind path.
     */
    public ObservableBoolean phoneBound = new ObservableBoolean();
    public ObservableBoolean qqBound = new ObservableBoolean();
    public ObservableBoolean wechatBound = new ObservableBoolean();
    public ObservableBoolean weiboBound = new ObservableBoolean();

    /**
     * Created lazily on the first QQ tap and set back to null after a QQ unbind, so the next tap
     * creates it again. unbindAccount("qq") uses it, which works because the QQ unbind dialog is
     * only reachable after onQqClick has created it.
     */
    public Tencent tencent;
    /**
     * Created and registered with WeChat once, on the first WeChat tap while WeChat is installed,
     * and then reused.
     */
    public IWXAPI wxApi;
    /**
     * A new listener is made for each QQ login attempt; its callbacks read the tencent field and
     * mContext of this view model.
     */
    public IUiListener qqAuthListener;
    /**
     * Built on the first Weibo bind and bound to the activity that mContext held at that time;
     * later attempts reuse it.
     */
    public com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;
    private AuthInfo authInfo;
    /**
     * Holds the last token parsed in the Weibo callback; bindWeiboUser reads its uid after the
     * profile request returns.
     */
    private com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;

    private ProfileSecurityCenterBinding callback;

    /**
     * A page cursor shared by loadPagesFrom and loadPagesUntilEmpty; it starts at 1.
     */
    private int pageIndex = 1;

    /**
     * mContext is inherited from BaseViewModel; dialogs, toasts, string lookups and SDK setup all
     * depend on it.
     */
    public SecurityCenterViewModel(DataRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
    }

    //左侧返回区域点击事件
    public void onBackClick(View v){
        ((AppCompatActivity)mContext).finish();
    }

    /**
     * Called when the screen starts; it only loads the bind state, and the flags stay false until
     * the server answers.
     */
    @Override
    public void start() {
        loadBindStatus();
    }

    /**
     * 加载绑定状态
     */
    public void loadBindStatus() {
        // The server returns the linked account types as plain strings. Each known name sets its
        // flag, and names other than "phone", "qq", "wechat" and "weibo" are skipped. For example,
        // ["phone","weibo"] sets phoneBound and weiboBound and leaves the other two flags
        // unchanged.
        repository.getAccounts(new DataCallback<List<String>>() {
            @Override
            public void onDataLoaded(Result<List<String>> data) {
                // A null or empty list only logs, so flags set by an earlier load stay true.
                if (data.getData() != null && data.getData().size() > 0){
                    for (String t : data.getData()) {
                        Logger.log("SecurityCenterVM",t.toString());
                        if (t.equals("phone")) {
                            //绑定了手机号
                            phoneBound.set(true);
                            // The number is taken from the cached user in AppManager, not from
                            // this response.
                            phoneNumber.set(AppManager.getInstance().getUser().getTelephone());
                        } else if(t.equals("qq")){
                            //绑定了QQ
                            qqBound.set(true);
                        } else if(t.equals("wechat")){
                            //绑定了微信
                            wechatBound.set(true);
                        } else if(t.equals("weibo")){
                            //绑定了微博
                            weiboBound.set(true);
                        }
                    }
                } else {
                    Logger.log("SecurityCenterVM","null");
                }
            }

            // A failed load only logs; no flag is changed and no message is shown.
            @Override
            public void onDataNotAvailable(DataException e) {
                Logger.log("SecurityCenterVM",e.toString());
            }
        });
    }

    //手机号码点击事件
    public void onPhoneClick(View v) {
        // In these dialogs the action sits on the negative button and cancel on the positive one,
        // so onNegative carries the real work.
        if (phoneBound.get()) {
            //编辑弹出确认框
            new MaterialDialog.Builder(mContext)
                    .content(mContext.getString(R.string.change_bind_tip))
                    .negativeText(mContext.getString(R.string.change_bind))
                    .positiveText(mContext.getString(R.string.cancle))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //解除绑定
                            phoneBound.set(false);
                            // Change-bind opens the formatted bind page with isChangeBind=true and
                            // a Detail of type "changebind", so the page can tell a change apart
                            // from a first bind.
                            String url = PageUtils.getInstance().getFormatUrl(PageCode.BIND) + "?isChangeBind=true";
                            HashMap<String, Object> data = new HashMap<>();
                            Detail detail = new Detail();
                            detail.setType("changebind");
                            data.put("detail", detail);
                            openUrl(data, url);
                        }
                    })
                    .show();
        } else {
            //绑定手机号
            HashMap<String, Object> data = new HashMap<>();
            // A first bind hands openUrl the page code itself rather than a formatted URL, with a
            // Detail of type "bind".
            Detail detail = new Detail();
            detail.setType("bind");
            data.put("detail", detail);
            openUrl(data, PageCode.BIND);
        }
    }

    //密码修改点击事件
    public void onModifyPasswordClick(View v) {
        //判断是否绑定手机号，如果没绑定，优先绑定手机号
        if (phoneBound.get()) {
            //进入修改密码界面
            openUrl(PageCode.MODIFY_PASSWORD);
        } else {
            //绑定手机号
            String url = PageUtils.getInstance().getFormatUrl(PageCode.BIND);
            // This is the same bind-page payload built on the other bind paths: a formatted BIND
            // URL and a Detail of type "bind".
            HashMap<String, Object> data = new HashMap<>();
            Detail detail = new Detail();
            detail.setType("bind");
            data.put("detail", detail);
            openUrl(data, url);
        }
    }

    /**
     * QQ绑定点击事件
     */
    public void onQqClick(View v) {
        // Reports the state before the tap, 1 if QQ is linked and 0 if not; reportBindAction later
        // reports the state after the change.
        EventReporter.reportBindReady(qqBound.get() ? 1 : 0, "qq");
        if (tencent == null) {
            // The Tencent instance must exist before either branch runs, because
            // unbindAccount("qq") calls logout on it after the server confirms.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        }
        if (qqBound.get()) {
            // A third-party account can be unbound only while a phone is bound. Without a phone,
            // the dialog offers to bind one instead, which keeps the user from losing every way to
            // sign in.
            if (!phoneBound.get()) {
                new MaterialDialog.Builder(mContext)
                        .content(mContext.getString(R.string.unbind_tip2, mContext.getString(R.string.QQ)))
                        .negativeText(mContext.getString(R.string.bind_phone))
                        .positiveText(mContext.getString(R.string.cancle))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String url = PageUtils.getInstance().getFormatUrl(PageCode.BIND);
                                HashMap<String, Object> data = new HashMap<>();
                                Detail detail = new Detail();
                                detail.setType("bind");
                                data.put("detail", detail);
                                openUrl(data, url);
                            }
                        })
                        .show();
            } else {
                new MaterialDialog.Builder(mContext)
                        .content(mContext.getString(R.string.unbind_tip, mContext.getString(R.string.QQ)))
                        .negativeText(mContext.getString(R.string.unbind))
                        .positiveText(mContext.getString(R.string.cancle))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The flag is cleared only after the server confirms the unbind,
                                // inside unbindAccount.
                                unbindAccount("qq");
                            }
                        })
                        .show();
            }
        } else {
            //绑定QQ
            AppManager.isAuthorizing = true;
            // The flag and the progress dialog stay up until QqAuthListener or bindAccount reaches
            // a final callback.
            showProgress(mContext.getString(R.string.title_loading), "");
            // If the Tencent session is already valid, no login or bind request is made here; the
            // flag and progress are cleared at once and qqBound keeps its value.
            if (!tencent.isSessionValid()) {
                qqAuthListener = new QqAuthListener();
                // Asks for the "all" scope and sends the result to QqAuthListener, which reads the
                // token and openid and then fetches the profile.
                tencent.login((AppCompatActivity) mContext, "all", qqAuthListener);
            } else {
                AppManager.isAuthorizing = false;
                closeProgress();
            }
        }
    }

    /**
     * 微信绑定点击事件
     */
    public void onWechatClick(View v) {
        EventReporter.reportBindReady(wechatBound.get() ? 1 : 0, "wechat");
        // Without WeChat installed, nothing is created or requested and only a toast is shown.
        if (PackageUtils.isWeChatInstalled(mContext)) {
            if (wxApi == null) {
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                // 将该app注册到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            // This applies the same phone-first rule as QQ: unbinding WeChat is offered only when
            // a phone is bound.
            if (wechatBound.get()) {
                if (!phoneBound.get()) {
                    new MaterialDialog.Builder(mContext)
                            .content(mContext.getString(R.string.unbind_tip2, mContext.getString(R.string.WeChat)))
                            .negativeText(mContext.getString(R.string.bind_phone))
                            .positiveText(mContext.getString(R.string.cancle))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    String url = PageUtils.getInstance().getFormatUrl(PageCode.BIND);
                                    HashMap<String, Object> data = new HashMap<>();
                                    Detail detail = new Detail();
                                    detail.setType("bind");
                                    data.put("detail", detail);
                                    openUrl(data, url);
                                }
                            })
                            .show();
                } else {
                    new MaterialDialog.Builder(mContext)
                            .content(mContext.getString(R.string.unbind_tip, mContext.getString(R.string.WeChat)))
                            .negativeText(mContext.getString(R.string.unbind))
                            .positiveText(mContext.getString(R.string.cancle))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    unbindAccount("wechat");
                                }
                            })
                            .show();
                }
            } else {
                showProgress(mContext.getString(R.string.title_loading), "");
                AppManager.isAuthorizing = true;
                // The scope snsapi_userinfo asks for profile access. WeChat returns the state
                // string unchanged in its response.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                // WXEntryActivity sends the bind request; loadBindStatus shows the binding on resume.
                wechatBound.set(false);
                // This always reports 0, because the flag was set to false on the line above.
                EventReporter.reportBindAction(wechatBound.get() ? 1 : 0, "wechat");
            }
        } else {
            showToast(mContext.getString(R.string.wechat_not_install));
        }
    }

    /**
     * 微博绑定点击事件
     */
    public void onWeiboClick(View v) {
        // Unlike QQ and WeChat, the Weibo objects are created only on the bind path, so unbinding
        // Weibo needs no SDK setup.
        EventReporter.reportBindReady(weiboBound.get() ? 1 : 0, "weibo");
        if (weiboBound.get()) {
            // Again, without a bound phone the user is sent to bind one rather than offered an
            // unbind.
            if (!phoneBound.get()) {
                new MaterialDialog.Builder(mContext)
                        .content(mContext.getString(R.string.unbind_tip2, mContext.getString(R.string.weibo)))
                        .negativeText(mContext.getString(R.string.bind_phone))
                        .positiveText(mContext.getString(R.string.cancle))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String url = PageUtils.getInstance().getFormatUrl(PageCode.BIND);
                                HashMap<String, Object> data = new HashMap<>();
                                Detail detail = new Detail();
                                detail.setType("bind");
                                data.put("detail", detail);
                                openUrl(data, url);
                            }
                        })
                        .show();
            } else {
                new MaterialDialog.Builder(mContext)
                        .content(mContext.getString(R.string.unbind_tip, mContext.getString(R.string.weibo)))
                        .negativeText(mContext.getString(R.string.unbind))
                        .positiveText(mContext.getString(R.string.cancle))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                unbindAccount("weibo");
                            }
                        })
                        .show();
            }
        } else {
            if (authInfo == null) {
                // Built once with the app key, the redirect URL and a comma-separated scope list,
                // then reused for later attempts.
                authInfo = new AuthInfo(mContext,
                        "YOUR_WEIBO_APP_KEY",
                        "http://sns.whalecloud.com/sina2/callback",
                        "email,direct_messages_read,direct_messages_write," +
                                "friendships_groups_read,friendships_groups_write," +
                                "statuses_to_me_read,follow_app_official_microblog,invitation_write");
            }
            if (ssoHandler == null) {
                ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler((AppCompatActivity) mContext, authInfo);
            }

            AppManager.isAuthorizing = true;
            showProgress(mContext.getString(R.string.title_loading), "");
            // Each of the three outcomes (complete, cancel, exception) either hands off to
            // bindAccount or clears the authorizing flag and the progress dialog.
            ssoHandler.authorize(new com.sina.weibo.sdk.auth.WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    // The token, uid and expiry are parsed from the result bundle that the SDK
                    // hands back.
                    accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
                    String code = bundle.getString("code");
                    String token = bundle.getString("access_token");

                    accessToken.getPhoneNum();

                    // An invalid session skips saving and binding and goes straight to the failure
                    // toast in the else branch.
                    if (accessToken.isSessionValid()) {
                        //保存认证信息
                        com.sina.weibo.sdk.auth.sso.AccessTokenKeeper.writeAccessToken(mContext, accessToken);

                        //绑定微博信息
                        long uid = Long.parseLong(accessToken.getUid());
                        // Fetches the Weibo profile with the token and uid. The subscriber binds
                        // in onNext, and onError clears state and shows the failure toast.
                        RetrofitManager.getInstance()
                                .getService("https://api.weibo.com")
                                .getWeiboUserInfo(accessToken.getToken(), uid)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // The raw Observer delivers Object, so the value is cast
                                        // to WeiboUserInfo before binding.
                                        bindWeiboUser((WeiboUserInfo) o);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        closeProgress();
                                        AppManager.isAuthorizing = false;
                                        showToast(mContext.getString(R.string.auth_failure));
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    private void bindWeiboUser(WeiboUserInfo user) {
                                        String gender = user.getGender();
                                        // Only "m" maps to 1; anything else, including null, maps
                                        // to 2. For example, "f" gives 2 and "n" gives 2.
                                        int genderCode = (gender != null && gender.equals("m")) ? 1 : 2;
                                        // bindAccount treats type "13" as Weibo: on success it
                                        // sets weiboBound and reports it.
                                        bindAccount(accessToken.getUid(),
                                                "13",
                                                user.getName(),
                                                user.getAvatar_large(),
                                                genderCode);
                                    }
                                });
                    } else {
                        // A parsed but invalid token ends the attempt the same way as an SDK
                        // exception.
                        AppManager.isAuthorizing = false;
                        closeProgress();
                        showToast(mContext.getString(R.string.auth_failure));
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel uses its own toast text, so the user can tell it apart from a
                    // failure.
                    AppManager.isAuthorizing = false;
                    showToast(mContext.getString(R.string.auth_cancel));
                    closeProgress();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    AppManager.isAuthorizing = false;
                    closeProgress();
                    showToast(mContext.getString(R.string.auth_failure));
                }
            });
        }
    }

    /**
     * 退出用户
     */
    public void onExitClick(View v) {
        // The progress dialog stays up across the whole chain and closes only in finishLogout's
        // callbacks.
        showProgress(mContext.getString(R.string.title_loading), "");

        /** 更新推送设置 */
        updatePushSettings();

        // Push settings are sent without waiting for a result. Whatever the collection sync
        // returns, the chain moves on to logoutFromServer, so a failed sync never blocks logout.
        repository.syncCollectedBooks("", new DataCallback() {
            @Override
            public void onDataNotAvailable(DataException e) {
                // 失败了也宣告登出成功
                logoutFromServer();
            }

            @Override
            public void onDataLoaded(Result data) {
                // 登出成功
                logoutFromServer();
            }
        });
    }

    /** 更新用户推送设置 */
    private void updatePushSettings() {
        // Both preferences default to true and are sent as 1 or 0. For example, book updates on
        // and community push off sends (1, 0).
        boolean chapterUpdate = (boolean) PrefsUtils.getValue(mContext, "push_book_update", true);
        boolean topicPush = (boolean) PrefsUtils.getValue(mContext, "push_community", true);
        //更新用户设置
        repository.updateUserSetting(chapterUpdate ? 1 : 0, topicPush ? 1 : 0, new DataCallback<UserSetting>() {
            @Override
            public void onDataNotAvailable(DataException e) {
            }

            @Override
            public void onDataLoaded(Result<UserSetting> data) {
            }
        });
    }

    private void logoutFromServer() {
        // If the read-history sync fails, resetBooks is skipped and logout goes straight to
        // finishLogout; only a successful sync resets the books first.
        repository.syncReadHistory("", new DataCallback() {
            @Override
            public void onDataNotAvailable(DataException e) {
                finishLogout();
            }

            @Override
            public void onDataLoaded(Result data) {
                // Success and failure of the reset both end in finishLogout.
                repository.resetBooks(new DataCallback() {
                    @Override
                    public void onDataNotAvailable(DataException e) {
                        finishLogout();
                    }

                    @Override
                    public void onDataLoaded(Result data) {
                        finishLogout();
                    }
                });
            }
        });
    }

    private void finishLogout() {
        // Signs in again as a visitor using the device id, so the app keeps a session after the
        // user leaves.
        repository.visitorLogin(AppManager.getInstance().getDeviceId(), new DataCallback<User>() {
            @Override
            public void onDataNotAvailable(DataException e) {
                // If the visitor login fails, the stored token and user are left as they were and
                // the screen still closes.
                closeProgress();
                finish();
            }

            @Override
            public void onDataLoaded(Result<User> data) {
                closeProgress();

                //退出用户
                Tencent qq = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                qq.logout(mContext);

                //清除用户数据
                AppManager.getInstance().setAccessToken(data.getMeta().getToken());
                AppManager.getInstance().setUser(data.getData());
                //同步历史阅读和收藏数据
                syncAllPages();
                finish();
            }

        });
    }

    /** 同步阅读和收藏历史数据 */
    private void syncAllPages() {
        // Collections are paged first. When they run out with "data_list_empty", read history is
        // paged from page 1. Only the end of the read history calls back and posts RxEvent(29).
        // finishLogout calls finish() without waiting for this chain.
        loadPagesFrom(pageIndex, new DataCallback() {
            // Both callbacks are empty; the sync's only visible effect is the RxEvent posted when
            // read history runs out.
            @Override
            public void onDataNotAvailable(DataException e) {

            }

            @Override
            public void onDataLoaded(Result data) {

            }
        });
    }

    /** 同步历史收藏数据 */
    private void loadPagesFrom(int pageIndex, DataCallback callback) {
        // The next page number comes from the pageIndex field, not the parameter, and both loops
        // share that field. On the first sync it holds 1. Any error other than
        // "data_list_empty" ends the chain without a callback, and a page with null meta stops
        // paging silently.
        repository.getCollections(pageIndex, new DataCallback() {
            @Override
            public void onDataNotAvailable(DataException e) {
                // Only the "data_list_empty" error moves on to read history. For example, if pages
                // 1 to 3 load and page 4 is empty, the cursor goes back to 1 and read history
                // starts at page 1.
                if (e.getMessage().equals("data_list_empty")) {
                    SecurityCenterViewModel.this.pageIndex = 1;
                    loadPagesUntilEmpty(SecurityCenterViewModel.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataLoaded(Result data) {
                if (data.getMeta() != null) {
                    // Pre-increment moves the shared cursor first and then requests that page, so
                    // after page 1 the next call asks for 2.
                    loadPagesFrom(++SecurityCenterViewModel.this.pageIndex, callback);
                }
            }
        });
    }

    /** 同步历史阅读数据 */
    private void loadPagesUntilEmpty(int pageIndex, DataCallback callback) {
        // Read history is paged until the server reports "data_list_empty". That is the only path
        // that reports success to the callback.
        repository.getReadHistory(pageIndex, new DataCallback() {
            @Override
            public void onDataNotAvailable(DataException e) {
                if (e.getMessage().equals("data_list_empty")) {
                    // The callback is told first and then RxEvent(29) is posted on the shared bus
                    // from AppManager.
                    callback.onDataLoaded(new Result());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                } else {
                    // Any other error goes to the callback, and paging stops there.
                    callback.onDataNotAvailable(e);
                }
            }

            @Override
            public void onDataLoaded(Result data) {
                if (data.getMeta() != null) {
                    // Read history moves the same shared cursor that the collection loop used.
                    loadPagesUntilEmpty(++SecurityCenterViewModel.this.pageIndex, callback);
                }
            }
        });
    }

    /**
     * Turns the QQ login response into a bind. It checks ret, stores the token and openid on
     * tencent, fetches the profile and then calls bindAccount.
     */
    private class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            try {
                // A nonzero ret means the login failed; a missing key throws JSONException and
                // ends in the outer catch.
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    String token = jsonObject.getString("access_token");
                    String expires = jsonObject.getString("expires_in");
                    final String openId = jsonObject.getString("openid");
                    // The token and openid must be set before getQQToken is read, because the
                    // UserInfo request below uses them.
                    tencent.setAccessToken(token, expires);
                    tencent.setOpenId(openId);

                    UserInfo qqUserInfo = new UserInfo(mContext, tencent.getQQToken());
                    qqUserInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            JSONObject jsonObject = (JSONObject) o;
                            try {
                                String gender = jsonObject.getString("gender");
                                // This uses the same mapping as Weibo: only "m" gives 1 and
                                // anything else gives 2.
                                int genderCode = (gender != null && gender.equals("m")) ? 1 : 2;
                                // bindAccount treats type "12" as QQ: on success it sets qqBound
                                // and reports it.
                                bindAccount(openId,
                                        "12",
                                        jsonObject.getString("nickname"),
                                        jsonObject.getString("figureurl_qq_2"),
                                        genderCode);
                            } catch (JSONException e) {
                                // A malformed profile clears the flag and progress but shows no
                                // toast.
                                AppManager.isAuthorizing = false;
                                closeProgress();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            AppManager.isAuthorizing = false;
                            closeProgress();
                            showToast(mContext.getString(R.string.auth_failure));
                        }

                        @Override
                        public void onCancel() {
                            AppManager.isAuthorizing = false;
                            closeProgress();
                            showToast(mContext.getString(R.string.auth_cancel));
                        }
                    });
                } else {
                    // A nonzero ret ends the attempt with the failure toast and makes no profile
                    // request.
                    AppManager.isAuthorizing = false;
                    closeProgress();
                    showToast(mContext.getString(R.string.auth_failure));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppManager.isAuthorizing = false;
                closeProgress();
                showToast(mContext.getString(R.string.auth_failure));
            }
        }

        @Override
        public void onError(UiError uiError) {
            // A login error and a login cancel both clear the flag and progress; they differ only
            // in the toast text.
            AppManager.isAuthorizing = false;
            closeProgress();
            showToast(mContext.getString(R.string.auth_failure));
        }

        @Override
        public void onCancel() {
            showToast(mContext.getString(R.string.auth_cancel));
            AppManager.isAuthorizing = false;
            closeProgress();
        }
    }

    public void setCallback(ProfileSecurityCenterBinding callback) {
        this.callback = callback;
    }

    /**
     * The type must be "qq", "wechat" or "weibo" to change a flag. The server message is shown on
     * success for any type, but an unknown type changes no flag.
     */
    public void unbindAccount(final String type) {
        showProgress(mContext.getString(R.string.title_loading), "");
        repository.unbindAccount(type, new DataCallback() {
            @Override
            public void onDataNotAvailable(DataException e) {
                // When the device is offline a generic network message is shown; otherwise the
                // server's error message is shown.
                if (!NetworkUtils.isConnected()) {
                    showToast(mContext.getString(R.string.exception_reload_net));
                }else {
                    showToast(e.getMessage());
                }
                closeProgress();
            }

            @Override
            public void onDataLoaded(Result data) {
                //解绑
                if (type.equals("qq")) {
                    // Logs out of the QQ SDK and drops the instance, so the next QQ tap starts a
                    // fresh login.
                    tencent.logout(mContext);
                    tencent = null;
                    qqBound.set(false);
                    EventReporter.reportBindAction(qqBound.get() ? 1 : 0, "qq");
                } else if (type.equals("wechat")) {
                    wechatBound.set(false);
                    EventReporter.reportBindAction(wechatBound.get() ? 1 : 0, "wechat");
                } else if (type.equals("weibo")) {
                    weiboBound.set(false);
                    EventReporter.reportBindAction(weiboBound.get() ? 1 : 0, "weibo");
                }
                // The success toast shows the server's message, not a local string.
                showToast(data.getMessage());
                closeProgress();
            }
        });
    }

    //绑定第三方账号
    public void bindAccount(String openId, String type, String nickName, String avator, int gender) {
        // This is shared by the QQ and Weibo paths; the WeChat bind is not routed through here.
        repository.bindThirdParty(openId, type, nickName, avator, gender, new DataCallback() {
            @Override
            public void onDataNotAvailable(DataException e) {
                // A failure clears the authorizing flag so that a later bind attempt can start
                // again.
                if (!NetworkUtils.isConnected()) {
                    showToast(mContext.getString(R.string.exception_reload_net));
                }else {
                    showToast(e.getMessage());
                }
                closeProgress();
                AppManager.isAuthorizing = false;
            }

            @Override
            public void onDataLoaded(Result data) {
                showToast(mContext.getString(R.string.bind_success));
                //同步界面状态
                if (type.equals("12")) {
                    qqBound.set(true);
                    EventReporter.reportBindAction(qqBound.get() ? 1 : 0, "qq");
                } else if (type.equals("13")) {
                    weiboBound.set(true);
                    EventReporter.reportBindAction(weiboBound.get() ? 1 : 0, "weibo");
                }
                // The flag and progress are cleared after the UI flags are updated, which ends the
                // bind flow that onQqClick or onWeiboClick started.
                AppManager.isAuthorizing = false;
                closeProgress();
            }
        });
    }

}
