/*
 * Shows the details of one gift package and lets the user claim or copy its code. initializeData
 * reads the package id from the launching intent, and loadDataFromServer fetches the detail, which
 * intializePrizeInfo renders. Before a claim, a claim button is shown; it needs a logged-in user
 * with a username and posts to the claim endpoint, and on success the detail is fetched again.
 * After a claim, the code and a copy button are shown instead. Leaving through the back key or
 * isCanFinish records the list position and the gift count as the activity result. When opened
 * from the splash screen, leaving first opens HomeActivity.
 */
package com.cn.zenvenia.prize;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.cn.zenvenia.utils.LoadingStatus;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.downimg.RoundImageView;
import com.cn.zenvenia.home.HomeActivity;
import com.cn.zenvenia.prize.entity.PrizeBean;
import com.cn.zenvenia.profile.GoLoginDialogFragment;
import com.cn.zenvenia.profile.setting.BindPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情
 */
public class PrizeDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    // 切换状态的
    private View mPrizeGetLayout, mPrizeCodeLayout;
    /**
     * Read from the "isFromSplashActivity" extra in initializeData; it picks whether leaving opens
     * HomeActivity at initPosition 2 or just finishes.
     */
    boolean isFromSplashActivity = false;
    private Button mPrizeGetBtn;
    private Button mPrizeCodeFuZhiBtn;

    private RoundImageView mPrizeIconImg;
    private TextView mPrizeCodeLabel;
    /**
     * Read from the "key_prize_id" extra, and sent with both the detail request and the claim
     * request.
     */
    private String prizeId;
    private TextView mPrizeTitleLabel;
    private TextView mPrizeDuringLabel;
    private TextView mPrizeSizeLabel;
    private WebView mPrizeContentWebView;
    private ImageView generalTitleBackImg;// 标题左侧返回按钮

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_prize_detail);
    }

    /**
     * 初始化View
     */
    @Override
    public void initializeView() {
        super.initializeView();
        mPrizeGetLayout = findViewById(R.id.mPrizeGetLayout);
        mPrizeCodeLayout = findViewById(R.id.mPrizeCodeLayout);
        mPrizeGetBtn = (Button) findViewById(R.id.mPrizeGetBtn);
        mPrizeCodeFuZhiBtn = (Button) findViewById(R.id.mPrizeCodeFuZhiBtn);
        mPrizeIconImg = (RoundImageView) findViewById(R.id.mPrizeIconImg);
        mPrizeCodeLabel = (TextView) findViewById(R.id.mPrizeCodeLabel);
        mPrizeTitleLabel = (TextView) findViewById(R.id.mPrizeTitleLabel);
        mPrizeDuringLabel = (TextView) findViewById(R.id.mPrizeDuringLabel);
        mPrizeSizeLabel = (TextView) findViewById(R.id.mPrizeSizeLabel);
        mPrizeContentWebView = (WebView) findViewById(R.id.mPrizeContentWebView);
        generalTitleBackImg = (ImageView) findViewById(R.id.generalTitleBackImg);
        generalTitleBackImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When opened from the splash screen, this starts HomeActivity on tab index 2 with
                // the close animation before finishing, so leaving lands on the home screen.
                if (isFromSplashActivity) {
                    Intent intent = new Intent(PrizeDetailActivity.this, HomeActivity.class);
                    intent.putExtra("initPosition", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                    finish();
                } else {
                    finish();
                }

            }
        });
        initalizePrizeContentWebView(mPrizeContentWebView);
    }

    /**
     * Enables JavaScript and UTF-8 as the default text encoding for the package description HTML;
     * the onPageFinished override does nothing.
     */
    private void initalizePrizeContentWebView(final WebView mWebView) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setSaveEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initializeData() {
        super.initializeData();
        prizeId = getIntent().getStringExtra("key_prize_id");
        isFromSplashActivity = getIntent().getBooleanExtra("isFromSplashActivity", false);
        // Without a package id, no request is made and the screen closes at once.
        if (prizeId == null)
            finish();
        else
            loadDataFromServer();
    }

    /**
     * Stays null until the first successful detail load, so a result saved earlier carries a null
     * count.
     */
    private Integer giftCount;

    public void intializePrizeInfo(PrizeBean prize) {
        // The count arrives as a string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException here, before any view is filled.
        giftCount = Integer.valueOf(prize.getGiftCodeCount());
        // Renders the server's HTML with empty base and history URLs, so relative links in it have
        // no base to resolve against.
        mPrizeContentWebView.loadDataWithBaseURL("", prize.getContentValue(), "text/html", "UTF-8", "");
        initalizePrizeCode(prize, prize.getIsGet());
        imageLoader.displayImage(prize.getImages(), mPrizeIconImg, options);
        mPrizeTitleLabel.setText(prize.getTitle());
        mPrizeDuringLabel.setText(prize.getRangeTimeValue());
        mPrizeSizeLabel.setText(prize.getGiftCodeCountValue());
    }

    /**
     * isGet must be non-null. "0" means not yet claimed, which shows the claim layout; any other
     * value shows the claimed-code layout, and exactly one of the two is visible.
     */
    public void initalizePrizeCode(PrizeBean prize, String isGet) {
        if (isGet.equals("0")) {
            // 礼包点击事件
            mPrizeGetBtn.setOnClickListener(this);
            mPrizeGetLayout.setVisibility(View.VISIBLE);
            mPrizeCodeLayout.setVisibility(View.GONE);

            // A package with a count of "0" keeps its listener but gets the count's display text,
            // a gray background and a disabled button, so it cannot be claimed.
            if (prize.getGiftCodeCount().equals("0")) {
                mPrizeGetBtn.setText(prize.getGiftCodeCountValue());
                mPrizeGetBtn.setBackgroundResource(R.drawable.btn_cacel_gray_round_bg);
                mPrizeGetBtn.setEnabled(false);
            }
        } else {
            // 领取礼包复制的点击
            mPrizeCodeFuZhiBtn.setOnClickListener(this);
            // Shows only the first entry of the claimed-code list, so the list must not be empty
            // when isGet is not "0".
            mPrizeCodeLabel.setText(prize.getGetCode().get(0).getCode());
            mPrizeCodeLayout.setVisibility(View.VISIBLE);
            mPrizeGetLayout.setVisibility(View.GONE);
        }
    }

    /*******
     * 详情数据从服务器获取
     ********/
    private void loadDataFromServer() {
        Request request = new Request("gift/detail");
        // The userid header is added only for a logged-in user; without it the detail is still
        // requested.
        if (MyApplication.getLoginUserId() != null) {
            request.addHeader("userid", MyApplication.getLoginUserId());
        }
        request.put("id", prizeId);
        request.setCallback(new HaoXinCallBack<PrizeBean>() {

            @Override
            public void onSuccess(PrizeBean result) {
                setTitle(result.getTitle());
                intializePrizeInfo(result);
                // Success and failure each update the loading status; onRetry issues the same
                // request again from the error state.
                changedLoadingStatus(LoadingStatus.success);
            }

            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
                changedLoadingStatus(LoadingStatus.error);
            }
        });
        request.execute();
    }

    /**
     * 重试事件
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadDataFromServer();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPrizeGetBtn:// 礼包的领取
                // Claiming has three outcomes: a login prompt when no user is logged in, the
                // phone-binding screen when the username is empty, and otherwise the claim
                // request.
                if (MyApplication.getLoginUser() == null) {
                    GoLoginDialogFragment dialog = GoLoginDialogFragment.getInstance("才能领取礼包哦",
                            "取消", "立刻去登录", 1);
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    if (TextUtils.isEmpty(MyApplication.getLoginUser().getUsername())) {
                        Intent intent = new Intent(PrizeDetailActivity.this, BindPhoneActivity.class);
                        startActivity(intent);
                    } else {
                        getPrizeCodeFromServer();
                    }
                }

                break;
            case R.id.mPrizeCodeFuZhiBtn:// 礼包的复制
                /** 复制代码 */
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever code the label currently shows, which is the first claimed code
                // set in initalizePrizeCode.
                ClipData clip = ClipData.newPlainText("simple text", mPrizeCodeLabel.getText().toString());
                cm.setPrimaryClip(clip);
                showToast("复制成功!");
                break;
        }
    }


    /*************
     * 获取礼包序列号
     **********/

    private void getPrizeCodeFromServer() {

        Request request = new Request("giftCode/getCode", Request.RequestMethod.POST);
        // onClick only reaches this method with a logged-in user, so the userid header is expected
        // to be present.
        request.addHeader("userid", MyApplication.getLoginUserId());
        request.put("giftID", prizeId);

        request.setCallback(new StringCallback() {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int resonpseCode = jsonObject.getInt("code");
                    // A code of 0 means the claim worked, and the detail is fetched again so
                    // initalizePrizeCode redraws with the new claim state; any other code shows
                    // the server's "error" text.
                    if (resonpseCode == 0) {
                        loadDataFromServer();
                    } else {
                        showToast(jsonObject.getString("error"));
                    }
                    // The progress dialog opened below is closed on success, on a server error, on
                    // malformed JSON and on request failure alike.
                    closeProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgress();
                }
            }

            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
                closeProgress();
            }
        });
        // The progress dialog is shown before the request is sent, so it is up for the whole
        // request.
        showProgress("领取中..");
        request.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts: it saves the result and finishes, and from the splash
        // screen it also opens HomeActivity on tab 2. It returns false even though it handled the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isFromSplashActivity) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("initPosition", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                saveStatus();
                finish();
            } else {
                saveStatus();
                finish();
            }
            return false;
        }
        // Repeated back presses are consumed with true and do nothing; all other keys go to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isCanFinish() {
        // Saves the result before the base class decides whether the activity may finish, so the
        // caller still gets the position and count.
        saveStatus();
        return super.isCanFinish();
    }

    /**
     * 保存礼包的位置和领取的状态
     */
    public void saveStatus() {
        // Always reports RESULT_OK. key_position echoes the caller's extra, or -1 when absent, and
        // key_giftcount is the count from the last detail load.
        Intent intent = new Intent();
        intent.putExtra("key_position", getIntent().getIntExtra("key_position", -1));
        intent.putExtra("key_giftcount", giftCount);
        setResult(Activity.RESULT_OK, intent);
    }
}
