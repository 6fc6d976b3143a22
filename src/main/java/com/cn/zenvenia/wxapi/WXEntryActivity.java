/*
 * Receives WeChat SDK callbacks for login and share requests. A successful login response starts a
 * chain of network calls. The one-time code is exchanged for an access token, the token fetches
 * the user's profile, and then the static AppManager.isAuthorizing flag decides between binding
 * the profile and a union login. After login the token and user are stored. A new user is routed
 * to the profile editor; otherwise collections and then read history are fetched page by page. A
 * progress dialog opens when the chain starts and is closed on each path that ends it.
 */
package com.cn.zenvenia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.RxSchedulers;

import source.DataRepository;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import model.Injection;
import model.Result;
import model.User;
import model.WeChatAuth;

import utils.EventReporter;
import utils.NetworkUtils;
import utils.PageRouter;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private DataRepository profileRepository;
    /**
     * The paging in fetchPage and fetchNextPage shares this counter. Both methods increment it,
     * and fetchPage resets it to 1 before switching lists.
     */
    private int pageNumber = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileRepository = Injection.provideProfileRepository();
        setContentView(R.layout.entry);

        // The third argument, true, makes the SDK check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // An exception while handling the launching intent is only printed, and the activity stays
        // open showing the entry layout.
        try {
            wxApi.handleIntent(getIntent(), this);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Storing the new intent keeps later getIntent calls current. The SDK then calls onReq or
        // onResp on this activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            // A login response continues the chain and a share response just closes the activity.
            // Other response types are ignored, and the activity stays open.
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResponse(baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                finish();
                break;
            default:
                break;
        }
    }

    private void handleAuthResponse(BaseResp baseResp){
        // Any non-OK code, including a cancel or a denial, clears the flag and closes the activity
        // without a network call.
        if(baseResp.errCode != BaseResp.ErrCode.ERR_OK){
            AppManager.isAuthorizing = false;
            finish();
            return;
        }
        showProgress(getString(R.string.title_loading), "");
        // The cast holds because onResp routes only COMMAND_SENDAUTH responses here.
        String code = ((SendAuth.Resp)baseResp).code;
        // Exchanges the one-time code for an access token and openid, using the authorization_code
        // grant.
        RetrofitManager.getInstance().getService("https://api.weixin.qq.com")
                .getWeChatAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",
                        code, "authorization_code")
                .compose(RxSchedulers.<WeChatAuth>applySchedulers())
                .subscribe(new Observer<WeChatAuth>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WeChatAuth result) {
                        handleTokenAuth(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here shows a toast and closes the progress dialog, but the
                        // activity stays open.
                        showToast(getString(R.string.auth_failure));
                        closeProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void handleTokenAuth(WeChatAuth weChatAuth){
        loginWithWeChat(weChatAuth.getAccess_token(), weChatAuth.getOpenid());
    }

    private void loginWithWeChat(String accessToken, String openId){
        // The second request goes to the same host and uses the token and openid to fetch the
        // nickname, avatar URL and sex.
        RetrofitManager.getInstance().getService("https://api.weixin.qq.com")
                .getWeChatUserInfo(accessToken, openId)
                .compose(RxSchedulers.<WeChatAuth>applySchedulers())
                .subscribe(new Observer<WeChatAuth>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeChatAuth weChatAuth) {
                        handleAuth(weChatAuth);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppManager.isAuthorizing = false;
                        showToast(getString(R.string.auth_failure));
                        closeProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleAuth(WeChatAuth weChatAuth){
        // When the flag is set, the openid goes to bindThirdParty; otherwise it goes to
        // unionLogin. Both calls pass type "11".
        if(AppManager.isAuthorizing){
            bindWeChat(weChatAuth.getOpenid(), "11",
                    weChatAuth.getNickname(), weChatAuth.getHeadimgurl(), weChatAuth.getSex());
        }
        else{
            registerWeChatUser(weChatAuth.getOpenid(), "11",
                    weChatAuth.getNickname(), weChatAuth.getHeadimgurl(), weChatAuth.getSex());
        }
    }

    public void bindWeChat(String thirdParty, String type, String nickname,
                           String profile, int gender){
        // Binding goes through the default service instead of the WeChat host.
        RetrofitManager.getInstance().getDefaultService().bindThirdParty(thirdParty, type, nickname, profile, gender)
                .compose(RxSchedulers.<Result>applySchedulers())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result objectResult) {
                        handleBindResult(objectResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppManager.isAuthorizing = false;
                        showToast(e.getMessage());
                        closeProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void handleBindResult(Result<Object> result){
        // Any returned result closes the progress dialog, clears the flag and finishes the
        // activity. A nonzero code only adds a failure toast, so code 1 still finishes.
        closeProgress();
        AppManager.isAuthorizing = false;
        if(result.getCode() != 0){
            showToast(getString(R.string.bind_failure));
        }

        finish();
    }

    public void registerWeChatUser(String thirdParty, String type, String nickname,
                                   String profile, int gender){

        profileRepository.unionLogin(thirdParty, type, nickname, profile, gender, new DataCallback<User>() {

            @Override
            public void onDataLoaded(Result<User> data) {
                // The type is mapped to an event label: "11" is wechat, "12" is qq, "13" is weibo
                // and anything else is mobile. handleAuth always passes "11", so the label here is
                // wechat.
                String name = "mobile";
                if(type.equals("11"))
                    name = "wechat";
                else if(type.equals("12"))
                    name = "qq";
                else if(type.equals("13"))
                    name = "weibo";

                EventReporter.reportLogin("action", name);
                handleLoginResult(data);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // When the device is offline, a network toast is shown; otherwise the repository's
                // message is shown.
                if(!NetworkUtils.isConnected()){
                    showToast(getString(R.string.exception_reload_net));
                }
                else{
                    showToast(e.getMessage());
                }
                // Login failure closes the progress dialog and leaves the activity open before the
                // failure event is reported.
                closeProgress();
                String name = "mobile";
                if(type.equals("11"))
                    name = "wechat";
                else if(type.equals("12"))
                    name = "qq";
                else if(type.equals("13"))
                    name = "weibo";

                EventReporter.reportLogin("fail", name);
            }
        });
    }

    private void handleLoginResult(Result<User> loginResult){
        // Both outcomes of resetBooks continue to saveUserAndRoute, so a failed reset does not
        // stop the login.
        profileRepository.resetBooks(new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {
                saveUserAndRoute(loginResult);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                saveUserAndRoute(loginResult);
            }
        });
    }

    private void saveUserAndRoute(Result<User> result){
        // The token is stored only when meta is present, but the user is stored either way.
        if(result.getMeta() != null)
            AppManager.getInstance().setAccessToken(result.getMeta().getToken());

        AppManager.getInstance().setUser(result.getData());

        // When meta has isNew equal to 1, the USER_EDIT page opens and this activity finishes. A
        // missing meta or any other isNew value completes the login.
        if(result.getMeta() != null && result.getMeta().getIsNew() == 1){
            closeProgress();
            PageRouter.openPage(this, PageCode.USER_EDIT);
            finish();
        }
        else{
            completeLogin();
        }
    }

    private void completeLogin(){
        // The paging starts with a callback that ignores its result. finish and closeProgress run
        // right after the first request is issued, without waiting for the paging to end.
        fetchPage(pageNumber, new DataCallback(){
            @Override
            public void onDataLoaded(Result data) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
        finish();
        closeProgress();
    }

    // Pages through the first list until it is empty, then restarts paging on the second list.
    private void fetchPage(final int page, final DataCallback callback){
        profileRepository.getCollections(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {
                // Each page that returns meta requests the next one, so pages 1, 2, 3 follow until
                // a page comes back without meta, which stops paging quietly.
                if(data.getMeta() != null) {
                    // The pre-increment updates the field before the call, so the page argument
                    // always matches pageNumber.
                    fetchPage(++pageNumber, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only the data_list_empty message moves paging on to the read history. Any other
                // error stops paging without calling the callback.
                if(e.getMessage().equals("data_list_empty")){
                    pageNumber = 1;
                    fetchNextPage(pageNumber, callback);
                }
            }
        });
    }

    private void fetchNextPage(final int page, final DataCallback callback){
        profileRepository.getReadHistory(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {
                if(data.getMeta() != null) {
                    fetchNextPage(++pageNumber, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // An empty history page ends paging successfully with an empty Result. Any other
                // error is passed to the callback.
                if(e.getMessage().equals("data_list_empty")){
                    callback.onDataLoaded(new Result());
                }
                else{
                    callback.onDataNotAvailable(e);
                }
            }
        });
    }
}
