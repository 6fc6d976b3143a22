/*
 * Shows the signed-in user's currency and point balances and sends account-screen taps to other
 * pages. The constructor fills both balance strings from the user cached in AppManager. start asks
 * the profile repository for a fresh user, stores it back in AppManager and rewrites the same two
 * fields from it. The click handlers open the pay, bill, protocol or service pages through
 * openUrl.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.qiniu.android.utils.UrlSafeBase64;

import model.Injection;
import model.Result;
import model.User;

import config.ApiConfig;

import base.BaseViewModel;

import source.DataRepository;
import source.datasource.DataCallback;

public class AccountPresenter extends BaseViewModel {
    private DataRepository repository;
    public ObservableField<String> currencyBalance = new ObservableField<>();
    public ObservableField<String> pointBalance = new ObservableField<>();

    public AccountPresenter(Context context){
        super(context);
        // The repository comes from Injection here rather than from a constructor argument.
        repository = Injection.provideProfileRepository();

        // Guarded so that a signed-out session leaves both fields empty instead of reading a user
        // that is not there.
        if (isLogined()) {
            currencyBalance.set(context.getString(R.string.balance_of_currency,""+AppManager.getInstance().getUser().getCurrencyTotal()));
            pointBalance.set(context.getString(R.string.balance_of_point1,""+AppManager.getInstance().getUser().getScoreBalance()));
        }
    }

    public void onCloseClick(View view){
        ((android.support.v7.app.AppCompatActivity)mContext).finish();
    }

    @Override
    public void start() {
        refreshBalance();
    }

    private void refreshBalance() {
        // With no cached user there is nothing to refresh, so no request is sent.
        if (AppManager.getInstance().getUser() == null) {
            return;
        }

        repository.getCurrentUserProfile(new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> response) {
                // The fresh user replaces the cached one app-wide before the balances are
                // formatted again from it.
                AppManager.getInstance().setUser(response.getData());
                if (isLogined()) {
                    currencyBalance.set(mContext.getString(R.string.balance_of_currency,""+AppManager.getInstance().getUser().getCurrencyTotal()));
                    pointBalance.set(mContext.getString(R.string.balance_of_point1,""+AppManager.getInstance().getUser().getScoreBalance()));
                }
            }

            // On failure the text that the constructor set from the cached user stays on screen.
            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    public void onPayClick(View view){
        openUrl(PageCode.PAY, "", "");
    }

    public void onProtocolClick(View view){
        // The URL is encoded with URL-safe Base64, which uses - and _ in place of + and /, so it
        // can travel as a page parameter.
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.PROTOCOL_URL));
    }

    public void onRechargeClick(View view){
        // Passes the current time in whole seconds; for example 12345678 ms becomes "12345".
        openUrl(PageCode.ACCOUNT_BILL, "recharge", (System.currentTimeMillis()/1000) + "");
    }

    public void onServiceClick(View view){
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.SERVICE_URL));
    }
}
