/*
 * Drives a register-or-reset-password screen: it checks the phone, code and password fields,
 * requests a verification code, then either resets the password or registers a user. Every click
 * handler and validator reads the binding, so setBinding must run before any of them. A successful
 * registration stores the token and user in AppManager, syncs push settings, calls resetBooks,
 * then asks whether to merge the visitor account. After that it opens the user edit page and pages
 * through collections and then read history. start separately syncs collected books, then read
 * history.
 */
package com.cn.ralmetro;

import config.ApiConfig;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.ralmetro.databinding.RegisterOrResetPasswordBinding;
import com.qiniu.android.utils.UrlSafeBase64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.Result;
import model.User;
import model.UserSetting;

import rx.RxEvent;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.Md5Utils;
import utils.NetworkUtils;
import utils.NotificationHelper;


public class RegisterViewModel extends BaseViewModel {
    /**
     * When true, onSubmitClick skips the verification code check.
     */
    public ObservableBoolean passwordLogin = new ObservableBoolean();
    /**
     * Picks reset over register in onSubmitClick, and code type 2 over 1 in onSendCodeClick.
     */
    public ObservableBoolean resetPassword = new ObservableBoolean();
    /**
     * When true, a successful reset sets activity result 2 before finishing.
     */
    public ObservableBoolean needResult = new ObservableBoolean();
    private String pendingCode = "";
    /**
     * Page counter shared by loadNextPage and loadPageFallback: starts at 1, is pre-incremented
     * for each page that carries meta, and is set back to 1 when paging moves to read history.
     */
    private int pageIndex = 1;
    /**
     * Starts false, so the first toggle shows the password as plain text.
     */
    private boolean passwordVisible;
    private RegisterOrResetPasswordBinding binding;
    private DataRepository repository;

    /**
     * mContext is cast to AppCompatActivity in onBackClick and after a successful reset, so the
     * context passed here must be an activity.
     */
    public RegisterViewModel(DataRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
    }

    @Override
    public void start() {
        // Both outcomes are ignored; the chained sync calls are run only for their effects.
        fetchInitialData(new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Swaps the eye icon and the transformation: PasswordTransformationMethod masks the text,
     * HideReturnsTransformationMethod shows it plainly.
     */
    public void onPasswordToggleClick(View view) {
        if (passwordVisible) {
            ((ImageView) view).setImageResource(R.drawable.icon_eye);
            passwordVisible = false;
            binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            ((ImageView) view).setImageResource(R.drawable.icon_eye_close);
            binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character once the transformation changes.
        binding.passwordInput.setSelection(binding.passwordInput.getText().length());
    }

    public void onSubmitClick(View view) {
        boolean isVerify = passwordLogin.get();
        // Checks run in order phone, code, password and stop at the first failure, so only that
        // check's toast appears; when isVerify is true the short circuit skips validateCode
        // entirely.
        if (validatePhone() && (isVerify || validateCode()) && validatePassword()) {
            if (resetPassword.get()) {
                // confirmInput holds the phone number (validatePhone checks it) and accountInput
                // holds the code (validateCode checks it); the password is sent as its MD5 hex,
                // not as typed.
                repository.resetPassword(binding.confirmInput.getText().toString(), Md5Utils.md5Hex(binding.passwordInput.getText().toString()), binding.accountInput.getText().toString(), new DataCallback<User>() {
                    @Override
                    public void onDataLoaded(Result<User> result) {
                        showToast(mContext.getString(R.string.reset_success));
                        // Meta can be absent; the stored token is then left as it was, while the
                        // user is always replaced.
                        if (result.getMeta() != null) {
                            AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                        }
                        AppManager.getInstance().setUser(result.getData());
                        if (needResult.get()) {
                            ((AppCompatActivity) mContext).setResult(2);
                        }
                        finish();

                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // Offline failures get a fixed network message; otherwise the server's
                        // exception message is shown.
                        if (!NetworkUtils.isConnected()) {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
            } else {
                repository.registerUser(binding.confirmInput.getText().toString(), Md5Utils.md5Hex(binding.passwordInput.getText().toString()), binding.accountInput.getText().toString(), new DataCallback<User>() {
                    @Override
                    public void onDataLoaded(Result<User> result) {
                        // Reports "action" on success and "fail" on failure.
                        EventReporter.reportRegister("action");
                        if (result.getMeta() != null) {
                            AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                        }
                        AppManager.getInstance().setUser(result.getData());
                        // Both calls start their own requests here and neither waits for the
                        // other.
                        syncPushSettings();
                        checkVisitorAccount(result);
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        EventReporter.reportRegister("fail");
                        if (!NetworkUtils.isConnected()) {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Whether resetBooks succeeds or fails, the merge dialog is shown with the registration
     * result, not with resetBooks' result.
     */
    private void checkVisitorAccount(Result<User> registerResult) {
        repository.resetBooks(new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                showMergeDialog(registerResult);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                showMergeDialog(registerResult);
            }
        });
    }

    private void showMergeDialog(Result<User> result) {
        // The dialog cannot be cancelled, so the user must choose: confirm merges the visitor
        // account, cancel completes login with the registration result.
        new MaterialDialog.Builder(mContext)
                .title(mContext.getString(R.string.register))
                .content(mContext.getString(R.string.content_merge_visitor))
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.cancle)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                               mergeVisitorAccount();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        skipMerge(result);
                    }
                })
                .show();
    }

    private void mergeVisitorAccount() {
        // Sends the device id; on success the merge result's token and user replace those stored
        // at registration, and on failure only a toast is shown and onLoginComplete is not
        // reached.
        repository.mergeVisitor(AppManager.getInstance().getDeviceId(),new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
               onLoginComplete(result);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (!NetworkUtils.isConnected()) {
                    showToast(mContext.getString(R.string.exception_reload_net));
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }

    private void skipMerge(Result<User> result) {
      onLoginComplete(result);
    }

    /**
     * Shared end of both dialog choices: stores token (when meta is present) and user, opens the
     * user edit page, then starts the paging chain.
     */
    private void onLoginComplete(Result<User> result){
        if (result.getMeta() != null) {
            AppManager.getInstance().setAccessToken(result.getMeta().getToken());
        }
        AppManager.getInstance().setUser(result.getData());

        openUrl(PageCode.USER_EDIT);
        loadFirstPage();
    }

    public void onAgreementClick(View view) {
        // The agreement URL is URL-safe Base64 encoded before being handed to the webview page.
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.AGREEMENT_URL));
    }

    public void onSendCodeClick(View view) {
        if (validatePhone()) {
            showProgress(mContext.getString(R.string.title_loading), "");
            // Disabled to stop repeat taps while the request runs; on success it stays disabled
            // until SendCodeTimer finishes, on failure it is enabled again.
            binding.registerLink.setEnabled(false);
            // Code type 1 is sent for registration, 2 for password reset.
            int indexTwoth = 1;
            if (resetPassword.get()) {
                indexTwoth = 2;
            }
            repository.sendVerifyCode(binding.confirmInput.getText().toString(), indexTwoth, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    closeProgress();
                    binding.registerLink.setEnabled(false);
                    showToast(result.getMessage());
                    // Counts down 60000 ms in 1000 ms ticks, relabelling the button each second.
                    new SendCodeTimer(60000, 1000).start();
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    closeProgress();
                    binding.registerLink.setEnabled(true);
                    if (!NetworkUtils.isConnected()) {
                        showToast(mContext.getString(R.string.exception_reload_net));
                    } else {
                        showToast(e.getMessage());
                    }
                }
            });
        }
    }

    private boolean validatePhone() {
        if (TextUtils.isEmpty(binding.confirmInput.getText())) {
            showToast(mContext.getString(R.string.input_phone_number));
            return false;
        } else if (binding.confirmInput.getText().length() != 11) {
            showToast(mContext.getString(R.string.phone_number_not_exist));
            return false;
        }
        return true;
    }

    private boolean validateCode() {
        if (TextUtils.isEmpty(binding.accountInput.getText())) {
            showToast(mContext.getString(R.string.input_code));
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            showToast(mContext.getString(R.string.input_password));
            return false;
        } else {
            // Accepts 6 to 26 ASCII letters or digits: "abc12" fails (five characters), "abc123"
            // passes, and any space or symbol fails.
            Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,26}$");
            Matcher m = p.matcher(binding.passwordInput.getText());
            if (m.matches()) {
                return true;
            } else {
                showToast(mContext.getString(R.string.input_password_error));
                return false;
            }
        }
    }

    /**
     * Uses the outer binding and context; when the countdown ends, onFinish restores the button
     * label and enables it again.
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.registerLink.setText(mContext.getString(R.string.get_cede));
            binding.registerLink.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows "59秒".
            binding.registerLink.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    // The overall push switch follows the per-topic switches returned by the server
    private void syncPushSettings() {
        // Nothing is fetched when system notifications are disabled for the app.
        if (NotificationHelper.areNotificationsEnabled()) {
            repository.getUserSettings(new DataCallback<UserSetting>() {
                @Override
                public void onDataLoaded(Result<UserSetting> result) {
                    boolean pushNoti = AppManager.getInstance().isPushNotification();
                    // A server value of 1 means on; any other value means off.
                    boolean pushBookUpdate = result.getData().getPushUpdate() == 1 ? true : false;
                    boolean pushCommunity = result.getData().getPushCommunity() == 1 ? true : false;
                    AppManager.getInstance().setPushBookUpdate(pushBookUpdate);
                    AppManager.getInstance().setPushCommunity(pushCommunity);
                    // Together these two checks make pushNoti equal pushBookUpdate ||
                    // pushCommunity: update 1 and community 0 gives true, and both 0 gives false,
                    // whatever was stored before.
                    if ((pushBookUpdate || pushCommunity) && !pushNoti) {
                        pushNoti = true;
                    }
                    if (!pushBookUpdate && !pushCommunity) {
                        pushNoti = false;
                    }
                    AppManager.getInstance().setPushNotification(pushNoti);
                    AppManager.getInstance().setPushBookUpdate(pushBookUpdate);
                    AppManager.getInstance().setPushCommunity(pushCommunity);
                }

                @Override
                public void onDataNotAvailable(DataException e) {

                }
            });
        }
    }

    private void loadFirstPage() {
        // Starts from the current pageIndex; both outcomes are ignored.
        loadNextPage(pageIndex, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    // Pages through the collections, then the read history, until the server reports an empty list
    private void loadNextPage(final int page, final DataCallback callback) {

        // Each loaded page with non-null meta requests the next one; a page without meta, or any
        // error other than "data_list_empty", ends the chain silently.
        repository.getCollections(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    loadNextPage(++pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // For example, pages 1 and 2 load with meta and page 3 reports "data_list_empty":
                // pageIndex returns to 1 and read history is paged from page 1.
                if (e.getMessage().equals("data_list_empty") ) {
                    pageIndex = 1;
                    loadPageFallback(pageIndex, callback);
                }
            }
        });
    }

    private void loadPageFallback(final int page, final DataCallback callback) {
        // Pages like loadNextPage, but ends by reporting to the callback.
        repository.getReadHistory(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                if (result.getMeta() != null) {
                    loadPageFallback(++pageIndex, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (e.getMessage().equals("data_list_empty") ) {
                    // An empty history completes the chain: the callback gets an empty Result and
                    // RxEvent(29) is posted through AppManager's disposables.
                    callback.onDataLoaded(new Result<>());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                } else {
                    // Unlike loadNextPage, other errors are passed on to the callback.
                    callback.onDataNotAvailable(e);
                }
            }
        });
    }

    private void fetchInitialData(final DataCallback callback) {
        // Read history is synced next whatever the collected-books sync returns.
        repository.syncCollectedBooks("", new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                fetchFallbackData(callback);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                fetchFallbackData(callback);
            }
        });
    }

    private void fetchFallbackData(final DataCallback callback){
        repository.syncReadHistory("", new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // The callback receives a new empty Result, not the server's result.
                callback.onDataLoaded(new Result<>());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Must be called before any click handler or validator runs.
     */
    public void setBinding(RegisterOrResetPasswordBinding binding) {
        this.binding = binding;
    }
}
