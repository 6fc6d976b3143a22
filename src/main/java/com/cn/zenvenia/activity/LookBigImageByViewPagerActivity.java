/*
 * Shows a list of pictures as a swipeable pager. Each page is a comment list whose header holds
 * the full image, author, date, praise avatars, labels and related pictures, all filled by Volley
 * requests. The list arrives as an intent extra or, when isNeedRequestDetail is set, from a single
 * detail request; loadDataFromServer appends further server pages to newMessageList and raises
 * maxDB. Pages are inflated lazily into lstView: initViews builds the chosen picture, loadNextPage
 * appends and loadPrePage prepends, both driven from onPageSelected through the nextDB, preDB and
 * CurrentPageIndex counters. Leaving through finishAnimation plays a scale-down and returns the
 * possibly updated list and the isNotifyData flag as the activity result.
 */
package com.cn.zenvenia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.DensityUtil;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.IOUtilities;
import com.android.lib.view.CircleImageView;
import com.cn.zenvenia.utils.MyViewPager;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ImageCommentAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.BeautifulPicRoot;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.PraiseDetailBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.utils.SoftKeyBoardListener;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.cn.zenvenia.widget.ScaleImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LookBigImageByViewPagerActivity extends BaseTitleActivity implements View.OnClickListener{
	private RelativeLayout llayout_root,rlayout_operation,rlayout_back;
	public CustomFaceEditText mCommentEditText;
	private MyViewPager viewPager_big_image;
	private LinearLayout llayout_share,llayout_download,llayout_comment,llayout_operation,llayout_editext;
	private ImageView generalTitleBackImg;
	public static ArrayList<BeautifulPicBean> photoList;
	public static ArrayList<BeautifulPicBean> tempList;
	/**
	 * Starts at the intent's selected index and seeds nextDB and preDB. Each page selection then
	 * adds one when the selected pager index is at least 1 and subtracts one at index 0.
	 */
	private int position;
	/**
	 * Fixed copy of the starting index, used only by openAnimation to look up the picture whose
	 * full size is the animation's end size.
	 */
	private int scalePosition;
	/**
	 * Thumbnail size and touch point passed by the caller. The width and height give the open
	 * animation's starting scale, and clickX/clickY are the absolute pivot for both the open and
	 * the close animation.
	 */
	private float photoWidth,photoHeight,clickX,clickY;
	/**
	 * Filled with the display metrics in initSoftKeyBoard; isShouldHideInput reads its
	 * widthPixels.
	 */
	private DisplayMetrics dm =new DisplayMetrics();
	private int page;
	private ViewPagerAdapter adapter;
	/**
	 * Page views in pager order, each tagged with its BeautifulPicBean. The current picture is
	 * always found through lstView.get(viewPager_big_image.getCurrentItem()).getTag(). After
	 * initViews the list is only added to, so it grows with every newly reached picture.
	 */
	public List<View> lstView;
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Every bitmap delivered to a page's main image, recycled together in onDestroy.
	 */
	private List<Bitmap> bitmapList;
	private InputMethodManager imm;
	private KeyboardLayout input_listener;
	boolean  isNeedRequestDetail = false;
	private String imageId = "0";//点击的图片Id
	private boolean isFromProfile = false;//是否是从个人主页进来的
	/**
	 * Set to true after a successful praise toggle and passed back in the result so the caller can
	 * tell its data changed.
	 */
	public boolean isNotifyData = false;
	public boolean isNeedLoadMore = true;
	/**
	 * Pager index of the selected page. loadNextPage only extends when it equals the last index of
	 * lstView, and loadPrePage only prepends when it is 0.
	 */
	private int CurrentPageIndex = 0;
	/**
	 * Index in newMessageList of the next picture to append on the right.
	 */
	private int nextDB=0;
	/**
	 * Index in newMessageList of the next picture to prepend on the left; below 0 none is left.
	 */
	private int preDB=0;
	/**
	 * Size of newMessageList, refreshed whenever the list grows; the initial 5 is overwritten in
	 * initView before it is read.
	 */
	private int maxDB=5;
	/**
	 * Every picture known to this screen. Comment and praise counts are updated in place in its
	 * beans, and the whole list is returned in the result.
	 */
	public ArrayList<BeautifulPicBean> newMessageList = new ArrayList<BeautifulPicBean>();
	/**
	 * Blocks a second tap on the main image from starting the detail screen twice; onResume clears
	 * it again.
	 */
	private boolean canIntentToDetail = true;
	/**
	 * Server page asked for by the next loadDataFromServer call; it only advances when a request
	 * returns a non-empty page.
	 */
	private int serverPage = 0;
	private String search_label="";
	/**
	 * Set by any failed load of a main image; while it is true, onPageSelected redisplays the
	 * selected page's image.
	 */
	boolean isOutOfMemory = false;
	private ShakeListener mShakeListener = null;
	/**
	 * Share service looked up again by onActivityResult to route single-sign-on results to their
	 * handler.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * The theme is set before setContentView so it applies to the inflated layout. initView must
	 * run before initSoftKeyBoard, because the keyboard listeners use input_listener and
	 * mCommentEditText, which are found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapList = new ArrayList<Bitmap>();
		imageLoader = ImageLoader.getInstance();
		// 1 means the next send posts a new comment on the picture; 2 means it replies to the
		// comment in commentIdCache.
		replayTypeCache = 1;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.build();//构建完成	
		// Paired with unregisterActivity in onDestroy.
		LogManager.registerActivity(this);
		isFromProfile = getIntent().getBooleanExtra("isFromProfile", false);
		isNeedLoadMore = getIntent().getBooleanExtra("isNeedLoadMore",true);
		serverPage = getIntent().getIntExtra("serverPage",0);
		search_label = getIntent().getStringExtra("search_label");
		if(!isFromProfile){
			setTheme(R.style.AchievementStyle);
		}else{
			setTheme(R.style.AppTheme);
		}
		setContentView(R.layout.activity_look_big_image1);
		initView();
		initSoftKeyBoard();
	}
	/**
	 * Empty override: the layout is set in onCreate with setContentView(int) after the theme has
	 * been chosen.
	 */
	@Override
	public void setContentView() {
	}
	@Override
	public void initializeView() {
		super.initializeView();
	}
	/**
	 * A new ShakeListener is built on every onResume and stopped in onPause. A shake is handed
	 * back to the listener's own doShake with this activity.
	 */
	private void initShakeUtils(){
		LogBean logBean = new LogBean(this, "id", "i","d","sf","p","l", "",0);
		mShakeListener = new ShakeListener(this,logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				mShakeListener.doShake(LookBigImageByViewPagerActivity.this);
			}
		});
	}
	/**初始化软键盘监听*/
	private void initSoftKeyBoard() {
		// Two listeners cooperate here. SoftKeyBoardListener resets the input to plain-comment
		// mode when the keyboard closes with nothing typed. The KeyboardLayout state callback
		// hides the input bar or the emoji panel as the keyboard hides or shows.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SoftKeyBoardListener.setListener(this,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
			}
			@Override
			public void keyBoardHide(int height) {
				// Resets only when the text is empty or blank and the emoji panel is not showing.
				// For example, closing the keyboard while a reply is half typed keeps reply mode
				// and its hint. Closing it on an empty field returns to type 1 and the default
				// hint.
				if (!((mCommentEditText.getText() != null && !mCommentEditText.getText().trim().equals("")) ||
						(mCommentEditText.faceLayout != null && mCommentEditText.faceLayout.getVisibility() == View.VISIBLE))) {
					if (null != onSendContentListener) {
						onSendContentListener.changeReplyType(1);
					}
					mCommentEditText.setHintText("说点什么吧...");
				}
			}
		});
		input_listener.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				// When the keyboard hides and the emoji panel is gone, the typed text is discarded
				// and the operation bar comes back. If the emoji panel is open, the input bar
				// stays so faces can still be chosen.
				case -2://键盘隐藏
					if(mCommentEditText.faceLayout.getVisibility()==View.GONE){
						mCommentEditText.setText("");
						hideEditText();
					}
					break;
				case -1://键盘显示
					boolean isOpen=false;
					if(imm!=null){
						imm.isActive();
					}
					// An emoji panel left INVISIBLE while the keyboard opens is removed from
					// layout, so the panel and the keyboard do not share the space.
					if(!isOpen&&mCommentEditText.faceLayout.getVisibility()==View.INVISIBLE){
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| 
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						mCommentEditText.faceLayout.setVisibility(View.GONE);
					}
					break;
				}
			}
		});


	}
	/**
	 * Reads the launch extras, binds the views and builds the first pages. The starting index is
	 * read twice so position can move with swiping while scalePosition stays put.
	 */
	private void initView() {
		newMessageList = new ArrayList<BeautifulPicBean>();
		position = getIntent().getIntExtra("key_selected_position", 0);
		scalePosition = getIntent().getIntExtra("key_selected_position", 0);
		photoWidth = getIntent().getFloatExtra("photoWidth", 0);
		photoHeight = getIntent().getFloatExtra("photoHeight", 0);
		isNeedRequestDetail = getIntent().getBooleanExtra("isNeedRequestDetail", false);
		imageId = getIntent().getStringExtra("imageId");
		// Without touch coordinates, the animation pivot defaults to the screen centre.
		clickX = getIntent().getFloatExtra("clickX", MyApplication.screenWidth/2);
		clickY= getIntent().getFloatExtra("clickY", MyApplication.screenHeight/2);
		// When a detail request is needed, the list starts empty and requestImageDetail fills it.
		if(!isNeedRequestDetail)
			newMessageList = (ArrayList<BeautifulPicBean>)getIntent().getSerializableExtra("photoList");//点击条目所在的大集合
		rlayout_operation = (RelativeLayout) findViewById(R.id.rlayout_operation);
		mCommentEditText = (CustomFaceEditText) findViewById(R.id.mCommentEditText);
		input_listener=(KeyboardLayout)findViewById(R.id.input_listener);
		mCommentEditText.hiddenPraiseBtn();
		mCommentEditText.setKeyboardLayout(input_listener);
		mCommentEditText.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);
		llayout_root = (RelativeLayout)findViewById(R.id.llayout_root);

		viewPager_big_image = (MyViewPager) findViewById(R.id.viewPager_big_image);

		llayout_share = (LinearLayout)findViewById(R.id.llayout_share);
		llayout_download = (LinearLayout)findViewById(R.id.llayout_download);
		llayout_comment = (LinearLayout)findViewById(R.id.llayout_comment);
		generalTitleBackImg = (ImageView)findViewById(R.id.generalTitleBackImg);
		llayout_operation = (LinearLayout)findViewById(R.id.llayout_operation);
		llayout_editext = (LinearLayout)findViewById(R.id.llayout_editext);
		rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		llayout_share.setOnClickListener(this);
		llayout_download.setOnClickListener(this);
		llayout_comment.setOnClickListener(this);
		generalTitleBackImg.setOnClickListener(this);

		// Worked example with 5 pictures and position 2. initViews inflates picture 2 and nextDB
		// becomes 3. loadNextPage sees 3 >= 5 - 2, asks the server for more when allowed, then
		// appends picture 3. loadPrePage prepends picture 1 and selects pager index 1, leaving
		// lstView as pictures 1, 2, 3 with preDB at 0.
		maxDB = newMessageList.size();
		if (maxDB > 0) {
			page = 0;
			nextDB = position;
			preDB = position - 1;
			initViews();

			adapter = new ViewPagerAdapter();
			viewPager_big_image.setAdapter(adapter);
			viewPager_big_image.setOnPageChangeListener(new OnPagerChangeListener());
			// A single picture has no neighbours, so the pager keeps one page.
			if (maxDB > 1) {
				loadNextPage();
				loadPrePage();
			}
			adapter.notifyDataSetChanged();
		}
		// openAnimation reads newMessageList at scalePosition, so it only runs when the list came
		// with the intent.
		if(!isNeedRequestDetail){
			openAnimation();
		}else{
			requestImageDetail();
		}
		
	
	}
	
	
	
	@Override
	public void initializeData() {
		super.initializeData();
	}
	/**
	 * Fetches the one picture named by imageId, with praise data, appends it to newMessageList and
	 * repeats initView's pager setup. On failure the pager stays empty.
	 */
	public void requestImageDetail(){
		VolleyRequest<RootBean<BeautifulPicBean>> volleyRequest = new VolleyRequest<RootBean<BeautifulPicBean>>();
		volleyRequest.put("r", "prettyImages/detail");
		volleyRequest.put("id", imageId);
		volleyRequest.put("withPraise", "1");
		volleyRequest.requestGetNoCancel(this, BeautifulPicBean.class , new VolleyCallback<RootBean<BeautifulPicBean>>(this) {
			public void onSuccess(RootBean<BeautifulPicBean> response) {
				newMessageList.add(response.getResults());
				maxDB = newMessageList.size();
				if (maxDB > 0) {
					page = 0;
					nextDB = position;
					preDB = position - 1;
					initViews();
					adapter = new ViewPagerAdapter();
					viewPager_big_image.setAdapter(adapter);
					viewPager_big_image.setOnPageChangeListener(new OnPagerChangeListener());
					if (maxDB > 1) {
						loadNextPage();
						loadPrePage();
					}
					adapter.notifyDataSetChanged();
				}
			}
			public void onFailure(VolleyError error) {
			}
		});
	}
	/**
	 * Scales the pager from thumbnail size to full size over 300 ms around the touch point.
	 * Example: a 200 by 150 thumbnail of an 800 by 600 picture starts at scale 0.25 on both axes.
	 * The white background and the top and bottom bars only appear when the animation ends.
	 */
	private void openAnimation() {
		viewPager_big_image.clearAnimation();
		Log.i("openAnimation", "position:"+position);
		Animation animation = new ScaleAnimation(photoWidth/newMessageList.get(scalePosition).getWidth(), 1, photoHeight/newMessageList.get(scalePosition).getHeight(), 1, clickX, clickY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		viewPager_big_image.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				llayout_root.setBackgroundColor(Color.WHITE);
				rlayout_operation.setVisibility(View.VISIBLE);
				rlayout_back.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Back uses the closing animation, which also sets the result, unless the screen was opened
	 * from a profile page; there it just finishes with no result. The comment button needs a
	 * logged-in user. Otherwise it toggles between the operation bar and the input bar, resetting
	 * to new-comment mode when it opens the input.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.generalTitleBackImg:
			if(!isFromProfile){
				finishAnimation();
			}else{
				finish();
			}
			break;
		case R.id.llayout_share:
			doShare();  
			break;
		case R.id.llayout_download:
			downLoad();
			break;
		case R.id.llayout_comment:
			if(MyApplication.getLoginUser() == null){
				GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能评论哦", "残忍拒绝", "立刻去登录",12);
				fragment.show(getSupportFragmentManager(), "");
			}else{
				if(View.GONE==llayout_editext.getVisibility()){
					replayTypeCache=1;
					View currentView = lstView.get(viewPager_big_image.getCurrentItem());
					final BeautifulPicBean currentBean = (BeautifulPicBean) currentView.getTag();
					LogBean logBean = new LogBean(this, "id", "i","d","ic","i","r", "comment", Integer.parseInt(currentBean.getId()));
					LogManager.log(logBean);
					showEditText();

				}else{
					llayout_operation.setVisibility(View.VISIBLE);
					llayout_editext.setVisibility(View.GONE);
				}

			}
			break;
		default:
			break;
		}
	}
	/**显示输入框*/
	public void showEditText(){
		llayout_operation.setVisibility(View.GONE);
		llayout_editext.setVisibility(View.VISIBLE);
		mCommentEditText.showSoftInput();
	}

	/**
	 * Saves the current picture by copying the image loader's disk-cache file for its source URL
	 * into the app root, named as the cache file name plus .jpg. Nothing happens when the cached
	 * file does not exist, and an existing copy is only reported. The media-scanner broadcast
	 * makes the new file visible to other apps such as galleries.
	 */
	private void downLoad(){
		View currentView = lstView.get(viewPager_big_image.getCurrentItem());
		final BeautifulPicBean currentBean = (BeautifulPicBean) currentView.getTag();
		final File file = ImageLoader.getInstance().getDiskCache().get(currentBean.getSourceImages());
		if(file.exists()){
			String toPath = FileUtil.getAppRoot()+"/"+file.getName()+".jpg";
			File savedFile=new File(toPath);
			if(savedFile.exists()){
				showToast("已保存"+toPath);
			}else{
				try {

					IOUtilities.copyFile(file.getAbsolutePath(), toPath);
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scanIntent.setData(Uri.fromFile(new File(toPath)));
					sendBroadcast(scanIntent); 
					
					showToast("保存成功!"+toPath);
					LogManager.log(new LogBean(this, "id", "i","d","idl", "i", "a", "", Integer.parseInt(currentBean.getId())));//下载埋点
				} catch (IOException e) {
					e.printStackTrace();
					showToast("保存失败!");
				}
			}
		}


	}
	/**
	 * Registers the five share platforms and their handlers on the share service and gives each
	 * platform content built from the current picture's images URL. It then opens the share panel.
	 * The click is logged first, and an analytics event with the picture id is recorded after
	 * openShare is called.
	 */
	private void doShare() {

		View currentView = lstView.get(viewPager_big_image.getCurrentItem());
		final BeautifulPicBean currentBean = (BeautifulPicBean) currentView.getTag();
		LogBean shareClickLog = new LogBean(this, "id", "i","d","is","i","r", "", Integer.parseInt(currentBean.getId()));
		LogManager.log(shareClickLog);
		// 配置需要分享的相关平台
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
		String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";                               

		UMWXHandler umwxHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		umwxHandler.addToSocialSDK(); 
		UMWXHandler wxCircleHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK(); 
		UMQQSsoHandler umqqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		umqqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		String imageUrl=currentBean.getImages();
		//QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		qqShareContent.setShareContent(imageUrl);
		qqShareContent.setTargetUrl(imageUrl);
		qqShareContent.setShareImage(new UMImage(this,imageUrl));
		mController.setShareMedia(qqShareContent);
		//微信
		WeiXinShareContent weixinShareContent = new WeiXinShareContent();
		weixinShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		weixinShareContent.setShareContent(imageUrl);
		weixinShareContent.setShareImage(new UMImage(this,imageUrl));
		mController.setShareMedia(weixinShareContent);
		//QQ空间
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		qzoneShareContent.setShareContent(imageUrl);
		qzoneShareContent.setShareImage(new UMImage(this,imageUrl));
		qzoneShareContent.setTargetUrl(imageUrl);
		mController.setShareMedia(qzoneShareContent);
		//朋友圈
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("我在麦萌看到一张超赞的图片，分享给小伙伴");
		circleShareContent.setShareContent(imageUrl);
		circleShareContent.setShareImage(new UMImage(this,imageUrl));
		mController.setShareMedia(circleShareContent);
		//新浪微博
		SinaShareContent sinaShareContent=new SinaShareContent();
		sinaShareContent.setShareContent(imageUrl+"我在麦萌看到一张超赞的图片，分享给小伙伴");
		sinaShareContent.setShareImage(new UMImage(this,imageUrl));
		mController.setShareMedia(sinaShareContent); 		 

		mController.openShare(this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				showProgress("");
				Toast.makeText(LookBigImageByViewPagerActivity.this, "开始分享啦！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				// The platform name and picture id are logged whatever the outcome.
				closeProgress();
				LogBean logBean = new LogBean(LookBigImageByViewPagerActivity.this, "is", "i","r","is","i","a",  platform.name(), Integer.parseInt(currentBean.getId()));
				LogManager.log(logBean);
				String showText="";
				// Code 200 means success. Any other code shows a failure text with the code in
				// brackets; for -101 the not-authorized message is appended after the brackets.
				if(eCode==200){
					showText="恭喜您，分享成功啦！";
				}else{
					if(eCode==-101){
						showText="您还没有没有授权啦！";
					}
					showText="对不起，分享失败啦！再试试吧！["+eCode+"] "+showText;
				}
				Toast.makeText(LookBigImageByViewPagerActivity.this, showText, Toast.LENGTH_SHORT).show();
			}
		});
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("shareId",currentBean.getId());
		MobclickAgent.onEvent(this, "shareEvent",map);
	}
	/**
	 * Sign-in through a share platform returns here. The handler registered for the request code
	 * on the share service must receive the result to finish authorization.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
		switch (requestCode) {

		default:
			break;
		}
	}
	/**
	 * Only the first back-key event, not auto-repeats, closes the screen, using the same branches
	 * as the back button. Every key returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			if(!isFromProfile){
				finishAnimation();
			}else{
				finish();
			}
		}
		return false;
	}
	/**
	 * Shrinks the pager to nothing around the original touch point over 300 ms. At the start, the
	 * background becomes transparent, the bars hide and the current page's comment list jumps to
	 * its first row. At the end, RESULT_OK carries isNotifyData and the updated newMessageList
	 * back before finishing.
	 */
	private void finishAnimation() {
		viewPager_big_image.clearAnimation();
		Animation animation = new ScaleAnimation(1, 0, 1, 0, clickX, clickY);

		animation.setDuration(300);
		animation.setFillAfter(true);
		viewPager_big_image.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				llayout_root.setBackgroundColor(Color.TRANSPARENT);
				rlayout_operation.setVisibility(View.INVISIBLE);
				View currentView = lstView.get(viewPager_big_image.getCurrentItem());
				PullToRefreshListView mCommentListView = (PullToRefreshListView)currentView.findViewById(R.id.mCommentListView);
				mCommentListView.getRefreshableView().setSelection(0);//如果滑动后回到最上面，不再次滑动，收缩动画会一级一级收缩到上一级，所以设置到第一个防止看不到
				LinearLayout llayout_finish_view = (LinearLayout)currentView.findViewById(R.id.llayout_finish_view);
				if(llayout_finish_view != null){
					llayout_finish_view.setVisibility(View.GONE);
				}
				rlayout_back.setVisibility(View.INVISIBLE);


			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent();

				intent.putExtra("isNotifyData",isNotifyData);
				intent.putExtra("photoList", newMessageList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * On each finger-down, a touch outside the focused comment field closes the keyboard and the
	 * input bar, and the event is still dispatched normally. Other events go to the window first
	 * and fall back to onTouchEvent when the window does not consume them.
	 */
	@Override
	public boolean dispatchTouchEvent (MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				if(imm != null){
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					hideEditText();
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	/**隐藏输入框*/
	public void hideEditText(){
		llayout_editext.setVisibility(View.GONE);
		llayout_operation.setVisibility(View.VISIBLE);
		mCommentEditText.mFaceButton.setImageResource(R.drawable.biaoqing1080);
		mCommentEditText.faceLayout.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| 
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside the zone
	 * it keeps. That zone is everything below the field's top edge across the screen width, plus
	 * the field itself. Example: with the field's top at 1700 px, a touch at y 900 returns true
	 * and hides the input, while a touch at y 1750 returns false.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if ((event.getX() < dm.widthPixels && event.getY() > top)
					|| (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}
	/**
	 * Cancels pending requests queued under these tags in the app's shared request queue whenever
	 * the screen stops being visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.getHttpQueues().cancelAll("prettyImages/contentList");
		MyApplication.getHttpQueues().cancelAll("prettyImages/praiseList");
		MyApplication.getHttpQueues().cancelAll("prettyImages/praise");
		MyApplication.getHttpQueues().cancelAll("content/delete");
		MyApplication.getHttpQueues().cancelAll("content/commentMessage");
		MyApplication.getHttpQueues().cancelAll("content/replyMessage");
	}
	/**
	 * Unregisters from LogManager, then recycles each collected bitmap that is not already
	 * recycled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
		for(Bitmap bitmap : bitmapList){
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * Sending from the face edit text posts the text through commentClick; its praise callback
	 * does nothing here.
	 */
	CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {
		@Override
		public void onPraise(ImageView mPraiseBtn) {

		}
		@Override
		public void onComment(TextView mCommentBtn, String text) {
			commentClick(text);
		}
	};
	/**多媒体发送内容的监听器*/
	private OnSendContentListener onSendContentListener;
	/**
	 * Callback set through setOnSendContentListener. In this class only changeReplyType is called,
	 * with 1, when the keyboard closes on an empty input.
	 */
	public interface OnSendContentListener {
		/**
		 * 发送文本内容
		 *
		 * @param text 文本内容
		 */
		public void onSendContent(String text);

		public void changeReplyType(int type);
	}
	/**
	 * Id of the comment being replied to, read only when replayTypeCache is 2. Both fields are
	 * public and can be set from other code.
	 */
	public String commentIdCache;
	public int replayTypeCache;
	/**
	 * Checks login, then posts the text as a new comment or a reply depending on replayTypeCache.
	 * On success the new comment goes into the page's adapter, found through the list view's tag.
	 * The matching bean's comment count in newMessageList rises by one, e.g. "7" becomes "8", and
	 * a null count stays null. The progress dialog is shown after the request is queued and closed
	 * in both callbacks.
	 */
	private void commentClick(String text){
		
		View currentView = lstView.get(viewPager_big_image.getCurrentItem());
		final BeautifulPicBean currentBean = (BeautifulPicBean) currentView.getTag();
		boolean isLogin = false;
		if (MyApplication.getLoginUser() == null) {
			LogBean logBean = new LogBean(this, "ic","i","r","nl","i","r", "comment", Integer.parseInt(currentBean.getId()));
			LogManager.log(logBean);
			GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能评论哦", "残忍拒绝", "立刻去登录",12);
			fragment.show(getSupportFragmentManager(), "");
			return;
		} 
		final PullToRefreshListView currentListView = (PullToRefreshListView) currentView.findViewById(R.id.mCommentListView);
		VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
		// For any value other than 1 or 2 no route or target id is added, but type and content are
		// still posted.
		switch (replayTypeCache) {
		case 1:
			volleyRequest.put("r", "content/commentMessage");
			volleyRequest.put("valueID", currentBean.getId());
			if (isLogin) {
				LogBean logBean = new LogBean(this, "ic","i","r","ic","i","a", "comment", Integer.parseInt(currentBean.getId()));
				LogManager.log(logBean);
			} else {
				LogBean logBean = new LogBean(this, "pl","i","r","ic","i","a", "comment", Integer.parseInt(currentBean.getId()));
				LogManager.log(logBean);
			}
			break;
		case 2:
			volleyRequest.put("r", "content/replyMessage");
			volleyRequest.put("contentID", commentIdCache);
			if (isLogin) {
				LogBean logBean = new LogBean(this, "ir","i","r","ir","i","a", "reply", Integer.parseInt(currentBean.getId()));
				LogManager.log(logBean);
			} else {
				LogBean logBean = new LogBean(this, "pl","i","r","ir","i","a", "reply", Integer.parseInt(currentBean.getId()));
				LogManager.log(logBean);
			}
			break;
		default:
			break;
		}
		volleyRequest.put("type", 3);
		volleyRequest.put("content", text);

		volleyRequest.requestPost(this, CommentBean.class , new VolleyCallback<RootBean<CommentBean>>(this) {
			public void onSuccess(RootBean<CommentBean> response) {
				closeProgress();
				CommentBean result = response.getResults();
				ImageCommentAdapter commentAdapter = (ImageCommentAdapter)currentListView.getTag();
				commentAdapter.updateComment(result);
				for (BeautifulPicBean notifyBean : newMessageList) {
					if (notifyBean.getId().equals(currentBean.getId())) {
						if (notifyBean.getContentCount()!=null) {
							notifyBean.setContentCount(""+  ((Integer.parseInt(notifyBean.getContentCount()) + 1)));//数量+1
						}

					}
				}
				commentAdapter.notifyDataSetChanged();
				Toast.makeText(LookBigImageByViewPagerActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
				
			}
		});
		showProgress("");
	}
	/**设置发送内容的监听器*/
	public void setOnSendContentListener(OnSendContentListener onSendContentListener) {
		// Stores the listener used by keyBoardHide; passing null turns that callback off.
		this.onSendContentListener = onSendContentListener;
	}
	/**
	 * Starts lstView over with only the picture at nextDB, then advances nextDB to the picture
	 * after it.
	 */
	private void initViews() {
		lstView = new ArrayList<View>();
		View firstPage = loadView(nextDB);
		lstView.add(firstPage);
		nextDB++;
	}

	/**
	 * Appends the next picture only when the last page is selected. When nextDB is within two of
	 * the list end, it first asks for another server page, if paging is allowed. That answer
	 * arrives later and raises maxDB, so the append below still uses the old size. Example: maxDB
	 * 10 and nextDB 8 triggers a request, appends picture 8 and leaves nextDB at 9.
	 */
	private void loadNextPage() {
		if (CurrentPageIndex == (lstView.size() - 1)) {//当轮播到最后一个位置时，开始把新数据设置进去
			if(nextDB >= (maxDB-2)){//当滑动到倒数第二时开始加载更多
				page++;
				if(isNeedLoadMore)//看是否需要分页加载
					loadDataFromServer();// 异步加载更多，加载完成后maxDB增大
			}
			if (nextDB < maxDB) {
				View nextPage = null;
				if(nextDB != maxDB)
					nextPage = loadView(nextDB);
				lstView.add(nextPage);
				nextDB++;
			}
		}
	}
	/**
	 * Requests one page of 10 pictures for search_label at serverPage. A non-empty page is
	 * appended to newMessageList, advances serverPage and updates maxDB; an empty page only shows
	 * a toast. Failures are ignored, so the same page is asked for next time.
	 */
	public void loadDataFromServer() {
		VolleyStringRequest<BeautifulPicRoot> stringRequest = new VolleyStringRequest<BeautifulPicRoot>();
		stringRequest.put("r", "prettyImages/list");
		stringRequest.put("searchLabel", search_label);
		stringRequest.put("page", serverPage);
		stringRequest.put("size", 10);
		stringRequest.requestGet(this, BeautifulPicRoot.class, new VolleyCallback<BeautifulPicRoot>(this) {
			public void onSuccess(BeautifulPicRoot result) {
				if (result.getResults().size() != 0) {
					newMessageList.addAll(result.getResults());//每次加载的都将加入此集合
					serverPage ++;
					maxDB = newMessageList.size();
				}else{
					showToast("没有更多美图了!");
				}
			}
			public void onFailure(VolleyError error) {
				
			}
		});
	}
	/**
	 * Prepends the previous picture only while the first page is selected and one remains. The
	 * adapter is replaced because every existing page shifts one index right. Index 1 is then
	 * selected without animation so the visible picture does not change, and preDB steps back,
	 * reaching -1 after picture 0.
	 */
	private void loadPrePage() {
		if (CurrentPageIndex == 0 && preDB >= 0) {
			View previousPage = loadView(preDB);
			lstView.add(0, previousPage);
			adapter = new ViewPagerAdapter();
			viewPager_big_image.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			CurrentPageIndex = 1;
			viewPager_big_image.setCurrentItem(CurrentPageIndex, false);
			preDB--;
		}
	}
	/**
	 * Inflates one pager page: a comment list whose header holds the picture and its details. The
	 * bean is tagged on the page view, the main image and the praise button, and the comment
	 * adapter on the list view; commentClick and the click handlers find their data through these
	 * tags. Praise avatars, related pictures and comments each load by their own request.
	 */
	private View loadView(final int dataPosition) {
		// 999 with page 1 asks for all comments in a single request.
		int pageSize = 999;
		final BeautifulPicBean beautifulPicBean = newMessageList.get(dataPosition);
		View pageView = LayoutInflater.from(this).inflate(R.layout.layout_look_big_image_item, null);
		final PullToRefreshListView mCommentListView = (PullToRefreshListView) pageView.findViewById(R.id.mCommentListView);
		mCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);//由于页面滑动的可能性比页面内滑动可能性高，所以将listview设置下拉无效，防止冲突
		ArrayList<CommentBean> commentBeans = new ArrayList<CommentBean>();
		View view = LayoutInflater.from(this).inflate(R.layout.header_look_big_image, null);
		LinearLayout llayout_finish_view = (LinearLayout)view.findViewById(R.id.llayout_finish_view);
		llayout_finish_view.setVisibility(View.VISIBLE);
		final ScaleImageView mSourceImage = (ScaleImageView) view.findViewById(R.id.mSourceImage);
		final CircleImageView upHeaderImage = (CircleImageView) view.findViewById(R.id.upHeaderImage);                            
		TextView mAuthorName = (TextView) view.findViewById(R.id.mAuthorName);
		TextView mImageDate = (TextView) view.findViewById(R.id.mImageDate);
		ImageView praizeImage  = (ImageView) view.findViewById(R.id.praizeImage);
		TextView prasize_count = (TextView) view.findViewById(R.id.prasize_count);
		LinearLayout mInformationZanContainer = (LinearLayout) view.findViewById(R.id.mInformationZanContainer);
		LinearLayout layout  = (LinearLayout) view.findViewById(R.id.llayout_praise_header);
		TextView tip_nopraise_text = (TextView ) view.findViewById(R.id.tip_nopraise_text);
		LinearLayout llayout_labels = (LinearLayout)view.findViewById(R.id.llayout_labels);
		TextView tip_nocomment = (TextView)view.findViewById(R.id.tip_nocomment);
		LinearLayout llayout_images = (LinearLayout)view.findViewById(R.id.llayout_images);
		// On older Android versions a ListView header has to be added before its adapter is set,
		// which happens at the end of this method.
		mCommentListView.getRefreshableView().addHeaderView(view);//添加到ListView头
		mSourceImage.setOnClickListener(onClickListener);
		praizeImage.setOnClickListener(onClickListener);
		//给控件设置Tag。便于点击事件在获取点击item Data。
		mSourceImage.setTag(beautifulPicBean);
		praizeImage.setTag(beautifulPicBean);
		mSourceImage.setImageWidth(beautifulPicBean.getWidth());
		mSourceImage.setImageHeight(beautifulPicBean.getHeight());
		// The placeholder shows until the loader delivers the image.
		mSourceImage.setImageResource(R.drawable.jiazaitu);
		imageLoader.displayImage(beautifulPicBean.getSourceImages(), mSourceImage, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Any failure sets this flag, not only running out of memory. The image is
				// requested again without the custom display options.
				isOutOfMemory = true;
				mSourceImage.setImageResource(R.drawable.jiazaitu);
				imageLoader.displayImage(beautifulPicBean.getSourceImages(), mSourceImage);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ScaleImageView mItemImg = (ScaleImageView)view;

				mItemImg.setImageWidth(beautifulPicBean.getWidth());
				mItemImg.setImageHeight(beautifulPicBean.getHeight());
				// Kept so that onDestroy can recycle it.
				bitmapList.add(loadedImage);

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		//请求图片点赞相关接口，用于加载头像集合填充到头部。
		loadPhotoPraise(mInformationZanContainer, tip_nopraise_text, beautifulPicBean);
		// Labels arrive as one comma-separated string: "a,b" gives two label views, each 30 dp
		// high with a 5 dp right margin. An empty or null label adds none.
		String label = beautifulPicBean.getLabel();
		List<String> allLabels = new ArrayList<String>();
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 30));
		labelParams.rightMargin = DensityUtil.dip2px(this, 5);
		if(!TextUtils.isEmpty(label)){
			Collections.addAll(allLabels, label.split(","));
			if(allLabels!=null&&allLabels.size()>0){
				for(int i=0;i<allLabels.size();i++){
					View labelView = LayoutInflater.from(this).inflate(R.layout.layout_image_label, null);
					TextView  textView = (TextView)labelView.findViewById(R.id.tv_label);
					textView.setText(allLabels.get(i));
					labelView.setLayoutParams(labelParams);
					llayout_labels.addView(labelView);
				}
			}
		}
		//请求图片相关的其他图片,动态填充标签和关联图片
		loadPhotoDetail(llayout_images, beautifulPicBean);

		// The author name, the avatar and the avatar's tap to the author's profile are only set
		// when author info exists. A failed avatar load shows a toast and the default avatar.
		if(beautifulPicBean.getUserIDInfo()!=null){
			mAuthorName.setText(beautifulPicBean.getUserIDInfo().getName()) ;
			imageLoader.displayImage(beautifulPicBean.getUserIDInfo().getImages(), upHeaderImage, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					Toast.makeText(LookBigImageByViewPagerActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
					upHeaderImage.setImageResource(R.drawable.denglutouxiang);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			upHeaderImage.setTag(beautifulPicBean);
			upHeaderImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BeautifulPicBean bean = (BeautifulPicBean)v.getTag();
					skipToPersonalHome(bean.getUserIDInfo().getId());
					LogBean logBean = new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","uh","u","h", "author", Integer.parseInt(bean.getUserIDInfo().getId()));
					LogManager.log(logBean);
				}
			});
		}


		// Only the first 10 characters of the time string are shown.
		if(beautifulPicBean.getShowTime()!=null)
			mImageDate.setText(beautifulPicBean.getShowTime().substring(0, 10));
		prasize_count.setText(beautifulPicBean.getPraiseCount());
		// "1" marks a picture the user already praised; any other value shows the empty icon.
		if("1".equals(beautifulPicBean.getIsPraise())){
			praizeImage.setImageResource(R.drawable.image_praise);
		}else{
			praizeImage.setImageResource(R.drawable.image_nopraise);
		}

		// loadPhotoComment fills commentBeans in place, so the adapter built on that same list
		// shows the comments once notified.
		final ImageCommentAdapter imageCommentAdapter = new ImageCommentAdapter(this, commentBeans,newMessageList,viewPager_big_image,mCommentListView,tip_nocomment);
		loadPhotoComment(mCommentListView,imageCommentAdapter, commentBeans, 1, pageSize, tip_nocomment,beautifulPicBean,false);
		mCommentListView.setAdapter(imageCommentAdapter);
		mCommentListView.setTag(imageCommentAdapter);
		pageView.setTag(beautifulPicBean);
		return pageView;
	}


	/**
	 * Rebuilds the praise avatar row for one picture. It clears the row and asks for up to 999
	 * praise entries of page 1. Each entry gets a 35 dp circular avatar with a 20 dp right margin
	 * that opens that user's profile on tap. No entries shows the empty-praise tip, and a failure
	 * leaves the row empty.
	 */
	private void loadPhotoPraise(final LinearLayout mInformationZanContainer,
			final TextView tip_nopraise_text, BeautifulPicBean beautifulPicBean) {
		//接口请求前先清掉
		mInformationZanContainer.removeAllViews();
		final List<PraiseDetailBean> praiseDetailBeans = new ArrayList<PraiseDetailBean>();
		int size = DensityUtil.dip2px(this, 35);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(this, 20);
		VolleyRequest<RootListBean<PraiseDetailBean>> volleyRequest = new VolleyRequest<RootListBean<PraiseDetailBean>>();
		volleyRequest.put("r", "prettyImages/praiseList");
		volleyRequest.put("id", beautifulPicBean.getId());
		volleyRequest.put("size",999);
		volleyRequest.put("page",1);
		volleyRequest.requestGetNoCancel(this, PraiseDetailBean.class , new VolleyCallback<RootListBean<PraiseDetailBean>>(this) {
			public void onSuccess(RootListBean<PraiseDetailBean> response) {
				praiseDetailBeans.addAll(response.getResults());
				if(praiseDetailBeans != null && praiseDetailBeans.size() > 0){
					tip_nopraise_text.setVisibility(View.GONE);
					for (int j = 0; j < praiseDetailBeans.size(); j++) {
						CircleImageView circleImageView = new CircleImageView(LookBigImageByViewPagerActivity.this);
						circleImageView.setLayoutParams(params);
						imageLoader.displayImage(praiseDetailBeans.get(j).getUserIDInfo().getImages(), circleImageView, options);
						mInformationZanContainer.addView(circleImageView);
						circleImageView.setTag(praiseDetailBeans.get(j));
						circleImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PraiseDetailBean praiseDetailBean = (PraiseDetailBean)v.getTag();
								skipToPersonalHome(praiseDetailBean.getUserID());
								LogBean logBean = new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","uh","u","h", "praise", Integer.parseInt(praiseDetailBean.getUserID()));
								LogManager.log(logBean);
							}
						});
					}
				}else{
					tip_nopraise_text.setVisibility(View.VISIBLE);
				}

			}
			public void onFailure(VolleyError error) {

			}
		},true);
	}

	/**
	 * Fetches the picture's detail with labels and fills the row with its related pictures. They
	 * appear as 77 dp rounded thumbnails, 8 dp apart with a 5 dp corner radius. Each thumbnail
	 * carries the whole related list as its tag and its own index under tag_first.
	 */
	private void loadPhotoDetail(final LinearLayout llayout_images,BeautifulPicBean beautifulPicBean) {
		final List<BeautifulPicBean> relativeDetailBeans =new ArrayList<BeautifulPicBean>();
		VolleyRequest<RootBean<BeautifulPicBean>> detailRequest = new VolleyRequest<RootBean<BeautifulPicBean>>();
		detailRequest.put("r", "prettyImages/detail");
		detailRequest.put("id", beautifulPicBean.getId());
		detailRequest.put("withPraise", 0);
		detailRequest.put("withLabel", 1);
		detailRequest.requestGetNoCancel(this, BeautifulPicBean.class , new VolleyCallback<RootBean<BeautifulPicBean>>(this) {
			public void onSuccess(RootBean<BeautifulPicBean> response) {
				relativeDetailBeans.addAll(response.getResults().getRelativeList());
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(LookBigImageByViewPagerActivity.this, 77), DensityUtil.dip2px(LookBigImageByViewPagerActivity.this, 77));
				params.rightMargin = DensityUtil.dip2px(LookBigImageByViewPagerActivity.this, 8);
				if(relativeDetailBeans != null && relativeDetailBeans.size() > 0){
					for (int i = 0; i < relativeDetailBeans.size(); i++) {
						RoundImageView roundImageView = new RoundImageView(LookBigImageByViewPagerActivity.this);
						roundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						roundImageView.setLayoutParams(params);
						roundImageView.setType(1);
						roundImageView.setBorderRadius(DensityUtil.dip2px(LookBigImageByViewPagerActivity.this, 5));
						roundImageView.setTag(relativeDetailBeans);
						roundImageView.setTag(R.id.tag_first, i);
						imageLoader.displayImage(relativeDetailBeans.get(i).getSmallImages(), roundImageView, options);
						llayout_images.addView(roundImageView);
						roundImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Before launching, every related bean gets its images URL copied
								// into sourceImages. The whole list and the tapped index then go
								// to LookBigImageActivity.
								ArrayList<BeautifulPicBean> beautifulPicBeans = (ArrayList<BeautifulPicBean>)v.getTag();
								int clickPosition = (Integer)v.getTag(R.id.tag_first);//点击的是哪张图片的索引。
								for(int i=0;i < beautifulPicBeans.size(); i++){									
									final BeautifulPicBean picBean = beautifulPicBeans.get(i);
									picBean.setSourceImages(picBean.getImages());
								}
								if(beautifulPicBeans != null && beautifulPicBeans.size() > 0){
									Intent intent = new Intent(LookBigImageByViewPagerActivity.this, LookBigImageActivity.class);
									intent.putExtra("photoList", beautifulPicBeans);
									intent.putExtra("key_selected_position", clickPosition);
									startActivity(intent);
									LogBean logBean = new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","ibd","i","d", "relevant_image", Integer.parseInt(beautifulPicBeans.get(clickPosition).getId()));
									LogManager.log(logBean);
								}


							}
						});
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				Log.i("onFailure", error.toString());
			}
		});
	}

	/**
	 * Loads one page of comments into commentBeans. A first load replaces the list and a load-more
	 * appends. A load-more that returns between 1 and 9 comments reports that no more exist. The
	 * empty tip shows whenever the response has no comments, and the refresh state is completed on
	 * success and failure alike.
	 */
	private void loadPhotoComment(final PullToRefreshListView mCommentListView,
			final ImageCommentAdapter imageCommentAdapter, final ArrayList<CommentBean> commentBeans,
			int pageNum, int pageSize, final TextView tip_nocomment,final BeautifulPicBean beautifulPicBean, final boolean isLoadMore) {
		VolleyRequest<RootListBean<CommentBean>> commentRequest = new VolleyRequest<RootListBean<CommentBean>>();
		commentRequest.put("r", "prettyImages/contentList");
		commentRequest.put("id", beautifulPicBean.getId());
		commentRequest.put("page", pageNum);
		commentRequest.put("size", pageSize);
		commentRequest.requestGetNoCancel(this, CommentBean.class, new VolleyCallback<RootListBean<CommentBean>>(LookBigImageByViewPagerActivity.this) {
			public void onSuccess(RootListBean<CommentBean> response) {
				List<CommentBean> commentBeanList = response.getResults();
				if(commentBeanList != null && commentBeanList.size() > 0){
					tip_nocomment.setVisibility(View.GONE);
				}else{
					tip_nocomment.setVisibility(View.VISIBLE);
				}
				if (commentBeanList != null) {
					if (commentBeanList.size() < 10 && commentBeanList.size() > 0 && isLoadMore) {//代表没有更多评论啦
						Toast.makeText(LookBigImageByViewPagerActivity.this, "没有更多评论啦！", Toast.LENGTH_SHORT).show();
					}
					if (!isLoadMore) {
						commentBeans.clear();
					}
					commentBeans.addAll(commentBeanList);
					imageCommentAdapter.notifyDataSetChanged();
				}

				mCommentListView.onRefreshComplete();

			}
			public void onFailure(VolleyError error) {
				mCommentListView.onRefreshComplete(); 
			}
		},true);

	}

	/**
	 * Shared click handler for every page's main image and praise button, both of which carry
	 * their BeautifulPicBean as tag.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mSourceImage:
				if(canIntentToDetail){
					canIntentToDetail = false;
					final BeautifulPicBean bean = (BeautifulPicBean)v.getTag();
					final String clickId = bean.getId();
					// The tapped picture is found by id; the first match wins, and 0 is used if
					// none matches.
					int clickPosition = 0;
					for(int i = 0; i< newMessageList.size();i++){
						BeautifulPicBean listBean = newMessageList.get(i);
						if(clickId.equals(listBean.getId())){
							clickPosition = i;
							break;
						}
					}
					
					Intent intent = new Intent(LookBigImageByViewPagerActivity.this, LookBigImageActivity.class);
					intent.putExtra("key_selected_position",clickPosition);
					intent.putExtra("photoWidth", v.getWidth()+0f);
					intent.putExtra("photoHeight", v.getHeight()+0f);
					// clickX is the image's horizontal centre, e.g. right 1080 and width 1080 give
					// 540. clickY is its vertical centre shifted down by MyApplication.fitY(240).
					// The detail screen starts with request code 100.
					intent.putExtra("clickX", v.getRight()-v.getWidth()/2+0f);
					intent.putExtra("clickY", v.getBottom() - v.getHeight()/2 + MyApplication.fitY(240)+0f);
					intent.putExtra("photoList", newMessageList);
					startActivityForResult(intent, 100);

					LogBean logBean = new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","ibd","i","d", "", Integer.parseInt(((BeautifulPicBean)v.getTag()).getId()));
					LogManager.log(logBean);
				}
				break;
			case  R.id.praizeImage:
				praisePhoto((ImageView)v, (BeautifulPicBean)v.getTag());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks login, then toggles praise for a picture; the server's result text decides the new
	 * state. The cancel text lowers the count by one and shows the empty icon. The praised text
	 * raises it, e.g. "12" becomes "13", and shows the filled icon. With code 0 the avatar row is
	 * reloaded, isNotifyData is set and the count label is refreshed; a non-zero code shows the
	 * server's error.
	 */
	public void praisePhoto(final ImageView praizeImage,final BeautifulPicBean beautifulPicBean) {
		if (MyApplication.getLoginUser() == null) {
			GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能点赞哦~", "残忍拒绝", "马上去登录",11);
			fragment.show(getSupportFragmentManager(), "");
		} else {
			VolleyRequest<RootBean<String>> volleyRequest = new VolleyRequest<RootBean<String>>();
			volleyRequest.put("r", "prettyImages/praise");
			volleyRequest.put("id", beautifulPicBean.getId());
			volleyRequest.requestPost(this, String.class, new VolleyCallback<RootBean<String>>(LookBigImageByViewPagerActivity.this) {
				public void onSuccess(RootBean<String> response) {
					closeProgress();
					int code = response.getCode();
					String results = response.getResults();
					if (code == 0) {
						initPraiseHeader(praizeImage,beautifulPicBean);
						Toast.makeText(LookBigImageByViewPagerActivity.this, results, Toast.LENGTH_SHORT).show();
						if(results.equals("取消赞")){       
							praizeImage.setImageResource(R.drawable.image_nopraise);
							beautifulPicBean.setIsPraise("0");
							beautifulPicBean.setPraiseCount(""+(Integer.parseInt(beautifulPicBean.getPraiseCount()) - 1));//点赞数量-1
							LogBean logBean =  new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","ip","i","a", "cancel_praise", Integer.parseInt(beautifulPicBean.getId()));
							LogManager.log(logBean);
						}else if(results.equals("已点赞")){
							praizeImage.setImageResource(R.drawable.image_praise);
							beautifulPicBean.setIsPraise("1");
							beautifulPicBean.setPraiseCount(""+(Integer.parseInt(beautifulPicBean.getPraiseCount()) + 1));//点赞数量+1
							LogBean logBean =  new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","ip","i","a", "praise", Integer.parseInt(beautifulPicBean.getId()));
							LogManager.log(logBean);
						}
						isNotifyData = true;
						// The count label must share the praise button's RelativeLayout parent.
						TextView prasize_count = (TextView) ((RelativeLayout)praizeImage.getParent()).findViewById(R.id.prasize_count);
						prasize_count.setText(beautifulPicBean.getPraiseCount());
					} else {
						Toast.makeText(LookBigImageByViewPagerActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				public void onFailure(VolleyError error) {
					closeProgress();
				}
			});
			showProgress("");
		}
	}

	/**
	 * Reloads the praise avatar row after a praise toggle, in the same way as loadPhotoPraise. The
	 * header root is reached by going up three parents from the praise button. The layout must
	 * therefore keep that nesting, with a LinearLayout at that level holding
	 * mInformationZanContainer and tip_nopraise_text.
	 */
	private void initPraiseHeader(ImageView praizeImage,final BeautifulPicBean beautifulPicBean) {
		final LinearLayout rootLayout= (LinearLayout) praizeImage.getParent().getParent().getParent();
		final LinearLayout mInformationZanContainer = (LinearLayout) rootLayout.findViewById(R.id.mInformationZanContainer);

		//接口请求前先清掉
		mInformationZanContainer.removeAllViews();
		final List<PraiseDetailBean> praiseDetailBeans = new ArrayList<PraiseDetailBean>();
		int size = DensityUtil.dip2px(this, 35);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(this, 20);
		VolleyRequest<RootListBean<PraiseDetailBean>> volleyRequest = new VolleyRequest<RootListBean<PraiseDetailBean>>();
		volleyRequest.put("r", "prettyImages/praiseList");
		volleyRequest.put("id", beautifulPicBean.getId());
		volleyRequest.put("size",999);
		volleyRequest.put("page",1);
		volleyRequest.requestGet(this, PraiseDetailBean.class , new VolleyCallback<RootListBean<PraiseDetailBean>>(this) {
			public void onSuccess(RootListBean<PraiseDetailBean> response) {
				praiseDetailBeans.addAll(response.getResults());
				TextView tip_nopraise_text = (TextView ) rootLayout.findViewById(R.id.tip_nopraise_text);
				if(praiseDetailBeans != null && praiseDetailBeans.size() > 0){
					tip_nopraise_text.setVisibility(View.GONE);
					for (int j = 0; j < praiseDetailBeans.size(); j++) {
						CircleImageView circleImageView = new CircleImageView(LookBigImageByViewPagerActivity.this);
						circleImageView.setLayoutParams(params);
						imageLoader.displayImage(praiseDetailBeans.get(j).getUserIDInfo().getImages(), circleImageView, options);
						mInformationZanContainer.addView(circleImageView);
						circleImageView.setTag(praiseDetailBeans.get(j));
						circleImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PraiseDetailBean praiseDetailBean = (PraiseDetailBean)v.getTag();
								skipToPersonalHome(praiseDetailBean.getUserID());
								LogBean logBean = new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","uh","u","h", "praise", Integer.parseInt(praiseDetailBean.getUserID()));
								LogManager.log(logBean);
							}
						});
					}
				}else{
					tip_nopraise_text.setVisibility(View.VISIBLE);
				}

			}
			public void onFailure(VolleyError error) {

			}
		},true);
	}

	/**当前图片评论数量-1*/
	public void notifyPhotoList() {
		// Lowers the current picture's comment count by one in every bean of newMessageList with
		// the same id, the reverse of the increase in commentClick. A null count is left
		// unchanged.
		View currentView = lstView.get(viewPager_big_image.getCurrentItem());
		BeautifulPicBean currentBean = (BeautifulPicBean) currentView.getTag();
		for (BeautifulPicBean notifyBean : newMessageList) {
			if (notifyBean.getId().equals(currentBean.getId())) {
				if (notifyBean.getContentCount()!=null) {
					notifyBean.setContentCount(""+  ((Integer.parseInt(notifyBean.getContentCount()) - 1)));//数量-1
				}
			}
		}
	}
	/**
	 * Drives lazy page building from page selection.
	 */
	class OnPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		/**
		 * Each selection logs the shown picture, then grows the window: at index 1 or later it
		 * tries loadNextPage, and at index 0 it tries loadPrePage, which moves the selection to
		 * index 1 after prepending.
		 */
		@Override
		public void onPageSelected(int selectedPage) {
			Log.i("sss", "arg0:"+selectedPage+"position:"+position+"lstView.size:"+lstView.size());
			CurrentPageIndex = selectedPage;
			View currentView = lstView.get(viewPager_big_image.getCurrentItem());
			BeautifulPicBean currentBean = (BeautifulPicBean) currentView.getTag();
			//滑动了一页
			LogBean logBean =  new LogBean(LookBigImageByViewPagerActivity.this, "id", "i","d","id","i","d", "more", Integer.parseInt(currentBean.getId()));
			LogManager.log(logBean);

			if (selectedPage >= 1) {
				loadNextPage();
				position++;
			} else {
				loadPrePage();
				position--;
			}
			adapter.notifyDataSetChanged();
			if((CurrentPageIndex-1)>=0&&CurrentPageIndex<=newMessageList.size()){
			}
			ScaleImageView mItemImg = (ScaleImageView)lstView.get(selectedPage).findViewById(R.id.mSourceImage);
			// Once any image load has failed, the selected page's image is requested again with
			// the display options.
			if(mItemImg != null && isOutOfMemory){
				//如果是系统回收了，则再次填充该图片。
				imageLoader.displayImage(((BeautifulPicBean)mItemImg.getTag()).getSourceImages(), mItemImg, options);
				Log.i("instantiateItem", "instantiateItem");
			}
		}
	}
	/**
	 * Serves the views already built in lstView instead of creating pages. getCount returns
	 * lstView.size(), and a page view is recognised by identity with the object returned from
	 * instantiateItem.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return lstView.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lstView.get(position));
			return lstView.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			container.removeView(lstView.get(position));
		}
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}
	}
	/**
	 * Clears the double-tap guard so the main image can open the detail screen again after
	 * returning. It also starts a fresh shake listener and closes any progress dialog left open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		canIntentToDetail = true;
		initShakeUtils();
		closeProgress();
	}
	/**
	 * Stops the shake listener created in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
	}
	/**跳转到个人中心*/
	private void skipToPersonalHome(String userID){
		// Opens the profile page for a non-empty user id; an empty or null id does nothing.
		if(!TextUtils.isEmpty(userID)){
			Intent intent = new Intent(LookBigImageByViewPagerActivity.this,PersonalHomepageActivity.class);
			intent.putExtra("userID",userID);
			startActivity(intent);

		}
	}
}
