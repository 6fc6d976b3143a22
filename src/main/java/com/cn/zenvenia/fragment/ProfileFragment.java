/*
 * Runs the profile home screen, switching it between a logged-in view (avatar with a blurred
 * backdrop, name, sign-in state, follow and fan counts, a notification dot) and a logged-out view
 * with a login button. onCreate fixes the tab count (3 or 4) and the avatar display options.
 * initializeView builds the tab pager, whose pages hold row lists, and then renders the cached
 * user. loadUserCenterInfo fetches fresh user data, stores it and re-renders through
 * initializeUserInfo and notifyDataChanged; push messages, chat messages and activity results
 * trigger the same refresh paths. Row and button clicks route through goLogin, which sends
 * logged-out users to LoginActivity for most targets.
 */
package com.cn.zenvenia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.BaseTitleFragment;
import com.cn.zenvenia.utils.TabIndicator;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.ralmetro.LoginActivity;
import com.cn.zenvenia.activity.ModelRecycleViewActivity;
import com.cn.zenvenia.activity.MyScoreActivity;
import com.cn.zenvenia.activity.PhotoUploadHistoryActivity;
import com.cn.zenvenia.activity.ProfileCommentInformationListActivity;
import com.cn.zenvenia.activity.ProfileNotifyActivity;
import com.cn.zenvenia.activity.ProfileNotifyCenterActivity;
import com.cn.zenvenia.activity.ProfilePraiseInformationListActivity;
import com.cn.zenvenia.activity.ProfilePrizeListActivity;
import com.cn.zenvenia.activity.ProfileSignInDialogActivity;
import com.cn.ralmetro.SettingActivity;
import com.cn.zenvenia.activity.UserInfoEdtiorActivity;
import com.cn.zenvenia.adapter.MyViewPagerAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.bean.UserScoreBean;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.push.PushManager;
import com.cn.zenvenia.push.PushWatcher;
import com.cn.zenvenia.utils.ImageBlurUtils;
import com.cn.zenvenia.utils.ShakeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.tom.widgets.row.BaseRowDescriptor;
import com.tom.widgets.row.ContainerDescriptor;
import com.tom.widgets.row.ContainerView;
import com.tom.widgets.row.GeneralRowDescriptor;
import com.tom.widgets.row.GroupDescriptor;
import com.tom.widgets.row.OnRowClickListener;
import com.cn.zenvenia.utils.RowActionEnum;
import com.umeng.socialize.utils.Log;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的萌窝
 */
public class ProfileFragment extends BaseTitleFragment implements
		OnRowClickListener ,View.OnClickListener {

	/**
	 * Single shared fragment handed out by getInstance, so every caller gets the same object and
	 * its view state.
	 */
	private static ProfileFragment instance;

	private ImageView user_header;

	private TextView tv_user_name;

	private RelativeLayout rlayout_signin;
	private LinearLayout layout_root;
	private ImageView image_shade_black;

	private LinearLayout social_layout, setting_layout;

	private TextView tv_notice, tv_fans, tv_age;

	private ImageView setting;
	private Button th_1, th_2, th_3, th_4;
	private TextView text_signin;

	private MyViewPagerAdapter myViewPagerAdapter;
	/**
	 * Starts at 0 to match the first tab, which initializeView highlights; onPageSelected uses it
	 * as the start of the cursor slide.
	 */
	private int currIndex = 0;// 当前页卡编号

	private ImageView profile_viewpager_select;

	/**
	 * Creates the fragment lazily on the first call, checking again inside the lock so two racing
	 * callers still end up with one instance; later calls return it unchanged.
	 */
	public static ProfileFragment getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ProfileFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile;
	}


	private ImageView notify_image, integral_market;
	private TextView notify_point;
	
	private RelativeLayout notify_layout;
	private LinearLayout integral_layout;

	private Dialog dialog_signin_success;
	private TextView mUserLoginBtn;

	private ImageView shade_image;
	private ImageView user_edit;
	/**
	 * Number of tabs, 4 or 3, chosen in onCreate; the screen width is divided by it for the cursor
	 * width and per-tab offset, e.g. screenWidth 1080 with 4 tabs gives 270 px per tab.
	 */
	private int hasGift=4;

	/**
	 * Called through the handler after a chat message arrives; the null check covers a message
	 * that lands before initializeView has found the view.
	 */
	private void initNotifyPoint() {
		if (notify_point != null) {
			notify_point.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *动画触发
	 */
	private ShakeListener mShakeListener = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The watcher added here is removed in onDestroy; onResume adds it again on every resume.
		SkinManager.getInstance().register(getActivity());
		PushManager.getInstance(getActivity()).addObserver(watcher);
		// The same no-login avatar is shown while loading, for an empty URI and on failure; both
		// the header and the blurred backdrop use these options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.header_nologin)
				.showImageForEmptyUri(R.drawable.header_nologin)
				.showImageOnFail(R.drawable.header_nologin).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Status 1 enables the fourth gift tab; any other status gives three tabs, which
		// initializeView and the cursor math both depend on.
		if (MyApplication.getStatus()==1) {
			hasGift=4;
		} else {
			hasGift=3;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(getActivity());
		PushManager.getInstance(getActivity()).removeObserver(watcher);
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		setTitle("我的基地");


		// The indicator belongs to the host activity's layout, not to this fragment's view, so it
		// is looked up through getActivity.
		mHomeIndicator = (TabIndicator) getActivity().findViewById(
				R.id.mHomeIndicator);
		mHomeIndicator.setVisibility(View.VISIBLE);

		rlayout_signin = (RelativeLayout) view
				.findViewById(R.id.rlayout_signin);
		notify_layout = (RelativeLayout) view.findViewById(R.id.notify_layout);
		integral_layout = (LinearLayout) view.findViewById(R.id.integral_layout);
		social_layout = (LinearLayout) view.findViewById(R.id.social_layout);
		setting_layout = (LinearLayout) view.findViewById(R.id.setting_layout);
		shade_image = (ImageView) view.findViewById(R.id.shade_image);
		user_edit = (ImageView) view.findViewById(R.id.user_edit);

		user_header = (ImageView) view.findViewById(R.id.user_header);
		profile_viewpager_select = (ImageView) view.findViewById(R.id.profile_viewpager_select);
		notify_image = (ImageView) view.findViewById(R.id.notify_image);
		integral_market = (ImageView) view.findViewById(R.id.integral_market);
		setting = (ImageView) view.findViewById(R.id.setting);
		image_shade_black = (ImageView) view
				.findViewById(R.id.image_shade_black);
		text_signin = (TextView) view.findViewById(R.id.text_signin);
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);
		tv_fans = (TextView) view.findViewById(R.id.tv_fans);
		tv_age = (TextView) view.findViewById(R.id.tv_age);
		notify_point = (TextView) view.findViewById(R.id.notify_point);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		mUserLoginBtn = (TextView) view.findViewById(R.id.mUserLoginBtn);
		
		th_1=(Button) view.findViewById(R.id.information);
		th_2=(Button) view.findViewById(R.id.comic);
		th_3=(Button) view.findViewById(R.id.pictrue);
		th_4=(Button) view.findViewById(R.id.gift);
		profile_viewpager=(ViewPager) view.findViewById(R.id.profile_viewpager);
		// Only the first tab is styled here; onPageSelected later resets all four before styling
		// the selected one.
		th_1.setTextColor(Color.WHITE);
		// Makes the cursor exactly one tab wide, so sliding it by a multiple of that width lines
		// it up under each tab.
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) profile_viewpager_select.getLayoutParams();
		layoutParams.width=MyApplication.screenWidth/hasGift;
		profile_viewpager_select.setLayoutParams(layoutParams);

		mUserLoginBtn.setOnClickListener(this);
		user_header.setOnClickListener(this);
		setting.setOnClickListener(this);
		notify_image.setOnClickListener(this);
		integral_market.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
		tv_fans.setOnClickListener(this);
		tv_age.setOnClickListener(this);

		notify_layout.setOnClickListener(this);
		integral_layout.setOnClickListener(this);
		setting_layout.setOnClickListener(this);
		rlayout_signin.setOnClickListener(this);
		LayoutInflater inflater=LayoutInflater.from(getActivity());
		// All four pages inflate the same layout, so each gets its own ContainerView found by the
		// same id.
		View informationView=inflater.inflate(R.layout.profile_viewpager_item, null);
		View comicView=inflater.inflate(R.layout.profile_viewpager_item, null);
		View pictrueView=inflater.inflate(R.layout.profile_viewpager_item, null);
		View giftView=inflater.inflate(R.layout.profile_viewpager_item, null);
		ArrayList<View> viewList=new ArrayList<View>();
		viewList.add(informationView);
		viewList.add(comicView);
		viewList.add(pictrueView);
		// The gift page is inflated either way but joins the pager only with four tabs; pager
		// positions 0 to 3 then match the indexes given to MyOnClickListener.
		if (hasGift==4) {
			viewList.add(giftView);
			th_4.setVisibility(View.VISIBLE);
		}else{
			th_4.setVisibility(View.GONE);
		}
		myViewPagerAdapter=new MyViewPagerAdapter(viewList);
		profile_viewpager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();
		profile_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Each tab button jumps the pager to its page; the resulting page change drives the tab
		// styling and cursor movement.
		th_1.setOnClickListener(new MyOnClickListener(0));
		th_2.setOnClickListener(new MyOnClickListener(1));
		th_3.setOnClickListener(new MyOnClickListener(2));
		th_4.setOnClickListener(new MyOnClickListener(3));
		
		// Each page holds a single untitled group of rows; every row carries a RowActionEnum, and
		// row clicks come back through onRowClick into goLogin.
		ContainerView informationContainerView = (ContainerView) informationView.findViewById(R.id.mWidgetContainerView);
		ArrayList<GroupDescriptor> informationGroupDescriptors = new ArrayList<>();
		ArrayList<BaseRowDescriptor> informationBaseRowDescriptors = new ArrayList<>();
		informationBaseRowDescriptors.add(new GeneralRowDescriptor("我评论过的资讯",
				RowActionEnum.MY_COMMENT_INFORMATION));
		informationBaseRowDescriptors.add(new GeneralRowDescriptor("我点赞过的资讯",
				RowActionEnum.MY_PRIZE_INFORMATION));
		GroupDescriptor informationGroupDescriptor = new GroupDescriptor("", informationBaseRowDescriptors);
		informationGroupDescriptors.add(informationGroupDescriptor);
		ContainerDescriptor informationContainerDescriptor = new ContainerDescriptor(informationGroupDescriptors);
		informationContainerView.initializeData(informationContainerDescriptor, this);
		informationContainerView.notifyDataChanged();

		ContainerView comicContainerView = (ContainerView) comicView.findViewById(R.id.mWidgetContainerView);
		ArrayList<GroupDescriptor> comicGroupDescriptors = new ArrayList<>();
		ArrayList<BaseRowDescriptor> comicBaseRowDescriptors = new ArrayList<>();
		comicBaseRowDescriptors.add(new GeneralRowDescriptor("我评论过的漫画",
				RowActionEnum.MY_COMMENT_COMIC));
		comicBaseRowDescriptors.add(new GeneralRowDescriptor("我阅读过的漫画",
				RowActionEnum.MY_HISTORY_COMIC));
		comicBaseRowDescriptors.add(new GeneralRowDescriptor("我收藏过的漫画",
				RowActionEnum.MY_COLLECT_COMIC));
		comicBaseRowDescriptors.add(new GeneralRowDescriptor("我下载过的漫画",
				RowActionEnum.MY_DOWNLOADED_COMIC));
		GroupDescriptor comicGroupDescriptor = new GroupDescriptor("", comicBaseRowDescriptors);
		comicGroupDescriptors.add(comicGroupDescriptor);
		ContainerDescriptor comicContainerDescriptor = new ContainerDescriptor(comicGroupDescriptors);
		comicContainerView.initializeData(comicContainerDescriptor, this);
		comicContainerView.notifyDataChanged();

		ContainerView pictrueContainerView = (ContainerView) pictrueView.findViewById(R.id.mWidgetContainerView);
		ArrayList<GroupDescriptor> pictrueGroupDescriptors = new ArrayList<>();
		ArrayList<BaseRowDescriptor> pictrueBaseRowDescriptors = new ArrayList<>();
		pictrueBaseRowDescriptors.add(new GeneralRowDescriptor("我评论过的美图",
				RowActionEnum.MY_COMMENT_PICTRUE));
		pictrueBaseRowDescriptors.add(new GeneralRowDescriptor("我点赞过的美图",
				RowActionEnum.MY_PRIZE_PICTRUE));
		pictrueBaseRowDescriptors.add(new GeneralRowDescriptor("我上传过的美图",
				RowActionEnum.MY_UPLOAD_PICTRUE));
		GroupDescriptor pictrueGroupDescriptor = new GroupDescriptor("", pictrueBaseRowDescriptors);
		pictrueGroupDescriptors.add(pictrueGroupDescriptor);
		ContainerDescriptor pictrueContainerDescriptor = new ContainerDescriptor(pictrueGroupDescriptors);
		pictrueContainerView.initializeData(pictrueContainerDescriptor, this);
		pictrueContainerView.notifyDataChanged();


		// Only builds the gift rows when the gift page was added to the pager.
		if (hasGift==4) {
			ContainerView giftContainerView = (ContainerView) giftView.findViewById(R.id.mWidgetContainerView);
			ArrayList<GroupDescriptor> giftGroupDescriptors = new ArrayList<>();
			ArrayList<BaseRowDescriptor> giftBaseRowDescriptors = new ArrayList<>();
			giftBaseRowDescriptors.add(new GeneralRowDescriptor("我领取过的礼包",
					RowActionEnum.MY_RECEIVED_GIFT));
			GroupDescriptor giftGroupDescriptor = new GroupDescriptor("", giftBaseRowDescriptors);
			giftGroupDescriptors.add(giftGroupDescriptor);
			ContainerDescriptor giftContainerDescriptor = new ContainerDescriptor(giftGroupDescriptors);
			giftContainerView.initializeData(giftContainerDescriptor, this);
			giftContainerView.notifyDataChanged();
		}


		// Renders from the stored login user right away; loadUserCenterInfo then refreshes the
		// same views again once the server responds.
		notifyDataChanged(MyApplication.getLoginUser());
		loadUserCenterInfo();
		initializeUserInfo();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_root:
			dialog_signin_success.dismiss();
			break;

		// Logged-out users get LoginActivity with key_action 7 and request code 0, so a successful
		// login comes back through onActivityResult; logged-in users go to the score screen.
		case R.id.integral_layout:
			if (MyApplication.getLoginUser() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("key_action", 7);
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.in_from_bottom,
						R.anim.stay);
				LogManager.log(new LogBean(
						getActivity(), "ph", "p", "h",
						"pl", "p", "r","",0));
			} else {
				LogManager.log(new LogBean(
						getActivity(), "ph", "p", "h",
						"pi", "p", "d", "",0));
				skipToClass(MyScoreActivity.class);
			}
			break;
		// Same login gate as the score entry; a logged-in tap opens the profile editor with
		// request code 200 instead.
		case R.id.user_header:
			if (MyApplication.getLoginUser() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("key_action", 7);
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.in_from_bottom,
						R.anim.stay);
				LogManager.log(new LogBean(getActivity(),
						"ph", "p", "h", "pl", "p", "r","",0));
			} else {
				goUserInfoUpdate();
				LogManager.log(new LogBean(
						getActivity(), "ph", "p", "h",
						"psi", "p", "a", "header",0));
			}
			break;
		// Goes through goLogin with NO_LOGIN, which falls into its logged-out branch and starts
		// LoginActivity for result code 0.
		case R.id.mUserLoginBtn:
			goLogin(RowActionEnum.NO_LOGIN);
			break;
		// Opens ModelRecycleViewActivity with type userPersonalFollow and the current login user's
		// id.
		case R.id.tv_notice:
			Intent intent_curtain = new Intent(getActivity(),
					ModelRecycleViewActivity.class);
			intent_curtain.putExtra("type", "userPersonalFollow");
			intent_curtain.putExtra("userID",
					MyApplication.getLoginUser().getId());
			startActivity(intent_curtain);

			break;
		// Same screen as the follow list, but with type userPersonalFans.
		case R.id.tv_fans:
			Intent intent_curtain1 = new Intent(getActivity(),
					ModelRecycleViewActivity.class);
			intent_curtain1.putExtra("type", "userPersonalFans");
			intent_curtain1.putExtra("userID",
					MyApplication.getLoginUser().getId());
			startActivity(intent_curtain1);

			break;
		// Hides the dot at once; it reappears only when notifyDataChanged, configLogined or a chat
		// message shows it again.
		case R.id.notify_layout:
			notify_point.setVisibility(View.GONE);
			LogManager.log(new LogBean(getActivity(),
					"ph", "p", "h", "pnc", "p", "l","",0));
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProfileNotifyCenterActivity.class);
			startActivity(intent);
			break;

		case R.id.notify_image:
			notify_point.setVisibility(View.GONE);
			LogBean logBean = new LogBean(getActivity(),
					"ph", "p", "h", "pnc", "p", "l","",0);
			LogManager.log(logBean);
			// Reuses the intent variable declared in the previous case, since every case of a Java
			// switch shares one scope.
			intent = new Intent();
			intent.setClass(getActivity(), ProfileNotifyCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.integral_market:
			if (MyApplication.getLoginUser() == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("key_action", 7);
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.in_from_bottom,
						R.anim.stay);
				LogManager.log(new LogBean(
						getActivity(), "ph", "p", "h",
						"pl", "p", "r","",0));
			} else {
				LogManager.log(new LogBean(
						getActivity(), "ph", "p", "h",
						"pi", "p", "d", "",0));
				skipToClass(MyScoreActivity.class);
			}
			break;
		// SETTINGS is exempt from goLogin's login gate, so settings open even when logged out.
		case R.id.setting_layout:
			goLogin(RowActionEnum.SETTINGS);
			break;

		case R.id.setting:
			goLogin(RowActionEnum.SETTINGS);
			break;
		// Type 1 is the sign-in score request.
		case R.id.rlayout_signin:
			addUserScore(1);
			break;
		}
	}

	@Override
	public void initializeData(Bundle savedInstanceState) {
		super.initializeData(savedInstanceState);
	}

	private TabIndicator mHomeIndicator;

	/***
	 * 摇一摇控件初始化
	 */
	private void initShakeUtils() {
		LogBean logBean = new LogBean(getActivity(), "ph", "p", "h", "sf", "p",
				"l","",0);
		mShakeListener = new ShakeListener(getActivity(), logBean);
		mShakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {
					public void onShake() {
						mShakeListener.doShake(getActivity());
					}
				});
	}

	/**
	 * The dot shows only when the user has a positive inform count; a null user, as on logout,
	 * hides it.
	 */
	public void notifyDataChanged(UserBean model) {
		if (model != null) {
			if (model.getInformCount() > 0) {
				notify_point.setVisibility(View.VISIBLE);
			} else {
				notify_point.setVisibility(View.GONE);
			}
		} else {
			notify_point.setVisibility(View.GONE);
		}
	}

	/**
	 * Every row action goes through the same routing and login check as the buttons.
	 */
	@Override
	public void onRowClick(View view, RowActionEnum action) {
		goLogin(action);
	}

	/**
	 * 初始化用户的信息 是否登录 用户头像 用户姓名 是否签到显示
	 */
	public void initializeUserInfo() {
		UserBean user = MyApplication.getLoginUser();
		if (user == null) {
			configNoLogin();
		} else {
			configLogined(user);
		}
	}
	/**
	 * Logged out, it just resets the dot and the layout. Logged in, it sends a GET with r set to
	 * v3/user/centre; failures are ignored, so the screen keeps the cached values. onStop cancels
	 * queued requests tagged v3/user/centre.
	 */
	private void loadUserCenterInfo() {
		if (MyApplication.getLoginUser() == null) {
			notifyDataChanged(null);
			initializeUserInfo();
		} else {
			VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<RootBean<UserBean>>();
			volleyRequest.put("r", "v3/user/centre");
			volleyRequest.requestGet(getActivity(), UserBean.class,
					new VolleyCallback<RootBean<UserBean>>(getActivity()) {

						@Override
						public void onSuccess(RootBean<UserBean> response) {
							// The response is saved as the login user, and its counters are then
							// copied onto whatever getLoginUser now returns before that object is
							// persisted and rendered.
							UserBean userBean = response.getResults();
							MyApplication.saveLoginUser(userBean);
							UserBean user = MyApplication.getLoginUser();
							user.setTotalScore(userBean.getTotalScore());
							user.setGiftCodeCount(userBean.getGiftCodeCount());
							user.setInformCount(userBean.getInformCount());
							user.setPraiseCount(userBean.getPraiseCount());
							user.setCommentCount(userBean.getCommentCount());
							user.setTotalSignDays(userBean.getTotalSignDays());
							user.setContinueSignDays(userBean.getContinueSignDays());
							user.setIsSignOfToday(userBean.getIsSignOfToday());
							UserBeanController.addOrUpdate(user);
							initializeUserInfo();
							notifyDataChanged(userBean);
						}

						@Override
						public void onFailure(VolleyError error) {

						}
					});
		}
	}

	/**
	 * Shows the logged-in views and fills them from the given user; the avatar URL is loaded
	 * twice, once into the header and once into the backdrop that gets blurred.
	 */
	public void configLogined(UserBean user) {
		image_shade_black.setVisibility(View.VISIBLE);
		rlayout_signin.setVisibility(View.VISIBLE);
		tv_user_name.setVisibility(View.VISIBLE);
		social_layout.setVisibility(View.VISIBLE);
		mUserLoginBtn.setVisibility(View.GONE);

		// Sex value "2" gets the female symbol; every other value gets the male one.
		if (user.getSex().equals("2")) {
			tv_user_name.setText(user.getName() + " ♀");
		} else {
			tv_user_name.setText(user.getName() + " ♂");
		}

		// A sign flag of 1 shows the streak, e.g. continueSignDays 5 gives 已签到5次; otherwise the
		// prompt invites a tap on the sign-in area.
		if (user.getIsSignOfToday() == 1) {
			text_signin.setText("已签到" + user.getContinueSignDays() + "次");
		} else {
			text_signin.setText("点我签到哦");
		}
		// Fills a default signature on the bean in memory only; this method does not persist it.
		if (TextUtils.isEmpty(user.getSignature())) {
			user.setSignature("这个家伙很懒!");
		}
		imageLoader.displayImage(user.getImages(), user_header, options);

		imageLoader.displayImage(user.getImages(), shade_image, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					// Blurs only after the bitmap has arrived, so the blur works on the real
					// avatar rather than the placeholder.
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						applyBlur();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		user_edit.setVisibility(View.VISIBLE);
		if (user.getInformCount() > 0) {
			notify_point.setVisibility(View.VISIBLE);
		} else {
			notify_point.setVisibility(View.GONE);
		}

		// The separators are built into the three labels, so they read as one line: follows | fans
		// | age in years.
		tv_notice.setText("关注 " + user.getConcernCount() + "  |");
		tv_fans.setText("  粉丝  " + user.getFansCount() + "  ");
		tv_age.setText("|  萌龄 " + user.getMenglin() + "年 ");

	}

	/**
	 * Hides every logged-in view and puts the stock avatar and backdrop back, since the previous
	 * user's images would otherwise stay on screen.
	 */
	public void configNoLogin() {
		image_shade_black.setVisibility(View.GONE);
		rlayout_signin.setVisibility(View.GONE);
		social_layout.setVisibility(View.GONE);
		mUserLoginBtn.setVisibility(View.VISIBLE);
		tv_user_name.setVisibility(View.GONE);

		user_header.setImageResource(R.drawable.header_nologin);
		shade_image.setImageResource(R.drawable.profile_shade_bg);

		user_edit.setVisibility(View.GONE);
		notify_point.setVisibility(View.GONE);
	}

	/**
	 * 跳转页面
	 * 
	 * @param clazz
	 *            需要跳转的Activity clazz
	 */
	private void skipToClass(Class clazz) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), clazz);
		startActivity(intent);
	}


	/**
	 * 用户信息编辑 跳转
	 */
	private void goUserInfoUpdate() {
		UserBean user = MyApplication.getLoginUser();
		if (user != null) {
			Intent intent = new Intent(getActivity(), UserInfoEdtiorActivity.class);
			startActivityForResult(intent, 200);
		}
	}

	/**
	 * Maps an action to its target activity, extras and the page, section and zone codes used for
	 * the log entry. Actions with no case return early, with nothing started or logged.
	 */
	private void goLogin(RowActionEnum action) {
		String page = null;
		String section = null;
		String zone = null;
		Intent intent = new Intent();
		switch (action) {
			case NO_LOGIN:
				page = "pl";
				section = "r";
				zone = "p";
				intent.setClass(getActivity(), LoginActivity.class);
				break;
			case MY_COMMENT_INFORMATION:
				intent.setClass(getActivity(), ProfileCommentInformationListActivity.class);
				page = "pmc";
				section = "p";
				zone = "l";
				break;
			case MY_PRIZE_INFORMATION:
				page = "pmp";
				section = "p";
				zone = "l";
				intent.setClass(getActivity(), ProfilePraiseInformationListActivity.class);
				break;
			case MY_COMMENT_COMIC:
				page = "pcc";
				section = "p";
				zone = "l";
				intent.setClass(getActivity(), ProfileNotifyActivity.class);
				// ProfileNotifyActivity serves several lists; the type extra is what tells them
				// apart.
				intent.putExtra("type", "CommentComic");
				break;
			case MY_HISTORY_COMIC:
				page = "crl";
				section = "c";
				zone = "l";
				intent.setClass(getActivity(), DownloadCatoonSetListActivity.class);
				// The three comic list actions share one activity and differ only by index 0, 1 or
				// 2.
				intent.putExtra("index", 0);
				break;
			case MY_COLLECT_COMIC:
				page = "cfl";
				section = "c";
				zone = "l";
				intent.setClass(getActivity(), DownloadCatoonSetListActivity.class);
				intent.putExtra("index", 1);
				break;
			case MY_DOWNLOADED_COMIC:
				page = "cdl";
				section = "c";
				zone = "l";
				intent.setClass(getActivity(), DownloadCatoonSetListActivity.class);
				intent.putExtra("index", 2);
				break;
			case SETTINGS:
				page = "psh";
				section = "p";
				zone = "h";
				intent.setClass(getActivity(), SettingActivity.class);
				break;
			case MY_COMMENT_PICTRUE:
				page = "pic";
				section = "i";
				zone = "l";
				intent.setClass(getActivity(), ProfileNotifyActivity.class);
				intent.putExtra("type", "CommentPictrue");
				break;
			case MY_PRIZE_PICTRUE:
				page = "pip";
				section = "i";
				zone = "l";
				intent.setClass(getActivity(), ProfileNotifyActivity.class);
				intent.putExtra("type", "PraisePictrue");
				break;
			case MY_UPLOAD_PICTRUE:
				page = "ipl";
				section = "i";
				zone = "l";
				intent.setClass(getActivity(), PhotoUploadHistoryActivity.class);
				break;
			case MY_RECEIVED_GIFT:
				page = "pg";
				section = "g";
				zone = "l";
				intent.setClass(getActivity(), ProfilePrizeListActivity.class);
				break;
			default:
				return;
		}
		// History, collection, downloads and settings open without login; every other action, when
		// logged out, swaps the target for LoginActivity while keeping any extras already put on
		// the intent.
		if (MyApplication.getLoginUser() == null
				&& action != RowActionEnum.MY_HISTORY_COMIC
				&& action != RowActionEnum.MY_COLLECT_COMIC
				&& action != RowActionEnum.MY_DOWNLOADED_COMIC
				&& action != RowActionEnum.SETTINGS) {
			intent.setClass(getActivity(), LoginActivity.class);
			intent.putExtra("key_action", 7);
			startActivityForResult(intent, 0);
			getActivity().overridePendingTransition(R.anim.in_from_bottom,
					R.anim.stay);
			// The log entry carries the intended page codes even though the login screen is what
			// opens.
			LogBean logBean = new LogBean(getActivity(),
					"ph", "p", "h", page, section, zone,"",0);
			LogManager.log(logBean);
		} else {
			startActivity(intent);
			LogBean logBean = new LogBean(getActivity(),
					"ph", "p", "h", page, section, zone,"",0);
			LogManager.log(logBean);
		}
	}

	/**
	 * Code 0 returns from login and renders the new user with its dot; code 200 returns from the
	 * profile editor and re-renders from storage. Other codes and cancelled results change nothing
	 * here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (MyApplication.getLoginUser() != null) {
				configLogined(MyApplication.getLoginUser());
				notifyDataChanged(MyApplication.getLoginUser());
			}
		} else if (requestCode == 200
				&& resultCode == Activity.RESULT_OK) {
			initializeUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Re-registers the push observer and chat listener each time the screen returns; the chat
	 * listener is removed again in onStop.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PushManager.getInstance(getActivity()).addObserver(watcher);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);

		// The flag starts true, so resumes refresh by default; if other code sets it false,
		// exactly one refresh is skipped and the flag is turned back on.
		if (isRefreshData) {
			loadUserCenterInfo();
			initializeUserInfo();
		}else {
			isRefreshData = true;
		}

		TCAgent.onPageStart(getActivity(), "萌窝首页");
		// Recreated on every resume because onPause stops the previous listener.
		initShakeUtils();
		mHomeIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "萌窝首页");
		// Pairs with initShakeUtils in onResume, so shake detection runs only while the screen is
		// resumed.
		mShakeListener.stop();
	}

	/**
	 * Sends a POST with r set to userScore/add and the given type; only status 0 updates anything,
	 * and failures are ignored. Nothing is sent when no user is logged in.
	 */
	private void addUserScore(final int type) {
		if (MyApplication.getLoginUser() != null) {
			VolleyStringRequest<UserScoreBean> volleyStringRequest = new VolleyStringRequest<UserScoreBean>();
			volleyStringRequest.put("r", "userScore/add");
			volleyStringRequest.put("type", type);
			volleyStringRequest.requestPost(getActivity(), UserScoreBean.class, new VolleyCallback<UserScoreBean>(getActivity()) {
				@Override
				public void onSuccess(UserScoreBean response) {
					if (response.getStatus() == 0) {
						// Shows the streak plus one before the stored value is bumped, e.g. a
						// stored 4 displays 已签到5次 and is then saved as 5.
						text_signin.setText("已签到" + (MyApplication.getLoginUser().getContinueSignDays() + 1) + "次");
						Intent intent = new Intent(getActivity(), ProfileSignInDialogActivity.class);
						startActivity(intent);
						// 更新积分
						UserBean user = MyApplication.getLoginUser();
						// Adds the score returned by the server to the local total and marks today
						// as signed, so a reload before the next server fetch stays consistent.
						user.setTotalScore((user.getTotalScore() + response.getScore()));
						user.setIsSignOfToday(1);
						user.setContinueSignDays(user.getContinueSignDays() + 1);
						UserBeanController.addOrUpdate(user);
						notifyDataChanged(user);
						LogBean logBean = new LogBean(getActivity(), "ph", "p", "h",
								"ps", "p", "a", "sign",Integer.parseInt( MyApplication.getLoginUserId()));
						LogDetail detail = new LogDetail();
						// Logs the same day count that is shown, the updated stored value.
						detail.setSize(String.valueOf(user.getContinueSignDays()));
						logBean.setDetail(detail);
						LogManager.log(logBean);
					}
				}

				@Override
				public void onFailure(VolleyError error) {

				}
			});
		}
	}

	/**
	 * Any push message triggers a full reload of the user centre data, which also refreshes the
	 * dot.
	 */
	private PushWatcher watcher = new PushWatcher() {
		@Override
		protected void handlerMessage(String msg) {
			loadUserCenterInfo();
		}
	};

	/**
	 * 监听新消息
	 */

	private EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// notify new message
			Log.i("message", "onMessageReceived_profile");
			// Posts what 1 instead of touching the view directly, so the dot is set on the
			// handler's thread rather than the thread delivering the callback.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			Log.i("message", "onCmdMessageReceived_profile");
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
			Log.i("message", "onMessageReadAckReceived_profile");
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
			Log.i("message", "onMessageDeliveryAckReceived_profile");
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			Log.i("message", "onMessageChanged_profile");
		}
	};
	private ViewPager profile_viewpager;

	/**
	 * Built with no explicit looper, so it runs messages on the looper of the thread that
	 * constructs the fragment; what 1 shows the notification dot.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					initNotifyPoint();
					break;
			}
		}
	};

	/**
	 * Waits for the next pre-draw so shade_image is laid out and holds the freshly loaded bitmap;
	 * the listener removes itself first, so the bitmap set by blur does not start another pass.
	 */
	private void applyBlur() {
		shade_image.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						shade_image.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						// Captures the view as drawn, so the blur works at view size rather than
						// at the source image size.
						shade_image.buildDrawingCache();

						Bitmap bmp = shade_image.getDrawingCache();
						blur(bmp, shade_image);
						return true;
					}
				});
	}

	/**
	 * Draws the captured bitmap into a copy one third the view's size, then blurs that smaller
	 * copy with radius 10. For example, a 1080 by 600 view gives a 360 by 200 overlay, while an
	 * unmeasured view falls back to 100 by 100 and gives 33 by 33.
	 */
	private void blur(Bitmap bkg, ImageView view) {
		long startMs = System.currentTimeMillis();
		float radius = 10;
		float scaleFactor = 3;

		int width = 100;
		int height = 100;
		if (view.getMeasuredWidth() > 0) {
			width = view.getMeasuredWidth();
		}
		if (view.getMeasuredHeight() > 0) {
			height = view.getMeasuredHeight();
		}

		width = (int) ((width) / scaleFactor);
		height = (int) ((height) / scaleFactor);
		Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(overlay);

		// Scaling the canvas by one third lets the full-size bitmap fit the small overlay; the
		// filter flag smooths the downscale.
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = ImageBlurUtils.blur(overlay, (int) radius, true);
		shade_image.setImageBitmap(overlay);
        // Logs how long the capture, scale and blur took.
        Log.i("currentTimeMillis",System.currentTimeMillis() - startMs+"ms");
	}

	/**
	 * Restyles the tabs and slides the cursor whenever the pager settles on a page, whether it was
	 * swiped or set through a tab click.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {
			// One tab's width in pixels, the same width initializeView gave the cursor.
			int one = MyApplication.screenWidth / hasGift;// 每个页卡的偏移量

			th_1.setTextColor(Color.WHITE);
			th_2.setTextColor(Color.WHITE);
			th_3.setTextColor(Color.WHITE);
			th_4.setTextColor(Color.WHITE);

			th_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			th_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			th_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			th_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			th_1.setTypeface(Typeface.DEFAULT);
			th_2.setTypeface(Typeface.DEFAULT);
			th_3.setTypeface(Typeface.DEFAULT);
			th_4.setTypeface(Typeface.DEFAULT);

			ScaleAnimation animation =new ScaleAnimation(1.0f,0.8f,1.0f,0.8f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			animation.setFillAfter(false);
			animation.setDuration(150);
			// One repeat in reverse mode shrinks the tab to 80% and back, 150 ms each way, so it
			// ends at normal size even without fill-after.
			int repeatCount=1;
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(repeatCount);
			switch (position) {
			case 0:
				th_1.setTextColor(Color.WHITE);
				th_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_1.setTypeface(Typeface.DEFAULT_BOLD);
				th_1.startAnimation(animation);
				break;
			case 1:
				th_2.setTextColor(Color.WHITE);
				th_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_2.setTypeface(Typeface.DEFAULT_BOLD);
				th_2.startAnimation(animation);
				break;
			case 2:
				th_3.setTextColor(Color.WHITE);
				th_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_3.setTypeface(Typeface.DEFAULT_BOLD);
				th_3.startAnimation(animation);
				break;
			case 3:
				th_4.setTextColor(Color.WHITE);
				th_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				th_4.setTypeface(Typeface.DEFAULT_BOLD);
				th_4.startAnimation(animation);
				break;
			}

			// The translation is measured from the cursor's laid-out position, which never moves,
			// so it starts from the last index's offset: with 270 px tabs, going from tab 0 to tab
			// 2 slides from 0 to 540.
			Animation cursorAnimation = new TranslateAnimation(currIndex * one, one
					* position, 0, 0);
			cursorAnimation.setFillAfter(true);// True:图片停在动画结束位置
			cursorAnimation.setDuration(300);
			profile_viewpager_select.startAnimation(cursorAnimation);
			// Saved after starting the slide so the next selection begins where this one ended.
			currIndex = position;
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Holds a fixed pager index; the page change listener then does the styling for the selected
	 * tab.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			profile_viewpager.setCurrentItem(index);
		}
	}



	/**
	 * Removes the chat listener added in onResume and cancels pending queued requests under both
	 * request tags, so their callbacks do not run against a stopped screen.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		MyApplication.getHttpQueues().cancelAll("userScore/add");
		MyApplication.getHttpQueues().cancelAll("v3/user/centre");
	}
	/**
	 * Public and static, so other screens can turn off the next onResume refresh by setting it to
	 * false.
	 */
	public static boolean isRefreshData = true;
}
