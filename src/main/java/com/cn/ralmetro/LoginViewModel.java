/*
 * Drives the login screen: phone-and-password sign-in plus Weibo, WeChat and QQ authorization,
 * each ending in the repository's login or unionLogin call. Each successful login runs
 * refreshUserData, which resets books and then saves the session: it stores the token and user,
 * binds the push alias, sets the activity result to OK and refreshes the token. It then either
 * opens the user edit page for a new account or pages through collections and read history before
 * closing. syncPushSettings runs alongside this to copy the server's push flags into AppManager.
 * start separately uploads local collections and then read history. Both paging chains share the
 * pageIndex field, so read history paging starts only after collections report an empty list.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.ralmetro.databinding.ProfileLoginActivityBinding;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.EventReporter;
import utils.Md5Utils;
import utils.NetworkUtils;
import utils.NotificationHelper;
import utils.PackageUtils;

public class LoginViewModel extends BaseViewModel {

    // 微信登录
    public IWXAPI wxApi;
    // QQ登录
    public Tencent tencent;
    /**
     * Replaced with a fresh QqLoginListener each time onQqLoginClick starts a QQ login.
     */
    public IUiListener qqListener;
    // 微博登录
    private AuthInfo authInfo;
    /**
     * Created on the first Weibo click together with authInfo, then reused on later clicks.
     */
    public SsoHandler ssoHandler;
    /**
     * Holds the Weibo token from the latest authorization; the user-info handler later reads its
     * uid as the openId.
     */
    private Oauth2AccessToken weiboToken;



    private ProfileLoginActivityBinding binding;

    /**
     * False, meaning masked, until the first toggle; each toggle flips it along with the icon and
     * the transformation method.
     */
    private boolean isPasswordVisible;

    /**
     * One-based page number shared by loadPagedList and loadMorePages. It is advanced for each
     * page that comes back with meta, and reset to 1 when collections run out, before read history
     * starts.
     */
    private int pageIndex = 1;

    private DataRepository repository;

    /**
     * mContext is expected to be an AppCompatActivity, because the back, result, Weibo and QQ
     * handlers cast it.
     */
    public LoginViewModel(DataRepository repository,
                          Context context) {
        this.repository = repository;
        mContext = context;
    }

    @Override
    public void start() {
        // Uploads local collections and read history; both outcomes are ignored here, so a failed
        // sync does not affect the login screen.
        loadInitialData(new DataCallback() {

            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException error) {

            }
        });
    }

    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void onClearPhoneClick(View view) {
        binding.phoneEdit.setText("");
    }

    public void onTogglePasswordClick(View view) {
        if (isPasswordVisible) {
            ((ImageView) view).setImageResource(R.drawable.icon_eye);
            isPasswordVisible = false;
            binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isPasswordVisible = true;
            ((ImageView) view).setImageResource(R.drawable.icon_eye_close);
            binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character, so typing continues at the end after the
        // switch.
        binding.passwordEdit.setSelection(binding.passwordEdit.getText().length());
    }

    public void onResetPasswordClick(View view) {
        // Appends the typed phone number, unencoded, as the phoneNumber query parameter; an empty
        // field gives an empty value.
        String url = PageUtils.getInstance().getFormatUrl(PageCode.RESET_PASSWORD) + "?phoneNumber=" + binding.phoneEdit.getText();
        openUrl(url);
    }

    public void onRegisterClick(View view) {
        // Same URL shape as the reset link, built on the REGISTER page.
        String url = PageUtils.getInstance().getFormatUrl(PageCode.REGISTER) + "?phoneNumber=" + binding.phoneEdit.getText();
        openUrl(url);
    }

    public void onLoginClick(View view) {
        // && short-circuits, so the password is checked only after the phone passes, and at most
        // one validation toast appears.
        if (validatePhone() && validatePassword()) {
            showProgress(mContext.getString(R.string.title_login), mContext.getString(R.string.content_logining));
            // The password is sent as its MD5 hex digest, not as the typed text.
            repository.login(binding.phoneEdit.getText().toString(), Md5Utils.md5Hex(binding.passwordEdit.getText().toString()), new DataCallback<User>() {
                /**
                 *  手机账号登录
                 */
                @Override
                public void onDataLoaded(Result<User> result) {
                    // Success leaves the progress dialog open; saveLoginState closes it later on
                    // either of its branches.
                    EventReporter.reportLogin("action", "mobile");
                    refreshUserData(result);
                    syncPushSettings();
                }

                @Override
                public void onDataNotAvailable(DataException error) {
                    EventReporter.reportLogin("fail", "mobile");
                    // An offline failure shows the generic network message instead of the server's
                    // text.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showToast(mContext.getString(R.string.exception_reload_net));
                    } else {
                        showToast(error.getMessage());
                    }
                    closeProgress();
                }
            });
        }
    }

    /**
     * 第三方登录
     *
     * 登录成功之后会绑定消息推送别名，
     * 如果是新用户，则跳转到完善用户信息界面
     * @param openId  微信，QQ，微博分别授权后获取到openId
     * @param authType 11:微信授权登录，12:qq授权登录，13:微博授权登录
     * @param nick_name 用户昵称，来自第三方账号
     * @param img 用户头像url ,来自第三方账号
     * @param gender 用户性别 (1为男，2为女)
     */
    public void loginThirdParty(String openId, String authType, String nick_name, String img, int gender) {
        repository.unionLogin(openId, authType, nick_name, img, gender, new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
                // Maps authType to the analytics label: "11" is wechat, "12" qq, "13" weibo, and
                // anything else falls back to mobile. For example, "12" reports ("action", "qq").
                String methodName = "mobile";
                if (authType.equals("11")) {
                    methodName = "wechat";
                } else if (authType.equals("12")) {
                    methodName = "qq";
                } else if (authType.equals("13")) {
                    methodName = "weibo";
                }
                EventReporter.reportLogin("action", methodName);
                refreshUserData(result);
                syncPushSettings();
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(mContext.getString(R.string.exception_reload_net));
                } else {
                    showToast(error.getMessage());
                }
                closeProgress();
                // Same label mapping as the success path, reported as a fail after the dialog is
                // closed.
                String methodName = "mobile";
                if (authType.equals("11")) {
                    methodName = "wechat";
                } else if (authType.equals("12")) {
                    methodName = "qq";
                } else if (authType.equals("13")) {
                    methodName = "weibo";
                }
                EventReporter.reportLogin("fail", methodName);
            }
        });
    }

    /**
     * 登录后把服务端的推送设置同步到本地
     */
    private void syncPushSettings() {
        // Runs only when notifications are enabled for the app; otherwise the local push flags are
        // left as they were.
        if (NotificationHelper.areNotificationsEnabled()) {
            repository.getUserSettings(new DataCallback<UserSetting>() {
                /**
                 * 同步本地和服务端的推送数据
                 */
                @Override
                public void onDataLoaded(Result<UserSetting> result) {
                    boolean needSync = false;
                    boolean pushNot = AppManager.getInstance().isPushNotification();// 本地没推送可能会是false
                    // The server flags are ints and only 1 counts as on, so any other value turns
                    // the matching local flag off.
                    boolean pushBookUpdate = result.getData().getPushUpdate() == 1;
                    boolean pushCommunity = result.getData().getPushCommunity() == 1;
                    AppManager.getInstance().setPushBookUpdate(pushBookUpdate);
                    AppManager.getInstance().setPushCommunity(pushCommunity);
                    // needSync is true when either server flag is 1.
                    if (pushBookUpdate || pushCommunity) {
                        needSync = true;
                    }
                    if (needSync && !pushNot) {// 之前没推送打开过
                        pushNot = true;
                    }
                    // After the step above, this always equals needSync. For example, pushUpdate 1
                    // and pushCommunity 0 give true even if the local flag was false; both 0 give
                    // false.
                    AppManager.getInstance().setPushNotification(needSync && pushNot);
                    AppManager.getInstance().setPushBookUpdate(pushBookUpdate);
                    AppManager.getInstance().setPushCommunity(pushCommunity);
                }

                @Override
                public void onDataNotAvailable(DataException error) {

                }
            });
        }
    }

    /**
     * Resets the books first, then saves the login state whether the reset succeeds or fails, so a
     * failed reset does not stop sign-in.
     */
    private void refreshUserData(Result<User> loginResult) {
        repository.resetBooks(new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                saveLoginState(loginResult);
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                saveLoginState(loginResult);
            }
        });
    }

    private void saveLoginState(Result<User> result) {
        // When meta is absent, the previous access token stays in place.
        if (result.getMeta() != null) {
            AppManager.getInstance().setAccessToken(result.getMeta().getToken());
        }
        AppManager.getInstance().setUser(result.getData());
        if (AppManager.getInstance().getUser() != null) {
            // The push alias is the user id as a string; this is skipped when the response carried
            // no user.
            PushManager.getInstance().bindAlias(mContext, String.valueOf(AppManager.getInstance().getUser().getId()));
        }
        // A screen that opened the login for a result learns that it went through.
        ((AppCompatActivity) mContext).setResult(AppCompatActivity.RESULT_OK);
        // Runs after the new token is stored, because refreshToken does nothing while the token is
        // empty.
        refreshToken();
        if (result.getMeta() != null && result.getMeta().getIsNew() == 1) {
            // The progress dialog is closed before navigating, because finish() ends this screen
            // right after.
            closeProgress();
            openUrl(PageCode.USER_EDIT);// 新用户的话跳到用户信息编辑页面
            finish();
        } else {
            loadFirstPage();
        }
    }

    /**
     * Uploads device data tagged "android" and swaps in the token returned in meta. A failure is
     * ignored and the current token is kept.
     */
    private void refreshToken() {
        if (!TextUtils.isEmpty(AppManager.getInstance().getAccessToken())) {
            RetrofitManager.getInstance().getDefaultService().uploadDeviceData("android").compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver(new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    if (result.getMeta() != null) {
                        AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                    }
                }

                @Override
                public void onDataNotAvailable(DataException error) {

                }
            }));
        }
    }

    /**
     * 开始分页加载历史记录，然后关闭登录页
     */
    private void loadFirstPage() {
        // Starts the collection paging chain asynchronously; the callback given here is empty, so
        // the requests matter only for their side effects.
        loadPagedList(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException error) {

            }
        });
        // finish and closeProgress run at once, without waiting for the paging requests started
        // above.
        finish();
        closeProgress();
    }

    /**
     * 本地的个人收藏书籍上传，以及阅读记录上传
     */
    private void loadInitialData(DataCallback callback) {
        // Collections are synced first; loadConfig follows on both success and failure.
        repository.syncCollectedBooks("", new DataCallback() {
            @Override
            public void onDataLoaded(Result s) {// 同步我收藏的小说
                loadConfig(callback);
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                loadConfig(callback);
            }
        });
    }

    /**
     * Second step of start's chain: it uploads read history and passes the outcome to the caller's
     * callback, with an empty Result on success.
     */
    private void loadConfig(DataCallback callback) {
        repository.syncReadHistory("", new DataCallback() {
            @Override
            public void onDataLoaded(Result s) {// 同步我阅读的小说
                callback.onDataLoaded(new Result());
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Requests one page of collections, and any page that carries meta triggers the next one. A
     * data_list_empty error switches to read history from page 1; any other error ends the chain
     * without reaching callback. For example, pages 1 and 2 return meta and page 3 is empty, so
     * pageIndex goes back to 1 and read history starts there.
     */
    private void loadPagedList(int pageIndex, DataCallback callback) {
        repository.getCollections(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    // Pre-increment updates the shared field before the call: 1 becomes 2 and page
                    // 2 is requested.
                    loadPagedList(++LoginViewModel.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (error.getMessage().equals("data_list_empty")) {
                    LoginViewModel.this.pageIndex = 1;
                    loadMorePages(LoginViewModel.this.pageIndex, callback);
                }
            }
        });
    }

    /**
     * Same paging pattern over read history. An empty list ends it as a success: callback gets an
     * empty Result and RxEvent(29) is posted through AppManager, while any other error goes to
     * onDataNotAvailable.
     */
    private void loadMorePages(int pageIndex, DataCallback callback) {
        repository.getReadHistory(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    loadMorePages(++LoginViewModel.this.pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (error.getMessage().equals("data_list_empty")) {
                    callback.onDataLoaded(new Result());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));

                } else {
                    callback.onDataNotAvailable(error);
                }
            }
        });
    }

    public void onWeiboLoginClick(View view) {
        if (authInfo == null) {
            authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        if (ssoHandler == null) {
            ssoHandler = new SsoHandler((AppCompatActivity) mContext, authInfo);
        }
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Parses the token from the authorization bundle; only a valid session is stored
                // and used for the profile request.
                weiboToken = Oauth2AccessToken.parseAccessToken(values);
                String code = values.getString("code");
                String accessToken = values.getString("access_token");
                weiboToken.getPhoneNum();
                if (weiboToken.isSessionValid()) {
                    com.sina.weibo.sdk.auth.sso.AccessTokenKeeper.writeAccessToken(mContext, weiboToken);
                    // The uid is parsed to long for the user-info request; a non-numeric uid would
                    // throw NumberFormatException.
                    long uid = Long.parseLong(weiboToken.getUid());

                    // Fetches the profile from the Weibo API; a failed request shows the auth
                    // failure toast and no login is attempted.
                    RetrofitManager.getInstance().getService("https://api.weibo.com").getWeiboUserInfo(weiboToken.getToken(), uid)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object weiboUserInfo) {
                                    handleWeiboUser((WeiboUserInfo) weiboUserInfo);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast(mContext.getString(R.string.auth_failure));
                                }

                                @Override
                                public void onComplete() {

                                }

                                public void handleWeiboUser(WeiboUserInfo info) {
                                    String gender = info.getGender();
                                    // Defaults to 2 and only "m" maps to 1, so a missing or other
                                    // gender is sent as 2; for example, "f" gives 2.
                                    int sex = 2;
                                    if (gender != null) {
                                        sex = gender.equals("m") ? 1 : 2;
                                    }
                                    // The Weibo uid string serves as openId, with authType "13".
                                    loginThirdParty(weiboToken.getUid(), "13", info.getName(), info.getAvatar_large(), sex);
                                }
                            });
                } else {
                    showToast(mContext.getString(R.string.auth_failure));
                }
            }

            @Override
            public void onCancel() {
                showToast(mContext.getString(R.string.auth_cancel));
            }

            @Override
            public void onWeiboException(WeiboException e) {
                showToast(mContext.getString(R.string.auth_failure));
            }
        });
    }

    public void onWechatLoginClick(View view) {
        // A login is attempted only when WeChat is installed; otherwise only a toast is shown.
        if (PackageUtils.isWeChatInstalled(mContext)) {
            // The API is created and registered with the app id once, then reused.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            showProgress(mContext.getString(R.string.title_login), mContext.getString(R.string.content_logining));
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // Sends the authorization request; no reply is handled in this method, and the
            // progress dialog shown above stays open.
            wxApi.sendReq(req);
        } else {
            showToast(mContext.getString(R.string.wechat_not_install));
        }
    }

    public void onQqLoginClick(View view) {
        // Progress is shown before the session check; when a session is already valid it is closed
        // again and no login request is sent.
        showProgress(mContext.getString(R.string.title_login), mContext.getString(R.string.content_logining));
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        }
        if (!tencent.isSessionValid()) {
            qqListener = new QqLoginListener();
            tencent.login((AppCompatActivity) mContext, "all", qqListener);
        } else {
            closeProgress();
        }
    }

    public void setBinding(ProfileLoginActivityBinding binding) {
        this.binding = binding;
    }

    /**
     * Checks only that the field is present and exactly 11 characters long, not that they are
     * digits; for example, 10 characters gives phone_number_not_exist.
     */
    private boolean validatePhone() {
        boolean isValid = true;
        if (TextUtils.isEmpty(binding.phoneEdit.getText())) {
            isValid = false;
            showToast(mContext.getString(R.string.input_phone_number));
        } else if (binding.phoneEdit.getText().length() != 11) {
            isValid = false;
            showToast(mContext.getString(R.string.phone_number_not_exist));
        }
        return isValid;
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12" (five characters)
     * and "abc_123" (underscore) fail.
     */
    private boolean validatePassword() {
        boolean isValid = true;
        if (TextUtils.isEmpty(binding.passwordEdit.getText())) {
            isValid = false;
            showToast(mContext.getString(R.string.input_password));
        } else {
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
            Matcher matcher = pattern.matcher(binding.passwordEdit.getText());
            if (!matcher.matches()) {
                isValid = false;
                showToast(mContext.getString(R.string.input_password_error));
            }
        }
        return isValid;
    }

    /**
     * Handles the QQ login reply. When ret is 0 it stores the token and openid on the Tencent
     * instance, fetches the QQ profile, then calls loginThirdParty with authType "12".
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            JSONObject object = (JSONObject) response;
            try {
                int ret = object.getInt("ret");
                if (ret == 0) {
                    //设置openid和access_token供鉴权或接口请求使用
                    final String openId = object.getString("openid");
                    String accessToken = object.getString("access_token");
                    String expiresIn = object.getString("expires_in");
                    // The token and openid are set before UserInfo is built, because UserInfo is
                    // given tencent.getQQToken().
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.setOpenId(openId);

                    UserInfo userInfo = new UserInfo(mContext, tencent.getQQToken());
                    userInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object userInfoObject) {
                            JSONObject userInfoJSONObject = (JSONObject) userInfoObject;
                            try {
                                String gender = userInfoJSONObject.getString("gender");
                                // Same gender rule as Weibo: only "m" gives 1, anything else gives
                                // 2.
                                int sex = 2;
                                if (gender != null) {
                                    sex = gender.equals("m") ? 1 : 2;
                                }
                                loginThirdParty(openId, "12", userInfoJSONObject.getString("nickname"), userInfoJSONObject.getString("figureurl_qq_2"), sex);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(mContext.getString(R.string.auth_failure));
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            showToast(mContext.getString(R.string.auth_failure));
                            closeProgress();
                        }

                        @Override
                        public void onCancel() {
                            showToast(mContext.getString(R.string.auth_cancel));
                            closeProgress();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(mContext.getString(R.string.auth_failure));
            }
        }

        @Override
        public void onError(UiError uiError) {
            showToast(mContext.getString(R.string.auth_failure));
            closeProgress();
        }

        @Override
        public void onCancel() {
            showToast(mContext.getString(R.string.auth_cancel));
            closeProgress();
        }
    }
}
