/*
 * Shows one prize fetched by the id in the launching intent, and lets the user claim a code for it
 * or copy a code already claimed. initializeData reads the extras and calls loadDataFromServer,
 * whose success path sets the title and fills the views through intializePrizeInfo; that method
 * hands off to initalizePrizeCode, which shows either the claim layout or the code layout. A
 * successful claim in getPrizeCodeFromServer reloads the detail, which brings up the code layout.
 * Back-key presses and isCanFinish call saveStatus, which hands the caller's list position and the
 * gift count back as the activity result. A shake listener is built on every resume and stopped on
 * pause.
 */
package com.cn.zenvenia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.utils.LoadingStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.PrizeBean;
import com.cn.zenvenia.bean.PrizeCodeBean;
import com.cn.zenvenia.bean.PrizeGetCodeBean;
import com.cn.galtebex.MainActivity;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.profile.setting.BindPhoneActivity;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.RoundImageView;

public class PrizeDetailActivity extends BaseTitleActivity implements View.OnClickListener{

	/**
	 * Set in onCreate to the latest instance and cleared in onDestroy while it still points here.
	 */
	public static PrizeDetailActivity instance = null;
	/**
	 * Taken from the "isFromSplashActivity" extra; when true, leaving starts MainActivity with
	 * initPosition 2 instead of only finishing.
	 */
	boolean isFromSplashActivity = false;
	/**
	 * Starts true and turns false once a logged-out user taps claim, so later claims in this
	 * instance are logged with the "pl" tags instead of "gd".
	 */
	private boolean isLogin = true;
	//控件
	private View mPrizeGetLayout;
	private View mPrizeCodeLayout;
	private Button mPrizeGetBtn;
	private Button mPrizeCodeFuZhiBtn;
	public  String  prizeId;
	private ImageView generalTitleBackImg;
		
	private RoundImageView mPrizeIconImg;
	private TextView mPrizeCodeLabel;
	private TextView mPrizeTitleLabel;
	private TextView mPrizeDuringLabel;
	private TextView mPrizeSizeLabel;
	private WebView mPrizeContentWebView;
	private ShakeListener mShakeListener = null;
	/**
	 * Parsed from the bean in intializePrizeInfo; it stays null until the detail has loaded, and
	 * saveStatus then sends that null.
	 */
	private Integer giftCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
		instance=this;
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_prize_detail);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
		if (instance == this) {
			instance = null;
		}
		// Blanks the page and detaches both clients before destroy, so nothing more is driven
		// through the released view; the field is nulled last.
		mPrizeContentWebView.loadUrl("about:blank");
		mPrizeContentWebView.stopLoading();
		mPrizeContentWebView.setWebChromeClient(null);
		mPrizeContentWebView.setWebViewClient(null);
		mPrizeContentWebView.destroy();
		mPrizeContentWebView=null;
	}
	
	
	@Override
	public void initializeView() {
		super.initializeView();
		mPrizeGetLayout = findViewById(R.id.mPrizeGetLayout);
		mPrizeCodeLayout =  findViewById(R.id.mPrizeCodeLayout);
		mPrizeGetBtn = (Button)findViewById(R.id.mPrizeGetBtn);
		mPrizeCodeFuZhiBtn = (Button)findViewById(R.id.mPrizeCodeFuZhiBtn);
		
		mPrizeIconImg = (RoundImageView)findViewById(R.id.mPrizeIconImg);
		mPrizeCodeLabel = (TextView)findViewById(R.id.mPrizeCodeLabel);
		mPrizeTitleLabel = (TextView)findViewById(R.id.mPrizeTitleLabel);
		mPrizeDuringLabel = (TextView)findViewById(R.id.mPrizeDuringLabel);
		mPrizeSizeLabel = (TextView)findViewById(R.id.mPrizeSizeLabel);
		
		mPrizeContentWebView = (WebView)findViewById(R.id.mPrizeContentWebView);
		generalTitleBackImg=(ImageView) findViewById(R.id.generalTitleBackImg);
		generalTitleBackImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same navigation as the back key in onKeyDown, except that saveStatus is not
				// called here, so this path sets no result.
				if (isFromSplashActivity) {
					Intent intent = new Intent(PrizeDetailActivity.this, MainActivity.class);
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
	 * A new ShakeListener with a fixed log record is built on each resume; every shake hands this
	 * activity to doShake.
	 */
	private void initShakeUtils() {
		LogBean logBean = new LogBean(this, "gd", "g", "d", "sf", "p", "l", "",0);
		mShakeListener = new ShakeListener(this,logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				mShakeListener.doShake(PrizeDetailActivity.this);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initShakeUtils();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The listener is created in onResume, which always runs before onPause, so it is set
		// here.
		mShakeListener.stop();
	}
	
	private void initalizePrizeContentWebView(WebView mWebView){
		// JavaScript and UTF-8 suit the server HTML loaded in intializePrizeInfo; setting a
		// WebViewClient keeps link navigation inside this view.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setSaveEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view,String url) {
				
			};
		});
	}
	
	
	@Override
	public void initializeData() {
		super.initializeData();
		prizeId = this.getIntent().getStringExtra("key_prize_id");
		isFromSplashActivity = this.getIntent().getBooleanExtra("isFromSplashActivity", false);
		// Without a prize id there is nothing to request, so the screen closes at once.
		if(prizeId == null){
			finish();
		}else {
			loadDataFromServer();
		}
	}
	
	public void intializePrizeInfo(PrizeBean bean){
		// Integer.valueOf throws NumberFormatException if the count text is not a whole number.
		giftCount = Integer.valueOf(bean.getGiftCodeCount());
		
		mPrizeContentWebView.loadDataWithBaseURL("", bean.getContentValue(), "text/html", "UTF-8", "");
		initalizePrizeCode(bean ,bean.getIsGet() ) ;
		imageLoader.displayImage(bean.getImages(), mPrizeIconImg, options);
		mPrizeTitleLabel.setText(bean.getTitle());
		mPrizeDuringLabel.setText(bean.getRangeTimeValue());
		mPrizeSizeLabel.setText(bean.getGiftCodeCountValue());
		
		
		
	}

	public void initalizePrizeCode(PrizeBean bean , String isGet){
		// "0" means not yet claimed: show the claim button, and if the code count is also "0",
		// show the count text on a gray, disabled button. Any other value counts as claimed and
		// reads the first entry of getGetCode, so that list must not be empty then.
		if(isGet.equals("0")){
			mPrizeGetBtn.setOnClickListener(this);
			mPrizeGetLayout.setVisibility(View.VISIBLE);
			mPrizeCodeLayout.setVisibility(View.GONE);
			if(bean.getGiftCodeCount().equals("0")){
				mPrizeGetBtn.setText(bean.getGiftCodeCountValue());
				mPrizeGetBtn.setBackgroundResource(R.drawable.btn_cacel_gray_round_bg);
				mPrizeGetBtn.setEnabled(false);	
			}
		}else{
			mPrizeCodeFuZhiBtn.setOnClickListener(this);
			mPrizeCodeLabel.setText(((PrizeCodeBean) bean.getGetCode().get(0)).getCode());
			mPrizeCodeLayout.setVisibility(View.VISIBLE);
			mPrizeGetLayout.setVisibility(View.GONE);
		}
		
		
	}
	
	
	private void loadDataFromServer(){
		// GET with r=gift/detail and the prize id. Success sets the title, fills the views and
		// marks loading as successful; failure only shows a toast, leaving the loading status as
		// it was.
		VolleyRequest<RootBean<PrizeBean>> volleyRequest = new VolleyRequest<RootBean<PrizeBean>>();
		volleyRequest.put("r", "gift/detail");
		volleyRequest.put("id", prizeId);
		volleyRequest.requestGet(this, PrizeBean.class,new VolleyCallback<RootBean<PrizeBean>>(this){
			@Override
			public void onSuccess(RootBean<PrizeBean> response) {
				PrizeBean result = response.getResults();
				PrizeDetailActivity.this.setTitle(result.getTitle());
				intializePrizeInfo(result);
				changedLoadingStatus(LoadingStatus.success);
			}
			@Override
			public void onFailure(VolleyError error) {
				Toast.makeText(PrizeDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onRetry() {
		super.onRetry();
		// The retry path reissues the same detail request.
		loadDataFromServer();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPrizeGetBtn:
			// Three outcomes: logged out opens the login dialog; logged in with an empty username
			// opens BindPhoneActivity; otherwise the claim is sent and logged.
			// Integer.parseInt(prizeId) throws if the id is not numeric.
			if(MyApplication.getLoginUser()==null){
				// 如果没登陆，弹出登录框
				isLogin = false;
				LogBean loginLogBean = new LogBean(PrizeDetailActivity.this, "gd", "g", "d", "nl", "g", "r", "",0);
				LogManager.log(loginLogBean);
				GoLoginDialogFragment peopleChatDialog = GoLoginDialogFragment.getInstance("才能领取礼包哦","取消","立刻去登录",3);
				peopleChatDialog.show(getSupportFragmentManager(), "");
			} else {
				if(TextUtils.isEmpty(MyApplication.getLoginUser().getUsername())){
					Intent intent = new Intent(PrizeDetailActivity.this,BindPhoneActivity.class);
					startActivity(intent);
				}else{
					getPrizeCodeFromServer();
					// isLogin is false only if this instance showed the login dialog earlier,
					// which marks the claim as coming after a login prompt.
					if(isLogin){
						LogBean logBean = new LogBean(PrizeDetailActivity.this, "gd", "g", "d", "gg", "g", "a", "",Integer.parseInt(prizeId));
						LogManager.log(logBean);
					}else{
						LogBean logBean = new LogBean(PrizeDetailActivity.this, "pl", "g", "r", "gg", "g", "a", "",Integer.parseInt(prizeId));
						LogManager.log(logBean);
					}
				}
			}
			break;
		case R.id.mPrizeCodeFuZhiBtn:
			// 得到剪贴板管理器  
	        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE );  
	        // Copies the text on the label rather than the bean value, so it is whatever
	        // initalizePrizeCode last displayed.
	        ClipData clip = ClipData.newPlainText("simple text",mPrizeCodeLabel.getText().toString());  
	        clipboard.setPrimaryClip(clip);
			showToast("复制成功!");
			LogBean logBean = new LogBean(PrizeDetailActivity.this, "gd", "g", "d", "gc", "g", "a", "",Integer.parseInt(prizeId));
			LogManager.log(logBean);
			break;
		}
	}
	
	
	private void getPrizeCodeFromServer(){
		// POST giftCode/getCode with giftID. A response code of 0 reloads the detail so the layout
		// switches to the code view; any other code shows the server error. The progress shown
		// after enqueueing is closed on success and on failure.
		VolleyRequest<RootBean<PrizeGetCodeBean>> volleyRequest = new VolleyRequest<RootBean<PrizeGetCodeBean>>();
		volleyRequest.put("r", "giftCode/getCode");
		volleyRequest.put("giftID",prizeId);
		volleyRequest.requestPost(this, PrizeGetCodeBean.class,new VolleyCallback<RootBean<PrizeGetCodeBean>>(this){
			@Override
			public void onSuccess(RootBean<PrizeGetCodeBean> response) {
				int resonpseCode = response.getCode();
				if(resonpseCode==0){
					loadDataFromServer();
				}else{
					showToast(response.getError());
				}
				closeProgress();
			}
			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
			}
		});
		showProgress("领取中..");
	}
	
	@Override
	protected void onStop() { 
		super.onStop(); 
		// Cancels pending requests under these two tags; the strings match the r values of the
		// detail and claim requests.
		MyApplication.getHttpQueues().cancelAll("giftCode/getCode");
		MyApplication.getHttpQueues().cancelAll("gift/detail");
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Only the first back event finishes, saving the result first. Repeated back events are
		// reported as handled; every other key goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (isFromSplashActivity) {
				Intent intent = new Intent(PrizeDetailActivity.this, MainActivity.class);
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
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean isCanFinish() {
		// The result is stored before the base class decides whether to finish, so every finish
		// through this path carries it.
		saveStatus();
		return super.isCanFinish();
	}

	public void saveStatus(){
		 Intent intent = new Intent();  
		 // Echoes the caller's "key_position" extra, or -1 if it was absent, next to the gift
		 // count.
		 intent.putExtra("key_position", this.getIntent().getIntExtra("key_position", -1));
		 intent.putExtra("key_giftcount", giftCount);
		 setResult(RESULT_OK, intent); 
	}
	
	
}
